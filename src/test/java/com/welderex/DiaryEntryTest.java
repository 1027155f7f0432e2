/*
 * Seeds three stored diary entries, starts the main screen and reads the diary tab's expandable
 * adapter under each hour notation. Each test sets the notation through show, which moves to
 * another tab and back so the diary reloads, then compares group titles and child rows. Group 0 is
 * the newest entry, snoreDiaryEntry3, so stored entry n lands at group 3 - n.
 */
package com.welderex;

import android.support.design.widget.TabLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The diary entry's fields as TabFragment3 reads them, newest entry first. */
public class DiaryEntryTest extends AppHost {
    MainActivity main;

    @Before
    public void threeEntries() {
        // Fields split on dashes: date, 24-hour start and end, snore time, percent, 12-hour start
        // and end, volume, masking, sound and, in this entry only, the rating 2 that the title
        // shows as 01 Mar:2.
        sValues.saveStringData("snoreDiaryEntry1", "01 Mar-22:30-06:15-45 minutes-9-10:30 PM-06:15 AM-5/15-0-cozy-2");
        sValues.saveStringData("snoreDiaryEntry2", "02 Mar-23:00-07:00-50 minutes-10-11:00 PM-07:00 AM-6/15-2-rain");
        // An entry from before the 12-hour times, volume, masking and sound were written.
        sValues.saveStringData("snoreDiaryEntry3", "03 Mar-21:00-05:00-2 hours 0 minutes-25");
        // The stored entry count; the three keys above are numbered 1 to 3 to match it.
        sValues.saveIntData("snoreDiaryEntrys", 3);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void titlesCarryTheRatingAndSessionTimesFollowTheHourNotation() {
        ExpandableListAdapter diary = show(0);
        // The second and third entries have no rating field, so their titles end in :0.
        assertEquals(Arrays.asList("03 Mar:0", "02 Mar:0", "01 Mar:2"), Arrays.asList(
                diary.getGroup(0), diary.getGroup(1), diary.getGroup(2)));
        assertEquals("Session: 22:30 - 06:15", diary.getChild(2, 0));
        assertEquals("Session: 21:00 - 05:00", diary.getChild(0, 0));

        diary = show(1);
        // With notation 1 the 12-hour fields are used, but the old entry lacks them and keeps its
        // 24-hour times.
        assertEquals("Session: 10:30 PM - 06:15 AM", diary.getChild(2, 0));
        assertEquals("Session: 11:00 PM - 07:00 AM", diary.getChild(1, 0));
        assertEquals("Session: 21:00 - 05:00", diary.getChild(0, 0));
    }

    @Test
    public void laterFieldsGiveLabelsAndOldEntriesEmptyRows() {
        ExpandableListAdapter diary = show(0);
        assertEquals(Arrays.asList("Snore time: 45 minutes (9%)", "Sound: Cozy", "Masking: Variable sound",
                "Volume: 5/15"), rows(diary, 2));
        assertEquals(Arrays.asList("Snore time: 50 minutes (10%)", "Sound: Island", "Masking: Only while snoring",
                "Volume: 6/15"), rows(diary, 1));
        // The old entry has only five fields, so sound, masking and volume come out as empty
        // strings rather than as missing rows.
        assertEquals(Arrays.asList("Snore time: 2 hours 0 minutes (25%)", "", "", ""), rows(diary, 0));
    }

    /** Stores the hour notation, then leaves and reselects the diary tab, which reloads it. */
    ExpandableListAdapter show(int hourNotation) {
        // The notation is saved before the tab switch, so the reload reads the new value.
        sValues.saveIntData(sValues.getHourNotation(), hourNotation);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout_main);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        idle(500);
        return ((ExpandableListView) main.findViewById(R.id.listViewDiaryTab3)).getExpandableListAdapter();
    }

    /** The rows after the session row. */
    static List<Object> rows(ExpandableListAdapter diary, int group) {
        List<Object> rows = new ArrayList<>();
        // Starts at 1 to skip child 0, the session row.
        for (int i = 1; i < diary.getChildrenCount(group); i++) {
            rows.add(diary.getChild(group, i));
        }
        return rows;
    }
}
