package com.velterio.listview;

import android.util.Log;

import com.seltezo.receiver.JSONParserString;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public JSONParser() {

	}

	// Returns the body of a GET of url as a JSONObject, or null when nothing
	// usable came back
	public JSONObject getJSONFromUrl(String url) {
		String json = new JSONParserString().getJSONFromUrl(url);
		if (json == null)
			return null;
		try {
			return new JSONObject(json.trim());
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}
}
