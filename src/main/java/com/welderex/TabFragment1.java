/*
 * Fragment screen where the user picks one of six background sounds, previews it, sets the media
 * volume and switches between two modes. Each choice is saved through SavedValues, and taps are
 * logged through AnalyticsData. onCreateView looks up the views, attaches the listeners and then
 * calls checkPreviousSettings to rebuild the screen from stored values. setUserVisibleHint repeats
 * that rebuild when the fragment becomes visible, except once when the stored intro counter reads
 * 3, and stops any playing sound when it is hidden. The six sound buttons are kept exclusive by
 * hand, and radioButtonSelected lets a second tap on the current button toggle preview playback
 * through SoundPlayer.
 */
package com.welderex;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TabHost;
import android.widget.ToggleButton;

public class TabFragment1 extends Fragment  {

	DetectionThread dThread;
	/**
	 * Created at construction, unlike the helpers built in onCreateView; its key getters
	 * (getSoundSelect, getConstantSound, getFirstIntro) name every value this fragment reads or
	 * writes.
	 */
	SavedValues sValues = new SavedValues();
	/**
	 * Shared by all listeners: the sound buttons start and stop previews through it, the volume
	 * bar writes to it, and hiding the fragment stops it.
	 */
	SoundPlayer sPlayer = new SoundPlayer();
	AnalyticsData aData;
	
	TabHost tabHost;
	
	/********************* Dialog declaration ********************/
	DialogPopup dPopup;
	
	/******************* Button declaration **********************/
	private Button buttonInfoVolume;
	private Button buttonInfoConstantSound;
	private Button buttonTimeSettings;
	
	/********************* SeekBar declaration *******************/
	private SeekBar seekBarVolume;
	
	/******************** RadioButton declaration ****************/
	private RadioButton radioSound1;
	private RadioButton radioSound2;
	private RadioButton radioSound3;
	private RadioButton radioSound4;
	private RadioButton radioSound5;
	private RadioButton radioSound6;

	/**
	 * Index 1 to 6 of the last chosen sound button, matching radioSound1 to radioSound6; it stays
	 * 0 until checkPreviousSettings runs. A click on the button with this index toggles the
	 * preview instead of switching sounds.
	 */
	int radioButtonSelected;
	
	/********************* ToggleButton declaration **************/
	private ToggleButton toggleButtonConstantSoundOff;
	/**
	 * The Off and On toggles behave as one two-way switch. Their listeners uncheck each other and
	 * re-check one if both would end up unchecked, storing 1 for Off and 0 for On under the
	 * constant-sound key.
	 */
	private ToggleButton toggleButtonConstantSoundOn;
	
	/*********************Drawable declaration ********************/
	Drawable [] butterfly;
	TransitionDrawable crossfader;
	
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    	// attachToRoot is false because the fragment framework adds the returned view to the
	    	// container itself.
	    	View view = inflater.inflate(R.layout.tab_fragment_1a, container, false);

	    	// These helpers take the host activity as context, so they are rebuilt each time the
	    	// view is created.
	    	aData = new AnalyticsData(getActivity());
	    	dPopup = new DialogPopup(getActivity());
	    	dThread = new DetectionThread(getActivity());
	    	// Looked up in the activity's layout, not in this fragment's inflated view.
	    	tabHost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
	    	
	        buttonTimeSettings = (Button) view.findViewById(R.id.buttonTimerTab1);

	        seekBarVolume = (SeekBar) view.findViewById(R.id.seekBarVolumeTab1);
	       
	        radioSound1 = (RadioButton) view.findViewById(R.id.radioButtonSound1Tab1);
	        radioSound2 = (RadioButton) view.findViewById(R.id.radioButtonSound2Tab1);
	        radioSound3 = (RadioButton) view.findViewById(R.id.radioButtonSound3Tab1);
	        radioSound4 = (RadioButton) view.findViewById(R.id.radioButtonSound4Tab1);
	        radioSound5 = (RadioButton) view.findViewById(R.id.radioButtonSound5Tab1);
	        radioSound6 = (RadioButton) view.findViewById(R.id.radioButtonSound6Tab1);
	        
	        toggleButtonConstantSoundOff = (ToggleButton) view.findViewById(R.id.toggleButtonConstantOffTab1);
	        toggleButtonConstantSoundOn = (ToggleButton)view.findViewById(R.id.toggleButtonConstantOnTab1);
	        
