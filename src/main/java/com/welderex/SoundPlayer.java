/*
 * Plays the saved sound as a gapless loop by chaining two MediaPlayers that swap on each
 * completion, and changes their volume through timed Handler callbacks. Volume is tracked as a
 * 0-100 level in the static oldVolumeSet and turned into a logarithmic gain. setNewVolumeThread
 * steps the level toward a target every 250 ms and frees both players when the target 0 is
 * reached. Because the players, the level and the running flag are static, any instance, such as
 * the one NotificationReceiver builds, acts on a sound that another instance started.
 */
package com.welderex;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

public class SoundPlayer {
    /**
     * Shared by all instances; mPlayer is the one playing and mPlayerNext is the one queued to
     * follow it.
     */
    static MediaPlayer mPlayer;
    static MediaPlayer mPlayerNext;
    SavedValues sValues = new SavedValues();
    String soundSelect;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construction needs a thread with a Looper, and all fades run on it.
     */
    Handler mHandler = new Handler();
    int adCounterStop;

    int newVolumeSet;
    int currentNewVol;
    int oldVolumeSetRunner;
    int volumeDiff;
    /**
     * Current level, from 0 (silent) to 100 (full): the ramp's starting point, the gain reapplied
     * after each loop handover, and checkSound's threshold.
     */
    volatile static int oldVolumeSet;
    int newVolumeSetRunner;
    int volumeCounter;
    int threadSpeed;
    /**
     * True while a ramp callback is scheduled, so a second call only updates the target instead of
     * posting another loop.
     */
    volatile static boolean threadRunning;

