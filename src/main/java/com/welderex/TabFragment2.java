/*
 * Drives the detection screen: one button moves detectionState between 0 (off), 1 (detecting) and
 * 2 (sound playing), and a 400 ms Handler loop polls DetectionThread, SoundPlayer and SavedValues
 * to redraw the title, status, decibel, timer, trial and battery views and keep a notification in
 * step. Clicks pass a premium and trial check into detectionStateManager, which starts or cancels
 * detection or lowers a playing sound, then crossfades the button image. The loop feeds back into
 * detectionState, stopping it when the thread reports inactivity and moving it to 2 when a sound
 * plays. Views are bound only in onCreateView, and screenButterfly and textViewUpdaterIsRunning
 * hold back the visibility hook and the loop start around that.
 */
package com.welderex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Field initialisers that call MyApplication.getAppContext() run when the fragment is constructed,
 * so the application context must already exist then. mHandler is also built at construction and
 * binds to that thread's Looper. Every runnable posted here runs on that thread and touches views,
 * so the fragment has to be constructed on the main thread.
 */
public class TabFragment2 extends Fragment {

    //classes
    DetectionThread dThread;
    SoundPlayer sPlayer = new SoundPlayer();
    DialogPopup dPopup;
    /**
     * The loop calls loadIntData on every tick instead of caching values in fields, so the screen
     * shows whatever those calls return at that tick.
     */
    SavedValues sValues = new SavedValues();
    AndroidIdentifier aIdentifier = new AndroidIdentifier();
    ViewpagerAdapterSound vAdapterSound = new ViewpagerAdapterSound(MyApplication.getAppContext());
    AnalyticsData aData;

    //views
    private ImageView imageViewCharger, imageViewBatteryLow, imageViewPremiumActive, imageViewTimerActive;
    /**
     * These stay null until onCreateView binds them. setUserVisibleHint and the loop runnables
     * both dereference them, which is why both are held back until after the binding.
     */
    private TextView textViewCurrentSettings, textViewDetectionStatus, textViewCurrentDecibel, textViewTitle, textViewPremiumActive;
    private Button buttonDetection, buttonTestDatabase;
    private TextView textViewBatteryLow;

    //detection button
    int detectionState;
    /**
     * Recomputed on every click before detectionStateManager runs; true blocks the click and opens
     * the buy popup instead. Its sibling detectionState is 0 when off, 1 while detecting and 2
     * while a sound plays. Because it is a field, it outlives a recreated view.
     */
    boolean cancelButterfly;

    //variables
    int mediaVolume, screenButterfly, activeButterfly, snoreCounter;

    //timer
    Handler mHandler = new Handler();
    /**
     * textViewCounter counts screen-on loop ticks from 1 to 8 and is then reset to 0.
     * textViewCounter2 advances once per reset and wraps from 5 to 0, so the pair repeats every 40
     * ticks.
     */
    int textViewCounter, currentTransCounter;
    int textViewCounter2;
    /**
     * textViewUpdaterIsRunning is set only inside a screen-on tick, so it stays false until the
     * loop has run once with the screen on.
     */
    boolean textViewUpdaterIsRunning, detectionThreadIsRunning, screenPower, volumeChecker, dialogButtonChecker;
    /**
     * Hold the most recent button transition; each setButterfly method replaces both.
     */
    TransitionDrawable crossfader;
    Drawable[] butterfly;
    static int transitionCounter = 0;
    /**
     * Tick count shared by every runnable posted from setButtonsClickablePause; it is reset to 0
     * when the button is re-enabled.
     */
    int buttonClickableTransition;
    int aCheckerCounter = 0;

    //other classes
    AccesChecker aChecker = new AccesChecker();
    Notification note = new Notification();
    /**
     * Obtained from the application context when the fragment is constructed, and read on every
     * loop tick for the screen-on test.
     */
    PowerManager powerManager = (PowerManager) MyApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
    DateInfo dInfo = new DateInfo();

    //start
    public TabFragment2(){
    }//start

