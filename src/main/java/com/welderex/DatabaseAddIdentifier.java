/*
 * Sends this device's identifier, a payment value and a trial end to the backend as a POST on a
 * background AsyncTask. When the task ends, it marks the add step finished in AccesChecker and
 * saves a new discount trial end on the main thread. addAndroidId stores its arguments in static
 * fields that the task reads when it runs.
 */
package com.welderex;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseAddIdentifier {

    private static String url_create_product = "http://app-backend.example/app_connection/create_android_id.php";

    AndroidIdentifier androidIdentifier = new AndroidIdentifier();
    // JSON Node names
    private static final String TAG_SUCCESS = "success";

    // JSON parser class
    JsonParser jParser = new JsonParser();

    SavedValues sValues = new SavedValues();

    JSONObject json;

    private static String android_id;
    private static String payment;
    private static String trial_end;


    /**
     * Returns at once, and the request happens later on the AsyncTask thread.
     */
    public void addAndroidId(String paymentGet, String trialEndGet){

        android_id = androidIdentifier.getAndroidId();
        payment = paymentGet;
        trial_end = trialEndGet;

        // creating new product in background thread
        new CreateNewProduct().execute();
}

    //add android identifier to database
    class CreateNewProduct extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... args) {

            // The trial end is quoted in place, so "abc" is sent as "'abc'" and the static field
            // keeps the quoted form afterwards.
            trial_end = "'"+trial_end+"'";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("android_id", android_id));
            params.add(new BasicNameValuePair("payment", payment));
            params.add(new BasicNameValuePair("trial_end", trial_end));

            int success;
            // A null response skips the success check. Either way the task returns null, and
            // onPostExecute still runs.
            json = jParser.makeHttpRequest(url_create_product, "POST", params);

             // check log cat for response
            try {
                  if(json !=null){

                      success = json.getInt(TAG_SUCCESS);

                   System.out.println("Create Response" + success);
                  }

            } catch (JSONException e) {
                // A missing or non-numeric success field is only printed and does not stop the
                // task.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            //updates finish to true the enables to let the user use the app or buy in app purchases
            AccesChecker aChecker = new AccesChecker();
            DateInfo dInfo = new DateInfo();

            // Set whether or not the request worked, because onPostExecute follows every completed
            // doInBackground.
            aChecker.setDatabaseAddFinish(true);
            //设置discount button active需要的trialend

            sValues.saveStringData(sValues.getDiscountTrialEnd(),dInfo.createNewTrialDiscount());

        }

    }


}
