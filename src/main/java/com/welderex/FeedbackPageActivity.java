/*
 * Lets the user rate their sleep with one of two buttons, then closes. Each button reads the
 * stored diary-entry count through SavedValues, builds that entry's key from it, appends a rating
 * digit to the stored entry text, sets the diary-active flag to 1 and finishes. The toolbar's
 * navigation icon also finishes the screen. Analytics events are sent through AnalyticsData for
 * the screen view, start and stop, and each button press.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class FeedbackPageActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button buttonGoodFeedback, buttonBadFeedback;

    AnalyticsData aData = new AnalyticsData(this);
    SavedValues sValues = new SavedValues();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_page);
        toolbar = (Toolbar)findViewById(R.id.toolbar_feedback_page);
        buttonGoodFeedback = (Button)findViewById(R.id.buttonGoodFeedback);
        buttonBadFeedback = (Button)findViewById(R.id.buttonBadFeeback);

        // The views must be looked up before these setup calls, because each listener reads the
        // toolbar and button fields.
        setToolbar();
        setButtonGoodFeedback();
        setButtonBadFeedback();

        aData.trackScreen("feedbackPage");
    }

    @Override
    protected void onStart(){
        super.onStart();
        aData.trackStartActivity();
    }

    @Override
    protected void onStop(){
        super.onStop();
        aData.trackStopActivity();
    }

    void setToolbar() {
        // An empty title leaves only the navigation icon and the menu on the toolbar.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back event is logged before finish() so it is sent while the activity is
                // still open.
                aData.trackEvent("button", "backFeedbackPage");
                finish();
            }
        });
    }


    // GOOD FEEDBACK //
    public void setButtonGoodFeedback(){
        buttonGoodFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int snoreDiaryTotalEntrys = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
                // The key is the entry prefix followed by the stored total, so with a total of 5
                // it is the prefix plus "5".
                String entryFileName = sValues.getSnoreDiaryEntry() + Integer.toString(snoreDiaryTotalEntrys);
                String entryData = sValues.loadStringData(entryFileName);
                int feedbackInt = 1;
                // The rating is appended after a dash, so stored text "x" becomes "x-1"; good
                // feedback always writes 1.
                String entryDataNew = entryData + "-" + Integer.toString(feedbackInt);
                sValues.saveStringData(entryFileName, entryDataNew);

                aData.trackEventLabeled("event", "sleepData", "feedbackGoodSleep", 1L);
                // The same flag value is written by both buttons before the screen closes.
                sValues.saveIntData(sValues.getSetDiaryActive(), 1);
                finish();
            }
        });
    }


    // BAD FEEDBACK //
    public void setButtonBadFeedback(){
        buttonBadFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int snoreDiaryTotalEntrys = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
                String entryFileName = sValues.getSnoreDiaryEntry() + Integer.toString(snoreDiaryTotalEntrys);
                String entryData = sValues.loadStringData(entryFileName);
                // Bad feedback follows the same steps as good feedback, but writes 2, so "x"
                // becomes "x-2", and it logs the value 2L.
                int feedbackInt = 2;
                String entryDataNew = entryData + "-" + Integer.toString(feedbackInt);
                sValues.saveStringData(entryFileName, entryDataNew);

                aData.trackEventLabeled("event", "sleepData", "feedbackBadSleep", 2L);
                sValues.saveIntData(sValues.getSetDiaryActive(), 1);
                finish();
            }
        });
    }

}
