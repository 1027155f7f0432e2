/*
 * Hosts the three-page tabbed main screen, its options menu and the in-app purchase checks.
 * onCreate looks up the views, links tabs and pager, starts the repeating trial check for
 * non-premium users and, depending on the store number, either starts the IabHelper setup (store
 * 1) or registers the Amazon PurchasingService listener (store 2). onResume then asks the Amazon
 * service for user, purchase and product data. The trial check runs on mHandler: a 10-second loop
 * starts a polling routine that waits for aChecker's answer and saves the days left in sValues.
 * Inventory results store premium or extra-day flags and pass extra-day purchases to a delayed
 * consume step, while DetectionThread's state decides how back-press and paging behave.
 */
package com.welderex;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    //NON-STATIC:
    int previousBackground;
    boolean detectionLayoutEnabled;
    /**
     * Tracks the pager's paging state as last set by the touch listener, which calls
     * setPagingEnabled only when this flag disagrees with the detection state; it starts false, so
     * the first touch while detection is idle turns paging on.
     */
    boolean pagingEnabled;

    //ACCESCHECKER DATA
    int aCheckerCounter = 0;
    /**
     * Counts 10-second ticks of AccesCheckerLoop: 0 means the next tick runs the access check, and
     * the count wraps from 720 back to 0.
     */
    int aCheckerCounterLooper = 0;
    /**
     * Shared with accesCheckerTester, which clears its local-check flag, sends the trial request
     * and then polls it; the inventory listener uses its own instances and so does not touch this
     * polling state.
     */
    AccesChecker aChecker = new AccesChecker();
    /**
     * Created along with the activity on the main thread, so its runnables run on the main looper;
     * both timer runnables repost themselves here, so their counters are only changed on that
     * thread.
     */
    Handler mHandler = new Handler();
    SavedValues sValues = new SavedValues();
    AnalyticsData aData = new AnalyticsData(this);
    Notification note = new Notification();
    AppstoreUsed appstore = new AppstoreUsed();
    DateInfo dInfo = new DateInfo();


    //TABLAYOUT
    TabLayout tabLayout;

    //CLASSES
    DialogPopup dPopup;
    DetectionThread dThread;

    //VIEWPAGER
    CustomViewPager viewPager;

    //LAYOUT
    LinearLayout linearLayout;

    //TOOLBAR
    Toolbar toolbar;

    //BILLING
    IabHelper mHelper;
    /**
     * Kept so the runnable in consumeTrialDays can still find the purchase five seconds after the
     * inventory callback has returned.
     */
    Purchase ssDays10a;
    Purchase ssDays180a;
    /**
     * Receives the inventory query started in apiBillingListener; the three SKUs are checked one
     * after another and independently, so an inventory holding several of them runs every matching
     * branch.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;
            if (result.isFailure()) {

            } else {
                // does the user have the premium upgrade?
                Purchase ssUnlimited = inventory.getPurchase("welderex_unlimited_a");
                // Unlimited purchase: premium is saved as 1, which hides the buy menu item,
                // switches the startApp label to Premium and keeps onCreate from starting
                // AccesCheckerLoop on later launches.
                if (ssUnlimited != null) {
                    // These fresh locals shadow the activity's dInfo and aChecker, so updateTrial
                    // here leaves alone the flags that accesCheckerTester is polling.
                    DateInfo dInfo = new DateInfo();
                    AccesChecker aChecker = new AccesChecker();
                    aChecker.setLocalCheck(false);
                    aChecker.updateTrial("5", dInfo.updateTrail(0));
                    sValues.saveIntData(sValues.getPremium(), 1);
                }

                Purchase ssdays10 = inventory.getPurchase("welderex_extra_10_a");
                // Ten-day pack: extra days are marked as 1 and the trial is updated with code "3"
                // and the value for 10 + 1 = 11 days, before the purchase is kept and its
                // consumption scheduled.
                if (ssdays10 != null) {
                    sValues.saveIntData(sValues.getDaysExtra(), 1);

                    //update the trial end date
                    DateInfo dInfo = new DateInfo();
                    AccesChecker aChecker = new AccesChecker();
                    aChecker.setLocalCheck(false);
                    aChecker.updateTrial("3", dInfo.updateTrail(10 + 1));
                    // Must be assigned before consumeTrialDays(1), whose delayed runnable reads
                    // this field.
                    ssDays10a = ssdays10;
                    consumeTrialDays(1);

                }
                Purchase ssdays180 = inventory.getPurchase("welderex_extra_180_a");
                // The 180-day pack takes the same steps with code "4" and 180 + 5 = 185 days; it
                // also calls consumeAsync at once, besides the delayed consumeTrialDays(2).
                if (ssdays180 != null) {
                    sValues.saveIntData(sValues.getDaysExtra(), 1);

                    //update the trial end date
                    DateInfo dInfo = new DateInfo();
                    AccesChecker aChecker = new AccesChecker();
                    aChecker.setLocalCheck(false);
                    aChecker.updateTrial("4", dInfo.updateTrail(180 + 5));
                    mHelper.consumeAsync(inventory.getPurchase("welderex_extra_180_a"), mConsumeFinishedListener);
                    ssDays180a = ssdays180;
                    consumeTrialDays(2);

                }


            }
        }
    };
    /**
     * Called by IabHelper when a consumeAsync finishes; only a successful result gets as far as
     * the SKU comparison, and a failure is ignored.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;
            if (result.isSuccess()) {
                if (purchase.getSku().equals("welderex_extra_10_a")) {
                } else if (purchase.getSku().equals("welderex_extra_180_a")) {

                }
            }
        }
    };


    /*
    * ---- CREATE OPTIONS MENU & ITEM SELECTED LISTENER
    * */
    //ACTION BAR MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        // Exactly one of the two items is hidden: premium users lose the buy entry and everyone
        // else loses the review entry.
        if (sValues.loadIntData(sValues.getPremium()) == 1) {
            MenuItem item = menu.findItem(R.id.action_buy_dialog);
            item.setVisible(false);
        } else {
            MenuItem item = menu.findItem(R.id.action_review);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Each known item runs its action and then logs a button event; unknown ids go to the
        // superclass, and its answer is returned so unhandled items are reported as unhandled.
        switch (item.getItemId()) {
            case R.id.action_share:
                startShareIntent();
                aData.trackEvent("button", "share");
                break;

            case R.id.action_buy_dialog:
                startBuyPopup();
                aData.trackEvent("button", "buyDialog");
                break;

            case R.id.action_tutorial_activity:
                startTutorialActivity();
                aData.trackEvent("button", "intro");
                break;

            case R.id.action_help:
                startHelpActivity();
                aData.trackEvent("button", "helpPageButton");
                break;

            case R.id.action_support_mail:
                dPopup.alertDialogSupport();
                aData.trackEvent("button", "supportDialog");
                break;

            case R.id.action_review:
                dPopup.alertDialogReview();
                aData.trackEvent("button", "reviewDialog");
                break;

            case R.id.action_advanced:
                startAdvancedActivity();
                aData.trackEvent("button", "advancedSettings");
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /*
    * ---- ON CREATE ----
    * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_main);


        dPopup = new DialogPopup(this);
        // Created before setTabPager, because the touch listener installed there asks
        // isDetectionThreadRunning on every touch.
        dThread = new DetectionThread(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_main);
        setSupportActionBar(toolbar);
        // Needs tabLayout and the pager view, so it runs after the lookups above.
        setTabPager();
        // Hardware volume keys then change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //AccesChecker loop runs the trial check about every two hours
        if(sValues.loadIntData(sValues.getPremium()) != 1){
            AccesCheckerLoop();
        }
        //START api billing
        String apiString = MyApplication.getAppContext().getString(R.string.api_billing);
        // The billing key comes from resources through the application context; a helper is built
        // here whichever store is in use.
        mHelper = new IabHelper(this, apiString);
        // Store 1 runs the IabHelper flow: setup, then an inventory query answered by
        // mGotInventoryListener. Store 2 registers the Amazon listener here so it is in place
        // before onResume sends requests; any other value sets up no billing listener.
        if(appstore.appStoreUsed() == 1) {

            mHelper = new IabHelper(this, apiString);
            apiBillingListener();
        } else if(appstore.appStoreUsed() == 2){

            AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener();
            PurchasingService.registerListener(this.getApplicationContext(), purchasingListener);
        }

        // Runs the hour-notation default only until the first-check flag holds 1, and
        // checkLocaleHourNotation saves that flag itself.
        if(sValues.loadIntData(sValues.getFirstCheckLocaleHourNotation()) != 1){
            checkLocaleHourNotation();
        }

        Locale currentLocal = Locale.getDefault();
        // Every launch logs three startApp events: country, store name, and trial days labelled
        // either trialDays or Premium; in both cases the last event's value is the stored trial
        // days.
        aData.trackEventLabeled("event", "startApp",  currentLocal.getCountry(), 0);
        aData.trackEventLabeled("event", "startApp", appstore.appStoreName(), 0);
        if(sValues.loadIntData(sValues.getPremium()) != 1){
            aData.trackEventLabeled("event", "startApp", "trialDays", sValues.loadIntData(sValues.getTrialDays()));
        } else {
            aData.trackEventLabeled("event", "startApp", "Premium", sValues.loadIntData(sValues.getTrialDays()));
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Session start and stop are reported from onStart and onStop, so each visible period of
        // the activity is paired.
        aData.trackStartActivity();

    }

    @Override
    protected void onStop() {
        super.onStop();
        aData.trackStopActivity();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the Amazon store does work here. getPurchaseUpdates(true) asks for the whole
        // purchase history rather than only changes since the last call, and the product query
        // covers the three Amazon SKUs; the replies reach the listener registered in onCreate.
        if(appstore.appStoreUsed() == 1) {


        } else if(appstore.appStoreUsed() == 2){
            //AMAZON
            PurchasingService.getUserData();
            PurchasingService.getPurchaseUpdates(true);

            Set<String> productSkus = new HashSet<String>();
            productSkus.add("welderex_extra_10_amazon");
            productSkus.add("welderex_extra_180_amazon");
            productSkus.add("welderex_unlimited_amazon");
            PurchasingService.getProductData(productSkus);
        }
    }

    //disable backpress when detection is running.
    //show a dialog instead
    @Override
    public void onBackPressed(){
        aData.trackEvent("button", "backButton");
        // While detection runs, a dialog replaces the normal back action; otherwise the
        // notification is cancelled and the process exits.
        if(dThread.isDetectionThreadRunning()){
            //CLOSE APP PROCEDURE
            dPopup.alertDialogBackPressed();
        }else {
            note.destroyNotification();
            System.exit(0);
            super.onBackPressed();
        }

    }

    /**
     * Builds the three icon tabs and binds them to the pager both ways: swipes move the tab
     * indicator through TabLayoutOnPageChangeListener, and tab taps move the pager and log the
     * screen name.
     */
    private void setTabPager() {
        //CREATE THREE TABS
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab1_selector));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab2_selector));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab3_selector));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //INITIALIZE VIEWPAGER
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(3);
        // The adapter gets the tab count, 3, so pages and tabs share positions 0 to 2.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        setViewPagerSoundListener();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // For analytics, position 0 is logged as settings, 1 as home and 2 as snoreDiary.
                if (viewPager.getCurrentItem() == 0) {
                    aData.trackScreen("settings");
                }
                else if (viewPager.getCurrentItem() == 1) {
                    aData.trackScreen("home");
                }
                else if (viewPager.getCurrentItem() == 2) {
                    aData.trackScreen("snoreDiary");
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        viewPager.setOnTouchListener(
                new View.OnTouchListener() {
                    /*
                    * OnTouch disables horizontal paging while detection is running.
                    * Paging is enabled again once detection has stopped.
                    * */
                    public boolean onTouch(View v, MotionEvent event) {

                        // Comparing the flag first means setPagingEnabled is only called when the
                        // state changes; setDetectionBackground also writes pagingEnabled, so the
                        // next touch sets the pager again.
                        if(dThread.isDetectionThreadRunning()) {
                            if(pagingEnabled){
                                viewPager.setPagingEnabled(false);
                                pagingEnabled = false;
                            }
                        }else{
                            if (!pagingEnabled) {
                                viewPager.setPagingEnabled(true);
                                pagingEnabled = true;
                            }
                        }

                        //return false so the touch event is not consumed
                        return false;
                    }
                }
        );

        viewPager.setOffscreenPageLimit(0);
        //If first intro, go to first page, otherwise go to second page.
        if(sValues.loadIntData(sValues.getFirstIntro()) == 2){
            // A stored value of 2 opens the settings page and is replaced with 3, so only that one
            // launch starts there; any other value opens home.
            viewPager.setCurrentItem(0);
            sValues.saveIntData(sValues.getFirstIntro(), 3);
            aData.trackScreen("settings");
        }else{
            viewPager.setCurrentItem(1);
            aData.trackScreen("home");
        }

    }

    private void setViewPagerSoundListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //ACCESCHECKER TIMER - ticks every 10 seconds and runs the access check
    //on the first tick of each cycle
    private void AccesCheckerLoop() {
        // Trace: tick 0 sees 0, runs the check and moves to 1; ticks 1 to 720 count up to 720;
        // tick 721 resets to 0; tick 722 runs the check again. Checks are therefore 722 × 10 s =
        // 7220 s apart, and the first one runs at once because post has no delay.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(aCheckerCounterLooper == 0){
                    accesCheckerTester();
                    aCheckerCounterLooper ++;
                }else if(aCheckerCounterLooper >= 720){
                    aCheckerCounterLooper = 0;
                }else{
                    aCheckerCounterLooper ++;
                }
                // The runnable reposts itself every time, so the loop runs for as long as the
                // handler's looper does; no code in this class removes it.
                mHandler.postDelayed(this, 10000);
            }
        });
    }

    private void accesCheckerTester() {
        // Polls aChecker every 1.5 s. On the first pass (counter 1) it clears the local-check flag
        // and sends the request, and it reposts while fewer than 10 passes have run and the flag
        // is still false. At worst the result is read on pass 10, about 9 × 1.5 = 13.5 s after the
        // request.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                aCheckerCounter++;
                if (aCheckerCounter == 1) {
                    //request the trial end date
                    aChecker.setLocalCheck(false);
                    aChecker.setFirstUse(false);
                    aChecker.getTrialEndRequest();
                }

                //Once value is changed, proceed.
                if ((10 > aCheckerCounter)&&(!aChecker.isLocalCheck())) {
                    //value has not changed
                    mHandler.postDelayed(this, 1500);
                }
                else {
                    //code below executes when everything is checked or when Timer has
                    //expired at 10 maxTries
                    int discountDaysLeft = dInfo.checkTrial(sValues.loadStringData(sValues.getDiscountTrialEnd()));
                    // Discount days come from the stored discount end string and are saved at the
                    // end of every check, whether or not the trial request answered in time.
                    sValues.saveIntData(sValues.getDiscountDays(), discountDaysLeft);
                    System.out.println("DISCOUNT DAYS: " + discountDaysLeft);

                    // Reset so the next cycle from AccesCheckerLoop starts again at pass 1 and
                    // sends a new request.
                    aCheckerCounter = 0;
                    int trialDaysLeft = aChecker.getTrialResultData();
                    //code below triggers upon trialDaysError (2500)
                    if(trialDaysLeft == 2500){
                        CheckConnection cConnection = new CheckConnection();
                        //trialDays == 2500 being set if connection is bad.
                        if(!cConnection.isConnected(getApplicationContext()) ){
                            Toast.makeText(getApplicationContext(),R.string.acces_checker_no_internet, Toast.LENGTH_LONG).show();
                            aData.trackEventLabeled("event", "connectionError", "No internet connection", 1);
                            sValues.saveIntData(sValues.getTrialDays(), 2);
                        }else{
                            Toast.makeText(getApplicationContext(),R.string.acces_checker_server_error, Toast.LENGTH_LONG).show();
                            aData.trackEventLabeled("event", "connectionError", "No server connection", 2);
                            sValues.saveIntData(sValues.getTrialDays(), 2);
                        }
                    }else{
                        // Any other result is saved as the days left without change.
                        sValues.saveIntData(sValues.getTrialDays(), trialDaysLeft);
                    }
                    // The first-use flag was cleared before the request, so it only reads true
                    // here if it was set again during the wait.
                    if(aChecker.isFirstUse()){
                        //First use - start trial dialog
                        dPopup.alertDialogTrialStart();
                    }
                }
            }
        });
    }

    //Used to set am/pm or 24 hour by default
    private void checkLocaleHourNotation(){
        Locale currentLocal = Locale.getDefault();
        // The flag is saved before the country test, so this runs only once, even for countries
        // outside the list, where the stored hour notation is left as it was.
        sValues.saveIntData(sValues.getFirstCheckLocaleHourNotation(), 1);
        System.out.println(currentLocal.getCountry());
        if((currentLocal.getCountry().equals("CA"))||
                (currentLocal.getCountry().equals("US"))||
                (currentLocal.getCountry().equals("MX"))||
                (currentLocal.getCountry().equals("IE"))||

                (currentLocal.getCountry().equals("EG"))||
                (currentLocal.getCountry().equals("CO"))||
                (currentLocal.getCountry().equals("AU"))||
                (currentLocal.getCountry().equals("NZ"))||
                (currentLocal.getCountry().equals("PH"))||
                (currentLocal.getCountry().equals("ID"))||
                (currentLocal.getCountry().equals("IN"))){
            // 1 is saved only for the listed country codes; for example, a device locale of en_US
            // gives "US" and sets it.
            sValues.saveIntData(sValues.getHourNotation(), 1);
        }
    }

    /*
    * --- DIFFERENT INTENTS ---
    * */
    private void startShareIntent(){
        // Sends the subject and message strings as a plain-text ACTION_SEND intent, so any app
        // that accepts shared text can take them.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_intent_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_intent_message));
        startActivity(sendIntent);
    }

    private void startTutorialActivity(){
        Intent myIntent = new Intent(this, TutorialActivity.class);
        startActivity(myIntent);
    }

    private void startHelpActivity(){
        Intent myIntent = new Intent(this, HelpActivity.class);
        startActivity(myIntent);
    }

    private void startAdvancedActivity(){
        Intent myIntent = new Intent(this, AdvancedSettingsActivity.class);
        startActivity(myIntent);
    }

    /**
     * Public so other classes can open the purchase screen; the buy menu item calls it too.
     */
    public void startBuyPopup() {
        Intent myIntent = new Intent(this, BuyActivity.class);
        startActivity(myIntent);
    }


    /*
    *  ---- PAGE NAVIGATION ---
    *  */
    public void setHome() {
        // Page indices follow the tab order from setTabPager: 1 is home and 2 is the diary.
        viewPager.setCurrentItem(1);
    }

    public void setDiary() {
        viewPager.setCurrentItem(2);
    }

    public void setDetectionLayoutActive() {
    }

    /**
     * Crossfades the root layout from its current background to the drawable for the given number
     * over 500 ms, and sets toolbar and tab visibility: 1 shows them, 2 to 5 hide them. Repeating
     * the previous number does nothing, and numbers outside 1 to 5 change nothing but are still
     * remembered.
     */
    public void setDetectionBackground(int backgroundNumber){
        if (backgroundNumber != previousBackground) {

            // Setting pagingEnabled to false here (true in cases 2 to 5) makes the next touch call
            // setPagingEnabled(true) if detection has stopped, or setPagingEnabled(false) if it is
            // running.
            if (backgroundNumber == 1) {
                toolbar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                pagingEnabled = false;
                Drawable[] backgroundArray = new Drawable[]{
                        linearLayout.getBackground(),
                        getResources().getDrawable(R.drawable.background_home),
                };

                // The first layer is whatever background is showing now, which may be an earlier
                // TransitionDrawable, so the fade starts from the visible image; cross-fade mode
                // fades the old layer out while the new one fades in.
                TransitionDrawable crossfader =
                        new TransitionDrawable(backgroundArray);
                crossfader.setCrossFadeEnabled(true);
                linearLayout.setBackground(crossfader);
                crossfader.startTransition(500);

            } else if (backgroundNumber == 2) {
                toolbar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                pagingEnabled = true;
                Drawable[] backgroundArray = new Drawable[]{
                        linearLayout.getBackground(),
                        getResources().getDrawable(R.drawable.background_active),
                };

                TransitionDrawable crossfader =
                        new TransitionDrawable(backgroundArray);
                crossfader.setCrossFadeEnabled(true);
                linearLayout.setBackground(crossfader);
                crossfader.startTransition(500);
            } else if (backgroundNumber == 3) {
                toolbar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                pagingEnabled = true;
                Drawable[] backgroundArray = new Drawable[]{
                        linearLayout.getBackground(),
                        getResources().getDrawable(R.drawable.background_soundmask),
                };

                TransitionDrawable crossfader =
                        new TransitionDrawable(backgroundArray);
                crossfader.setCrossFadeEnabled(true);
                linearLayout.setBackground(crossfader);
                crossfader.startTransition(500);

            } else if (backgroundNumber == 4) {
                toolbar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                pagingEnabled = true;
                Drawable[] backgroundArray = new Drawable[]{
                        linearLayout.getBackground(),
                        getResources().getDrawable(R.drawable.background_active_hearing),
                };

                TransitionDrawable crossfader =
                        new TransitionDrawable(backgroundArray);
                crossfader.setCrossFadeEnabled(true);
                linearLayout.setBackground(crossfader);
                crossfader.startTransition(500);
            } else if(backgroundNumber == 5){
                toolbar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                pagingEnabled = true;
                Drawable[] backgroundArray = new Drawable[]{
                        linearLayout.getBackground(),
                        getResources().getDrawable(R.drawable.background_timer),
                };

                TransitionDrawable crossfader =
                        new TransitionDrawable(backgroundArray);
                crossfader.setCrossFadeEnabled(true);
                linearLayout.setBackground(crossfader);
                crossfader.startTransition(500);
            }
        }
        previousBackground = backgroundNumber;

    }

    /*
    *
    * ---- BILLING ----
    *
    * */
    public void apiBillingListener(){
        // Setup runs asynchronously; a failed setup returns quietly, with no inventory query and
        // no message.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                //grab items asynchronously if allowed
                if(mHelper.isSetupDone() && mHelper.isAsyncInProgress() == false) {
                    // The query starts only when setup is done and no other async operation is
                    // running, since IabHelper allows one at a time; otherwise a billing error
                    // toast is shown.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } else {
                    Toast.makeText(MyApplication.getAppContext(),R.string.dialog_billing_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * After 5 s, consumes the stored 10-day (days 1) or 180-day (days 2) purchase, but only if
     * AccesChecker reports its database update finished; if not, the purchase stays unconsumed and
     * nothing retries, and any other days value does nothing.
     */
    void consumeTrialDays(final int days){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AccesChecker();
                if(AccesChecker.isUpdateDatabaseFinished()){
                    if(days == 1){
                        mHelper.consumeAsync(ssDays10a, mConsumeFinishedListener);
                    } else if(days == 2){
                        mHelper.consumeAsync(ssDays180a, mConsumeFinishedListener);
                    }
                }

            }
        }, 5000);
    }



  }
