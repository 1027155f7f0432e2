/*
 * Builds and shows every alert dialog the app uses: the volume warning, support and review
 * prompts, the startup-timer settings, info texts, exit confirmation, purchase and payment
 * notices, and confirmations for clearing data. Each public method creates a fresh AlertDialog on
 * the activity given to the constructor, sends a button event to AnalyticsData for each choice,
 * and writes choices through SavedValues. The timer-settings dialog keeps its widgets in fields
 * that timePickerDialog and checkPreviousSettings then read, so those two helpers only work after
 * alertDialogTimeSession has inflated its layout. The saved startup mode is 0 for none, 1 for
 * countdown and 2 for session, and start and end times are stored as "HH:MM:00" strings, with "0"
 * meaning not set.
 */
package com.welderex;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amazon.device.iap.PurchasingService;

/**
 * Holds no dialog references between calls; every alertDialog method builds and shows a new
 * dialog, so calling one twice stacks two dialogs.
 */
public class DialogPopup {
    /**
     * Host activity for every builder, view, inflater and startActivity call; it must still be
     * alive when a dialog is shown.
     */
    Activity activityContext;

    /**
     * Widgets of the timer-settings layout; they stay null until alertDialogTimeSession assigns
     * them, and the listeners and helpers below read them directly.
     */
    ToggleButton toggleAlertCountdown;
    ToggleButton toggleAlertSession;
    Spinner spinnerAlertCountdown;
    Button buttonAlertStartTimer;
    Button buttonAlertEndTimer;
    Switch switchAlertStartTimer;
    Switch switchAlertEndTimer;

    /**
     * Created from the same activity in the constructor; only the exit dialog uses it, to set its
     * cancel flag.
     */
    DetectionThread dThread;
    AnalyticsData aData;
    /**
     * Persisted settings shared by all dialogs here; every read and write goes through its key
     * getters, such as getCheckBoxStarter.
     */
    SavedValues sValues = new SavedValues();
    SoundPlayer sPlayer = new SoundPlayer();
    Notification note = new Notification();
    DateInfo dInfo = new DateInfo();

    /**
     * Analytics and the detection-thread object both need the activity, so they are built here
     * rather than at field declaration like the others.
     */
    public DialogPopup(Activity appContext) {
        this.activityContext = appContext;
        aData = new AnalyticsData(activityContext);
        dThread = new DetectionThread(activityContext);
    }

