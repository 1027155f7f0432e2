/*
 * Shows the help screen with a toolbar whose navigation icon logs a back event and closes the
 * screen. Analytics records the screen view in onCreate, and the start and stop in the matching
 * lifecycle callbacks.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

public class HelpActivity extends AppCompatActivity {
    Toolbar toolbar;

    AnalyticsData aData = new AnalyticsData(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar = (Toolbar)findViewById(R.id.toolbar_help);

        // The toolbar must be found before setToolbar runs, because setToolbar uses the field.
        setToolbar();

        aData.trackScreen("helpPage");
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
        // The title comes from a string resource, unlike the feedback page, which clears its
        // title.
        toolbar.setTitle(R.string.ic_help);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aData.trackEvent("button", "backHelpPage");
                finish();
            }
        });
    }

}
