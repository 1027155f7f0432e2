/*
 * Runs a self-rescheduling sampling loop on an Android Handler. It reads a sound level about five
 * times a second, tracks the background level, and decides when a pattern of loud bursts counts as
 * a snore, so a sound can be played in response. Each run() tick passes the reading through
 * constantSound and snoreSoundPlayingCalc for playback control. Then checkSettingsDetection picks
 * the start mode and calls detectionCalc, and a true result triggers snoreDetected. Setting the
 * shared static cancel flag makes the next tick call endThread, which stops recording, stores a
 * diary entry and analytics for sessions of at least 15 minutes, and resets every counter so a
 * later post starts over through firstStart.
 */
package com.welderex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The plain counters are only touched from the Handler's thread. The volatile fields and the two
 * static flags are the ones exposed through public getters and setters, such as the level, the
 * snore count and the phase.
 */
public final class DetectionThread implements Runnable {

    private volatile int NumberOfSnores;
    /**
     * Static, so setting it through any instance stops whichever instance is looping at its next
     * tick; endThread clears it again.
     */
    private static volatile boolean cancelDetectionThread;
    /**
     * Phase marker: 1 after firstStart, 2 once detection is active, 0 after reset.
     */
    private volatile int activityChecker;
    private volatile String currentDecibelUI;
    private volatile int currentDecibelUIInt;
    private volatile int runTimerMinutes;
    private volatile boolean detectionSettingState;
    private volatile boolean snoreSoundPlaying;

    private int startUpTimer;
    private int checkBoxChecker;
    private int timePickerStartActive;
    private int timePickerEndActive;
    private String timePickerStart;
    private String timePickerEnd;
    private int timerDifferenceStart;
    private boolean timerDifferenceStartBool;

    /**
     * Latest reading after dividing by 1.4; the int copy in currentDecibelUIInt is what
     * detectionCalc compares against the threshold.
     */
    private double currentDecibel;
    private int constantSoundState;
    private int constantSoundValue;
    private int constantSoundStartTimer;
    private int snoreSoundPlayingTimer;
    private int stopSoundTimer;
    private int snoreAmount;
    private int volumeFinal;

    private String snoreDiaryData;
    private String snoreDiaryEntry;
    private int snoreDiaryTotalEntrys;
    private int extraSettingRuntimeSound;
    private int extraSettingsSenseSnoreVolume;

    /**
     * Rolling minimum and maximum of recent readings, recomputed each tick in run; the minimum is
     * the background baseline that detectionCalc adds its sensitivity to.
     */
    private int maxValueVector;
    private int minValueVector;
    private List<Integer> soundLoopList;
    private int soundLoopInt;
    private Vector soundVector;

    /**
     * detectionCalc state: snoreCheck counts consecutive loud ticks, buildPause is quiet ticks
     * minus loud ticks, buildPauseExtra counts clearly quiet ticks, and totalSnore counts accepted
     * bursts toward the threshold of 3.
     */
    private int snoreCheck;
    private int buildUp2;
    private int buildPause;
    private int buildPauseExtra;
    private int totalSnore;

    private int totalSnoresDetected;
    private int timeRegistered;
    private String startDetectionDate;
    private String startDetectionTime;
    private String startDetectionTimeAm;
    private String endDetectionTime;
    private String endDetectionTimeAm;

    /**
     * Tick counter; at about 200 ms per tick, dividing by 5 gives seconds and then by 60 gives
     * minutes.
     */
    private long detectionTimerTotal;
    private long detectionTimerTotalSeconds;
    private long detectionTimerTotalMinutes;
    private long loopTimer;
    /**
     * False until the first tick of a session runs firstStart; resetAllValues sets it back.
     */
    private boolean firstStart;

    private SavedValues sValues = new SavedValues();
    private Activity activityContext;