    /**
     * Shows a volume slider starting at mediaVolume, which moves the media volume live, plus a
     * "don't show again" checkbox that is only stored when OK is pressed.
     */
    public void alertDialogVolume(int mediaVolume) {
        // Create linear layout for containing the seekbar and text
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Add seekbar for adjusting volume to layout
        final SeekBar seek = new SeekBar(activityContext);
        // Max and progress are set before the listener is attached, so the initial setProgress
        // does not call setMediaVolume.
        seek.setMax(sPlayer.getMaxVolume());
        seek.setProgress(mediaVolume);
        layout.addView(seek);

        // Add onSeekChangeListener for adjusting media volume and save values in Analytics
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logs the final position as progress over max, for example "7/15" when released
                // at step 7 of a 15-step scale.
                String progress = Integer.toString(seek.getProgress()) + "/" + Integer.toString(seek.getMax());
                aData.trackEventLabeled("button", "volumeBar", progress, 1L);
                System.out.println(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step of a drag, not only on release, so the volume follows the
                // thumb as it moves.
                sPlayer.setMediaVolume(seek.getProgress());
            }
        });

        // Add checkbox for hiding the alert dialog if it doesn't have to be shown again
        final CheckBox check = new CheckBox(activityContext);
        check.setText(MyApplication.getAppContext().getString(R.string.dialog_volume_nomore));
        layout.addView(check);

        // Track the checkbox state in Analytics
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    aData.trackEventLabeled("button", "checkBoxDontShow", "checked", 1L);
                }
                else {
                    aData.trackEventLabeled("button", "checkBoxDontShow", "unchecked", 1L);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

        // Personalize the popUp depending if media volume is 0 or not
        if (mediaVolume == 0) {
            builder.setTitle(R.string.dialog_volume_title_soft);
        } else {
            builder.setTitle(R.string.dialog_volume_title_hard);
        }
        builder.setMessage(R.string.dialog_volume_description);
        builder.setView(layout);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.dialog_volume_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Save audio alert check in SharedPreferences
                if (check.isChecked()) {
                    // Writes 1 to the volume-dialog key; alertDialogClearSettings writes 0 back to
                    // the same key.
                    sValues.saveIntData(sValues.getVolumeCheckerDialog(), 1);
                    System.out.println("AlertDialog Off");
                }
                aData.trackEvent("button", "soundWarningOk");
            }
        });
        // Empty listener; dismissing adds no behaviour beyond closing.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {}
        });
        AlertDialog dialog = builder.create();
        dialog.show();
     }

    /**
     * Support dialog whose single button opens a mail composer with a preset recipient and
     * subject; the exit button only logs.
     */
    public void alertDialogSupport(){
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Button buttonMail = new Button(activityContext);
        buttonMail.setText(R.string.dialog_support_button);
        buttonMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                // chooser lets the user pick one each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","info@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activityContext.getString(R.string.dialog_support_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                activityContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                aData.trackEvent("button", "supportSendMail");
            }
        });
        layout.addView(buttonMail);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.dialog_support_title);
        builder.setMessage(" ");
        builder.setView(layout);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.dialog_support_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "supportCancel");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Review prompt whose button opens the app's store page with ACTION_VIEW; the "later" button
     * only logs.
     */
    public void alertDialogReview(){
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Button buttonMail = new Button(activityContext);
        buttonMail.setText(R.string.dialog_review_button);
        buttonMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=com.welderex";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activityContext.startActivity(i);
                aData.trackEvent("button", "reviewApp");
            }
        });
        layout.addView(buttonMail);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.review_management_recommend);
        builder.setMessage(R.string.dialog_review_description);
        builder.setView(layout);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.review_management_button_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "reviewCancel");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the startup-timer settings dialog with two toggles (countdown and session), a
     * countdown spinner, start and end time buttons and switches, restores saved state, and wires
     * every widget to SavedValues.
     */
    public void alertDialogTimeSession() {
        // Inflate new layout for the alert dialog;
        View view = activityContext.getLayoutInflater().inflate(R.layout.alert_dialog_session, null);

        // Create builder for the alert dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(view);

        // Get the toggle buttons, spinner, buttons and switches of the dialog layout
        toggleAlertCountdown = (ToggleButton)view.findViewById(R.id.toggleButtonAlertCountdown);
        toggleAlertSession = (ToggleButton)view.findViewById(R.id.toggleButtonAlertSession);
        spinnerAlertCountdown = (Spinner)view.findViewById(R.id.spinnerAlertCountdown);
        buttonAlertStartTimer = (Button)view.findViewById(R.id.buttonAlertStartTimer);
        buttonAlertEndTimer = (Button)view.findViewById(R.id.buttonAlertEndTimer);
        switchAlertStartTimer = (Switch)view.findViewById(R.id.switchAlertStartTimer);
        switchAlertEndTimer = (Switch)view.findViewById(R.id.switchAlertEndTimer);

        // Alter alert dialog layout when countdown is turned ON
        toggleAlertCountdown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    toggleAlertCountdown.setBackgroundColor(0xFF3A872E);
                    // Unchecking the other toggle fires its listener, which hides everything and
                    // saves 0; that runs before the visibility and save lines below, so the
                    // spinner ends up visible and mode 1 is what stays stored.
                    toggleAlertSession.setChecked(false);
                    spinnerAlertCountdown.setVisibility(View.VISIBLE);
                    buttonAlertStartTimer.setVisibility(View.INVISIBLE);
                    buttonAlertEndTimer.setVisibility(View.INVISIBLE);
                    switchAlertStartTimer.setVisibility(View.INVISIBLE);
                    switchAlertEndTimer.setVisibility(View.INVISIBLE);
                    sValues.saveIntData(sValues.getCheckBoxStarter(), 1);
                    aData.trackEvent("button", "countdownOn");
                }
                else{
                    toggleAlertCountdown.setBackgroundColor(0xFF4F4F4F);
                    spinnerAlertCountdown.setVisibility(View.INVISIBLE);
                    buttonAlertStartTimer.setVisibility(View.INVISIBLE);
                    buttonAlertEndTimer.setVisibility(View.INVISIBLE);
                    switchAlertStartTimer.setVisibility(View.INVISIBLE);
                    switchAlertEndTimer.setVisibility(View.INVISIBLE);
                    sValues.saveIntData(sValues.getCheckBoxStarter(), 0);
                    aData.trackEvent("button", "noSettings");
                }
            }
        });

        // Alter alert dialog layout when setTimer is turned ON
        toggleAlertSession.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    toggleAlertSession.setBackgroundColor(0xFF3A872E);
                    // Same ordering as in the countdown listener: the other toggle's reset to 0
                    // runs first and is then overwritten with 2.
                    toggleAlertCountdown.setChecked(false);
                    spinnerAlertCountdown.setVisibility(View.INVISIBLE);
                    buttonAlertStartTimer.setVisibility(View.VISIBLE);
                    buttonAlertEndTimer.setVisibility(View.VISIBLE);
                    switchAlertStartTimer.setVisibility(View.VISIBLE);
                    switchAlertEndTimer.setVisibility(View.VISIBLE);
                    sValues.saveIntData(sValues.getCheckBoxStarter(), 2);
                    aData.trackEvent("button", "sessionOn");
                }
                else{
                    toggleAlertSession.setBackgroundColor(0xFF4F4F4F);
                    spinnerAlertCountdown.setVisibility(View.INVISIBLE);
                    buttonAlertStartTimer.setVisibility(View.INVISIBLE);
                    buttonAlertEndTimer.setVisibility(View.INVISIBLE);
                    switchAlertStartTimer.setVisibility(View.INVISIBLE);
                    switchAlertEndTimer.setVisibility(View.INVISIBLE);
                    sValues.saveIntData(sValues.getCheckBoxStarter(), 0);
                    aData.trackEvent("button", "noSettings");
                }
            }
        });

        // Get strings from values and add to an adapter for the spinner
        String[] items = new String [] {
                activityContext.getString(R.string.dialog_timer_spinner1),
                activityContext.getString(R.string.dialog_timer_spinner2),
                activityContext.getString(R.string.dialog_timer_spinner3),
                activityContext.getString(R.string.dialog_timer_spinner4) };

        // Create adapter for the spinner to determine the set values.
        ArrayAdapter<String> adapter;
        // The order of items must match the position cases in the selection listener and
        // checkPreviousSettings, which map positions 0 to 3 to the stored values 10, 20, 30 and
        // 60.
        adapter = new ArrayAdapter<String>(activityContext, android.R.layout.simple_spinner_dropdown_item, items);
        spinnerAlertCountdown.setAdapter(adapter);

        spinnerAlertCountdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the countdown length for the chosen row, for example position 2 stores 30;
                // positions outside 0 to 3 save nothing.
                switch (position) {
                    case 0:
                        sValues.saveIntData(sValues.getStartupName(), 10);
                        aData.trackEventLabeled("button", "countdownSetting", "10", 1L);
                        break;
                    case 1:
                        sValues.saveIntData(sValues.getStartupName(), 20);
                        aData.trackEventLabeled("button", "countdownSetting", "20", 1L);
                        break;
                    case 2:
                        sValues.saveIntData(sValues.getStartupName(), 30);
                        aData.trackEventLabeled("button", "countdownSetting", "30", 1L);
                        break;
                    case 3:
                        sValues.saveIntData(sValues.getStartupName(), 60);
                        aData.trackEventLabeled("button", "countdownSetting", "60", 1L);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Add listener to startButton for setting the targetTime
        buttonAlertStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 means the start time and 2 means the end time in timePickerDialog.
                timePickerDialog(1);
                aData.trackEvent("button", "startSessionTimeButton");
            }
        });

        // Add listener to endButton for setting the targetEndTime
        buttonAlertEndTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog(2);
                aData.trackEvent("button", "endSessionTimeButton");
            }
        });

        // Add listener to startSwitch for activating setting the targetTime
        switchAlertStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a switch, the click listener runs after the checked state has flipped, so
                // isChecked is the new state: turning it on opens the picker, and turning it off
                // only clears the flag through the checked-change listener.
                if (switchAlertStartTimer.isChecked()) {
                    timePickerDialog(1);
                }
                aData.trackEvent("button", "startSessionTimeSwitch");
            }
        });

        // Add listener to endSwitch for activating setting the targetEndTime
        switchAlertEndTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchAlertEndTimer.isChecked()) {
                    System.out.println("AAN");
                    timePickerDialog(2);
                }
                aData.trackEvent("button", "endSessionTimeSwitch");
            }
        });

        // Add onCheckedChange listener for setting timePicker values
        switchAlertStartTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // These listeners are attached before checkPreviousSettings runs, so when it restores
            // a switch to checked, the listener writes the same flag of 1 again and logs an event.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sValues.saveIntData(sValues.getTimePickerStartActive(), 1);
                    aData.trackEvent("button", "sessionStartOn");
                } else {
                    sValues.saveIntData(sValues.getTimePickerStartActive(), 0);
                    aData.trackEvent("button", "sessionStartOff");
                }
            }
        });

        // Add onCheckedChange listener for setting timePicker values
        switchAlertEndTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sValues.saveIntData(sValues.getTimePickerEndActive(), 1);
                    aData.trackEvent("button", "sessionStopOn");
                } else {
                    sValues.saveIntData(sValues.getTimePickerEndActive(), 0);
                    aData.trackEvent("button", "sessionStopOff");
                }
            }
        });

        // Get previous set values and display them in alarm dialog
        checkPreviousSettings();

        // Set title and message from resources
        builder.setTitle(R.string.dialog_timer_title);
        builder.setMessage(R.string.settings_clock_subtitle);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.dialog_timer_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The toast appears only when session mode is saved and the start switch is
                // active; otherwise OK just logs.
                if (sValues.loadIntData(sValues.getCheckBoxStarter()) == 2 &&
                        sValues.loadIntData(sValues.getTimePickerStartActive()) == 1) {
                    // The returned difference is split with division and remainder by 60 and
                    // labelled with hour and minute strings, so it is handled as minutes.
                    int startTimeDifference = dInfo.checkStartDetectionTimer(sValues.loadStringData(sValues.getTimePickerStart()));
                    String totalStartTimeString;
                    // For example, 135 gives 135/60 = 2 and 135%60 = 15, shown as 2 hours 15
                    // minutes, while 45 gives 0 and falls to the minutes-only text.
                    if (startTimeDifference/60 >= 1) {
                        int totalStartTimeHour = startTimeDifference/60;
                        int totalStartTimeMinute = startTimeDifference%60;
                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.warning_timer_difference_start) + " " +
                                Integer.toString(totalStartTimeHour) + " " + MyApplication.getAppContext().getString(R.string.warning_timer_difference_hour) + " " + Integer.toString(totalStartTimeMinute) +
                                " " + MyApplication.getAppContext().getString(R.string.warning_timer_difference_minute);
                    }
                    else {
                        totalStartTimeString = MyApplication.getAppContext().getString(R.string.warning_timer_difference_start) + " " +
                                Integer.toString(startTimeDifference) + " " + MyApplication.getAppContext().getString(R.string.warning_timer_difference_minute);
                    }
                    // Uses the application context, so the toast is not tied to this dialog and
                    // stays visible after it closes.
                    Toast.makeText(MyApplication.getAppContext(), totalStartTimeString, Toast.LENGTH_LONG).show();
                }
                aData.trackEvent("button", "timeSettingOk");
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {}
        });

        // Add negative button for disabling all startup alarm settings
        builder.setNegativeButton(R.string.dialog_timer_cancel, new DialogInterface.OnClickListener() {
            // Cancel writes the defaults to every timer key, including countdown 10 and both times
            // as "0", so the dialog opens empty next time.
            public void onClick(DialogInterface dialog, int id) {
                // Reset all values in sharedPreferences to original values
                sValues.saveIntData(sValues.getCheckBoxStarter(), 0);
                sValues.saveIntData(sValues.getStartupName(), 10);
                // "0" is shorter than six characters, so checkPreviousSettings shows the
                // placeholder labels instead of a time for this value.
                sValues.saveStringData(sValues.getTimePickerStart(), "0");
                sValues.saveStringData(sValues.getTimePickerEnd(), "0");
                sValues.saveIntData(sValues.getTimePickerEndActive(), 0);
                sValues.saveIntData(sValues.getTimePickerStartActive(), 0);
                sValues.saveIntData(sValues.getTimerSound(), 0);
                aData.trackEvent("button", "settingsCancel");
            }
        });

        // Create the dialog and show it to the user
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a time picker for the start (buttonInt 1) or the end (any other value, titled as end),
     * then on confirm stores "HH:MM:00", updates the matching button label and turns on the
     * matching switch.
     */
    private void timePickerDialog(final int buttonInt) {
        // Get the hour notation setting (true for 24-hour notation)
        final boolean hourNotation = sValues.loadIntData(sValues.getHourNotation()) != 1;
        // These zeros are the picker's opening time; only the start picker is moved to now plus 15
        // minutes below, so the end picker opens at 00:00.
        int hour = 0;
        int minute = 0;

        // Create the timePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHourOfDay, int selectedMinute) {
                // Get the correct hour and minute strings with 0 placeholders added
                String hourString;
                // Zero-pads both parts, so hour 7 and minute 5 become "07" and "05".
                if (selectedHourOfDay<10) {
                    hourString = "0" + Integer.toString(selectedHourOfDay);}
                else {
                    hourString = Integer.toString(selectedHourOfDay);}
                String minString;
                if (selectedMinute<10) {
                    minString = "0" + Integer.toString(selectedMinute);}
                else {
                    minString = Integer.toString(selectedMinute);}

                // Dependent on AM or PM, add correct text to the strings
                String setTimeTvAm;
                // 12-hour label: hour 0 becomes "12:05 AM", 12 becomes "12:05 PM" because newHour
                // is 0, 13 becomes "1:05 PM", and 9 becomes "9:05 AM".
                if (selectedHourOfDay == 0) {
                    setTimeTvAm = "12:" + minString + " AM";
                }
                else if (selectedHourOfDay >= 12) {
                    int newHour = selectedHourOfDay - 12;
                    String hourAmString;
                    if (newHour == 0) {
                        hourAmString = "12";
                    }
                    else {
                        hourAmString = Integer.toString(newHour);
                    }
                    setTimeTvAm = hourAmString + ":" + minString + " PM";
                }
                else {
                    setTimeTvAm = Integer.toString(selectedHourOfDay) + ":" + minString + " AM";
                }

                // Make the new textView reflect the chosen time
                String setTime = hourString + ":" + minString + ":00";
                // setTime is always eight characters, for example "13:05:00", so the length check
                // passes and setTimeTv is the "HH:MM" part, "13:05".
                if(buttonInt == 1) {
                    String setTimeTv = setTime;
                    if (setTime.length() >= 6) {setTimeTv = setTimeTv.substring(0, 5);}
                    if (hourNotation) {buttonAlertStartTimer.setText(setTimeTv);}
                        else {buttonAlertStartTimer.setText(setTimeTvAm);}
                    sValues.saveStringData(sValues.getTimePickerStart(), setTime);
                    // Checking the switch fires its checked-change listener, which saves the
                    // active flag of 1; choosing a time therefore both sets and turns on that
                    // limit.
                    switchAlertStartTimer.setChecked(true);
                    aData.trackEventLabeled("event", "sessionStart", setTimeTv, 1L);
                }
                else if (buttonInt == 2) {
                    String setTimeTv = setTime;
                    if (setTime.length() >= 6) {setTimeTv = setTimeTv.substring(0, 5);}
                    if (hourNotation) {buttonAlertEndTimer.setText(setTimeTv);}
                        else {buttonAlertEndTimer.setText(setTimeTvAm);}
                    sValues.saveStringData(sValues.getTimePickerEnd(), setTime);
                    switchAlertEndTimer.setChecked(true);
                    aData.trackEventLabeled("event", "sessionStop", setTimeTv, 1L);
                }
            }
        }, hour, minute, hourNotation);

        // Set correct title for timePickerDialog
        if(buttonInt == 1) {timePickerDialog.setTitle(R.string.dialog_timer_starttime_title);}
        else {timePickerDialog.setTitle(R.string.dialog_timer_endtime_title);}

        // Get the current time and add 15 minutes
        int setHourTime = Integer.parseInt(dInfo.getCurrentHours());
        int setMinuteTime = Integer.parseInt(dInfo.getCurrentMinutes());
        // Adds 15 minutes with a wrap: 23:50 gives minute 65, so 65 % 60 = 5 and hour 24, which is
        // reset to 0, giving 00:05.
        setMinuteTime += 15;
        if (setMinuteTime > 59) {
            setMinuteTime = setMinuteTime % 60;
            setHourTime += 1;
            if (setHourTime > 23) {
                setHourTime = 0;
            }
        }
        // Only the start picker is moved to the suggested time; the end picker keeps the 0:00
        // given to its constructor.
        if (buttonInt == 1) {
            timePickerDialog.updateTime(setHourTime, setMinuteTime);
        }
        timePickerDialog.show();
    }

    /**
     * Copies saved settings into the timer dialog's widgets; it needs the fields from
     * alertDialogTimeSession and runs after their listeners are attached.
     */
    private void checkPreviousSettings() {
        // Get the previously selected value in startUpCountDown
        int checkSpinnerSetting = sValues.loadIntData(sValues.getStartupName());
        // Depending on the value, set it in the AlertDialog
        switch (checkSpinnerSetting) {
            // Inverse of the spinner listener's mapping; any stored value other than 10, 20, 30 or
            // 60 selects the first row.
            case 10:
                spinnerAlertCountdown.setSelection(0);
                break;
            case 20:
                spinnerAlertCountdown.setSelection(1);
                break;
            case 30:
                spinnerAlertCountdown.setSelection(2);
                break;
            case 60:
                spinnerAlertCountdown.setSelection(3);
                break;
            default:
                spinnerAlertCountdown.setSelection(0);
                break;
        }

        // Check if the startupCheckBoxes have been selected or not
        int checkBoxes = sValues.loadIntData(sValues.getCheckBoxStarter());
        // Restores the mode: setChecked(true) fires the toggle listener, which saves the same mode
        // again and logs an event, while the final else branch sets colours and visibility without
        // touching the toggles.
        if (checkBoxes == 1) {
            toggleAlertCountdown.setBackgroundColor(0xFF3A872E);
            toggleAlertSession.setBackgroundColor(0xFF4F4F4F);
            toggleAlertCountdown.setChecked(true);
            spinnerAlertCountdown.setVisibility(View.VISIBLE);
            buttonAlertStartTimer.setVisibility(View.INVISIBLE);
            buttonAlertEndTimer.setVisibility(View.INVISIBLE);
            switchAlertStartTimer.setVisibility(View.INVISIBLE);
            switchAlertEndTimer.setVisibility(View.INVISIBLE);
        }
        else if (checkBoxes == 2) {
            toggleAlertCountdown.setBackgroundColor(0xFF4F4F4F);
            toggleAlertSession.setBackgroundColor(0xFF3A872E);
            toggleAlertSession.setChecked(true);
            spinnerAlertCountdown.setVisibility(View.INVISIBLE);
            buttonAlertStartTimer.setVisibility(View.VISIBLE);
            buttonAlertEndTimer.setVisibility(View.VISIBLE);
            switchAlertStartTimer.setVisibility(View.VISIBLE);
            switchAlertEndTimer.setVisibility(View.VISIBLE);
        }
        else {
            toggleAlertCountdown.setBackgroundColor(0xFF4F4F4F);
            toggleAlertSession.setBackgroundColor(0xFF4F4F4F);
            spinnerAlertCountdown.setVisibility(View.INVISIBLE);
            buttonAlertStartTimer.setVisibility(View.INVISIBLE);
            buttonAlertEndTimer.setVisibility(View.INVISIBLE);
            switchAlertStartTimer.setVisibility(View.INVISIBLE);
            switchAlertEndTimer.setVisibility(View.INVISIBLE);
        }

        // Check if the timePickers are set
        if (sValues.loadIntData(sValues.getTimePickerStartActive()) == 1) {
            // Only turns switches on; a stored 0 leaves the switch in its layout default state and
            // fires no listener.
            switchAlertStartTimer.setChecked(true);
        }

        if (sValues.loadIntData(sValues.getTimePickerEndActive()) == 1) {
            switchAlertEndTimer.setChecked(true);
        }

        // Same rule as timePickerDialog: true, meaning 24-hour, unless the stored value is 1.
        boolean hourNotation = sValues.loadIntData(sValues.getHourNotation()) != 1;
        // Depending on the hour notation parameters, set the previously saved settings
        String setTimeTvStart = sValues.loadStringData(sValues.getTimePickerStart());
        // A stored "HH:MM:00" is cut to "HH:MM"; shorter values such as the default "0" fall
        // through to the placeholder text.
        if (setTimeTvStart.length() >= 6) {
            setTimeTvStart = setTimeTvStart.substring(0, 5);
            if (hourNotation) {buttonAlertStartTimer.setText(setTimeTvStart);}
            else {
                // Rebuilds the 12-hour label from the stored string: "00:15" gives "12:15 AM",
                // "12:45" gives "12:45 PM", "18:20" gives "6:20 PM", and "07:30" gives "7:30 AM"
                // because parseInt drops the leading zero.
                int parseIntHour = Integer.parseInt(setTimeTvStart.substring(0, 2));
                int newHour = parseIntHour - 12;
                String newHourString = Integer.toString(newHour);
                if (parseIntHour == 0) {
                    String setTimeTvStartAm = "12" + setTimeTvStart.substring(2, 5) + " AM";
                    buttonAlertStartTimer.setText(setTimeTvStartAm);
                }
                else if (parseIntHour >= 12) {
                    if (newHour == 0) {
                        String setTimeTvStartAm = "12" + setTimeTvStart.substring(2, 5) + " PM";
                        buttonAlertStartTimer.setText(setTimeTvStartAm);
                    }
                    else {
                        String setTimeTvStartAm = newHourString + setTimeTvStart.substring(2, 5) + " PM";
                        buttonAlertStartTimer.setText(setTimeTvStartAm);
                    }
                }
                else {
                    String setTimeTvStartAm = parseIntHour + setTimeTvStart.substring(2, 5) + " AM";
                    buttonAlertStartTimer.setText(setTimeTvStartAm);
                }
            }
        }
        else {
            buttonAlertStartTimer.setText(R.string.dialog_timer_timer_start);
        }
        // Same conversion as for the start time, applied to the end time and its button.
        String setTimeTvEnd = sValues.loadStringData(sValues.getTimePickerEnd());
        if (setTimeTvEnd.length() >= 6) {
            setTimeTvEnd = setTimeTvEnd.substring(0, 5);
            if (hourNotation) {buttonAlertEndTimer.setText(setTimeTvEnd);}
            else {
                int parseIntHour = Integer.parseInt(setTimeTvEnd.substring(0, 2));
                int newHour = parseIntHour - 12;
                String newHourString = Integer.toString(newHour);
                if (parseIntHour == 0) {
                    String setTimeTvEndAm = "12" + setTimeTvEnd.substring(2, 5) + " AM";
                    buttonAlertEndTimer.setText(setTimeTvEndAm);
                }
                else if (parseIntHour >= 12) {
                    if (newHour == 0) {
                        String setTimeTvEndAm = "12" + setTimeTvEnd.substring(2, 5) + " PM";
                        buttonAlertEndTimer.setText(setTimeTvEndAm);
                    }
                    else {
                        String setTimeTvEndAm = newHourString + setTimeTvEnd.substring(2, 5) + " PM";
                        buttonAlertEndTimer.setText(setTimeTvEndAm);
                    }
                }
                else {
                    String setTimeTvEndAm = parseIntHour + setTimeTvEnd.substring(2, 5) + " AM";
                    buttonAlertEndTimer.setText(setTimeTvEndAm);
                }
            }
        }
        else{
            buttonAlertEndTimer.setText(R.string.dialog_timer_timer_end);
        }

        // Check if the alert sound during detection is set
        if (sValues.loadIntData(sValues.getTimerSound()) == 1) {

        }
    }

    /**
     * Builds the explanation of variable and constant sound modes from five text views created in
     * code, with both section titles bold and centred.
     */
    public void alertDialogInfoConstantSound() {
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView variableTitle = new TextView(activityContext);
        TextView variableText1 = new TextView(activityContext);
        TextView variableText2 = new TextView(activityContext);
        TextView constantTitle = new TextView(activityContext);
        TextView constantText = new TextView(activityContext);

        variableTitle.setText(MyApplication.getAppContext().getString(R.string.settings_timer_variable));
        variableText1.setText(MyApplication.getAppContext().getString(R.string.settings_timer_varaible_subtext1));
        variableText2.setText(MyApplication.getAppContext().getString(R.string.settings_timer_variable_subtext2));
        constantTitle.setText(MyApplication.getAppContext().getString(R.string.settings_timer_constant));
        constantText.setText(MyApplication.getAppContext().getString(R.string.settings_timer_constant_subtext));

        variableTitle.setGravity(Gravity.CENTER);
        variableTitle.setTypeface(null, Typeface.BOLD);
        constantTitle.setGravity(Gravity.CENTER);
        constantTitle.setTypeface(null, Typeface.BOLD);

        // setPadding takes raw pixels in the order left, top, right, bottom, so each line gets 4
        // px on the left and bottom.
        variableTitle.setPadding(4, 0, 0, 4);
        variableText1.setPadding(4, 0, 0, 4);
        variableText2.setPadding(4, 0, 0, 4);
        constantTitle.setPadding(4,0,0,4);
        constantText.setPadding(4,0,0,4);

        layout.addView(variableTitle);
        layout.addView(variableText1);
        layout.addView(variableText2);
        layout.addView(constantTitle);
        layout.addView(constantText);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.settings_timer_subtitle);
        builder.setView(layout);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.settings_timer_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "dialogExitOk");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Plain message dialog explaining the volume setting; OK only logs.
     */
    public void alertDialogInfoVolume(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.settings_timer_volume);
        builder.setMessage(R.string.settings_timer_volume_subtext);

        builder.setPositiveButton(R.string.settings_timer_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "dialogExitOk");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown on back press with three choices: stop (cancel detection and remove the notification),
     * minimise (go to the home screen), or stay.
     */
    public void alertDialogBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.dialog_warning_back_title);
        builder.setMessage(R.string.dialog_warning_back_description);
        builder.setPositiveButton(R.string.dialog_warning_back_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only sets a cancel flag on this object's DetectionThread, then removes the
                // notification.
                dThread.setCancelDetectionThread(true);
                note.destroyNotification();
                aData.trackEvent("button", "dialogExitOk");
            }
        });
        builder.setNegativeButton(R.string.dialog_warning_back_mini, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Starts the launcher home screen, which moves the app to the background without
                // finishing the activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityContext.startActivity(startMain);
                aData.trackEvent("button", "dialogExitMini");
            }
        });
        // The neutral button only logs; the dialog closes and nothing else changes.
        builder.setNeutralButton(R.string.dialog_warning_back_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "dialogExitNo");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Purchase dialog with one button for the unlimited product, titled by the remaining trial
     * days read from SavedValues.
     */
    public void alertDialogBuy() {
        AppstoreUsed appstore = new AppstoreUsed();

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Margins are raw pixels; the button fills the width and sits centred below the message.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.bottomMargin = 16;
        params.topMargin = 24;

        Button button1 = new Button(activityContext);
        button1.setLayoutParams(params);
        button1.setBackgroundColor(0xFF3A872E);
        // The price string comes from SavedValues, not from a live query, so if none has been
        // stored the label is just the product text and a space.
        String dialogUnlimitedPrice = sValues.loadStringData(sValues.getAmazonProductUnlimitedPrice());
        String dialogUnlimited = MyApplication.getAppContext().getString(R.string.dialog_billing_unlimited);
        button1.setText(TextUtils.concat(dialogUnlimited, " ", dialogUnlimitedPrice));
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the in-app purchase for that product id; the outcome is delivered
                // asynchronously to the listener registered with PurchasingService, not here.
                PurchasingService.purchase("welderex_unlimited_amazon");
                aData.trackEvent("button", "buyPermanent");
            }
        });
        layout.addView(button1);

        String titleBuyComplete;
        String messageBuyComplete;
        int trialDays = sValues.loadIntData(sValues.getTrialDays());

        // Zero or negative trial days choose the "trial over" title; otherwise, for example 5 days
        // gives title_1, then 5, then title_2, separated by spaces.
        if (trialDays <= 0) {
            titleBuyComplete = MyApplication.getAppContext().getString(R.string.dialog_billing_title_3);
        }
        else {
            String titleBuy1 = MyApplication.getAppContext().getString(R.string.dialog_billing_title_1);
            String titleBuy2 = MyApplication.getAppContext().getString(R.string.dialog_billing_title_2);
            titleBuyComplete = titleBuy1 + " " + Integer.toString(trialDays) + " " + titleBuy2;
        }


        // In both store branches the message is chosen the same way: description_3 for no trial
        // days left, description_2 otherwise.
        if (appstore.appStoreUsed() == 2) {
            if (trialDays <= 0){
                messageBuyComplete = MyApplication.getAppContext().getString(R.string.dialog_billing_description_3);
            }
            else{
                messageBuyComplete = MyApplication.getAppContext().getString(R.string.dialog_billing_description_2);
            }
        }
        else {
            if (trialDays <= 0){
                messageBuyComplete = MyApplication.getAppContext().getString(R.string.dialog_billing_description_3);
            }
            else{
                messageBuyComplete = MyApplication.getAppContext().getString(R.string.dialog_billing_description_2);
            }
        }

        builder.setTitle(titleBuyComplete);
        builder.setMessage(messageBuyComplete);

        builder.setView(layout);

        // Add button for exiting the alert dialog.
        builder.setPositiveButton(R.string.dialog_billing_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "buyExit");
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {}
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Payment confirmation whose title is title1 when payment is 1 and title2 for any other value.
     */
    public void alertDialogPaymentSucces(int payment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        String title;
        if (payment == 1) {
            title = MyApplication.getAppContext().getString(R.string.dialog_succes_title1);
        }
        else {
            title = MyApplication.getAppContext().getString(R.string.dialog_succes_title2);
        }
        builder.setTitle(title);
        builder.setPositiveButton(R.string.dialog_succes_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "succesExit");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Warns after payment; the inner button logs and then ends the process through System.exit(0),
     * while the dialog's own button only logs.
     */
    public void alertDialogPaymentWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        LinearLayout layout = new LinearLayout(activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button button = new Button(activityContext);
        button.setText(R.string.dialog_warning_payment_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aData.trackEvent("button", "restartAfterPaymentButton");
                System.exit(0);
            }
        });
        layout.addView(button);
        builder.setView(layout);
        builder.setTitle(R.string.dialog_warning_payment_title);
        builder.setMessage(R.string.dialog_warning_payment_description);

        builder.setPositiveButton(R.string.dialog_warning_payment_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "warningAfterPaymentOk");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirmation that resets first-run flags, all timer settings, the volume-dialog flag and the
     * sound choice to their defaults.
     */
    public void alertDialogClearSettings(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.dialog_warning_clear_settings_title);
        builder.setMessage(R.string.dialog_warning_clear_settings_message);
        builder.setPositiveButton(R.string.dialog_warning_clear_settings_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reset all values in sharedPreferences to original values
                sValues.saveIntData(sValues.getFirstButterflyClick(),0);
                sValues.saveIntData(sValues.getFirstIntro(), 0);
                sValues.saveIntData(sValues.getFirstSoundSwitch(), 0);
                sValues.saveIntData(sValues.getCheckBoxStarter(), 0);
                sValues.saveIntData(sValues.getStartupName(), 10);
                sValues.saveStringData(sValues.getTimePickerStart(), "0");
                sValues.saveStringData(sValues.getTimePickerEnd(), "0");
                sValues.saveIntData(sValues.getTimePickerEndActive(), 0);
                sValues.saveIntData(sValues.getTimePickerStartActive(), 0);
                sValues.saveIntData(sValues.getTimerSound(), 0);
                // Undoes the flag written by the volume dialog's OK with "don't show again"
                // ticked.
                sValues.saveIntData(sValues.getVolumeCheckerDialog(), 0);
                sValues.saveStringData(sValues.getSoundSelect(), "");
                aData.trackEvent("button", "clearSettingsOk");
            }
        });
        builder.setNegativeButton(R.string.dialog_warning_clear_settings_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "clearSettingsNo");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Notice shown when the trial begins; only logs on OK.
     */
    public void alertDialogTrialStart(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.dialog_warning_trial_start_title);
        builder.setPositiveButton(R.string.dialog_warning_trial_start_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "trialStartOk");
            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside does not close it, though it stays cancelable with the back key because
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirmation that clears the snore diary by writing zero entries and an empty entry string;
     * cancel only logs.
     */
    public void alertDialogClearSnoreDiary(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(R.string.dialog_warning_clear_snorediary_title);
        builder.setMessage(R.string.dialog_warning_clear_snoredairy_message);
        builder.setPositiveButton(R.string.dialog_warning_clear_snoredairy_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reset the snore diary values in sharedPreferences
                sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(),0);
                sValues.saveStringData(sValues.getSnoreDiaryEntry(),"");
                aData.trackEvent("button", "clearSnoreDiaryOk");
            }
        });
        builder.setNegativeButton(R.string.dialog_warning_clear_snoredairy_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                aData.trackEvent("button", "clearSnoreDiaryNo");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
