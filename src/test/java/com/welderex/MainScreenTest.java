/*
 * Checks the main screen's tabs, pager, menu, hour-notation setup and recreation. start stores the
 * premium flag before building MainActivity, since the menu's buy and review items depend on it;
 * swipeLeft feeds the pager a synthetic drag through the window's root view; dialogTitle reads the
 * title of the most recent dialog. Tests build several activities, and all of them share the
 * values stored through sValues.
 */
package com.welderex;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its menu. */
public class MainScreenTest extends AppHost {

    MainActivity start(int premium) {
        // Stored before setup, so the screen built here already sees it.
        sValues.saveIntData(sValues.getPremium(), premium);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A finger on the screen swipes left across the pager, near its top, beside the home button. */
    static void swipeLeft(CustomViewPager pager) {
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The finger moves 250 px to the left, one event every 10 ms, 50 px below the pager's top.
        float[] xs = {260, 240, 160, 80, 10};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP and the three between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, at[0] + xs[i], at[1] + 50, 0);
            // Dispatched through the root view, as a real touch would be, so the pager's own touch
            // handling decides whether to page.
            pager.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Gives the page scroll a second to finish before the current item is read.
        idle(1000);
    }

    @Test
    public void threeTabsInAPagerThatLocksWhileDetectionRuns() {
        MainActivity main = start(1);
        // Seven menu items and three tabs; the pager opens on item 1, the home tab.
        assertEquals(7, main.toolbar.getMenu().size());
        assertEquals(3, main.tabLayout.getTabCount());
        CustomViewPager pager = main.viewPager;
        assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(2) instanceof TabFragment3);
        assertEquals(1, pager.getCurrentItem());
        main.tabLayout.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        // From tab 0 a left swipe pages to item 1.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // The microphone permission is granted before the home button is pressed to start
        // detection.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.buttonDetectionTab2).performClick();
        idle(1000);
        assertTrue(DetectionThread.isDetectionThreadRunning());
        // While detection runs the pager stays locked: the swipe leaves it on item 1 and
        // onTouchEvent declines a DOWN event.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0)));

        main.findViewById(R.id.buttonDetectionTab2).performClick();
        // The second press stops detection; four seconds let the thread end before the lock is
        // checked.
        idle(4000);
        assertFalse(DetectionThread.isDetectionThreadRunning());
        swipeLeft(pager);
        // Once unlocked, the same swipe reaches item 2, the diary.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void hourNotationFollowsTheLocaleOnFirstStartOnly() {
        Locale before = Locale.getDefault();
        try {
            // With the US locale the first start picks notation 1 and sets the first-check flag,
            // so a later change to 0 survives the next start.
            Locale.setDefault(Locale.US);
            start(1);
            assertEquals(1, sValues.loadIntData(sValues.getHourNotation()));
            assertEquals(1, sValues.loadIntData(sValues.getFirstCheckLocaleHourNotation()));
            sValues.saveIntData(sValues.getHourNotation(), 0);
            start(1);
            assertEquals(0, sValues.loadIntData(sValues.getHourNotation()));

            Locale.setDefault(Locale.GERMANY);
            // Clearing the flag makes the next start check the locale again; Germany gives 0.
            sValues.saveIntData(sValues.getFirstCheckLocaleHourNotation(), 0);
            start(1);
            assertEquals(0, sValues.loadIntData(sValues.getHourNotation()));
            assertEquals(1, sValues.loadIntData(sValues.getFirstCheckLocaleHourNotation()));
        } finally {
            // The default locale is shared by the whole JVM, so it is restored for the other
            // tests.
            Locale.setDefault(before);
        }
    }

    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still open.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void menuItemsOpenTheirPagesAndDialogs() {
        MainActivity main = start(0);
        Menu menu = main.toolbar.getMenu();
        // With premium 0 the buy item shows and the review item is hidden; premium 1 swaps them
        // below.
        assertTrue(menu.findItem(R.id.action_buy_dialog).isVisible());
        assertFalse(menu.findItem(R.id.action_review).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share starts an ACTION_SEND intent whose text is the share message.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_intent_message), share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).clickMenuItem(R.id.action_buy_dialog);
        next(main, BuyActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_tutorial_activity);
        next(main, TutorialActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_help);
        next(main, HelpActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_advanced);
        next(main, AdvancedSettingsActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_support_mail);
        // The support mail item opens a dialog rather than an activity.
        assertEquals(main.getString(R.string.dialog_support_title), dialogTitle());

        MainActivity premium = start(1);
        menu = premium.toolbar.getMenu();
        assertFalse(menu.findItem(R.id.action_buy_dialog).isVisible());
        assertTrue(menu.findItem(R.id.action_review).isVisible());
        shadowOf(premium).clickMenuItem(R.id.action_review);
        assertEquals(premium.getString(R.string.review_management_recommend), dialogTitle());
    }

    @Test
    public void turningThePhoneMakesANewMainScreenWhoseHomeTabRefreshes() {
        sValues.saveIntData(sValues.getPremium(), 1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        // recreate replaces the activity with a new one, as turning the phone does.
        screen.recreate();
        idle(1000); // the old home tab's refresh loop ended with it
        TextView title = (TextView) screen.get().findViewById(R.id.textViewTitleTab2);
        // The new screen's home tab shows the inactive title.
        assertEquals(app.getString(R.string.home_nonactive_title), title.getText().toString());
    }
}
