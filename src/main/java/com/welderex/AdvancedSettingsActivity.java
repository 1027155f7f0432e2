/*
 * Shows advanced settings as three spinners, for hour notation, sound run time and snore
 * sensitivity, that store an integer for each position, plus two links that open dialogs to clear
 * settings or the snore diary. onCreate binds the views, attaches every adapter and listener,
 * restores the saved selections, and then sets up the toolbar. AnalyticsData receives screen,
 * start, stop and button events. Each spinner listener and checkPreviousSettings hold inverse
 * mappings, so a value added to one must be added to the other as well.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class AdvancedSettingsActivity extends AppCompatActivity {
    SavedValues sValues = new SavedValues();
    AnalyticsData aData;
    DialogPopup dPopup;
    Spinner spinnerHourNotation, spinnerSoundTimeSetting, spinnerSenseSnoreVolume;
    TextView textViewClearSettings, textViewClearSnoreDiary;
    Toolbar toolbar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced);
        // Both helpers take this activity as their context; the click handlers and spinner
        // listeners set up below use them.
        aData = new AnalyticsData(AdvancedSettingsActivity.this);
        dPopup = new DialogPopup(AdvancedSettingsActivity.this);


        toolbar = (Toolbar) findViewById(R.id.toolbar_advanced);
        spinnerHourNotation = (Spinner) findViewById(R.id.spinnerHourNotationAdvanced);
        textViewClearSettings = (TextView) findViewById(R.id.textViewClearSettingsAdvanced);
        textViewClearSnoreDiary = (TextView) findViewById(R.id.textViewClearSnoreDiaryAdvanced);
        spinnerSoundTimeSetting=(Spinner)findViewById(R.id.spinnerSoundTimeAdvanced);
        spinnerSenseSnoreVolume=(Spinner)findViewById(R.id.spinnerSenseSnoreVolumeAdvanced);

        setSpinnerHourNotation();
        setTextViewClearSettings();
        setTextViewClearSnoreDiary();
        setSpinnerSoundTimeSetting();
        setSpinnerSenseSnoreVolume();

        // Runs after the listeners are attached, and Spinner reports the restored selection to
        // onItemSelected when it lays out. So the saved value is written again and an analytics
        // event is sent each time the screen opens.
        checkPreviousSettings();
        setToolbar();

        aData.trackScreen("advancedSettingsPage");
    }

    @Override
    protected void onStart() {
        super.onStart();
        aData.trackStartActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        aData.trackStopActivity();
    }

    /**
     * The navigation arrow logs a back event and closes only this activity.
     */
    void setToolbar() {
        toolbar.setTitle(R.string.ic_advanced);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aData.trackEvent("button", "backAdvancedSettingsPage");
                finish();
            }
        });
    }

    void setSpinnerHourNotation() {
        String[] spinnerHourArray = new String[]{
                getString(R.string.advanced_spinner1),
                getString(R.string.advanced_spinner2)};

        ArrayAdapter<String> adapterHour = new ArrayAdapter<String>
                (AdvancedSettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerHourArray);
        spinnerHourNotation.setAdapter(adapterHour);

        spinnerHourNotation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores 0 and position 1 stores 1, matching the order of
                // advanced_spinner1 and advanced_spinner2.
                switch (position) {
                    case 0:
                        sValues.saveIntData(sValues.getHourNotation(), 0);
                        aData.trackEvent("button", "advancedSettings24Hour");
                        break;
                    case 1:
                        sValues.saveIntData(sValues.getHourNotation(), 1);
                        aData.trackEvent("button", "advancedSettingsAmPm");
                        break;

                }
                System.out.println(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    void setTextViewClearSettings() {
        textViewClearSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does the clearing; this handler only opens it and logs the click.
                dPopup.alertDialogClearSettings();
                aData.trackEvent("button", "clearSettingsDialog");
            }
        });
    }

    void setTextViewClearSnoreDiary() {
        textViewClearSnoreDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dPopup.alertDialogClearSnoreDiary();
                aData.trackEvent("button", "clearSnoreDiaryDialog");
            }
        });
    }

    void setSpinnerSoundTimeSetting() {
        String[] spinnerSoundTimeArray = new String[]{
                getString(R.string.advanced_runtime_detection_spinner1),
                getString(R.string.advanced_runtime_detection_spinner2),
                getString(R.string.advanced_runtime_detection_spinner3)};

        ArrayAdapter<String> adapterSoundTime = new ArrayAdapter<String>
                (AdvancedSettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerSoundTimeArray);
        spinnerSoundTimeSetting.setAdapter(adapterSoundTime);

        spinnerSoundTimeSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 store 2, 5 and 10, and the analytics label carries the same
                // number. For example, picking the third entry saves 10, which
                // checkPreviousSettings maps back to position 2.
                switch (position) {
                    case 0:
                        sValues.saveIntData(sValues.getExtraSettingRuntimeSound(), 2);
                        aData.trackEvent("button", "advancedSettingsSoundTime: 2");
                        break;
                    case 1:
                        sValues.saveIntData(sValues.getExtraSettingRuntimeSound(), 5);
                        aData.trackEvent("button", "advancedSettingsSoundTime: 5");
                        break;
                    case 2:
                        sValues.saveIntData(sValues.getExtraSettingRuntimeSound(), 10);
                        aData.trackEvent("button", "advancedSettingsSoundTime: 10");
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    void setSpinnerSenseSnoreVolume() {
        String[] spinnerSenseSnoreVolumeArray = new String[]{
                getString(R.string.advanced_loudness_snoring_spinner1),
                getString(R.string.advanced_loudness_snoring_spinner2),
                getString(R.string.advanced_loudness_snoring_spinner3)};

        ArrayAdapter<String> adapterSenseSnoreVolume = new ArrayAdapter<String>
                (AdvancedSettingsActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerSenseSnoreVolumeArray);

        spinnerSenseSnoreVolume.setAdapter(adapterSenseSnoreVolume);

        spinnerSenseSnoreVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 store 6, 7 and 8, logged as Low, Medium and High.
                switch (position) {
                    case 0:
                        sValues.saveIntData(sValues.getExtraSettingsSenseSnoreVolume(), 6);
                        aData.trackEvent("button", "advancedSettingsSensitivity: Low");
                        break;
                    case 1:
                        sValues.saveIntData(sValues.getExtraSettingsSenseSnoreVolume(), 7);
                        aData.trackEvent("button", "advancedSettingsSensitivity: Medium");
                        break;
                    case 2:
                        sValues.saveIntData(sValues.getExtraSettingsSenseSnoreVolume(), 8);
                        aData.trackEvent("button", "advancedSettingsSensitivity: High");
                        break;

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Turns each stored integer back into a spinner position, the reverse of the listener
     * mappings.
     */
    void checkPreviousSettings() {

        int spinnerHourNotationInt = sValues.loadIntData(sValues.getHourNotation());
        switch (spinnerHourNotationInt) {
            case 0:
                spinnerHourNotation.setSelection(0);
                break;
            case 1:
                spinnerHourNotation.setSelection(1);
                break;
            // Any value other than 0 or 1 shows the first entry, the one logged as 24-hour.
            default:
                spinnerHourNotation.setSelection(0);
                break;
        }

        int spinnerSoundTimeSettingInt = sValues.loadIntData(sValues.getExtraSettingRuntimeSound());
        switch (spinnerSoundTimeSettingInt) {
            case 2:
                spinnerSoundTimeSetting.setSelection(0);
                break;
            case 5:
                spinnerSoundTimeSetting.setSelection(1);
                break;
            case 10:
                spinnerSoundTimeSetting.setSelection(2);
                break;
            // An unrecognised value, such as 3, selects the middle entry. Since the listener then
            // fires, 5 is saved in its place.
            default:
                spinnerSoundTimeSetting.setSelection(1);
                break;

        }

        int spinnerSenseSnoreVolumeInt = sValues.loadIntData(sValues.getExtraSettingsSenseSnoreVolume());
        switch (spinnerSenseSnoreVolumeInt) {
            case 6:
                spinnerSenseSnoreVolume.setSelection(0);
                break;
            case 7:
                spinnerSenseSnoreVolume.setSelection(1);
                break;
            case 8:
                spinnerSenseSnoreVolume.setSelection(2);
                break;
            // Same fallback: any value other than 6, 7 or 8 shows the middle entry, and the
            // listener then saves 7.
            default:
                spinnerSenseSnoreVolume.setSelection(1);
                break;

        }
    }
}
