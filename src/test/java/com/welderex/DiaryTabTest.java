/*
 * Drives the diary tab as a user does, selecting its tab and clicking rows of the expandable list,
 * then reads the texts of the rows laid out on screen. show selects tab 2, click sends an item
 * click at a list position and waits briefly, and texts collects each laid-out row's text1. The
 * list holds children only for laid-out rows, so positions in click and texts count expanded child
 * rows as well as groups.
 */
package com.welderex;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DiaryTabTest extends AppHost {

    @Test
    public void entriesShowNewestFirstAndExpandIntoTheirDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sValues.saveIntData(sValues.getHourNotation(), 0);
        // Three sessions end while the home tab is open, stored as DetectionThread and the rating write them;
        // the oldest was not rated.
        sValues.saveStringData("snoreDiaryEntry1", "03 Mar-23:00-07:00-45 minutes-9-11:00 PM-07:00 AM-5/15-0-space");
        // The rating field 2 is written last; the group row shows it as Slept badly, while rating
        // 1 below shows Slept well and the unrated entry shows the date alone.
        sValues.saveStringData("snoreDiaryEntry2", "04 Mar-23:00-07:00-45 minutes-9-11:00 PM-07:00 AM-5/15-0-space-2");
        sValues.saveStringData("snoreDiaryEntry3", "05 Mar-22:30-06:15-1 hours 5 minutes-13-10:30 PM-06:15 AM-7/15-1-forest-1");
        sValues.saveIntData("snoreDiaryEntrys", 3);
        ExpandableListView list = show(main);

        // With entries present the first-entry hint is hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textViewFirstSnoreDiary1Tab3).getVisibility());
        assertEquals(Arrays.asList("05 Mar - Slept well", "04 Mar - Slept badly", "03 Mar"), texts(list));

        // Position 0 is the newest entry, 05 Mar; clicking expands it and its five detail rows are
        // placed under it.
        click(list, 0);
        assertEquals(Arrays.asList("05 Mar - Slept well", "Session: 22:30 - 06:15", "Snore time: 1 hours 5 minutes (13%)",
                "Sound: Forest", "Masking: Only while snoring", "Volume: 7/15", "04 Mar - Slept badly", "03 Mar"), texts(list));

        // Clicking the expanded group again collapses it, so 04 Mar is back at position 1 for the
        // next click.
        click(list, 0);
        click(list, 1);
        assertEquals(Arrays.asList("05 Mar - Slept well", "04 Mar - Slept badly", "Session: 23:00 - 07:00", "Snore time: 45 minutes (9%)",
                "Sound: Space", "Masking: Variable sound", "Volume: 5/15", "03 Mar"), texts(list));
    }

    @Test
    public void emptyDiaryShowsTheFirstEntryHint() {
        // After the first intro the main screen opens on the settings tab, two pages from the diary.
        sValues.saveIntData(sValues.getFirstIntro(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = show(main);

        TextView hint = (TextView) main.findViewById(R.id.textViewFirstSnoreDiary1Tab3);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(main.getString(R.string.snorediary_first_entry), hint.getText().toString());
        // No rows are laid out when the diary has no entries.
        assertEquals(0, list.getChildCount());
    }

    /** Selects the diary tab, as the user does, and returns its list. */
    static ExpandableListView show(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout_main)).getTabAt(2).select();
        idle(500);
        return (ExpandableListView) main.findViewById(R.id.listViewDiaryTab3);
    }

    static void click(ExpandableListView list, int position) {
        // The row view, its position and its id are what the list uses to find the group at that
        // position and toggle it.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle(100);
    }

    static List<String> texts(ExpandableListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row layout must hold a TextView with the id text1, or the lookup or cast fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }
}
