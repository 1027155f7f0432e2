/*
 * Posts an updated payment value and trial end for this device to the backend from an AsyncTask,
 * then marks the update finished in AccesChecker on the main thread. updateAndroidIdentifier
 * passes its arguments through static fields, and the task reads them when it runs. The response's
 * success value is read when present, but it does not change what follows.
 */
package com.welderex;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateIdentifier {

    AndroidIdentifier androidIdentifier = new AndroidIdentifier();
    // JSON Node names
    private static final String TAG_SUCCESS = "success";

    // JSON parser class
    JsonParser jParser = new JsonParser();

    private static String url_update_product = "http://app-backend.example/app_connection/update_android_id.php";

    JSONObject json;

    private static String android_id;
    private static String payment;
    private static String trial_end;


    public void updateAndroidIdentifier(String paymentGet, String trialEndGet){

        // This identifier is replaced with a quoted form inside doInBackground before it is sent.
        android_id = androidIdentifier.getAndroidId();
        payment = paymentGet;
        trial_end = trialEndGet;

        new SaveProductDetails().execute();


    }

            //update android identifier in database
            class SaveProductDetails extends AsyncTask<String, String, String> {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(String... args) {

                    android_id = androidIdentifier.getAndroidId();
                    // The identifier is quoted, so "abc" is sent as "'abc'", while the trial end
                    // goes as given. The add request quotes the trial end instead.
                    android_id = "'"+android_id+"'";

                    int success;

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("android_id", android_id));
                    params.add(new BasicNameValuePair("payment", payment));
                    params.add(new BasicNameValuePair("trial_end", trial_end));

                    // sending modified data through http request
                    // Notice that update product url accepts POST method
                    json = jParser.makeHttpRequest(url_update_product,
                            "POST", params);

                    // check json success tag
                    try {

                        // A null response skips parsing, and onPostExecute runs regardless.
                        if (json != null) {
                            success = json.getInt(TAG_SUCCESS);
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

                    // Set on every completed run, whether the backend reported success or not.
                    aChecker.setDatabaseUppFinish(true);

                }

            }
}
