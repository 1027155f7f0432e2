/*
 * Fetches this device's record from the backend with a GET on an AsyncTask, copies its fields into
 * SavedValues, and marks the fetch finished in AccesChecker on the main thread. Only a response
 * whose success equals 1 is stored, and only the first element of its product array is used. A
 * payment value of 5 also sets the premium flag.
 */
package com.welderex;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseGetIdentifier {

    AndroidIdentifier androidIdentifier = new AndroidIdentifier();

    JsonParser jParser = new JsonParser();
    SavedValues sValues = new SavedValues();

    private static final String url_product_detials = "http://app-backend.example/app_connection/get_android_id.php";


    private static String android_id;


    /**
     * Returns at once, and the saved values change only after the background request completes.
     */
    public void getDatabaseInfo(){

        new GetProductDetails().execute();

    }

    class GetProductDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            try{

                android_id = androidIdentifier.getAndroidId();
                // The identifier is sent wrapped in single quotes, so "abc" becomes "'abc'".
                android_id = "'"+android_id+"'";

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("android_id", android_id));

                JSONObject json = jParser.makeHttpRequest(url_product_detials, "GET", params);

                // A null response, or a success value other than 1, leaves SavedValues untouched.
                if(json !=null){

                    int success = json.getInt("success");
                    if (success == 1) {

                        JSONArray productObj = json
                                .getJSONArray("product"); // JSON Array

                        // An empty array makes getJSONObject(0) throw JSONException, which the
                        // catch below absorbs before anything is saved.
                        JSONObject product = productObj.getJSONObject(0);

                        sValues.saveIntData(sValues.getPid(), product.getInt("pid"));
                        sValues.saveStringData(sValues.getAndroid_id(), product.getString("android_id"));
                        sValues.saveIntData(sValues.getPayment(), product.getInt("payment"));
                        sValues.saveStringData(sValues.getTrial_end(), product.getString("trial_end"));
                        sValues.saveStringData(sValues.getCreated_at(), product.getString("created_at"));
                        sValues.saveStringData(sValues.getUpdated_at(), product.getString("updated_at"));

                        // Premium is only set to 1 here and never cleared, so a stored premium
                        // flag stays even if a later fetch returns another payment value.
                        if(product.getInt("payment") ==5){
                            sValues.saveIntData(sValues.getPremium(),1);
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            //updates finish to true the enables to let the user use the app or buy in app purchases
            AccesChecker aChecker = new AccesChecker();
            // Set even after a failed or empty response, so it only tells waiting code that the
            // task ended.
            aChecker.setDatabaseGetFinish(true);
        }


    }










}