    private AnalyticsData aData;
    private SoundPlayer sPlayer = new SoundPlayer();
    private AudioCapture aCapture = new AudioCapture();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every run tick executes on that thread; construction throws on a thread without a Looper.
     */
    private Handler mHandler = new Handler();
    private DateInfo dInfo = new DateInfo();

    /**
     * The activity is kept only to build AnalyticsData in firstStart and is cleared again in
     * resetAllValues.
     */
    public DetectionThread(Activity appContext) {
        this.activityContext = appContext;
    }

    /**
     * One tick of the loop: counters first, then the reading, playback control, baseline update
     * and detection, then either teardown or reposting itself. The first tick performs its own
     * setup through firstStart.
     */
    @Override
    public void run() {
        this.detectionTimerTotal = this.detectionTimerTotal + 1;
        // Example: tick 300 gives 60 seconds and 1 minute; the published run time is whole
        // minutes, rounded down.
        this.detectionTimerTotalSeconds = this.detectionTimerTotal / 5;
        this.detectionTimerTotalMinutes = this.detectionTimerTotalSeconds / 60;
        this.setRunTimerMinutes((int) this.detectionTimerTotalMinutes);

        // Start of the timed work, used below to shorten the next delay by however long this tick
        // took.
        long startThreadTime = System.currentTimeMillis();

        if (!firstStart) {
            firstStart();
            firstStart = true;
        }

        // Every later comparison in this tick uses this scaled value.
        currentDecibel = this.aCapture.getDecibel() / 1.4;
        this.setCurrentDecibelUIInt((int) currentDecibel);

        // State changes made by snoreDetected during this tick are handled by these two methods
        // from the next tick onward.
        constantSound();
        snoreSoundPlayingCalc();

        //CURRENT BACKGROUND NOISE DETECTION
        this.soundLoopList.add((int) currentDecibel);
        //big number because otherwise the initial setting would not be detected
        minValueVector = 50;
        // The seeds bound the scan: the minimum can never come out above 50, nor the maximum below
        // 10, so if every stored reading is 60 the baseline stays 50.
        maxValueVector = 10;
        // Once 50 readings exist, the oldest is dropped each tick, so the scan covers the latest
        // 49, about ten seconds of sound; until then the fixed pair 20 and 30 is used.
        if (this.soundLoopList.size() >= 50) {
            this.soundLoopList.remove(0);
            for (int i = 0; i < this.soundLoopList.size(); i++) {
                soundLoopInt = this.soundLoopList.get(i);
                if (soundLoopInt < minValueVector) {
                    this.minValueVector = soundLoopInt;
                }
                if (soundLoopInt > maxValueVector) {
                    this.maxValueVector = soundLoopInt;
                }
            }
        } else {
            minValueVector = 20;
            maxValueVector = 30;
        }


        //CHECK IF ACTIVATION CONDITIONS HOLD TRUE
        if (sValues.loadIntData(sValues.getCheckBoxStarter()) == 2 && sValues.loadIntData(sValues.getTimePickerStartActive()) == 1) {
            if (sValues.loadIntData(sValues.getTimerSound()) == 1 && this.detectionTimerTotal == 2) {
            }
        } else if (sValues.loadIntData(sValues.getCheckBoxStarter()) == 1) {
            if (sValues.loadIntData(sValues.getTimerSound()) == 1 && this.detectionTimerTotal == 2) {
            }
        }
        // Runs every tick; whether it actually calls detectionCalc depends on the start mode
        // loaded in firstStart.
        checkSettingsDetection();


        long endThreadTime = System.currentTimeMillis();
        // Aims for a 199 ms period: a tick whose work took 30 ms waits 169 ms before the next.
        long totalThreadTime = endThreadTime - startThreadTime;
        if (this.detectionTimerTotal % 5 == 0) {
            this.loopTimer = 199 - totalThreadTime;
        } else {
            this.loopTimer = 199 - totalThreadTime;
        }

        // The cancel flag is checked after detection, so a cancel set by the end-time check in
        // checkSettingsDetection ends the session on this same tick. Once endThread runs, nothing
        // reposts, and the loop stops.
        if (isCancelDetectionThread()) {
            endThread();
        } else {
            this.mHandler.postDelayed(this, this.loopTimer);
        }
    }


