/*
 * Fetches a URL's body as text with a plain HTTP GET, which JSONParser then turns into a
 * JSONObject.
 */
package com.seltezo.receiver;

import android.util.Log;

import com.velterio.listview.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParserString {

	public JSONParserString() {

	}

	// Returns the body of a GET of url, or null when nothing came back
	public String getJSONFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);

			// getInputStream throws on an HTTP error status, so such answers end in the catch and
			// return null, the same as a failed connection.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			return os.toString("UTF-8");
		} catch (Exception e) {
			Log.e("JSONParserString", "Error reading " + url + ": " + e.toString());
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