	        buttonInfoConstantSound = (Button)view.findViewById(R.id.buttonInfoConstSoundTab1);
	        buttonInfoVolume = (Button)view.findViewById(R.id.buttonInfoVolumeTab1);

	        
	        // Listeners are attached before checkPreviousSettings runs, so restoring state
	        // triggers them: toggle handlers re-save the stored mode and log events, and the
	        // volume bar forwards its progress to the player.
	        setButtonTimeSettings();
	        setSeekBarVolume();
	        setRadioGroupButtonStart();
	        setToggleButtonConstantSoundOff();
	        setToggleButtonConstantSoundOn();
	        
	        setButtonInfoConstantSound();
	        setButtonInfoVolume();
	        
	        // Must follow every findViewById above, since it touches all six sound buttons, the
	        // volume bar and both toggles.
	        checkPreviousSettings();
	    
	        return view;
	    }  
	    
	    @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	    	
	    	// The framework calls this when the fragment's visibility hint changes, in both
	    	// directions.
	    	super.setUserVisibleHint(isVisibleToUser);
	    	if (isVisibleToUser) {
	    		// A stored intro counter of exactly 3 is advanced to 4 and the screen is left as
	    		// it is for that one visit; any other value reloads the settings. Example: the
	    		// value reads 3, so 4 is saved and nothing is reloaded; on the next visit it reads
	    		// 4, so checkPreviousSettings runs.
	    		if (sValues.loadIntData(sValues.getFirstIntro()) == 3)	{
	    			sValues.saveIntData(sValues.getFirstIntro(), 4);
	    		}
	    		else {
	    			checkPreviousSettings();
	    		}
	    	}
	    	else	{
	    		// Leaving the fragment stops a playing preview; a checkSound result of 0 is taken
	    		// as nothing playing, so stopSoundNoDescend is only called otherwise.
	    		if (sPlayer.checkSound() != 0)
	    			sPlayer.stopSoundNoDescend();
	    	}
	    }
	    
	    
	    /**
	     * Opens the session-time dialog from DialogPopup and logs the tap.
	     */
	    void setButtonTimeSettings() {
			buttonTimeSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dPopup.alertDialogTimeSession();
				aData.trackEvent("button", "fabButtonTimeSettings");
				}
			});
		}
	    
		/**
		 * The bar drives the player's media volume directly and only reports to analytics when the
		 * user lets go.
		 */
		void setSeekBarVolume() {
			seekBarVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					// The label is progress over max; for example, progress 7 with max 15 gives
					// "7/15".
					String progress = Integer.toString(seekBarVolume.getProgress()) + "/" +Integer.toString(seekBarVolume.getMax());
					aData.trackEventLabeled("button", "volumeBar", progress, 1L);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {	
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					// Runs for user drags and also for setMax and setProgress calls, since
					// fromUser is not checked, so every change reaches the player at once.
					sPlayer.setMediaVolume(seekBarVolume.getProgress());
				}
			});
		}
			
		
		void setToggleButtonConstantSoundOff () {
			toggleButtonConstantSoundOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									
					// Checking Off unchecks On, which runs On's listener with isChecked false. Off
					// is already checked by then, so that listener leaves On unchecked but still
					// logs "VariableSound" before this one logs "OnlySoundSnore".
					if (isChecked) {
						
						// The first colour marks the checked toggle and the second the unchecked
						// one; checkPreviousSettings uses the same pair.
						toggleButtonConstantSoundOff.setBackgroundColor(0xffaca392);
						toggleButtonConstantSoundOn.setChecked(false);
						toggleButtonConstantSoundOn.setBackgroundColor(0xff202044);
						// A stored 1 means Off; checkPreviousSettings reads this value back to
						// choose which toggle to check.
						sValues.saveIntData(sValues.getConstantSound(), 1);
						
					}
					else {
						
						// Unchecking Off while On is also unchecked would leave neither selected,
						// so Off is forced back on. That setChecked call re-enters this listener
						// with isChecked true and runs the branch above, so one tap logs twice.
						if (!toggleButtonConstantSoundOn.isChecked()) {
							toggleButtonConstantSoundOff.setChecked(true);
							toggleButtonConstantSoundOff.setBackgroundColor(0xffaca392);
						}
					}
					
					// Logged on every call, including nested calls from the other toggle and from
					// checkPreviousSettings.
					aData.trackEvent("button", "OnlySoundSnore");
				}
			});
		}
		
		/**
		 * Mirror of the Off listener with the roles swapped; checking On stores 0 and unchecks
		 * Off.
		 */
		void setToggleButtonConstantSoundOn () {
			toggleButtonConstantSoundOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						
						toggleButtonConstantSoundOn.setBackgroundColor(0xffaca392);
						toggleButtonConstantSoundOff.setChecked(false);
						toggleButtonConstantSoundOff.setBackgroundColor(0xff202044);
						// A stored 0 means On; checkPreviousSettings also shows On for any stored
						// value other than 1.
						sValues.saveIntData(sValues.getConstantSound(), 0);
						
					}
					else {
						// Keeps one toggle selected: if Off is not checked either, On is
						// re-checked, re-entering this listener through the checked branch.
						if (!toggleButtonConstantSoundOff.isChecked()) {
							toggleButtonConstantSoundOn.setChecked(true);
							toggleButtonConstantSoundOn.setBackgroundColor(0xffaca392);
						}
					}
					
					aData.trackEvent("button", "VariableSound");
				}
			});
		}
		
		/**
		 * Gives each sound button its own click handler. The six handlers are alike except for the
		 * index (1 to 6), the saved name ("island", "forest", "space", "outdoor", "garden",
		 * "cozy") and the drawables, so a change to one usually belongs in all six.
		 */
		void setRadioGroupButtonStart() {
			
			radioSound1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Each handler sets all six checked states itself, so only the tapped button
					// ends up checked.
					radioSound1.setChecked(true);
					radioSound2.setChecked(false);
					radioSound3.setChecked(false);
					radioSound4.setChecked(false);
					radioSound5.setChecked(false);
					radioSound6.setChecked(false);
			
					// Every button is reset to its select drawable first, which also clears a stop
					// drawable left by an earlier preview.
					radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
					radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
					radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
					radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
					radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
					radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);
					
					// The new name is stored before the playback branch below, whichever branch
					// runs.
					sValues.saveStringData(sValues.getSoundSelect(), "island");

						// A second tap on the current button toggles the preview. If checkSound is
						// nonzero, the sound is stopped and the select drawable kept; otherwise
						// playback starts, setNewVolumeThread(99,3) is called and the stop
						// drawable is shown. Example: with 1 selected and nothing playing, tapping
						// 1 plays; tapping it again stops.
						if (radioButtonSelected == 1) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound1.setBackgroundResource(R.drawable.settings_sound_island_select);
							}
							
							else {
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								radioSound1.setBackgroundResource(R.drawable.settings_sound_island_stop);
							}
						}
						
						else {
							// Tapping a different button only stops any playing preview and never
							// starts one, so hearing the new sound takes a second tap.
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					// Updated only after the comparison above, so that check sees the previous
					// selection.
					radioButtonSelected = 1;
					// All six handlers log the same event name, each with its own sound name as
					// the label.
					aData.trackEventLabeled("button", "soundSelectShort", "island", 1L);
				}
			});
			
			// Same flow as the island handler, with index 2 and the forest name and drawables.
			radioSound2.setOnClickListener(new OnClickListener() {
				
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
					
					sValues.saveStringData(sValues.getSoundSelect(), "forest");
				
						if (radioButtonSelected == 2) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_select);
							}
						
							else {
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								// The stop drawable shows a preview is playing; the next tap on
								// this button stops it and restores the select drawable.
								radioSound2.setBackgroundResource(R.drawable.settings_sound_forest_stop);							}
						}
						
						else {
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					radioButtonSelected = 2;
					aData.trackEventLabeled("button", "soundSelectShort", "forest", 1L);
				}
			});
			
			// Same flow with index 3 and the space name and drawables.
			radioSound3.setOnClickListener(new OnClickListener() {
				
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
					
					sValues.saveStringData(sValues.getSoundSelect(), "space");
				
						if (radioButtonSelected == 3) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound3.setBackgroundResource(R.drawable.settings_sound_space_select);
								}
						
							else {
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								radioSound3.setBackgroundResource(R.drawable.settings_sound_space_stop);
							}
						}
						
						else {
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					radioButtonSelected = 3;
					aData.trackEventLabeled("button", "soundSelectShort", "space", 1L);
				}
			});
			
			// Same flow with index 4 and the outdoor name and drawables.
			radioSound4.setOnClickListener(new OnClickListener() {
				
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
					
					sValues.saveStringData(sValues.getSoundSelect(), "outdoor");
				
						if (radioButtonSelected == 4) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_select);
								}
						
							else {
								
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								radioSound4.setBackgroundResource(R.drawable.settings_sound_outdoor_stop);
							}
						}
						
						else {
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					radioButtonSelected = 4;
					aData.trackEventLabeled("button", "soundSelectShort", "outdoor", 1L);
				}
			});
			
			// Same flow with index 5 and the garden name and drawables.
			radioSound5.setOnClickListener(new OnClickListener() {
				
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
					
					sValues.saveStringData(sValues.getSoundSelect(), "garden");
				
						if (radioButtonSelected == 5) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_select);
								}
						
							else {
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								radioSound5.setBackgroundResource(R.drawable.settings_sound_garden_stop);
							}
						}
						
						else {
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					radioButtonSelected = 5;
					aData.trackEventLabeled("button", "soundSelectShort", "garden", 1L);
				}
			});
			
			// Same flow with index 6 and the cozy name and drawables.
			radioSound6.setOnClickListener(new OnClickListener() {
				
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
					
					sValues.saveStringData(sValues.getSoundSelect(), "cozy");
				
						if (radioButtonSelected == 6) {
							
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
								radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_select);
								}
						
							else {
								sPlayer.playSound();
								sPlayer.setNewVolumeThread(99,3);
								radioSound6.setBackgroundResource(R.drawable.settings_sound_cozy_stop);
							}
						}
						
						else {
							if (sPlayer.checkSound() != 0) {
								sPlayer.stopSoundNoDescend();
							}
						}
					
					
					radioButtonSelected = 6;
					aData.trackEventLabeled("button", "soundSelectShort", "cozy", 1L);
				}
			});
		}
	
		/**
		 * Opens the constant-sound info dialog from DialogPopup and logs the tap.
		 */
		void setButtonInfoConstantSound() {
			
			buttonInfoConstantSound.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dPopup.alertDialogInfoConstantSound();
					aData.trackEvent("button", "InfoBariableSound");
				}
			});
		}
		
		/**
		 * Opens the volume info dialog from DialogPopup and logs the tap.
		 */
		void setButtonInfoVolume() {
			
			buttonInfoVolume.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dPopup.alertDialogInfoVolume();
					aData.trackEvent("button", "InfoVolume");
				}
			});
		}
		
	    /**
	     * Rebuilds the screen from stored values: the sound button and radioButtonSelected from
	     * the saved name, the volume bar from the player, and the toggle pair from the
	     * constant-sound value. It sets every view outright, so calling it again on each visible
	     * visit is harmless.
	     */
	    void checkPreviousSettings() {
	    
	    	String sound = sValues.loadStringData(sValues.getSoundSelect());
	    	
	    	// A switch on a String compares with equals, so the stored name must match a case
	    	// label exactly, including letter case.
	    	switch (sound)  {
	    	case "island":
	    	
	    		// Each case resets all six buttons to their select drawables, so any stop drawable
	    		// from an earlier preview is cleared.
	    		radioButtonSelected = 1;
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

	    		radioButtonSelected = 2;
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
	    		
	    		radioButtonSelected = 3;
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
	    		
	    		radioButtonSelected = 4;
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

	    		radioButtonSelected = 5;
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

	    		radioButtonSelected = 6;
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
				
	    	// Any name not matched above is overwritten with "island" and saved, so the next load
	    	// finds a known value and selection 1 is shown.
	    	default:
	    		
	    		sValues.saveStringData(sValues.getSoundSelect(), "island");
	    		radioButtonSelected = 1;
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
	    	
	    	// Max is set before progress because SeekBar clamps progress to the current max. Both
	    	// trigger onProgressChanged, which writes the bar's progress to setMediaVolume, so the
	    	// volume is read before setMax writes the old progress.
	    	int mediaVolume = sPlayer.getMediaVolume();
	    	seekBarVolume.setMax(sPlayer.getMaxVolume());
	    	seekBarVolume.setProgress(mediaVolume);

	    	
	    	// Only a stored 1 selects Off; 0 or any other value selects On. These setChecked calls
	    	// run the toggle listeners whenever a state changes, and those listeners save the same
	    	// value again and log events.
	    	if (sValues.loadIntData(sValues.getConstantSound()) == 1) {
	    		
	    		toggleButtonConstantSoundOff.setChecked(true);
	    		toggleButtonConstantSoundOff.setBackgroundColor(0xffaca392);
	    		toggleButtonConstantSoundOn.setChecked(false);
	    		toggleButtonConstantSoundOn.setBackgroundColor(0xff202044);
	    	}
	   
	    	else {
	    		// This branch mirrors the one above, with On checked and given the first colour.
	    		toggleButtonConstantSoundOff.setChecked(false);
	    		toggleButtonConstantSoundOff.setBackgroundColor(0xff202044);
	    		toggleButtonConstantSoundOn.setChecked(true);
	    		toggleButtonConstantSoundOn.setBackgroundColor(0xffaca392);
	    	}
	    
	    }
    }
