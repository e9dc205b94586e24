/*
 * Sends one HTTP POST as multipart/form-data and returns the answer body. InsertDataServer reuses
 * it with "null" as the path, so its values travel only in the URL and the body holds just the
 * closing boundary.
 */
package com.velterio.addnewitems;

import android.util.Log;

import com.velterio.listview.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UploadDataAndImage {

	private static final String lineEnd = "\r\n";
	private static final String twoHyphens = "--";

	public UploadDataAndImage() {

	}

	// Posts to url as multipart/form-data, with the file at imagePath as the
	// part "uploadedfile" unless imagePath is "null" or names no file, and
	// returns the answer, or "" when none came back
	public String doFileUpload(String url, String imagePath) {
		// Each call makes its own boundary from the clock. The Content-Type header, the part's
		// opening line and the closing line must all use this same string.
		String boundary = "----velterio" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// Both null and the text "null" mean no file. A path naming a directory, or nothing at
			// all, is skipped by isFile, and the body is then only the closing boundary.
			File file = imagePath == null || imagePath.equals("null") ? null
					: new File(imagePath);
			if (file != null && file.isFile()) {
				// Goes by the file name's extension alone: "r.jpg" gives image/jpeg, and an
				// unknown extension falls back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
						+ file.getName() + "\"" + lineEnd);
				dos.writeBytes("Content-Type: "
						+ (type != null ? type : "application/octet-stream")
						+ lineEnd);
				dos.writeBytes(lineEnd);
				FileInputStream fis = new FileInputStream(file);
				try {
					Utils.CopyStream(fis, dos);
				} finally {
					fis.close();
				}
				// This CRLF ends the file part before the closing line, which has two hyphens on
				// each side of the boundary.
				dos.writeBytes(lineEnd);
			}
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			dos.close();

			// Closing dos ends the request body, and only then is the answer read. Any failure,
			// including an HTTP error status that makes getInputStream throw, returns "" rather
			// than null.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			return os.toString("UTF-8");
		} catch (Exception e) {
			Log.e("UploadDataAndImage", "Error uploading to " + url + ": " + e.toString());
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