    AudioManager audio = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Builds an android.resource URI from the saved sound name, so "space" gives a path ending in
     * /raw/space, then creates the player and queues a copy to follow it.
     */
    public void playSound(){
        String soundPackageName = MyApplication.getAppContext().getPackageName();
        soundSelect = sValues.loadStringData(sValues.getSoundSelect());
        String uriPath = "android.resource://" + soundPackageName + "/raw/" + soundSelect;
        Uri uri = Uri.parse(uriPath);
        mPlayer = MediaPlayer.create(MyApplication.getAppContext(), uri);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                mPlayer.start();

            }
        });
        createNextMediaPlayer();
    }

    /**
     * Creates a fresh player for the same sound and sets it as mPlayer's next player, so playback
     * moves to it without a gap when mPlayer ends.
     */
    private void createNextMediaPlayer() {
        //Loop
        String soundPackageName = MyApplication.getAppContext().getPackageName();
        soundSelect = sValues.loadStringData(sValues.getSoundSelect());
        String uriPath = "android.resource://" + soundPackageName + "/raw/" + soundSelect;
        Uri uri = Uri.parse(uriPath);
        mPlayerNext = MediaPlayer.create(MyApplication.getAppContext(), uri);

        mPlayer.setNextMediaPlayer(mPlayerNext);
        mPlayer.setOnCompletionListener(onCompletionListener);
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The finished player is released and the queued one takes its place, then a new one
            // is queued behind it, which keeps a chain of two for an endless loop.
            mp.release();
            mPlayer = mPlayerNext;
            //Maintain last volume level between players, as the gain the volume ramp gives it
            float lastVolume = (float) (1 - Math.log(Math.max(100 - oldVolumeSet, 1)) / Math.log(100));
            // Level 50 gives 1 - log(50)/log(100), about 0.15; level 100 gives 1 - log(1)/log(100)
            // = 1.
            mPlayer.setVolume(lastVolume, lastVolume);
            createNextMediaPlayer();
        }
    };

    /**
     * Stops and frees both players at once, with no fade; when a player is null its reset call
     * throws NullPointerException, which is caught and logged, and cleanup of the other player
     * still runs.
     */
    public void stopSound(){
        if (mPlayer != null){
            mPlayer.stop();
        }
        try {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        } catch (IllegalStateException e){
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        if (mPlayerNext != null){
            mPlayerNext.stop();
        }
        try {
            mPlayerNext.reset();
            mPlayerNext.release();
            mPlayerNext = null;
        } catch (IllegalStateException e){
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public void stopSoundNoDescend() {
       // Ramps to level 0 in steps of 15. From level 100 the attenuation runs 15, 30 ... 105, so
       // the seventh step, about 1.5 s after the first, stops and frees both players.
       setNewVolumeThread(0, 15);
    }


    // Fades the player out logarithmically in ten steps, then stops it and releases both players
    public void descendingVolumeStop(){
        mHandler.post(new Runnable() {
                @Override
                public void run() {
                   float i = 0;
                   float o = 0;
                    // Step n sets the gain to log(11 - n)/log(10): step 1 gives 1.0, step 5 about
                    // 0.78, and step 10 gives 0.
                    adCounterStop = adCounterStop + 1;
                    if ( adCounterStop <= 10) {
                        o = (float) (Math.log(10 - (adCounterStop - 1)) / Math.log(10));
                        if (mPlayer != null) {
                            mPlayer.setVolume(i + o, i + o);
                        }
                    }
                    // The tenth step resets the counter so the next call fades from the start,
                    // then stops and frees both players. Earlier steps reschedule themselves 40 ms
                    // apart, about 360 ms overall.
                    if (adCounterStop >= 10){
                        adCounterStop = 0;
                        if (mPlayer != null) {
                            mPlayer.setVolume(1, 1);
                            mPlayer.stop();
                            try {
                                mPlayer.reset();
                                mPlayer.release();
                                mPlayer = null;
                                mPlayerNext.release();
                                mPlayerNext = null;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mHandler.postDelayed(this, 40);
                    }
                }
        });
    }

    /**
     * Moves the level toward newVolumeSetLast (0-100) by threadSpeedLast per 250 ms step, working
     * in attenuation, which is 100 minus the level. From level 100 to 80 at speed 2, the
     * attenuation runs from 0 to 20 in steps of 2 and ends on the tenth step, with a gain of 1 -
     * log(20)/log(100), about 0.35.
     */
    public void setNewVolumeThread(final int newVolumeSetLast, final int threadSpeedLast) {
        volumeCounter = 0;
        newVolumeSet = newVolumeSetLast;
        threadSpeed = threadSpeedLast;
        newVolumeSetRunner = 100 - newVolumeSet;
        // Every call restarts the ramp from the level reached, even for the same target.
        currentNewVol = -1;
        // While a ramp is already scheduled, only the fields above change; its next step finds
        // that currentNewVol no longer matches and restarts toward the new target.
        if (!threadRunning) {
            mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        threadRunning = true;
                        // A call came since the last step, so the ramp restarts from the level
                        // reached so far.
                        if (currentNewVol != newVolumeSetRunner) {
                            newVolumeSetRunner = 100 - newVolumeSet;
                            oldVolumeSetRunner = 100 - oldVolumeSet;
                            volumeDiff = oldVolumeSetRunner - newVolumeSetRunner;
                            volumeCounter = 0;
                        }
                        currentNewVol = newVolumeSetRunner;
                        volumeCounter = volumeCounter + threadSpeed;
                        float finalVolumeCheck;
                        // A non-positive difference means the attenuation rises, so the level
                        // falls; reaching a target of 0 stops and frees both players, and a
                        // missing player's NullPointerException is caught.
                        if (volumeDiff <= 0) {
                            finalVolumeCheck = oldVolumeSetRunner + volumeCounter;
                            if (finalVolumeCheck >= newVolumeSetRunner) {
                                threadRunning = false;
                                if (newVolumeSet == 0) {
                                    try {
                                        mPlayer.stop();
                                        mPlayer.reset();
                                        mPlayer.release();
                                        mPlayer = null;

                                        mPlayerNext.stop();
                                        mPlayerNext.reset();
                                        mPlayerNext.release();
                                        mPlayerNext = null;
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (volumeDiff > 0) {
                            finalVolumeCheck = oldVolumeSetRunner - volumeCounter;
                            if (finalVolumeCheck <= newVolumeSetRunner) {
                                threadRunning = false;
                            }
                        } else {
                            finalVolumeCheck = newVolumeSetRunner;
                            threadRunning = false;
                        }
                        // The level can overshoot the target by part of a step: a target of 0 at
                        // speed 15 ends on attenuation 105, which is level -5, and the clamp below
                        // restores it to 0 once the ramp ends.
                        oldVolumeSet = 100 - (int) finalVolumeCheck;
                        // Gain is 1 - log(x)/log(100): x = 100 gives 0, x = 10 gives 0.5, x = 1
                        // or a step past it gives 1.0.
                        float newVolume = (float) (-Math.log(Math.max(finalVolumeCheck, 1)) / Math.log(100) + 1);
                        // Both players get the gain, so the queued one plays at the same level
                        // after the handover.
                        if (mPlayer != null) {
                            mPlayer.setVolume(newVolume, newVolume);
                            mPlayerNext.setVolume(newVolume, newVolume);
                        }
                        if (threadRunning == false) {
                            if (oldVolumeSet < 0) {
                                oldVolumeSet = 0;
                            } else if (oldVolumeSet > 100) {
                                oldVolumeSet = 100;
                            }
                            threadRunning = false;
                        } else {
                            mHandler.postDelayed(this, 250);
                        }
                    }
            });
        }
    }


    // Maps the media volume onto a 0-15 scale and picks the matching sound volume
    public int constantSoundVolumeInt() {
        // Scales the music stream volume to 0-15 and rounds it: 10 of a maximum of 25 gives 6.0,
        // so level 60. A louder device volume yields a lower level, from 80 at scale 0-2 down to
        // 30 at 12 and above.
        int oldSet = getMediaVolume();
        int oldMax = getMaxVolume();
        int newMax = 15;
        float facMax = (float) newMax / oldMax;
        float facSet = oldSet * facMax;
        int facSetRound = Math.round(facSet);
        int volFinal = 0;
        switch (facSetRound){
            case 0:
                volFinal = 80;
                break;
            case 1:
                volFinal = 80;
                break;
            case 2:
                volFinal = 80;
                break;
            case 3:
                volFinal = 75;
                break;
            case 4:
                volFinal = 70;
                break;
            case 5:
                volFinal = 65;
                break;
            case 6:
                volFinal = 60;
                break;
            case 7:
                volFinal = 55;
                break;
            case 8:
                volFinal = 50;
                break;
            case 9:
                volFinal = 45;
                break;
            case 10:
                volFinal = 40;
                break;
            case 11:
                volFinal = 35;
                break;
            case 12:
                volFinal = 30;
                break;
            case 13:
                volFinal = 30;
                break;
            case 14:
                volFinal = 30;
                break;
            case 15:
                volFinal = 30;
                break;
            default:
                volFinal = 30;
                break;
        }
        return volFinal;
    }

    public int checkSound() {
            // Returns 0 when no player exists or it is not playing, 1 when it plays below level
            // 98, and 2 when it plays at 98 or above.
            if (mPlayer != null){
                if (mPlayer.isPlaying()){
                    if (oldVolumeSet < 98){
                        return 1;
                    } else {
                        return 2;
                    }
                }
             return 0;
            }
        return 0;
    }

    public int checkSelectedSound() {
        // Maps the saved sound name to 1-6. Any other value, including the single space that
        // loadStringData returns for a missing key, gives 1 and saves "island" so later reads
        // match.
        int selectedSound = 0;
        String currentSound = sValues.loadStringData(sValues.getSoundSelect());
        switch (currentSound) {
            case "island":
                selectedSound = 1;
                break;
            case "forest":
                selectedSound = 2;
                break;
            case "space":
                selectedSound = 3;
                break;
            case "outdoor":
                selectedSound = 4;
                break;
            case "garden":
                selectedSound = 5;
                break;
            case "cozy":
                selectedSound = 6;
                break;
            default:
                selectedSound = 1;
                sValues.saveStringData(sValues.getSoundSelect(), "island");
        }
        return selectedSound;
    }

    int getMediaVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    void setMediaVolume(int mediaVolume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume,
                0);
    }

    int getMaxVolume() {
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
