/*
 * Shows the settings screen at the end of the tutorial, where the user picks one of six ambient
 * sounds, previews it and sets the media volume. onCreate looks up the views, attaches the seek
 * bar, sound and finish listeners, and then calls checkPreviousSettings, which loads the saved
 * sound name and the player's current volume into the widgets. The six sound handlers share
 * radioButtonSelected with checkPreviousSettings, so a second tap on the same sound can start or
 * stop a preview through sPlayer. The finish button and the back key both stop any running preview
 * and lead to MainActivity, while taps and finished volume drags are logged through aData.
 */
package com.welderex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class TutorialSettings extends AppCompatActivity {

    /**
     * Its range is set from sPlayer.getMaxVolume() in checkPreviousSettings, so progress values
     * are passed straight to sPlayer.setMediaVolume without any scaling.
     */
    private SeekBar seekBarVolume;

    /**
     * The six buttons are kept mutually exclusive by hand: every click handler and every case of
     * checkPreviousSettings sets all six checked states and all six backgrounds, so adding a sound
     * means editing each of those places.
     */
    private RadioButton radioSound1;
    private RadioButton radioSound2;
    private RadioButton radioSound3;
    private RadioButton radioSound4;
    private RadioButton radioSound5;
    private RadioButton radioSound6;

    /**
     * The finish action is attached only to this ImageView, not to textViewFinishTut.
     */
    private ImageView buttonFinishTut;
    private TextView textViewFinishTut;

    /**
     * Both are built at field initialization, before onCreate runs; every preview start and stop
     * on this screen goes through this one sPlayer.
     */
    SoundPlayer sPlayer = new SoundPlayer();
    SavedValues sValues = new SavedValues();
    /**
     * Index from 1 to 6 of the selected sound, matching radioSound1 to radioSound6. It stays 0
     * until checkPreviousSettings runs at the end of onCreate. The click handlers compare against
     * it to tell a repeat tap, which toggles the preview, from a new choice, which stops any
     * preview.
     */
    int radioButtonSelected;
    AnalyticsData aData;
    DialogPopup dPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_settings);

        // Built here rather than at declaration because it takes the activity as its argument;
        // onStart and onStop use it, and they run after onCreate.
        aData=new AnalyticsData(this);

        dPopup = new DialogPopup(this);

        seekBarVolume=(SeekBar)findViewById(R.id.seekBarVolumeTutTab);

        buttonFinishTut=(ImageView)findViewById(R.id.buttonFinishTut);

        radioSound1=(RadioButton)findViewById(R.id.radioButtonSound1TutTab);
        radioSound2=(RadioButton)findViewById(R.id.radioButtonSound2TutTab);
        radioSound3=(RadioButton)findViewById(R.id.radioButtonSound3TutTab);
        radioSound4=(RadioButton)findViewById(R.id.radioButtonSound4TutTab);
        radioSound5=(RadioButton)findViewById(R.id.radioButtonSound5TutTab);
        radioSound6=(RadioButton)findViewById(R.id.radioButtonSound6TutTab);

        textViewFinishTut=(TextView)findViewById(R.id.textViewFinishTut);


        // The listeners are attached before checkPreviousSettings loads the saved state.
        // setChecked does not call an OnClickListener, so restoring the sound neither plays a
        // preview nor logs a tap, but the restored seek bar values do reach onProgressChanged.
        setSeekBarVolume();
        setRadioGroupButtonStart();
        setFinishButton();
        checkPreviousSettings();

        // Logged once per creation of this activity, separately from the start and stop tracking
        // below.
        aData.trackScreen("introSettings");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with trackStopActivity in onStop, so aData sees each period in which this screen
        // is started.
        aData.trackStartActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        aData.trackStopActivity();
    }

    @Override
    public void onBackPressed(){
        // Back leaves this screen too, so a running preview stops as with the finish button.
        if(sPlayer.checkSound()!=0) {
            sPlayer.stopSoundNoDescend();
        }
        // During the first intro, mark it as seen and go straight to the main screen
        if(sValues.loadIntData(sValues.getFirstIntro())==1) {
            // Writing 2 makes this check fail on later visits, so back then takes the default path
            // below.
            sValues.saveIntData(sValues.getFirstIntro(), 2);
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            // finish removes this screen from the back stack, so back from MainActivity does not
            // return here.
            finish();
        } else {
            // For any first-intro value other than 1, the default handling runs, which finishes
            // this activity and returns to whatever started it.
            super.onBackPressed();
        }
    }

    /**
     * The volume follows the bar live on every progress change, whether from the user or from
     * code, while analytics records only once per drag, when the finger lifts.
     */
    void setSeekBarVolume(){
        seekBarVolume.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The label is progress over max, for example "7/15" when the thumb is
                        // released at 7 on a 15-step bar, so it carries both the level and the
                        // scale.
                        String progress = Integer.toString(seekBarVolume.getProgress());
                        progress += "/";
                        progress += Integer.toString(seekBarVolume.getMax());
                        aData.trackEventLabeled("button","volumeBar",progress,1L);
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {
                        // This reads the bar instead of the progress argument, which holds the
                        // same value. fromUser is ignored, so setMax and setProgress in
                        // checkPreviousSettings also set the player volume.
                        sPlayer.setMediaVolume(seekBarVolume.getProgress());
                    }
                });
    }

    void setFinishButton(){
        buttonFinishTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero checkSound() is read as a preview in progress, the same test the sound
                // handlers use before calling stopSoundNoDescend.
                if(sPlayer.checkSound()!=0) {
                    sPlayer.stopSoundNoDescend();
                }
                // Logged before the activity is left, so the event is recorded whether or not a
                // preview was stopped.
                aData.trackEvent("button","introSettingsEnd");
                Intent i = new Intent(TutorialSettings.this, MainActivity.class);
                startActivity(i);
                // finish keeps the settings screen from being reached again with back from
                // MainActivity.
                finish();
            }
        });
    }

    // Tapping the already selected sound toggles its preview; tapping another one stops any preview
    void setRadioGroupButtonStart() {
        // Each of the six handlers runs the same steps with its own index, name and drawables:
        // check only its own button, reset all six backgrounds to their _select drawable, save the
        // name, decide on the preview, and then record the index and log the tap.
        radioSound1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(true);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                // Resetting all six clears a _stop drawable left on another button whose preview
                // was playing, since a tap on a different sound stops that preview below.
                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                // The choice is saved on every tap, including taps that only toggle the preview,
                // so leaving the screen at any point keeps the last tapped sound.
                sValues.saveStringData(sValues.getSoundSelect(),"island");

                // Example: with radioButtonSelected at 3, a tap here stops any running preview and
                // sets the index to 1. A second tap finds 1 with nothing playing, so it plays and
                // shows island_stop. A third tap stops the preview and shows island_select again.
                if(radioButtonSelected==1){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                    } else {
                        sPlayer.playSound();
                        // Called right after playSound on each preview start, with the same
                        // arguments in all six handlers.
                        sPlayer.setNewVolumeThread(99,3);
                        // The _stop background stays until the next tap on any sound button resets
                        // it.
                        radioSound1.setBackgroundResource(R.drawable.settings_sound_island_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                // This is set after the branch, so the check above compares against the previous
                // selection and not the current one.
                radioButtonSelected=1;
                // soundSelectShort with the sound name is logged on every tap, whether the tap
                // starts a preview, stops one or only changes the choice.
                aData.trackEventLabeled("button","soundSelectShort","island",1L);
            }
        });
        // Same as the island handler, with index 2 and the forest name and drawables.
        radioSound2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(false);
                radioSound2.setChecked(true);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                sValues.saveStringData(sValues.getSoundSelect(),"forest");

                // Matches only when forest was already selected, either by an earlier tap or by
                // checkPreviousSettings.
                if(radioButtonSelected==2){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                    } else {
                        sPlayer.playSound();
                        sPlayer.setNewVolumeThread(99,3);
                        radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                radioButtonSelected=2;
                aData.trackEventLabeled("button","soundSelectShort","forest",1L);
            }
        });
        // Same steps with index 3 and the space name and drawables.
        radioSound3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(true);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                sValues.saveStringData(sValues.getSoundSelect(),"space");

                if(radioButtonSelected==3){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                    } else {
                        sPlayer.playSound();
                        sPlayer.setNewVolumeThread(99,3);
                        radioSound3.setBackgroundResource(R.drawable.settings_sound_space_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                radioButtonSelected=3;
                aData.trackEventLabeled("button","soundSelectShort","space",1L);
            }
        });
        // Same steps with index 4 and the outdoor name and drawables.
        radioSound4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(true);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                sValues.saveStringData(sValues.getSoundSelect(),"outdoor");

                if(radioButtonSelected==4){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                    } else {
                        sPlayer.playSound();
                        sPlayer.setNewVolumeThread(99,3);
                        radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                radioButtonSelected=4;
                aData.trackEventLabeled("button","soundSelectShort","outdoor",1L);
            }
        });
        // Same steps with index 5 and the garden name and drawables.
        radioSound5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(true);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                sValues.saveStringData(sValues.getSoundSelect(),"garden");

                if(radioButtonSelected==5){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                    } else {
                        sPlayer.playSound();
                        sPlayer.setNewVolumeThread(99,3);
                        radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                radioButtonSelected=5;
                aData.trackEventLabeled("button","soundSelectShort","garden",1L);
            }
        });
        // Same steps with index 6 and the cozy name and drawables.
        radioSound6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(true);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

                sValues.saveStringData(sValues.getSoundSelect(),"cozy");

                if(radioButtonSelected==6){
                    if(sPlayer.checkSound()!=0){
                        sPlayer.stopSoundNoDescend();
                        radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);
                    } else {
                        sPlayer.playSound();
                        sPlayer.setNewVolumeThread(99,3);
                        radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_stop);
                    }
                } else {
                    if(sPlayer.checkSound()!=0) {
                        sPlayer.stopSoundNoDescend();
                    }
                }
                radioButtonSelected=6;
                aData.trackEventLabeled("button","soundSelectShort","cozy",1L);
            }
        });
    }

    /**
     * Loads the screen from stored values: the saved sound name chooses which button is checked
     * and sets radioButtonSelected, and the player's current volume sets the bar. No case uses a
     * _stop drawable, so every button starts in its non-playing look.
     */
    void checkPreviousSettings() {

        // bringToFront moves the text view to the top of its parent's drawing order, so it draws
        // above its siblings.
        textViewFinishTut.bringToFront();

        // The stored name must be one of the six lowercase names the click handlers save; any
        // other value falls to default.
        String currentSound = sValues.loadStringData(sValues.getSoundSelect());

        switch (currentSound){
            // Each case keeps radioButtonSelected equal to the checked button's index, so the
            // first tap on the restored sound counts as a repeat tap and starts its preview at
            // once.
            case "island":
                radioButtonSelected=1;
                radioSound1.setChecked(true);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            case "forest":
                radioButtonSelected=2;
                radioSound1.setChecked(false);
                radioSound2.setChecked(true);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            case "space":
                radioButtonSelected=3;
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(true);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            case "outdoor":
                radioButtonSelected=4;
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(true);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            case "garden":
                radioButtonSelected=5;
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(true);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            case "cozy":
                radioButtonSelected=6;
                radioSound1.setChecked(false);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(true);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;

            default:
                // default rewrites the stored value to island, so storage and screen agree and the
                // next load takes the island case.
                sValues.saveStringData(sValues.getSoundSelect(),"island");
                radioButtonSelected=1;
                radioSound1.setChecked(true);
                radioSound2.setChecked(false);
                radioSound3.setChecked(false);
                radioSound4.setChecked(false);
                radioSound5.setChecked(false);
                radioSound6.setChecked(false);

                radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
                radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
                radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
                radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
                radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
                radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);

            break;
        }

        // Set the max before the progress so the restored volume is not clamped to the bar's
        // previous range. The listener is already attached, so the progress change also fires
        // onProgressChanged and writes the same volume back to the player. setMax fires it too,
        // with the old progress, so the volume is read first.
        int mediaVolume = sPlayer.getMediaVolume();
        seekBarVolume.setMax(sPlayer.getMaxVolume());
        seekBarVolume.setProgress(mediaVolume);
    }

}
