/*
 * Screen that sells the unlimited in-app product through whichever store installed the app, as
 * reported by AppstoreUsed. onCreate picks the store once. For code 1 it starts IabHelper setup,
 * whose callback queries the inventory and records owned items through AccesChecker and
 * SavedValues. For code 2 it registers AmazonPurchaseListener, and onResume then asks for user
 * data, purchase updates and product data. The buy button starts the matching purchase flow, and
 * on code 1 its results come back through onActivityResult to the helper. With code 0 only the
 * texts are filled, and no billing call is made.
 */
package com.welderex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;

import java.util.HashSet;
import java.util.Set;

public class BuyActivity extends AppCompatActivity {

    AnalyticsData aData = new AnalyticsData(this);

    IabHelper mHelper;
    SavedValues sValues = new SavedValues();
    AppstoreUsed appstore = new AppstoreUsed();
    DialogPopup dPopup = new DialogPopup(this);
    /**
     * Set once in onCreate. Every billing branch in this class switches on it, and 0 skips billing
     * entirely.
     */
    int appStoreInt;


    Toolbar toolbar;
    Button buttonBuy;

    TextView textViewPrice;
    TextView textViewDescription;
    TextView textViewTitle;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy);

        toolbar = (Toolbar) findViewById(R.id.toolbar_buy);

        buttonBuy = (Button) findViewById(R.id.buttonBuy);

        textViewPrice = (TextView) findViewById(R.id.textViewUnlimitedPrice);
        textViewDescription = (TextView) findViewById(R.id.textViewBuyDescription);
        textViewTitle = (TextView) findViewById(R.id.textViewBuyTitle);

        // This must be read before the store branches below and before setTextView, since all of
        // them depend on it.
        appStoreInt = appstore.appStoreUsed();

        String base64EncodedPublicKey = MyApplication.getAppContext().getString(R.string.api_billing);
        // A helper is built before the branch on every path, so mHelper is non-null after onCreate
        // whatever the store code is.
        mHelper = new IabHelper(this,base64EncodedPublicKey);

        if (appStoreInt ==1) {

            mHelper = new IabHelper(this, base64EncodedPublicKey);
            // Setup is asynchronous, and the inventory query only starts from its callback.
            apiBillingListener();

        } else if (appStoreInt ==2) {

            AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener();
            // Responses to the PurchasingService calls in onResume and buyAction are delivered to
            // this listener, not to the activity.
            PurchasingService.registerListener(this.getApplicationContext(), purchasingListener);

        }

        setToolbar();
        setButtonBuy();
        // This runs after the store branch because the price it shows comes either from mHelper or
        // from a saved Amazon value.
        setTextView();
        textViewPrice.bringToFront();

        aData.trackScreen("buyPage");
    }



    //ANALYTICS

    @Override
    protected void onStart() {
        super.onStart();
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

        //BILLING
        if (appStoreInt ==1) {


        } else if (appStoreInt ==2) {

            //AMAZON
            PurchasingService.getUserData();

            // Passing true asks for the full purchase history rather than only the changes since
            // the last call, so owned items are reported again on every resume.
            PurchasingService.getPurchaseUpdates(true);

            // The three SKUs are requested on every resume. setTextView already ran in onCreate
            // from the saved price, so the first display uses a value stored earlier.
            Set<String> productSkus = new HashSet<String>();
            productSkus.add("welderex_extra_10_amazon");
            productSkus.add("welderex_extra_180_amazon");
            productSkus.add("welderex_unlimited_amazon");

            PurchasingService.getProductData(productSkus);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling

        super.onActivityResult(requestCode, resultCode, data);

        if (appStoreInt ==1) {

            // When the helper does not take the result, the payment warning dialog is shown 1200
            // ms later through a Handler on the main thread.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dPopup.alertDialogPaymentWarning();

                    }
                }, 1200L);

                // not handled by the helper
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else if (appStoreInt ==2) {
            //Amazon doesn't need activity results here
        }

    }

    void setToolbar(){

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //analytics
                aData.trackEvent("button", "backBuyPage");

                finish();

            }
        });




    }

    public void setButtonBuy() {

        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                buyAction();

                aData.trackEvent("button", "buyButton");

            }

        });

    }


    /**
     * Starts buying the unlimited product for the current store. With store code 0 it does
     * nothing.
     */
    void buyAction(){



        if (appStoreInt == 1) {


            // payload is not used
            String payload = "";

            // prevent null
            if (mHelper !=null){
                //async calls are inprogress
                mHelper.flagEndAsync();
            }

            // Request code 54 is what onActivityResult later hands back to the helper, and
            // mPurchaseFinishedListener is called once the helper processes it. A null helper or a
            // helper in the wrong state shows up as one of the caught exceptions, and the user
            // gets the billing error toast.
            try {
                mHelper.launchPurchaseFlow(this, "welderex_unlimited_a", 54, mPurchaseFinishedListener, payload);

            }  catch (NullPointerException  | IllegalStateException e) {

                Toast.makeText(MyApplication.getAppContext(),R.string.dialog_billing_error, Toast.LENGTH_LONG).show();


            }

        } else if (appStoreInt == 2) {

            // The result goes to the listener registered in onCreate.
            PurchasingService.purchase("welderex_unlimited_amazon");

        }


    }


    /**
     * Fills the buy screen. The price becomes the button label and textViewPrice is emptied. The
     * title and description depend on the trial days left.
     */
    void setTextView(){

        String dialogDescription;
        String dialogUnlimitedPrice;

        if (appStoreInt == 1) {

            dialogUnlimitedPrice = mHelper.getPrice(1);
            dialogDescription = MyApplication.getAppContext().getString(R.string.dialog_billing_unlimited);


        } else if (appStoreInt == 2) {

            dialogUnlimitedPrice = sValues.loadStringData(sValues.getAmazonProductUnlimitedPrice());
            dialogDescription = MyApplication.getAppContext().getString(R.string.dialog_billing_unlimited);



        } else {

            // When no store is known, the button shows the unlimited description string in place
            // of a price.
            dialogUnlimitedPrice = MyApplication.getAppContext().getString(R.string.dialog_billing_unlimited);

        }

        textViewPrice.setText("");
        buttonBuy.setText(dialogUnlimitedPrice);

        // Trial days left. Zero or a negative value selects the expired texts.
        int trialLeft = sValues.loadIntData(sValues.getTrialDays());

        String title ;

        if (trialLeft <=0)
        {

            title = MyApplication.getAppContext().getString(R.string.dialog_billing_title_3);

        } else {

            String tempString1= MyApplication.getAppContext().getString(R.string.dialog_billing_title_1);
            String tempString2= MyApplication.getAppContext().getString(R.string.dialog_billing_title_2);

            // For example, trialLeft 4 gives title_1 + " 4 " + title_2.
            title = tempString1 + " " +  Integer.toString(trialLeft) + " " + tempString2;

        }
        textViewTitle.setText(title);



        String description ;

        // Each store branch picks description_3 when no trial days remain and description_2
        // otherwise, so the text depends only on trialLeft.
        if (appstore.appStoreUsed() == 1 ) {

            if (trialLeft <=0)
            {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_3);

            } else {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_2);

            }


        } else if (appstore.appStoreUsed() == 2) {

            if (trialLeft <=0)
            {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_3);

            } else {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_2);

            }

        } else {

            if (trialLeft <=0)
            {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_3);

            } else {

                description = MyApplication.getAppContext().getString(R.string.dialog_billing_description_2);

            }


        }

        textViewDescription.setText(description);


    } // end of set text view for button

    /**
     * On success, the inventory is queried only when setup reports done and no other async call is
     * running, and the result goes to mGotInventoryListener. A failed setup shows nothing.
     */
    public void apiBillingListener(){


        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    // In-app Billing setup failed
                } else {

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper== null) return;

                    // IAB is fully set up
                    if (!mHelper.isSetupDone() || mHelper.isAsyncInProgress())
                    {

                        Toast.makeText(MyApplication.getAppContext(),R.string.dialog_billing_error, Toast.LENGTH_LONG).show();

                    }
                    else
                    {

                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                }

            }
        });
    }// end of api billing listener


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Checks each owned product in turn. The unlimited item updates the trial record and sets
        // the premium flag. Each extra-days item sets the extra flag, updates the trial record and
        // is handed to consumeTrialDays.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime, or is it a failure? If so, quit.
            if (mHelper == null || result.isFailure()) return;

            Purchase ssUnlimited =  inventory.getPurchase("welderex_unlimited_a");
            if (ssUnlimited !=null){
                // update taht premium acces has been dedected
                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);

                // Code 5 is the payment value that DatabaseGetIdentifier turns into the premium
                // flag.
                aChecker.updateTrial("5",dInfo.updateTrail(0));

                sValues.saveIntData(sValues.getPremium(), 1);

            }

            Purchase ssdays10 =  inventory.getPurchase("welderex_extra_10_a");
            if (ssdays10 !=null) {

                sValues.saveIntData(sValues.getDaysExtra(), 1);

                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);

                aChecker.updateTrial("3",dInfo.updateTrail(11));

                // Kept in a field because the delayed consume in consumeTrialDays needs this
                // purchase later.
                ssDays10a= ssdays10;

                //dont let user consume the one in app purchases without updating the databse
                consumeTrialDays(1);

            }

            Purchase ssdays180 =  inventory.getPurchase("welderex_extra_180_a");
            if (ssdays180!=null){
                sValues.saveIntData(sValues.getDaysExtra(), 1);


                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);

                aChecker.updateTrial("4",dInfo.updateTrail(185));

                mHelper.consumeAsync(inventory.getPurchase("welderex_extra_180_a"), mConsumeFinishedListener);

                ssDays180a=ssdays180;

                consumeTrialDays(2);

            }

        }

    };

    /**
     * Both purchase fields are written only by the inventory listener and read by
     * consumeTrialDays.
     */
    Purchase ssDays180a;
    Purchase ssDays10a;

    //allow the user to continue to purchase extra days - wait for the end ofthe extension of the trial period days left


    void consumeTrialDays(final int days){

        // After 5 seconds, days 1 consumes ssDays10a and days 2 consumes ssDays180a, but only if
        // AccesChecker reports the database update finished. If it has not finished, nothing is
        // consumed here, and the item stays in the inventory for the next query.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                AccesChecker aChecker = new AccesChecker();

                if(aChecker.isUpdateDatabaseFinished()){

                    if (days ==1){
                        mHelper.consumeAsync(ssDays10a, mConsumeFinishedListener);
                    } else if (days==2) {
                        mHelper.consumeAsync(ssDays180a, mConsumeFinishedListener);
                    }

                }


            }
        }, 5000L);


    }// end of consume trail days


    //tranzaction completed
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // Stops once mHelper is gone.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                if (purchase.getSku().equals("welderex_extra_10_a")) {

                } else if (purchase.getSku().equals("welderex_extra_180_a")) {

                }

            }


        }
    };

    //tranzaction is confermed to start
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Only records the SKU as an analytics event. The premium flag and trial updates are set
        // only in mGotInventoryListener.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            //purchase completed

            if (mHelper == null) return;

            if (result.isFailure()) {

                return;

            }

            if (!verifyDeveloperPayload(purchase)) {
                return;

            }

            if (purchase.getSku().equals("welderex_unlimited_a")){
                aData.trackEvent("payment", "buyPermanentFinal");
            } else if (purchase.getSku().equals("welderex_extra_180_a")){
                aData.trackEvent("payment", "buyExtension180DaysFinal");
            } else if (purchase.getSku().equals("welderex_extra_10_a")){
                aData.trackEvent("payment", "buyExtension10DaysFinal");
            } else if (purchase.getSku().equals("welderex_unlimited_a_s")){
                aData.trackEvent("payment", "buyPermanentDiscountFinal");
            }


        }
    };

    boolean verifyDeveloperPayload(Purchase p) {

        String payload = p.getDeveloperPayload();

        // the payload is not checked, every purchase is accepted

        return true;
    }// end of verify developer payload



}