    //main
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){

        //fragment
        View view = inflater.inflate(R.layout.tab_fragment_2a,container,false);

        //classes
        dThread = new DetectionThread(getActivity());
        // These are assigned anew each time a view is created. A recreated view therefore drops
        // the reference to the previous DetectionThread object and polls the new one.
        aData = new AnalyticsData(getActivity());
        dPopup = new DialogPopup(getActivity());

        //textviews/buttons
        buttonDetection = (Button) view.findViewById(R.id.buttonDetectionTab2);
        // Each id must exist in tab_fragment_2a. findViewById returns null for a missing id, and
        // the first setText or setVisibility on that view would then throw NullPointerException.
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitleTab2);
        textViewDetectionStatus = (TextView) view.findViewById(R.id.textViewCurrentDetectionStatusTab2);
        textViewCurrentSettings = (TextView) view.findViewById(R.id.textViewCurrentSettingsTab2);
        textViewCurrentDecibel = (TextView) view.findViewById(R.id.textViewCurrentDecibelTab2);
        imageViewPremiumActive = (ImageView) view.findViewById(R.id.imageViewPremiumActiveTab2);
        textViewPremiumActive = (TextView) view.findViewById(R.id.textViewPremiumActiveTab2);
        imageViewTimerActive = (ImageView) view.findViewById(R.id.imageViewTimerActiveTab2);
        textViewBatteryLow = (TextView) view.findViewById(R.id.textViewBatteryAlertTab2);
        imageViewBatteryLow = (ImageView) view.findViewById(R.id.imageViewBatteryAlertTab2);
        imageViewCharger = (ImageView) view.findViewById(R.id.imageViewChargerAlertTab2);

        //methods
        setButtonDetection();
        // Needs buttonDetection to be bound and getActivity() to be a MainActivity, because it
        // casts the activity to set the background.
        setButterflyStart();
        // Starts the refresh loop only if no earlier tick has set the flag. If the view is
        // recreated on the same fragment instance after the loop has ticked with the screen on, no
        // second loop is posted.
        if(!textViewUpdaterIsRunning)
            placeholderTextviewUpdater();

        //view top
        textViewDetectionStatus.bringToFront();
        textViewCurrentSettings.bringToFront();
        textViewCurrentDecibel.bringToFront();

        //set butterfly
        screenButterfly = 1;
        // Setting screenButterfly to 1 lets setUserVisibleHint redraw the button from now on.
        // Before this it is 0, and that hook leaves the unbound views alone.
        activeButterfly =  4;
        // Restores the button and background to match detectionState, which survives a view
        // rebuild. Any value other than 1 or 2 is shown as off. Example: a state of 2 left from
        // before a rebuild gets setButterflyActiveSound and background 3.
        if(detectionState == 0){
            setButterflyStart();
        } else if(detectionState == 1){
            setButterflyActive();
        } else if(detectionState == 2){
            setButterflyActiveSound();
        } else{
            setButterflyStart();
        }

        //check battery
        checkBatteryState();

        //return
        return view;
    }//main

    //precheck
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before onCreateView, while every view is still null; the screenButterfly
        // check below keeps that case from touching them.
        super.setUserVisibleHint(isVisibleToUser);

        //precheck
        if(isVisibleToUser){
            // Uses the same mapping as onCreateView: 1 and 2 get the active and sound images,
            // anything else the start image. Each setter then overwrites the activeButterfly value
            // of 4 set here with 0, 1 or 2.
            if(screenButterfly == 1){
                activeButterfly = 4;
                if(detectionState == 0){
                    setButterflyStart();
                } else if(detectionState == 1){
                    setButterflyActive();
                } else if(detectionState == 2){
                    setButterflyActiveSound();
                } else{
                    setButterflyStart();
                }
            }
        }
    }//precheck

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen loop and the click pause end with the fragment; a new one starts its own.
        mHandler.removeCallbacksAndMessages(null);
    }

    //detection button
    void setButtonDetection(){//detection button

        // Every button press goes through this one listener. Stopping or snoozing is never blocked
        // here, because the trial check applies only while detectionState is 0.
        buttonDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //cancel check
                if(sValues.loadIntData(sValues.getPremium()) != 1 && detectionState == 0){
                    if(sValues.loadIntData(sValues.getTrialDays()) <= 0){
                        cancelButterfly = true;
                    } else{
                        cancelButterfly = false;
                    }
                } else{
                    cancelButterfly = false;
                }

                //check state/cancel
                if(!cancelButterfly){ //trial possible
                    // Passes the current state, so the manager acts on where the button is now: 0
                    // starts, 1 stops, 2 lowers the playing sound.
                    detectionStateManager(detectionState);
                } else{ //no trial
                    ((MainActivity)getActivity()).startBuyPopup();

                    //analytics
                    aData.trackEventLabeled("button", "butterflyDetectionButton", "noTrial", 1);
                }
            }
        });
    }//detection button

    //state manager
    void detectionStateManager(int detectionStateManager){//state manager

        //botton clickable
        setButtonsClickablePause();

        //volume checker
        volumeChecker = true;

        //detection state managerw
        if(detectionStateManager == 0){//detection off

            // Starting needs RECORD_AUDIO. Without it the state stays 0, so detection begins only
            // on a later press once the permission has been granted.
            int hasPermission = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO);
            if(hasPermission == PackageManager.PERMISSION_GRANTED){//has permission

                // mediaVolume comes from SoundPlayer and volumeCheckDialog from saved settings. A
                // stored 1 for that dialog setting suppresses the volume warning below.
                mediaVolume = sPlayer.getMediaVolume();
                int volumeCheckDialog = sValues.loadIntData(sValues.getVolumeCheckerDialog());

                // volumeChecker is already true from the top of this method, so the final branch
                // is the one taken. A volume below 1 or above 10, while the dialog setting is not
                // 1, only adds the volume dialog before detection starts. Example: volume 0 with
                // setting 0 shows the dialog and still starts.
                if(mediaVolume < 1 && !volumeChecker && volumeCheckDialog != 1){

                } else if(mediaVolume > 10 && !volumeChecker && volumeCheckDialog != 1){

                }else{ //mediavolume between 1-10

                    //alert dialog
                    if(mediaVolume < 1 && volumeCheckDialog != 1 || mediaVolume > 10 && volumeCheckDialog != 1)
                        dPopup.alertDialogVolume(mediaVolume);

                    //stop other sounds
                    if(sPlayer.checkSound() != 0)
                        sPlayer.stopSoundNoDescend();

                    //start detection
                    dThread.run();
                    // After dThread.run() returns, the state moves to 1 and the active image is
                    // shown. The loop later reads getActivityChecker() and may move the state to 2
                    // or back to 0.
                    detectionThreadIsRunning = true;
                    detectionState = 1;
                    setButterflyActive();

                    //count first clicks
                    int firstClick = sValues.loadIntData(sValues.getFirstButterflyClick());
                    // Counts starts up to five. Stored values 0 to 4 are raised by one, so the
                    // stored value stops at 5 and later starts leave it there.
                    if(firstClick <= 4){
                        firstClick = firstClick + 1;
                        sValues.saveIntData(sValues.getFirstButterflyClick(), firstClick);
                    }

                    //analytics
                    aData.trackEventLabeled("button", "butterflyDetectionButton", "startDetection", 1);
                }

            } else{//got no permission
                // The permission result for request code 0 is delivered to the activity. The toast
                // appears at once, alongside the permission dialog.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                Toast.makeText(MyApplication.getAppContext(), R.string.permission_check, Toast.LENGTH_LONG).show();
            }

        } else if(detectionStateManager == 1){//detection on

            //stop sound/thread
            sPlayer.stopSoundNoDescend();
            // Stopping only sets a cancel flag on dThread. Because detectionState becomes 0 just
            // below, the loop's "thread inactive while state not 0" branch does not call this stop
            // path again for the same stop.
            dThread.setCancelDetectionThread(true);

            //detection config
            volumeChecker = false;
            // Posts a second click pause on top of the one from the start of this method, and both
            // runnables count on buttonClickableTransition. Traced from one stop click, the first
            // runnable re-enables the button at about 300 ms, the second disables it again in the
            // same pass, and the button is finally enabled at about 900 ms.
            setButtonsClickablePause();
            detectionState = 0;
            setButterflyStart();

            //analytics
            aData.trackEventLabeled("button", "butterflyDetectionButton", "stopDetection", 1);
        } else if(detectionStateManager == 2){//sound on/detection off

            //get final volume
            int volFinal = sPlayer.constantSoundVolumeInt();
            // A stored constant-sound setting of 1 passes 0 as the first argument; otherwise the
            // value from constantSoundVolumeInt() is passed. The second argument is 2 in both
            // cases. The state then drops to 1, so the button returns to the detecting image.
            if(sValues.loadIntData(sValues.getConstantSound()) == 1)
                sPlayer.setNewVolumeThread(0, 2);
            else
                sPlayer.setNewVolumeThread(volFinal, 2); //descend sound

            //snooze button
            detectionState = 1;
            // Only the state and image change here. The sound is not stopped, so the loop may move
            // the state back to 2 while checkSound() still reports 2.
            setButterflyActive();

            //analytics
            aData.trackEventLabeled("button", "butterflyDetectionButton", "snoozeSound", 1);
        }

    }//state manager

    //updater
    private void setTextViewUpdater(){//updater

        //set timer
        mHandler.post(new Runnable() {
            @Override
            public void run() {//timer

                //check if screen is on
                screenPower =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && powerManager.isScreenOn();

                // The rest of the tick runs only while the screen is interactive (API 20 and up)
                // or on (below API 20). With the screen off, the tick only reschedules.
                if(screenPower){//screen on
                    int checkSound = sPlayer.checkSound();
                    int noteDelay = 2;
                    // The counter advances only on screen-on ticks, so the notification step at
                    // textViewCounter 2 comes every 8 such ticks, which is 3.2 s of screen-on
                    // time.
                    textViewCounter += 1;
                    textViewUpdaterIsRunning = true;

                    //get DB
                    int decibelUIInt = dThread.getCurrentDecibelUIInt();

                    //text view strings
                    if(dThread.getActivityChecker() == 0){ //detection off

                        //destroy notification
                        if(textViewCounter == noteDelay){
                            if(note.isNotificationRunning())
                                note.destroyNotification();
                        }

                    } else if(dThread.getActivityChecker() == 1){// detection on
                        textViewDetectionStatus.setText("");

                        //update DB
                        decibelUIInt = decibelUIInt <= 0 ? 0 : decibelUIInt;
                        String currentDecibelString = decibelUIInt + " " + getString(R.string.home_decibels_inactive);
                        textViewCurrentDecibel.setText(currentDecibelString);

                        //notification
                        if(textViewCounter == noteDelay){
                            //update/create notification
                            if(note.isNotificationRunning()){
                                note.updateNotification(getContext().getString(R.string.note_det_message_active));
                            } else{
                                note.createNotification(getContext().getString(R.string.note_det_message_active));
                            }
                        }

                    } else if(dThread.getActivityChecker() == 2){ //snoring detected

                        // A checkSound value of 2 is treated as a sound playing; any other value
                        // shows the listening status.
                        if(checkSound != 2){//snore playing
                            textViewDetectionStatus.setText(R.string.home_action_snore_listening);
                        } else{
                            textViewDetectionStatus.setText(R.string.home_action_sound_playing);
                        }

                        //update DB
                        decibelUIInt = decibelUIInt <= 0 ? 0 : decibelUIInt;
                        String currentDecibelString = decibelUIInt + " " + getString(R.string.home_decibels_inactive);
                        textViewCurrentDecibel.setText(currentDecibelString);

                        //notification
                        if(textViewCounter == noteDelay){
                            //update/create notification
                            if(note.isNotificationRunning()){
                                note.updateNotification(MyApplication.getAppContext().getString(R.string.note_det_message_active));
                            } else{
                                note.createNotification(getContext().getString(R.string.note_det_message_active));
                            }
                        }
                    }

                    /*******************timer*************************************************************/
                    if(sValues.loadIntData(sValues.getCheckBoxStarter()) == 1){ //minute timer

                        // Same minute-timer text as in setTimerText, written inline here.
                        int countdownLeftInt = 0;

                        //left timer
                        countdownLeftInt = sValues.loadIntData(sValues.getStartupName()) - dThread.getRunTimerMinutes();

                        //timer is done
                        if(countdownLeftInt <= 0){
                            textViewCurrentSettings.setText(" ");
                        }
                        //timer is active
                        else{
                            if(dThread.isDetectionThreadRunning()){
                                imageViewTimerActive.setVisibility(View.INVISIBLE);
                                String countdownLeftString = Integer.toString(countdownLeftInt);
                                String textViewActivityStatusString = getString(R.string.home_settings_countdown_1) + " " + countdownLeftString + " " + getString(R.string.home_settings_sountdown_2);
                                textViewCurrentSettings.setText(textViewActivityStatusString);
                            } else{
                                imageViewTimerActive.setVisibility(View.VISIBLE);
                                String countdownLeftString = Integer.toString(countdownLeftInt);
                                String textViewActivityStatusString = countdownLeftString + " " + getString(R.string.home_settings_sountdown_3);
                                textViewCurrentSettings.setText(textViewActivityStatusString);
                            }
                        }

                    } else if(sValues.loadIntData(sValues.getCheckBoxStarter()) == 2) {//clock timer

                        boolean hourNotation;
                        String startTime, endTime;

                        //hour check
                        if(sValues.loadIntData(sValues.getHourNotation()) != 1)
                            hourNotation = true;
                        else
                            hourNotation = false;

                        //start time
                        if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1){
                            startTime = sValues.loadStringData(sValues.getTimePickerStart());

                            //short vs long time string
                            if(startTime.length() >= 5){
                                if(hourNotation){//long
                                    startTime = startTime.substring(0, 5);
                                } else{//short
                                    int fullHour = Integer.parseInt(startTime.substring(0,2));
                                    int shortHour = fullHour - 12;
                                    String newHourString = Integer.toString(shortHour);

                                    if(fullHour == 0)
                                        startTime = 12 + startTime.substring(2,5) + " AM";
                                    else if(fullHour >= 12){//PM
                                        if(shortHour == 0)
                                            startTime = 12 + startTime.substring(2,5) + " PM";
                                        else
                                            startTime = newHourString + startTime.substring(2,5) + " PM";
                                    }
                                    else
                                        startTime = Integer.toString(fullHour) + startTime.substring(2,5) + " AM";
                                }
                            }

                        } else{
                            startTime = "-";
                        }

                        //end time
                        if(sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){
                            endTime = sValues.loadStringData(sValues.getTimePickerEnd());

                            //short vs long time string
                            if(endTime.length() >= 5){
                                if(hourNotation)
                                    endTime = endTime.substring(0, 5);
                                else{
                                    int fullHour = Integer.parseInt(endTime.substring(0,2));
                                    int shortHour = fullHour - 12;
                                    String newHourString = Integer.toString(shortHour);

                                    if(fullHour == 0)
                                        endTime = 12 + endTime.substring(2,5) + " AM";
                                    else if(fullHour >= 12){//PM
                                        if(shortHour == 0)
                                            endTime = 12 + endTime.substring(2,5) + " PM";
                                        else
                                            endTime = newHourString + endTime.substring(2,5) + " PM";
                                    }
                                    else
                                        endTime = Integer.toString(fullHour) + endTime.substring(2,5) + " AM";
                                }
                            }
                        } else{
                            endTime = "-";
                        }

                        //check which timer is active
                        if(dThread.isDetectionSettingState()){

                            if(sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){
                                textViewCurrentSettings.setText(" ");
                            } else{ //end time active
                                imageViewTimerActive.setVisibility(View.INVISIBLE);
                                String textViewActivityStatusString = getString(R.string.home_settings_timer_active_1) + " " + endTime;
                                textViewCurrentSettings.setText(textViewActivityStatusString);
                            }

                        } else{

                            //both active
                            if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){

                                if(dThread.isDetectionThreadRunning()){
                                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                                    String startTimePre = sValues.loadStringData(sValues.getTimePickerStart());
                                    int totalStartTime = dInfo.checkStartDetectionTimer(startTimePre);
                                    String totalStartTimeString;

                                    if(totalStartTime / 60 >= 1){//hour
                                        int totalStartTimeHour = totalStartTime / 60;
                                        int totalStartTimeMinute = totalStartTime % 60;
                                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTimeHour)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_7) + " " + Integer.toString(totalStartTimeMinute) + " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                                    } else{//minute(s)
                                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTime)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                                    }

                                    textViewCurrentSettings.setText(totalStartTimeString);

                                } else{ //detection not running
                                    imageViewTimerActive.setVisibility(View.VISIBLE);
                                    String textViewActivityStatusString = startTime + " " + getString(R.string.home_settings_timer_inactive_2) + " " + endTime;
                                    textViewCurrentSettings.setText(textViewActivityStatusString);
                                }

                            }

                            //starttime active
                            else if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){

                                if(dThread.isDetectionThreadRunning()){

                                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                                    String startTimePre = sValues.loadStringData(sValues.getTimePickerStart());
                                    int totalStartTime = dInfo.checkStartDetectionTimer(startTimePre);
                                    String totalStartTimeString;

                                    if(totalStartTime / 60 >= 1){//hour
                                        int totalStartTimeHour = totalStartTime / 60;
                                        int totalStartTimeMinute = totalStartTime % 60;
                                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTimeHour)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_7) + " " + Integer.toString(totalStartTimeMinute) + " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                                    } else{//minute(s)
                                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTime)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                                    }

                                    textViewCurrentSettings.setText(totalStartTimeString);

                                } else{ //stop set timer
                                    imageViewTimerActive.setVisibility(View.VISIBLE);
                                    String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_4) + " " + startTime;
                                    textViewCurrentSettings.setText(textViewActivityStatusString);
                                }

                            }

                            //end time active
                            else if(sValues.loadIntData(sValues.getTimePickerStartActive()) != 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){

                                if(dThread.isDetectionThreadRunning()){
                                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                                    String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_3) + " " + endTime;
                                    textViewCurrentSettings.setText(textViewActivityStatusString);
                                } else{ //stop set timer
                                    imageViewTimerActive.setVisibility(View.VISIBLE);
                                    String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_5) + " " + endTime;
                                    textViewCurrentSettings.setText(textViewActivityStatusString);
                                }

                            }

                            //both inactive
                            else if(sValues.loadIntData(sValues.getTimePickerStartActive()) != 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){
                                imageViewTimerActive.setVisibility(View.INVISIBLE);
                                textViewCurrentSettings.setText(" ");
                            }
                        }

                    } else{ //timer off
                        textViewCurrentSettings.setText("");
                        imageViewTimerActive.setVisibility(View.INVISIBLE);
                    }/*******************timer end*********************************************************/

                    /*******************premium**************************************************/
                    int premiumActiveOn = 1;

                    //not premium
                    if(sValues.loadIntData(sValues.getPremium()) != premiumActiveOn){
                        if(dThread.getActivityChecker() == 0){
                            int daysLeft = sValues.loadIntData(sValues.getTrialDays());
                            daysLeft = daysLeft < 0 ? 0 : daysLeft;
                            String trialDaysLeft = getString(R.string.premium_inactive1) +  " " + Integer.toString(daysLeft) + " " + getString(R.string.premium_inactive2);
                            textViewPremiumActive.setText(trialDaysLeft);
                            imageViewPremiumActive.setVisibility(View.VISIBLE);
                        } else{
                            textViewPremiumActive.setText(" ");
                            imageViewPremiumActive.setVisibility(View.INVISIBLE);
                        }
                    } else if(sValues.loadIntData(sValues.getPremium()) == premiumActiveOn){
                        if(dThread.getActivityChecker() == 0){
                            textViewPremiumActive.setText(R.string.premium_active);
                            imageViewPremiumActive.setVisibility(View.VISIBLE);
                        } else{
                            textViewPremiumActive.setText(" ");
                            imageViewPremiumActive.setVisibility(View.INVISIBLE);
                        }
                    }
                    /*******************premium end******************************************************/

                    /*******************butterfly control*************************************************/
                    if(dThread.getActivityChecker() == 0 && detectionState != 0){ //turn detection off
                        detectionStateManager(1);
                    } else if(checkSound == 2 && detectionState != 0){ //snore sound
                        // Besides setting the state to 2, this loop also swaps the button to the
                        // sound image.
                        detectionState = 2;
                        setButterflyActiveSound();
                    } else if(dThread.getActivityChecker() != 0 && checkSound != 2 && detectionState == 2){ //snore sound
                        setButterflyActive();
                    }
                    /*******************butterfly control end*********************************************/

                    /****************battery*************************************************************/
                    if(textViewCounter == 1 && textViewCounter2 == 1)
                        checkBatteryState();
                    /****************battery end*********************************************************/

                    /****************text counter********************************************************/
                    if(textViewCounter >= 8){//restart counter
                        textViewCounter = 0;

                        //text counter 2
                        textViewCounter2 += 1;
                        if(textViewCounter2 >= 5){
                            textViewCounter2 = 0;
                        }
                    }
                    /****************text counter end*****************************************************/

                }//screen on
                // Reschedules from inside run, so the loop continues until onDestroy removes the
                // handler's callbacks.
                mHandler.postDelayed(this, 400);
            }//timer
        });
    }//updater

    /**
     * The loop started from onCreateView. Each screen-on tick redraws the timer text, the title,
     * status and background for the thread's activity value, the decibel line, the trial text and
     * the notification. It then syncs detectionState, checks battery and the diary flag, and
     * advances the counters.
     */
    private void placeholderTextviewUpdater(){//updater

        //set timer
        mHandler.post(new Runnable() {
            @Override
            public void run() {//timer

                //check if screen is on
                screenPower =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && powerManager.isScreenOn();

                // With the screen off, the whole body is skipped and only the reschedule below
                // runs.
                if(screenPower){//screen on
                    int checkSound = sPlayer.checkSound();
                    int noteDelay = 2;
                    // Counting happens before any check, so after a reset to 0 the next screen-on
                    // tick sees 1 and the one after sees 2.
                    textViewCounter += 1;
                    textViewUpdaterIsRunning = true;

                    //text view strings
                    setTimerText();

                    //get DB
                    int decibelUIInt = dThread.getCurrentDecibelUIInt();

                    //text view strings
                    if(dThread.getActivityChecker() == 0){ //detection off

                        //titel/status/background
                        textViewTitle.setText(getString(R.string.home_nonactive_title));
                        // The off texts and background 1 are rewritten on every tick, not only on
                        // a change, so the screen settles back to the off look within one tick.
                        textViewDetectionStatus.setText(getString(R.string.home_nonactive_help));
                        ((MainActivity)getActivity()).setDetectionBackground(1);

                        //Database
                        textViewCurrentDecibel.setText("");

                        //destroy notification
                        if(textViewCounter == noteDelay){
                            if(note.isNotificationRunning())
                                note.destroyNotification();
                        }

                    } else if(dThread.getActivityChecker() == 1){// detection on

                        //titel/status/background
                        textViewTitle.setText(getString(R.string.home_active_title));
                        // Background 5 here differs from the 2 that setButterflyActive sets, so
                        // the loop replaces the button's background choice on its next tick.
                        textViewDetectionStatus.setText(getString(R.string.home_active_help));
                        ((MainActivity)getActivity()).setDetectionBackground(5);

                        //update DB
                        decibelUIInt = decibelUIInt <= 0 ? 0 : decibelUIInt;
                        String currentDecibelString = decibelUIInt + " " + getString(R.string.home_decibels_inactive);
                        textViewCurrentDecibel.setText(currentDecibelString);

                        //notification
                        if(textViewCounter == noteDelay){
                            //update/create notification
                            if(note.isNotificationRunning()){
                                note.updateNotification(getContext().getString(R.string.note_det_message_active));
                            } else{
                                note.createNotification(getContext().getString(R.string.note_det_message_active));
                            }
                        }

                    } else if(dThread.getActivityChecker() == 2){ //snoring detected

                        // Calls checkSound() again instead of using the value read at the top of
                        // the tick, so the two reads can differ within one tick.
                        if(sPlayer.checkSound() != 2){//snore playing

                            //titel/status/background
                            textViewTitle.setText(getString(R.string.home_active_title));

                            textViewDetectionStatus.setText(getString(R.string.home_active_help));

                            // Two or more snores from the thread select background 4; zero or one
                            // select background 2.
                            if(dThread.getNumberOfSnores() >= 2)
                                ((MainActivity)getActivity()).setDetectionBackground(4);
                            else
                                ((MainActivity)getActivity()).setDetectionBackground(2);

                        } else { //waking sound

                            //titel/status/background
                            textViewTitle.setText(getString(R.string.home_sound_title));
                            // A stored constant-sound setting of 1 selects the variable help text;
                            // any other value selects the other text.
                            if (sValues.loadIntData(sValues.getConstantSound()) == 1)
                                textViewDetectionStatus.setText(getString(R.string.home_sound_help_extra_variable));
                            else {
                                textViewDetectionStatus.setText(getString(R.string.home_sound_help_extra_no_variable));
                            }
                            ((MainActivity) getActivity()).setDetectionBackground(3);
                        }

                        //update DB
                        decibelUIInt = decibelUIInt <= 0 ? 0 : decibelUIInt;
                        String currentDecibelString = decibelUIInt + " " + getString(R.string.home_decibels_inactive);
                        textViewCurrentDecibel.setText(currentDecibelString);

                        //notification
                        if(textViewCounter == noteDelay){
                            //update/create notification
                            if(note.isNotificationRunning()){
                                note.updateNotification(getContext().getString(R.string.note_det_message_active));
                            } else{
                                note.createNotification(getContext().getString(R.string.note_det_message_active));
                            }
                        }
                    }

                    /*******************premium**************************************************/
                    int premiumActiveOn = 1;

                    //not premium
                    if(sValues.loadIntData(sValues.getPremium()) != premiumActiveOn){
                        if(dThread.getActivityChecker() == 0){
                            int daysLeft = sValues.loadIntData(sValues.getTrialDays());
                            // Negative stored trial days are shown as 0. Example: -3 becomes
                            // "premium_inactive1 0 premium_inactive2".
                            daysLeft = daysLeft < 0 ? 0 : daysLeft;
                            String trialDaysLeft = getString(R.string.premium_inactive1) +  " " + Integer.toString(daysLeft) + " " + getString(R.string.premium_inactive2);
                            textViewPremiumActive.setText(trialDaysLeft);
                            imageViewPremiumActive.setVisibility(View.VISIBLE);
                        } else{
                            textViewPremiumActive.setText(" ");
                            imageViewPremiumActive.setVisibility(View.INVISIBLE);
                        }
                    } else if(sValues.loadIntData(sValues.getPremium()) == premiumActiveOn){
                        if(dThread.getActivityChecker() == 0){
                            textViewPremiumActive.setText(R.string.premium_active);
                            imageViewPremiumActive.setVisibility(View.VISIBLE);
                        } else{
                            textViewPremiumActive.setText(" ");
                            imageViewPremiumActive.setVisibility(View.INVISIBLE);
                        }
                    }
                    /*******************premium end******************************************************/

                    /*******************butterfly control*************************************************/
                    if(dThread.getActivityChecker() == 0 && detectionState != 0){ //turn detection off
                        // When the thread reports inactive while the button is still on, the stop
                        // path in detectionStateManager runs. That path sets the state to 0, so
                        // this branch fires once per stop.
                        detectionStateManager(1);
                    } else if(checkSound == 2 && detectionState != 0){ //snore sound
                        // Only the state changes here, and the button image is left as it was. The
                        // next click then reaches detectionStateManager with 2 and lowers the
                        // sound.
                        detectionState = 2;
                    } else if(dThread.getActivityChecker() != 0 && checkSound != 2 && detectionState == 2){ //snore sound

                    }
                    /*******************butterfly control end*********************************************/


                    /****************battery*************************************************************/
                    if(textViewCounter == 1 && textViewCounter2 == 1)
                        checkBatteryState();
                    /****************battery end*********************************************************/

                    /****************check diary setting*************************************************/
                    int activeSetDiary = 1;
                    // The stored flag is reset to 0 before setDiary is called, so each stored 1
                    // triggers one call.
                    if(sValues.loadIntData(sValues.getSetDiaryActive()) == activeSetDiary){
                        sValues.saveIntData(sValues.getSetDiaryActive(), 0);
                        ((MainActivity)getActivity()).setDiary();
                    }
                    /****************set diary end*******************************************************/

                    /****************text counter********************************************************/
                    if(textViewCounter >= 8){//restart counter
                        // After 8 screen-on ticks the counter resets and textViewCounter2 moves
                        // on. The battery check needs textViewCounter 1 with textViewCounter2 1,
                        // so it first runs on tick 9 (3.6 s of screen-on time) and then every 40
                        // ticks (16 s).
                        textViewCounter = 0;

                        //text counter 2
                        textViewCounter2 += 1;
                        if(textViewCounter2 >= 5){
                            textViewCounter2 = 0;
                        }
                    }
                    /****************text counter end*****************************************************/

                }//screen on
                // Re-posts itself every 400 ms whether or not the screen is on, so this loop runs
                // until the fragment is destroyed. Every period derived from textViewCounter
                // counts screen-on ticks only.
                mHandler.postDelayed(this, 400);
            }//timer
        });
    }//updater


    //check battery info
    void checkBatteryState(){

        //check battery
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver to registerReceiver returns the current sticky
        // ACTION_BATTERY_CHANGED intent without registering anything, so there is nothing to
        // unregister. getContext() must be non-null, so this needs the fragment to be attached.
        Intent batteryStatus = getContext().registerReceiver(null, iFilter);

        // BATTERY_STATUS_FULL counts as charging too, so a full battery hides both icons.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Example: level 40 with scale 100 gives 0.4, which shows the charger icon and, since 0.4
        // is at most 0.5, the low icon. With both extras missing, -1 / -1 gives 1.0, and both
        // icons are hidden.
        float batteryPct = level / (float) scale;

        //isCharging
        if(isCharging || !(batteryPct <= 0.95)){//battery is full
            // Hidden when charging or above 0.95. Example: 96 of 100 gives 0.96, so neither icon
            // is shown.
            imageViewCharger.setVisibility(View.INVISIBLE);
            imageViewBatteryLow.setVisibility(View.INVISIBLE);

        } else{//battery is not full
            //charger
            imageViewCharger.setVisibility(View.VISIBLE);

            // The low icon is shown at 50 percent or less; the charger icon is shown for any
            // non-charging level up to 0.95.
            if(batteryPct <= 0.5)
                imageViewBatteryLow.setVisibility(View.VISIBLE);
            else
                imageViewBatteryLow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the settings line under the button. A stored starter value of 1 selects a minute
     * countdown, 2 a start/end clock timer, and anything else clears it. The text also depends on
     * whether dThread reports a run or a setting state.
     */
    void setTimerText(){//timer text

        // The stored starter value is read again for the second condition, so a value changed
        // between the two reads is judged by its newer value.
        if(sValues.loadIntData(sValues.getCheckBoxStarter()) == 1){ //minute timer

            // Remaining minutes are the stored startup value minus the minutes dThread reports as
            // run. Example: 30 stored and 12 run give 18, shown as "home_settings_countdown_1 18
            // home_settings_sountdown_2" while running, or as "18 home_settings_sountdown_3" with
            // the timer icon when not.
            int countdownLeftInt = 0;

            //left timer
            countdownLeftInt = sValues.loadIntData(sValues.getStartupName()) - dThread.getRunTimerMinutes();

            //timer is done
            if(countdownLeftInt <= 0){
                // At zero or below the text is blanked, but the timer icon keeps whatever
                // visibility it had.
                textViewCurrentSettings.setText(" ");
            }
            //timer is active
            else{
                // While the thread runs, the icon is hidden and the text counts down. When it does
                // not run, the icon is shown next to the planned minutes.
                if(dThread.isDetectionThreadRunning()){
                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                    String countdownLeftString = Integer.toString(countdownLeftInt);
                    String textViewActivityStatusString = getString(R.string.home_settings_countdown_1) + " " + countdownLeftString + " " + getString(R.string.home_settings_sountdown_2);
                    textViewCurrentSettings.setText(textViewActivityStatusString);
                } else{
                    imageViewTimerActive.setVisibility(View.VISIBLE);
                    String countdownLeftString = Integer.toString(countdownLeftInt);
                    String textViewActivityStatusString = countdownLeftString + " " + getString(R.string.home_settings_sountdown_3);
                    textViewCurrentSettings.setText(textViewActivityStatusString);
                }
            }

        } else if(sValues.loadIntData(sValues.getCheckBoxStarter()) == 2) {//clock timer

            boolean hourNotation;
            String startTime, endTime;

            //hour check
            if(sValues.loadIntData(sValues.getHourNotation()) != 1)
                hourNotation = true;
            else
                hourNotation = false;

            //start time
            if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1){
                // The stored string is expected as HH:MM. Strings shorter than 5 characters are
                // shown as stored, and longer ones are cut to their first 5 characters in 24-hour
                // mode.
                startTime = sValues.loadStringData(sValues.getTimePickerStart());

                //short vs long time string
                if(startTime.length() >= 5){
                    // hourNotation is true when the stored notation setting is not 1, which keeps
                    // the 24-hour form.
                    if(hourNotation){//long
                        startTime = startTime.substring(0, 5);
                    } else{//short
                        // The first two characters must parse as an int, or Integer.parseInt
                        // throws NumberFormatException. Examples: "09:45" becomes "9:45 AM",
                        // "17:05" becomes "5:05 PM".
                        int fullHour = Integer.parseInt(startTime.substring(0,2));
                        int shortHour = fullHour - 12;
                        String newHourString = Integer.toString(shortHour);

                        // Hour 0 becomes 12 AM ("00:15" becomes "12:15 AM"), and hour 12 gives
                        // shortHour 0, which becomes 12 PM ("12:30" becomes "12:30 PM").
                        if(fullHour == 0)
                            startTime = 12 + startTime.substring(2,5) + " AM";
                        else if(fullHour >= 12){//PM

                            if(shortHour == 0)
                                startTime = 12 + startTime.substring(2,5) + " PM";
                            else
                                startTime = newHourString + startTime.substring(2,5) + " PM";
                        }
                        else
                            startTime = Integer.toString(fullHour) + startTime.substring(2,5) + " AM";
                    }
                }

            } else{
                // A disabled start or end time is shown as "-", which also appears inside the
                // both-times text when not running.
                startTime = "-";
            }

            //end time
            if(sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){
                endTime = sValues.loadStringData(sValues.getTimePickerEnd());

                //short vs long time string
                if(endTime.length() >= 5){
                    if(hourNotation)
                        endTime = endTime.substring(0, 5);
                    else{
                        // Same 12-hour conversion as for the start time, applied to the end
                        // string.
                        int fullHour = Integer.parseInt(endTime.substring(0,2));
                        int shortHour = fullHour - 12;
                        String newHourString = Integer.toString(shortHour);

                        if(fullHour == 0)
                            endTime = 12 + endTime.substring(2,5) + " AM";
                        else if(fullHour >= 12){//PM

                            if(shortHour == 0)
                                endTime = 12 + endTime.substring(2, 5) + " PM";
                            else
                                endTime = newHourString + endTime.substring(2, 5) + " PM";
                        }
                        else
                            endTime = Integer.toString(fullHour) + endTime.substring(2,5) + " AM";
                    }
                }
            } else{
                endTime = "-";
            }

            //check which timer is active
            if(dThread.isDetectionSettingState()){

                // In the setting state only the end time matters: with it enabled the text is
                // "home_settings_timer_active_1" plus the end time, otherwise blank. The icon is
                // left as it was in the blank case.
                if(sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){
                    textViewCurrentSettings.setText(" ");
                } else{ //end time active
                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                    String textViewActivityStatusString = getString(R.string.home_settings_timer_active_1) + " " + endTime;
                    textViewCurrentSettings.setText(textViewActivityStatusString);
                }

            } else{

                //both active
                if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){

                    // Both times are enabled. While the thread runs, the text shows the time left
                    // before the start; otherwise it shows "start home_settings_timer_inactive_2
                    // end".
                    if(dThread.isDetectionThreadRunning()){
                        imageViewTimerActive.setVisibility(View.INVISIBLE);
                        String startTimePre = sValues.loadStringData(sValues.getTimePickerStart());
                        // The value from checkStartDetectionTimer is split as minutes: 135 gives 2
                        // hours and 15 minutes, "home_settings_timer_inactive_6 2
                        // home_settings_timer_inactive_7 15 home_settings_timer_inactive_8". A
                        // value below 60, such as 45, is shown as minutes only.
                        int totalStartTime = dInfo.checkStartDetectionTimer(startTimePre);
                        String totalStartTimeString;

                        if(totalStartTime / 60 >= 1){//hour
                            int totalStartTimeHour = totalStartTime / 60;
                            int totalStartTimeMinute = totalStartTime % 60;
                            totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTimeHour)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_7) + " " + Integer.toString(totalStartTimeMinute) + " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                        } else{//minute(s)
                            totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTime)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                        }

                        textViewCurrentSettings.setText(totalStartTimeString);

                    } else{ //detection not running
                        // Not running with both times enabled shows the timer icon and the full
                        // start-to-end span.
                        imageViewTimerActive.setVisibility(View.VISIBLE);
                        String textViewActivityStatusString = startTime + " " + getString(R.string.home_settings_timer_inactive_2) + " " + endTime;
                        textViewCurrentSettings.setText(textViewActivityStatusString);
                    }

                }

                //starttime active
                else if(sValues.loadIntData(sValues.getTimePickerStartActive()) == 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){

                    // Start time only: running shows the same time-left text as above, and not
                    // running shows "home_settings_timer_inactive_4" with the start time.
                    if(dThread.isDetectionThreadRunning()){
                        imageViewTimerActive.setVisibility(View.INVISIBLE);
                        String startTimePre = sValues.loadStringData(sValues.getTimePickerStart());
                        int totalStartTime = dInfo.checkStartDetectionTimer(startTimePre);
                        String totalStartTimeString;

                        if(totalStartTime / 60 >= 1){//hour
                            int totalStartTimeHour = totalStartTime / 60;
                            int totalStartTimeMinute = totalStartTime % 60;
                            totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTimeHour)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_7) + " " + Integer.toString(totalStartTimeMinute) + " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                        } else{//minute(s)
                            totalStartTimeString = MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_6) + " " + Integer.toString(totalStartTime)+ " " + MyApplication.getAppContext().getString(R.string.home_settings_timer_inactive_8);
                        }

                        textViewCurrentSettings.setText(totalStartTimeString);

                    } else{ //stop set timer
                        imageViewTimerActive.setVisibility(View.VISIBLE);
                        String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_4) + " " + startTime;
                        textViewCurrentSettings.setText(textViewActivityStatusString);
                    }

                }

                //end time active
                else if(sValues.loadIntData(sValues.getTimePickerStartActive()) != 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) == 1){

                    // End time only: running shows "home_settings_timer_inactive_3" with the end
                    // time, and not running shows "home_settings_timer_inactive_5" with the icon
                    // visible.
                    if(dThread.isDetectionThreadRunning()){
                        imageViewTimerActive.setVisibility(View.INVISIBLE);
                        String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_3) + " " + endTime;
                        textViewCurrentSettings.setText(textViewActivityStatusString);
                    } else{ //stop set timer
                        imageViewTimerActive.setVisibility(View.VISIBLE);
                        String textViewActivityStatusString = getString(R.string.home_settings_timer_inactive_5) + " " + endTime;
                        textViewCurrentSettings.setText(textViewActivityStatusString);
                    }

                }

                //both inactive
                else if(sValues.loadIntData(sValues.getTimePickerStartActive()) != 1 && sValues.loadIntData(sValues.getTimePickerEndActive()) != 1){
                    // Neither time enabled: the icon is hidden and the text is a single space.
                    imageViewTimerActive.setVisibility(View.INVISIBLE);
                    textViewCurrentSettings.setText(" ");
                }
            }

        } else{ //timer off
            // An empty string here, unlike the single space in the other blank cases; the timer
            // icon is hidden as well.
            textViewCurrentSettings.setText("");
            imageViewTimerActive.setVisibility(View.INVISIBLE);
        }

    }//timer text

    //pause clicks
    void setButtonsClickablePause(){//catch clicks

        // The button is disabled for repeats + 1 runs spaced millisPause apart, which is about 600
        // ms for a single call.
        final int millisPause = 300;
        final int repeats = 2;

        // Trace for one call: the first run sets the count to 1 and the second, 300 ms later, sets
        // it to 2. The third, at 600 ms, makes it 3, which exceeds 2, so the button is re-enabled
        // and the count reset. Overlapping calls interleave on the same count.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //pause clicking
                buttonDetection.setClickable(false);

                //timer
                buttonClickableTransition +=1;
                // Resetting to 0 here lets the next call start a full pause again.
                if(buttonClickableTransition > repeats){
                    buttonDetection.setClickable(true);
                    buttonClickableTransition = 0;
                }
                else
                    mHandler.postDelayed(this, millisPause);
            }
        });
    }//catch clicks

    //button transitions
    private void setButterflyStart(){//start

        // getResources() throws IllegalStateException if the fragment is not attached, so all
        // three setters need an attached fragment, as does the MainActivity cast below.
        Resources res = getResources();

        //background
        ((MainActivity)getActivity()).setDetectionBackground(1);


        //button
        butterfly = new Drawable[2];
        // The first layer is whatever the button currently shows, which after an earlier call is
        // the previous TransitionDrawable. Each change therefore fades from the image on screen at
        // that moment.
        butterfly[0] = buttonDetection.getBackground();
        butterfly[1] = res.getDrawable(R.drawable.home_sation_pillow);

        // Cross-fade makes the old layer fade out while the new one fades in, instead of the new
        // one drawing over a fully visible old one.
        crossfader = new TransitionDrawable(butterfly);
        crossfader.setCrossFadeEnabled(true);

        //button
        buttonDetection.setBackground(crossfader);
        // Runs for 500 ms. A second setter called within that time wraps the half-faded drawable
        // and fades from it.
        crossfader.startTransition(500);

        //activeButterfly
        activeButterfly = 0;
    }//start
    /**
     * Same crossfade as setButterflyStart, but to an empty image with background 2; it records
     * activeButterfly as 1.
     */
    private void setButterflyActive(){//transition hand

        Resources res = getResources();

        //background
        ((MainActivity)getActivity()).setDetectionBackground(2);

        butterfly = new Drawable[2];
        butterfly[0] = buttonDetection.getBackground();
        butterfly[1] = res.getDrawable(R.drawable.empty_image);

        crossfader = new TransitionDrawable(butterfly);
        crossfader.setCrossFadeEnabled(true);

        //button
        buttonDetection.setBackground(crossfader);
        crossfader.startTransition(500);

        //activeButterfly
        activeButterfly = 1;
    }//transition hand
    /**
     * Same crossfade to an empty image, with background 3 for a playing sound; it records
     * activeButterfly as 2.
     */
    private void setButterflyActiveSound(){//transition hand

        Resources res = getResources();

        //background
        ((MainActivity)getActivity()).setDetectionBackground(3);
        butterfly = new Drawable[2];
        butterfly[0] = buttonDetection.getBackground();
        butterfly[1] = res.getDrawable(R.drawable.empty_image);

        crossfader = new TransitionDrawable(butterfly);
        crossfader.setCrossFadeEnabled(true);

        //button
        buttonDetection.setBackground(crossfader);
        crossfader.startTransition(500);

        //activeButterfly
        activeButterfly = 2;
    }//transition hand

}//main
