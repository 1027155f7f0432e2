/*
 * Performs one blocking HTTP request and parses the whole reply as a single JSON object.
 * Parameters are UTF-8 URL-encoded and joined with &; any method string other than exactly "GET"
 * is sent as POST with that string as the form body. Any exception, such as a timeout, a reply
 * that is not JSON, or an error status whose input stream throws, is printed and answered with
 * null. The connection is disconnected in finally on every path.
 */
package com.welderex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends the params to the url, in the query string for GET and form-encoded in the body for POST,
 * and answers the reply as a JSONObject, or null when the request or the parse fails.
 */
public class JsonParser {

    /**
     * Used for both connecting and reading, so a silent server ends in null after about 10 s per
     * phase.
     */
    private static final int TIMEOUT = 10000;

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {

        HttpURLConnection connection = null;
        try {
            String paramString = encodeParams(params);

            // With no params no "?" is added, so the url is used as given.
            if (method.equals("GET") && paramString.length() > 0) {
                url = url + "?" + paramString;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // The comparison is case-sensitive: "get" is sent as a POST.
            if (!method.equals("GET")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(paramString.getBytes("UTF-8"));
                os.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends; the newline is put back, which JSON parsing ignores.
                sb.append(line).append("\n");
            }
            reader.close();

            return new JSONObject(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            // The separator goes only between pairs: [a=1, b=x y] gives "a=1&b=x+y", since
            // URLEncoder turns a space into "+".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
