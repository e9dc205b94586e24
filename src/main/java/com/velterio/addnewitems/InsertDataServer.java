package com.velterio.addnewitems;

import android.util.Log;

import com.velterio.listview.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InsertDataServer {

	public InsertDataServer() {

	}

	// Posts to url with an empty body (the values are in the query string)
	// and returns the answer, or "" when none came back
	public String postLoginData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(0);
			conn.getOutputStream().close();

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			return os.toString("UTF-8");
		} catch (Exception e) {
			Log.e("InsertDataServer", "Error posting " + url + ": " + e.toString());
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