    /**
     * Per-session setup, run on the first tick: it creates the reading list, raises the static
     * running flag, starts recording and loads settings. It also clears the cancel flag, so a
     * cancel set before the first tick is discarded.
     */
    private void firstStart() {
        soundLoopList = new ArrayList<Integer>();
        this.setDetectionThreadRunning(true);
        this.aCapture.startRec();
        soundVector = new Vector<>(1);
        this.setCancelDetectionThread(false);
        this.setActivityChecker(1);
        loadSettingValues();
        if (activityContext != null) this.aData = new AnalyticsData(activityContext);
    }

    /**
     * Teardown on cancel: silences playback and stops recording. Sessions of 15 minutes or more
     * also build and save a diary entry, send analytics and open the feedback screen; shorter
     * sessions skip that but are still reset.
     */
    private void endThread() {

        this.sPlayer.setNewVolumeThread(0, 3);
        this.aCapture.stopRec();

        if (this.detectionTimerTotalMinutes >= 15) {
            endDetectionTime = this.dInfo.getEndDetectionTime();
            endDetectionTimeAm = this.dInfo.getEndDetectionTimeAm();
            // Runtime comes from the stored start and end clock times, not from the tick counter;
            // the snore estimate below is capped at this value.
            int totalRuntime = this.dInfo.checkDetectionRuntime(startDetectionTime, endDetectionTime);
            int totalSnoretime = 0;
            // Each detection counts as one full sound period: 5 by default, matching the default
            // 5-minute limit in snoreSoundPlayingCalc, or the configured value. For example, 12
            // detections at the default give 60, which a runtime of 45 would cap to 45.
            if (this.extraSettingRuntimeSound == 0) {
                totalSnoretime = (this.totalSnoresDetected * 5);
            } else {
                totalSnoretime = (this.totalSnoresDetected * this.extraSettingRuntimeSound);
            }
            if (totalSnoretime > totalRuntime) {
                totalSnoretime = totalRuntime;
            }
            String totalRunTimeString;
            String totalSnoretimeString;
            // Values of 60 or more split into hours and minutes with localized unit words: 135
            // gives 2 hours and 15 minutes.
            if (totalRuntime / 60 >= 1) {
                int totalRuntimeHour = totalRuntime / 60;
                int totalRuntimeMinute = totalRuntime % 60;
                totalRunTimeString = Integer.toString(totalRuntimeHour) + " " + MyApplication.getAppContext().getString(R.string.snorediary_hour) + " " + (Integer.toString(totalRuntimeMinute)) + " " + MyApplication.getAppContext().getString(R.string.snorediary_minute);
            } else {
                totalRunTimeString = Integer.toString(totalRuntime) + " " + MyApplication.getAppContext().getString(R.string.snorediary_minute);
            }
            if (totalSnoretime / 60 >= 1) {
                int totalSnoretimeHour = totalSnoretime / 60;
                int totalSnoretimeMinute = totalSnoretime % 60;
                totalSnoretimeString = Integer.toString(totalSnoretimeHour) + " " + MyApplication.getAppContext().getString(R.string.snorediary_hour) + " " + (Integer.toString(totalSnoretimeMinute)) + " " + MyApplication.getAppContext().getString(R.string.snorediary_minute);
            } else {
                totalSnoretimeString = (Integer.toString(totalSnoretime)) + " " + MyApplication.getAppContext().getString(R.string.snorediary_minute);
            }
            float snorePercent;
            // For non-negative snore time, the cap above forces zero snore time when the runtime
            // is zero, so this branch keeps the division off a zero runtime; 45 of 90 minutes
            // gives 50.
            if (totalSnoretime != 0) {
                snorePercent = (float) totalSnoretime / totalRuntime * 100;
            } else {
                snorePercent = 0;
            }
            // The stored count becomes 1 for the first entry and otherwise increments. It is saved
            // before the entry so the key suffix matches: a stored count of 2 gives the key prefix
            // plus 3.
            if (this.snoreDiaryTotalEntrys < 1) {
                this.snoreDiaryTotalEntrys = 1;
                sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), this.snoreDiaryTotalEntrys);
            } else {
                this.snoreDiaryTotalEntrys++;
                sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), this.snoreDiaryTotalEntrys);
            }
            // The entry is one '-'-joined string in this fixed field order, with volume written as
            // current/max; anything that parses it depends on that order.
            this.snoreDiaryData = startDetectionDate + "-" + startDetectionTime + "-" + endDetectionTime + "-" + totalSnoretimeString + "-" + Integer.toString((int) snorePercent) + "-" + startDetectionTimeAm + "-" + endDetectionTimeAm + "-" + this.sPlayer.getMediaVolume() + "/" + this.sPlayer.getMaxVolume() + "-" + this.sValues.loadIntData(sValues.getConstantSound()) + "-" + this.sValues.loadStringData(sValues.getSoundSelect());
            String entryFileName = this.sValues.getSnoreDiaryEntry() + Integer.toString(this.snoreDiaryTotalEntrys);
            this.sValues.saveStringData(entryFileName, this.snoreDiaryData);
            String selectedSoundAnalytics = "selectedSound: " + this.sValues.loadStringData(sValues.getSoundSelect());
            aData.trackEventLabeled("event", "sleepData", "sessionTime", totalRuntime);
            aData.trackEventLabeled("event", "sleepData", "snorePercentage", (long) snorePercent);
            aData.trackEventLabeled("event", "sleepData", "selectedSetting", this.checkBoxChecker);
            aData.trackEventLabeled("event", "sleepData", selectedSoundAnalytics, 1L);
            aData.trackEventLabeled("event", "sleepData", "sessionVolume", this.sPlayer.getMediaVolume());

            // Only a NullPointerException from launching is caught and logged, so the reset below
            // still runs.
            try {
                startFeedbackPageActivity();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // Reset happens on every cancel, short session or not. Clearing the cancel flag afterwards
        // lets a later post of this object run a fresh session, starting again with firstStart.
        resetAllValues();
        this.setCancelDetectionThread(false);
    }

    /**
     * Decides once per active tick whether a snore pattern has been seen. A loud tick is one above
     * baseline plus sensitivity, and a burst counts when loud sound starts after a long enough
     * quiet stretch; three counted bursts return true. Long loud runs, long silences and long
     * build-ups each take a counted burst away, never going below zero.
     */
    private boolean detectionCalc() {
        boolean detectionCalcReturnValue = false;
        // Publishes the count as it stood before this tick's update.
        this.setNumberOfSnores(this.totalSnore);

        // A sensitivity of 0 means unset and falls back to 7: a baseline of 30 gives a threshold
        // of 37, so a reading of 38 counts as loud.
        int extraDecibelSense = (this.extraSettingsSenseSnoreVolume == 0) ? 7 : this.extraSettingsSenseSnoreVolume;
        int minRef = this.minValueVector + extraDecibelSense;
        if (this.currentDecibelUIInt > (minRef)) {
            this.snoreCheck = this.snoreCheck + 1;
            this.buildUp2++;
            this.buildPause--;
            if (this.buildPause <= 0) {
                this.buildPause = 0;
                this.buildPauseExtra = 0;
            }
            // Only the first loud tick of a run can count a burst. It needs net quiet, after this
            // tick's decrement, above 10, and more than 4 deep-quiet ticks. Example: 12 quiet
            // ticks including 5 deep ones, then a loud tick, leaves buildPause at 11 and counts a
            // burst.
            if (this.snoreCheck == 1) {
                if (this.buildPause > 10 && this.buildPauseExtra > 4) {
                    this.buildPause = 0;
                    this.buildPauseExtra = 0;
                    this.totalSnore++;
                    this.snoreCheck = this.snoreCheck + 1;
                }
            }
        } else if (this.currentDecibelUIInt <= (minRef)) {
            // A reading at least 5 below the threshold counts as deep quiet: with a threshold of
            // 37, any reading of 32 or lower.
            if (this.currentDecibelUIInt <= (minRef) - 5) {
                this.buildPauseExtra++;
            }
            //reset for registering continuousNoise
            this.snoreCheck = 0;
            this.buildPause++;
            this.buildUp2++;
            // While no burst is counted, each quiet tick zeroes buildUp2, so it reaches 75 (about
            // 15 s) only by running on after a counted burst or through an unbroken loud stretch.
            if (this.totalSnore == 0) {
                this.buildUp2 = 0;
            }
        }

        //LOST CONTROL TOTALSNORE
        if (this.snoreCheck > 12) {
            // More than 12 consecutive loud ticks (about 2.5 s) is treated as continuous noise:
            // one counted burst is removed and the loud run starts over.
            this.totalSnore--;
            this.snoreCheck = 0;
            if (totalSnore < 0) totalSnore = 0;
        }
        // More than 26 net quiet ticks removes one counted burst, so bursts spaced too far apart
        // do not add up to 3.
        if (this.buildPause > 26) {
            this.totalSnore--;
            this.buildPause = 0;
            this.buildPauseExtra = 0;
            if (totalSnore < 0) totalSnore = 0;
        }
        // Reaching 3 bursts clears the burst and pause counters and returns true; buildUp2 and
        // snoreCheck are left as they are.
        if (totalSnore >= 3) {
            this.totalSnore = 0;
            this.buildPause = 0;
            this.buildPauseExtra = 0;
            detectionCalcReturnValue = true;

            //MIGHT CONTROL TOTALSNORES (SPEEP UP SOUNDPLAYING IF CONTINUOUS NOISE)
        } else if (this.buildUp2 >= 75) {
            // buildUp2 is not reset here, so once it passes 75 it removes one burst on every tick
            // until the count reaches 0 and a quiet tick zeroes it.
            this.totalSnore--;
            if (totalSnore < 0) totalSnore = 0;

        } else {
            detectionCalcReturnValue = false;
        }

        return detectionCalcReturnValue;
    }

    /**
     * Reacts to a true detectionCalc. When checkSound reports 2, nothing happens and the detection
     * is not counted. Otherwise the detection is counted for the diary, the playing flag starts
     * the timer in snoreSoundPlayingCalc, playback starts if checkSound reported 0, and the volume
     * is raised to 99.
     */
    void snoreDetected() {
        int checkSound = this.sPlayer.checkSound();
        if (checkSound == 2) {

        } else {
            this.totalSnoresDetected++;
            this.setSnoreSoundPlaying(true);
            if (checkSound == 0) {
                this.sPlayer.playSound();
            }
            this.sPlayer.setNewVolumeThread(99, 1);
            aData.trackEvent("snore", "snoreDetected");
        }
    }

    /**
     * Limits how long the response sound counts as playing. The limit is 1500 ticks by default, or
     * the setting times 300, at roughly 300 ticks per minute; a setting of 2 gives 600 ticks,
     * about 2 minutes.
     */
    void snoreSoundPlayingCalc() {
        if (this.isSnoreSoundPlaying()) {

            int extraSettingsRuntimeSoundComplete = 1500; //Equals 5 minutes
            if (this.extraSettingRuntimeSound != 0) {
                extraSettingsRuntimeSoundComplete = this.extraSettingRuntimeSound * 300;
            }
            this.snoreSoundPlayingTimer++;
            if (this.snoreSoundPlayingTimer >= extraSettingsRuntimeSoundComplete) { //300 = 60 seconds roughly
                this.stopSoundTimer = 0;
                this.snoreSoundPlayingTimer = 0;
                this.setSnoreSoundPlaying(false);
                // When the limit is reached, volume goes to 0 if the constant-sound setting is 1,
                // and otherwise back to the constant-sound level.
                if (constantSoundValue == 1) {
                    this.sPlayer.setNewVolumeThread(0, 2);
                } else {
                    int volFinal = this.sPlayer.constantSoundVolumeInt();
                    this.sPlayer.setNewVolumeThread(volFinal, 2);
                }
            } else if (this.sPlayer.checkSound() == 0) {
                this.stopSoundTimer++;
            }

            if (stopSoundTimer >= 4) {
                this.snoreSoundPlayingTimer = 0;
                this.stopSoundTimer = 0;
                this.setSnoreSoundPlaying(false);
            }
        }
    }

    /**
     * Handles the background sound while no snore response is playing. With the setting at 1, it
     * silences the player once when it reports anything but 0. Otherwise it starts playback after
     * 15 qualifying ticks (about 3 s), and while checkSound reports 1 it re-reads the target
     * volume every 10 seconds.
     */
    void constantSound() {
        int checkSound = this.sPlayer.checkSound();
        if (!snoreSoundPlaying) {
            if (constantSoundValue == 1) {
                if (this.sPlayer.checkSound() != 0) {
                    if (this.constantSoundState != 2) {
                        this.constantSoundState = 2;
                        this.sPlayer.setNewVolumeThread(0, 3);
                    }
                }
            } else if (checkSound == 0 || (checkSound == 2 && this.constantSoundState != 1)) {
                // The counter is not cleared on ticks that fail both conditions, so the 15 ticks
                // can build up across interruptions.
                this.constantSoundStartTimer++;

                if (this.constantSoundStartTimer >= 15) {
                    this.constantSoundState = 1;
                    this.constantSoundStartTimer = 0;
                    this.volumeFinal = this.sPlayer.constantSoundVolumeInt();
                    this.sPlayer.playSound();
                    this.sPlayer.setNewVolumeThread(volumeFinal, 1);
                }
            } else if (checkSound == 1) {
                // detectionTimerTotalSeconds keeps one value for 5 ticks, so this check can run on
                // up to 5 ticks in a row every 10 seconds; a volume is sent only when it differs
                // from volumeFinal.
                if (this.detectionTimerTotalSeconds % 10 == 0) {
                    int newVolFinal = this.sPlayer.constantSoundVolumeInt();
                    if (newVolFinal != this.volumeFinal) {
                        this.sPlayer.setNewVolumeThread(newVolFinal, 1);
                        this.volumeFinal = newVolFinal;

                    }
                }
            }
        } else {
            // Clearing the state while the response plays lets both the setting-1 silencing and
            // the start-up logic run again once it ends.
            this.constantSoundState = 0;
        }
    }

    /**
     * Returns every session field to its starting value, including firstStart, so the next run
     * tick repeats setup. It needs firstStart to have created soundLoopList and soundVector before
     * it is called.
     */
    void resetAllValues() {
        this.setDetectionThreadRunning(false);
        this.setDetectionSettingState(false);
        this.detectionTimerTotal = 0;
        this.loopTimer = 0;
        this.setNumberOfSnores(0);
        this.firstStart = false;
        this.setActivityChecker(0);
        this.setSnoreSoundPlaying(false);
        this.snoreSoundPlayingTimer = 0;
        this.snoreAmount = 0;
        this.stopSoundTimer = 0;
        this.startUpTimer = 0;
        this.checkBoxChecker = 0;
        this.timePickerStart = "";
        this.timePickerEnd = "";
        this.timerDifferenceStart = 0;
        this.timerDifferenceStartBool = false;
        this.timePickerStartActive = 0;
        this.timePickerEndActive = 0;
        this.soundLoopList.clear();
        this.soundLoopInt = 0;
        this.minValueVector = 0;
        this.maxValueVector = 0;
        this.constantSoundState = 0;
        this.constantSoundValue = 0;
        this.volumeFinal = 0;
        this.constantSoundStartTimer = 0;
        this.currentDecibel = 0;
        this.soundVector.removeAllElements();
        this.extraSettingRuntimeSound = 0;
        this.extraSettingsSenseSnoreVolume = 0;
        this.snoreDiaryTotalEntrys = 0;
        this.snoreDiaryEntry = "";
        this.snoreDiaryData = "";
        this.startDetectionDate = "";
        this.startDetectionTime = "";
        this.startDetectionTimeAm = "";
        this.endDetectionTime = "";
        this.endDetectionTimeAm = "";
        this.totalSnoresDetected = 0;
        this.timeRegistered = 0;
        this.snoreCheck = 0;
        this.buildUp2 = 0;
        this.buildPause = 0;
        this.buildPauseExtra = 0;
        this.totalSnore = 0;
        activityContext = null;
    }

    /**
     * Each setting is read in its own try. A failed read leaves that field at its current value
     * (the field default in a first session, zero or empty after a reset), while the remaining
     * settings still load.
     */
    void loadSettingValues() {
        try {
            this.startUpTimer = sValues.loadIntData(sValues.getStartupName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.checkBoxChecker = sValues.loadIntData(sValues.getCheckBoxStarter());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.timePickerStart = sValues.loadStringData(sValues.getTimePickerStart());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.timePickerEnd = sValues.loadStringData(sValues.getTimePickerEnd());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.timePickerStartActive = sValues.loadIntData(sValues.getTimePickerStartActive());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.timePickerEndActive = sValues.loadIntData(sValues.getTimePickerEndActive());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.snoreDiaryTotalEntrys = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.extraSettingRuntimeSound = sValues.loadIntData(sValues.getExtraSettingRuntimeSound());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.extraSettingsSenseSnoreVolume = sValues.loadIntData(sValues.getExtraSettingsSenseSnoreVolume());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            this.constantSoundValue = sValues.loadIntData(sValues.getConstantSound());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how detection starts from the loaded mode: 1 waits startUpTimer minutes, 2 follows
     * the start and end times, and any other value detects at once. In each mode the first active
     * tick records the session start date and time once, and endThread later uses them for the
     * runtime.
     */
    void checkSettingsDetection() {
        if (this.checkBoxChecker == 1) {
            // Example: a start-up setting of 10 begins detection at tick 3000, when the minute
            // count reaches 10.
            if (this.detectionTimerTotalMinutes >= this.startUpTimer) {
                if (this.timeRegistered != 1) {
                    startDetectionDate = this.dInfo.getStartDetectionDate();
                    startDetectionTime = this.dInfo.getStartDetectionTime();
                    startDetectionTimeAm = this.dInfo.getStartDetectionAm();
                    this.timeRegistered = 1;
                    if (sValues.loadIntData(sValues.getTimerSound()) == 1) {
                    }
                }
                this.setDetectionSettingState(true);
                this.setActivityChecker(2);
                if (detectionCalc()) {
                    snoreDetected();
                }
            }
        } else if (this.checkBoxChecker == 2) {
            // With no start time enabled, detection is allowed from the first tick.
            if (this.timePickerStartActive != 1) {
                this.timerDifferenceStartBool = true;
            }
            // Every 100 ticks (about 20 s), until started, checkStartTimer decides, and 0 or -1
            // opens the window; times of 3 characters or fewer are ignored.
            if (this.timePickerStart.length() > 3 && this.detectionTimerTotal % 100 == 0 && this.timerDifferenceStartBool == false && this.timePickerStartActive != 0) {
                this.timerDifferenceStart = this.dInfo.checkStartTimer(timePickerStart);
                if (this.timerDifferenceStart == 0 || this.timerDifferenceStart == -1) {
                    this.timerDifferenceStartBool = true;
                }
            }
            // Once started, the end time is checked on the same 100-tick schedule, and 0 or -1
            // sets the cancel flag for run to act on.
            if (this.timePickerEnd.length() > 3 && this.detectionTimerTotal % 100 == 0 && this.timerDifferenceStartBool == true && this.timePickerEndActive != 0) {
                this.timerDifferenceStart = this.dInfo.checkStartTimer(timePickerEnd);
                if (this.timerDifferenceStart == 0 || this.timerDifferenceStart == -1) {
                    this.setCancelDetectionThread(true);
                    this.sPlayer.checkSound();
                }
            }
            if (this.timerDifferenceStartBool) {
                if (this.timeRegistered != 1) {
                    startDetectionDate = this.dInfo.getStartDetectionDate();
                    startDetectionTime = this.dInfo.getStartDetectionTime();
                    startDetectionTimeAm = this.dInfo.getStartDetectionAm();
                    this.timeRegistered = 1;
                    if (sValues.loadIntData(sValues.getTimerSound()) == 1) {
                    }
                }
                this.setDetectionSettingState(true);
                this.setActivityChecker(2);
                if (detectionCalc()) {
                    snoreDetected();
                }
            }
        } else {
            if (this.timeRegistered != 1) {
                startDetectionDate = this.dInfo.getStartDetectionDate();
                startDetectionTime = this.dInfo.getStartDetectionTime();
                startDetectionTimeAm = this.dInfo.getStartDetectionAm();
                this.timeRegistered = 1;
            }

            this.setDetectionSettingState(true);
            this.setActivityChecker(2);
            if (detectionCalc()) {
                snoreDetected();
            }
        }
    }


    //Activity Start feedbackPageActivity
    private void startFeedbackPageActivity() {
        Intent myIntent = new Intent(MyApplication.getAppContext(), FeedbackPageActivity.class);
        // The new-task flag is needed because the application context, not an Activity, starts
        // this screen.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(myIntent);
    }

    public boolean isCancelDetectionThread() {
        return this.cancelDetectionThread;
    }

    public void setCancelDetectionThread(boolean cancelDetection) {
        this.cancelDetectionThread = cancelDetection;
    }


    public String getCurrentDecibelUI() {
        return currentDecibelUI;
    }

    public void setCurrentDecibelUI(String currentDecibel) {
        this.currentDecibelUI = currentDecibel;
    }

    public int getActivityChecker() {
        return activityChecker;
    }

    public void setActivityChecker(int activityChecker) {
        this.activityChecker = activityChecker;
    }

    public int getRunTimerMinutes() {
        return runTimerMinutes;
    }

    public void setRunTimerMinutes(int runtimerMinutes) {
        this.runTimerMinutes = runtimerMinutes;
    }

    public int getCurrentDecibelUIInt() {
        return currentDecibelUIInt;
    }

    public void setCurrentDecibelUIInt(int currentDecibelUIInt) {
        this.currentDecibelUIInt = currentDecibelUIInt;
    }

    public boolean isSnoreSoundPlaying() {
        return snoreSoundPlaying;
    }

    public void setSnoreSoundPlaying(boolean snoreSoundPlaying) {
        this.snoreSoundPlaying = snoreSoundPlaying;
    }

    private static volatile boolean detectionThreadRunning;

    /**
     * Set true by firstStart and false by resetAllValues on any instance, since the flag is
     * static.
     */
    public static boolean isDetectionThreadRunning() {
        return detectionThreadRunning;
    }

    public static void setDetectionThreadRunning(boolean detectionThreadRunning) {
        DetectionThread.detectionThreadRunning = detectionThreadRunning;
    }

    public boolean isDetectionSettingState() {
        return detectionSettingState;
    }

    public void setDetectionSettingState(boolean detectionSettingState) {
        this.detectionSettingState = detectionSettingState;
    }

    /**
     * Bursts counted toward the current detection, refreshed at the start of each detectionCalc
     * and reset to 0 at session end.
     */
    public int getNumberOfSnores() {
        return NumberOfSnores;
    }

    public void setNumberOfSnores(int numberOfSnores) {
        NumberOfSnores = numberOfSnores;
    }

}
