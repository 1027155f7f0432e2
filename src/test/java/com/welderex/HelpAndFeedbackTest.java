/*
 * Opens the help and feedback pages and checks that the toolbar's navigation button finishes each
 * of them. pressBack takes the first ImageButton child of the toolbar as that button and fails the
 * test when there is none.
 */
package com.welderex;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HelpAndFeedbackTest extends AppHost {

    @Test
    public void toolbarBackClosesHelpAndFeedbackPages() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.ic_help), help.toolbar.getTitle().toString());
        pressBack(help, help.toolbar);
        FeedbackPageActivity feedback = Robolectric.buildActivity(FeedbackPageActivity.class).setup().get();
        pressBack(feedback, feedback.toolbar);
    }

    static void pressBack(Activity activity, Toolbar toolbar) {
        // The page must still be open before the click, so that isFinishing afterwards proves the
        // click closed it.
        assertFalse(activity.isFinishing());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                assertTrue(activity.isFinishing());
                return;
            }
        }
        fail("no navigation button");
    }
}
