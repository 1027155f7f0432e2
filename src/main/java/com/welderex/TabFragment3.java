/*
 * Shows the saved snore diary as an expandable list, with one group per recorded session, newest
 * first, and five detail lines under each group. onCreateView binds the views, installs listeners
 * that toggle groups and log analytics events, and then calls updateListview. setUserVisibleHint
 * calls updateListview again whenever the pager shows this tab. updateListview runs
 * snoreDiaryContent, which reads every entry from SavedValues, splits it into fields and leaves
 * the titles and detail rows in listViewTitles and listViewContent, from which a new adapter is
 * built.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

public class TabFragment3 extends Fragment {

    ExpandableListView expandableListviewDiary;
    ExpandableListviewAdapterDiary expandableListviewAdapter;
    Button buttonNextPage;
    Button buttonPreviousPage;
    TextView textViewSnoreDiaryFirst1;
    TextView textViewSnoreDiaryTitle;
    /**
     * Group titles, one per diary entry, newest first; written by snoreDiaryContent and read by
     * updateListview.
     */
    String[] listViewTitles;
    /**
     * Detail rows parallel to listViewTitles; each row holds session time, snore time, sound,
     * masking mode and volume, in that order.
     */
    String[][] listViewContent;

    SavedValues sValues = new SavedValues();
    AnalyticsData aData;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.tab_fragment_3, container, false);

        // Created once the fragment is attached, so getActivity has an activity to return; every
        // listener set below logs through it.
        aData = new AnalyticsData(getActivity());

        expandableListviewDiary = (ExpandableListView) view.findViewById(R.id.listViewDiaryTab3);
        textViewSnoreDiaryFirst1 = (TextView) view.findViewById(R.id.textViewFirstSnoreDiary1Tab3);
        textViewSnoreDiaryTitle = (TextView) view.findViewById(R.id.textViewSnoreDiaryTitleTab3);
        buttonNextPage = (Button) view.findViewById(R.id.buttonNextPageTab3);
        buttonPreviousPage = (Button) view.findViewById(R.id.buttonPreviousPageTab3);

        // These calls and updateListview use the view fields bound just above, so that binding has
        // to come first.
        setExpandableListviewDiary();
        setButtonNextPage();
        setButtonPreviousPage();

        updateListview();

        return view;

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the diary whenever the pager reports this tab as visible to the user. A tab
        // shown before its view exists (opened straight from the settings tab) is filled by
        // onCreateView instead.
        if (isVisibleToUser && textViewSnoreDiaryFirst1 != null) {
            updateListview();
        }
    }




    void setExpandableListviewDiary(){
        // Returning true consumes the click, so the list's own toggling does not run. The group is
        // expanded or collapsed here instead, so each change can be logged with the group position
        // as its label.
        expandableListviewDiary.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!expandableListviewDiary.isGroupExpanded(groupPosition)) {
                    expandableListviewDiary.expandGroup(groupPosition);
                    aData.trackEventLabeled("button","snoreDiaryListExpand", Integer.toString(groupPosition), 1);
                } else {
                    expandableListviewDiary.collapseGroup(groupPosition);
                    aData.trackEventLabeled("button","snoreDiaryListCollapse", Integer.toString(groupPosition), 1);
                }
                return true;
            }
        });

        // Consumes child clicks without acting on them, so tapping a detail line does nothing.
        expandableListviewDiary.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }


    /**
     * The page buttons only record an analytics event; this fragment does no paging.
     */
    void setButtonNextPage(){
        buttonNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aData.trackEvent("button","buttonNextPage");
            }
        });
    }

    void setButtonPreviousPage(){
        buttonPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aData.trackEvent("button","buttonPreviousPage");
            }
        });
    }



    /**
     * Builds only the date titles, newest first, using the same entry keys and index reversal as
     * snoreDiaryContent.
     */
    private String[] snoreDiaryDataTitles(){
        String[] snoreDiaryTitles;
        int totalSnoreDiaryEntrys = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
        snoreDiaryTitles = new String[totalSnoreDiaryEntrys];
        for(int i = 1; i <= totalSnoreDiaryEntrys; i++){
            String snoreDiaryEntryFilename = sValues.getSnoreDiaryEntry() + Integer.toString(i);
            String snoreData = sValues.loadStringData(snoreDiaryEntryFilename);
            String[] snoreDataSplit = snoreData.split("-");
            snoreDiaryTitles[totalSnoreDiaryEntrys - i] = snoreDataSplit[0];
        }
        return snoreDiaryTitles;
    }


    /**
     * Reads entries 1 through the stored count, each saved under the entry key prefix plus its
     * number, and splits each one on "-". The fields are used as: 0 start date, 1-2 and 5-6 two
     * session time pairs, 3 snore time, 4 snore percentage, 7 volume, 8 masking flag, 9 sound key,
     * 10 title suffix. Entry i lands at index total - i, so with 3 entries, entry 3 goes to row 0
     * and entry 1 to row 2, which puts the newest first.
     */
    private String[][] snoreDiaryContent(){

        String[][] snoreDiaryContent;
        String[] snoreDiaryTitles;
        int totalSnoreDiaryEntrys = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
        snoreDiaryTitles = new String[totalSnoreDiaryEntrys];
        snoreDiaryContent = new String[totalSnoreDiaryEntrys][5];

        // True whenever the stored setting is anything other than 1; when true, fields 1-2 give
        // the session time, otherwise fields 5-6.
        boolean hourNotation = sValues.loadIntData(sValues.getHourNotation()) != 1;

        for(int i = 1; i <= totalSnoreDiaryEntrys; i++){

            String snoreDiaryEntryFilename = sValues.getSnoreDiaryEntry() + Integer.toString(i);
            String snoreDiaryEntry = sValues.loadStringData(snoreDiaryEntryFilename);
            String[] snoreDiaryEntrySplit = snoreDiaryEntry.split("-");

            String entryStartDate = snoreDiaryEntrySplit[0];

            // Entries with fewer fields throw when a later index is read, and each catch supplies
            // a fallback; here ":0" is appended to the title.
            try {
                entryStartDate = entryStartDate + ":" + snoreDiaryEntrySplit[10];
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
                entryStartDate = entryStartDate + ":" + "0";
            }
            System.out.println("DATE: " + entryStartDate);

            String entrySession;
            if(hourNotation) {
                entrySession = getString(R.string.snorediary_session_time) + " " + snoreDiaryEntrySplit[1] + " - " + snoreDiaryEntrySplit[2];
            } else {
                // When fields 5 and 6 are absent, falls back to the 1-2 pair so the row still
                // shows a time.
                try {
                    entrySession = getString(R.string.snorediary_session_time) + " " + snoreDiaryEntrySplit[5] + " - " + snoreDiaryEntrySplit[6];
                } catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                    entrySession = getString(R.string.snorediary_session_time) + " " + snoreDiaryEntrySplit[1] + " - " + snoreDiaryEntrySplit[2];
                }
            }

            String entrySelectedVolume;
            // A missing volume, masking flag or sound field leaves an empty string in that slot,
            // so every row still has five lines.
            try{
                entrySelectedVolume = getString(R.string.snorediary_selected_volume) + ": " + snoreDiaryEntrySplit[7];
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
                entrySelectedVolume = "";
            }

            String entrySelectedConstant;
            try{
                int constantSoundInt = Integer.parseInt(snoreDiaryEntrySplit[8]);
                String constantSoundString;
                // A flag of 0 shows the variable label; any other number shows the constant label.
                if(constantSoundInt == 0){
                    constantSoundString = getString(R.string.settings_timer_variable_diary);
                } else {
                    constantSoundString = getString(R.string.settings_timer_constant);
                }
                entrySelectedConstant = getString(R.string.settings_method_masking) + ": " + constantSoundString;
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
                entrySelectedConstant ="";
            }

            String entrySelectedSound;
            try{
                String selectedSound = getSelectedSound(snoreDiaryEntrySplit[9]);
                entrySelectedSound = getString(R.string.snorediary_selected_sound) + ": " + selectedSound;
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
                entrySelectedSound = "";
            }

            String entrySnoretime =  getString(R.string.snorediary_session_snore) + " " + snoreDiaryEntrySplit[3] + " (" + snoreDiaryEntrySplit[4] +"%)";
            String entryShareString = MyApplication.getAppContext().getString(R.string.snorediary_share_start_1) + " " + snoreDiaryEntrySplit[0] + ": " + snoreDiaryEntrySplit[3] + " (" + snoreDiaryEntrySplit[4] + "%) " + MyApplication.getAppContext().getString(R.string.snorediary_share_start_2);

            // Title and all five details go to the same reversed index, so titles and rows stay
            // aligned.
            snoreDiaryTitles[totalSnoreDiaryEntrys - i] = entryStartDate;
            snoreDiaryContent[totalSnoreDiaryEntrys - i][0] = entrySession;
            snoreDiaryContent[totalSnoreDiaryEntrys - i][1] = entrySnoretime;
            snoreDiaryContent[totalSnoreDiaryEntrys - i][2] = entrySelectedSound;
            snoreDiaryContent[totalSnoreDiaryEntrys - i][3] = entrySelectedConstant;
            snoreDiaryContent[totalSnoreDiaryEntrys - i][4] = entrySelectedVolume;

        }
        // updateListview reads these two fields and ignores the return value, so this assignment
        // is what delivers the result.
        listViewTitles = snoreDiaryTitles;
        listViewContent = snoreDiaryContent;

        return snoreDiaryContent;
    }


    /**
     * Maps a stored sound key to its display string; a key that is not recognised shows the island
     * name, the same as "island" does.
     */
    String getSelectedSound(String currentSound){
        String returnSoundString;
        switch (currentSound){
            case "island": {
                returnSoundString = getString(R.string.soundselect_new_island);
                break;
            }
            case "forest": {
                returnSoundString = getString(R.string.soundselect_new_forest);
                break;
            }
            case "space": {
                returnSoundString = getString(R.string.soundselect_new_space);
                break;
            }
            case "outdoor": {
                returnSoundString = getString(R.string.soundselect_new_outdoor);
                break;
            }
            case "garden": {
                returnSoundString = getString(R.string.soundselect_new_garden);
                break;
            }
            case "cozy": {
                returnSoundString = getString(R.string.soundselect_new_cozy);
                break;
            }
            default: {
                returnSoundString = getString(R.string.soundselect_new_island);
                break;
            }
        }

        return returnSoundString;
    }


    /**
     * With no entries, shows the first-use text and brings it above the list. Otherwise it hides
     * that text and installs a fresh adapter built on the new arrays, so a reload replaces the
     * list rather than adding to it.
     */
    public void updateListview(){

        snoreDiaryContent();

        if(listViewTitles.length < 1){
            textViewSnoreDiaryFirst1.setVisibility(View.VISIBLE);
            textViewSnoreDiaryFirst1.bringToFront();
        } else {
            textViewSnoreDiaryFirst1.setVisibility(View.INVISIBLE);

            if (expandableListviewDiary != null) {

                expandableListviewAdapter = new ExpandableListviewAdapterDiary(getContext(), listViewTitles, listViewContent);
                expandableListviewDiary.setAdapter(expandableListviewAdapter);
            }
        }
    }
}
