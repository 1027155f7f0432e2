/*
 * Shows a splash layout for 1.5 s on the first launch in a process. It then opens the tutorial
 * when no intro flag is stored, seeding the sound choice and first-run flags, or else opens
 * MainActivity, after initialising the snore diary storage once. Later launches in the same
 * process go straight to MainActivity.
 */
package com.welderex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 1500;
    SavedValues sValues = new SavedValues();
    /**
     * Static, so it lasts as long as the process; it is set only when the delayed callback runs,
     * so a splash destroyed before then shows again.
     */
    static int splashShown = 0;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Prevent splashscreen to load twice
        if(splashShown != 1){

            mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                splashShown = 1;
                // Intro
                if(sValues.loadIntData(sValues.getFirstIntro()) != 0){
                    // Initialise the snore diary storage once for existing installs
                    if(sValues.loadIntData(sValues.getFirstTimeVersionTwo()) != 1){
                        sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), 0);
                        sValues.saveStringData(sValues.getSnoreDiaryEntry(), "");
                        sValues.saveIntData(sValues.getFirstTimeVersionTwo(), 1);
                    }
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
                else{
                    // First launch: "space" becomes the default sound and both flags are set, so
                    // the next launch skips the tutorial and the diary initialisation.
                    sValues.saveStringData(sValues.getSoundSelect(), "space");
                    sValues.saveIntData(sValues.getFirstIntro(), 1);
                    sValues.saveIntData(sValues.getFirstTimeVersionTwo(), 1);
                    Intent i = new Intent(SplashScreen.this, TutorialActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
        }else{
            Intent i = new Intent(SplashScreen.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed or recreated before the delay opens nothing: its new copy posts again.
        mHandler.removeCallbacksAndMessages(null);
    }
}
