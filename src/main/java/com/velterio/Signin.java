/*
 * An Android screen that signs a user in with a user name and password, or resets the password
 * using an email and a repeated password. The click handler builds a GET URL into the shared
 * uploadData field, checks connectivity and starts one of two AsyncTasks. Each task shows the
 * shared progress dialog, reads the "User" JSON array in the background and, on a success status,
 * stores the user id in GlobleData and in SharedPreferences. It also saves the user's details
 * through DataBaseHelper and then opens MainActivity. uploadData must be set before execute is
 * called, because doInBackground reads it.
 */
package com.velterio;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velterio.addnewitems.GlobleData;
import com.velterio.listview.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends Activity implements View.OnClickListener {
	EditText  uname, email_, password_,repeat_pass;
	Button sign_in, reset_pass;
	Context context;
	ActionBar ab;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	DataBaseHelper dataBaseHelper;
	public ResponceBackGroung responceBackGroung;

	/**
	 * Shared by both tasks: created in onPreExecute and dismissed in onPostExecute, so it holds
	 * whichever task started last.
	 */
	private ProgressDialog dialog;
	public ResponceBackGroungReSetPassword backGroungReSetPassword;
	Runnable runnable;

	// JSON Node names
	public static final String TAG_ARRAY_NAME = "User";
	public static final String TAG_USER_ID = "user_id";
	public static final String TAG_USER_NAME = "username";
	public static final String TAG_EMAIL = "email";
	public static final String TAG_FIRST_NAME = "first_name";
	public static final String TAG_LAST_NAME = "last_name";
	public static final String TAG_DEVICE_MODEL_NAME = "device_model_name";
	public static final String TAG_ADDME_DEVICE_NAME = "addme_device_name";

	public static final String TAG_STATUS = "status";

	JSONArray users = null;
	/**
	 * Written on the background thread; id is read again in the login task's onPostExecute for
	 * logging.
	 */
	String id, uploadData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		context = this;
		// After a success, the "maroon" preferences hold the int "fress_insttal" set to 1 and the
		// string "login_id".
		myPrefs = getSharedPreferences("maroon", MODE_PRIVATE);
		// A single editor is kept for the Activity's life; the background tasks call commit on it.
		prefsEditor = myPrefs.edit();
		dataBaseHelper = new DataBaseHelper(context);
		uname = (EditText) findViewById(R.id.uname);
		email_ = (EditText) findViewById(R.id.email);
		password_ = (EditText) findViewById(R.id.password);
		repeat_pass = (EditText) findViewById(R.id.repeatpass);
		sign_in = (Button) findViewById(R.id.signin);
		reset_pass = (Button) findViewById(R.id.resetpass);
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		sign_in.setOnClickListener(this);
		reset_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.signin:
			String name = uname.getText().toString();
			String password = password_.getText().toString();
			String url_base = getResources().getString(R.string.url_base);
			String url_login = url_base
					+ getResources().getString(R.string.url_login);
			// Both fields must be non-empty. When both are empty, only the user name error is
			// shown, because the password error is in the else branch.
			if (name.length() != 0 && password.length() != 0) {

				// The encoded user name follows the url_login resource directly, and the password
				// and submit parameters are appended after it.
				uploadData = url_login + SignUp.encode(name)+"&LoginForm[password]="+SignUp.encode(password)+"&yt0=Login";

				if (checknetwork()) {
					responceBackGroung = new ResponceBackGroung();
					responceBackGroung.execute("");
					
				} else {
					Toast.makeText(context, R.string.internet_connection,Toast.LENGTH_SHORT ).show();
				}

			} else {
				if (name.length() == 0) {
					uname.setError(" Please Fill User Name ");
				} else {
					password_.setError(" Please Fill Password ");
				}
			}

			break;

		case R.id.resetpass:
			String name_r = uname.getText().toString();  
			String password_r = password_.getText().toString();
			String email=email_.getText().toString();
			String url_base_r = v.getResources().getString(R.string.url_base);
			String url_reset_password = url_base_r
					+ v.getResources().getString(R.string.url_reset_password);
			// The repeated password must match before any other check runs; a mismatch shows only
			// a toast and sets no field errors.
			if(repeat_pass.getText().toString().equals(password_.getText().toString())){
			if (name_r.length() != 0 && password_r.length() != 0 && isValidEmail(email)) {

				// The same password value is sent as both password and password_repeat.
				uploadData = url_reset_password + SignUp.encode(name_r)
						+ "&User[email_check]=" + SignUp.encode(email)
						+ "&User[password]=" + SignUp.encode(password_r)
						+ "&User[password_repeat]=" + SignUp.encode(password_r)  
						+"&yt0=Reset";

				if (checknetwork()) {
					backGroungReSetPassword = new ResponceBackGroungReSetPassword();
					backGroungReSetPassword.execute("");
				} else {
					Toast.makeText(context, R.string.internet_connection, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Unlike login, these checks are independent, so all three field errors can be set
				// in one click.
				if (name_r.length() == 0) {
					uname.setError(" Please Fill User Name ");
				} if (isValidEmail(email)==false) {
					email_.setError(" Please Fill Velid Email ");
				} if (password_r.length() == 0) {
					password_.setError(" Please Fill Password ");
				}

			}
			}else{
				Toast.makeText(context, "Password Do Not Match", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
	
	/**
	 * Returns true if any network reports CONNECTED; it returns false when getAllNetworkInfo
	 * returns null or an empty array.
	 */
	public boolean checknetwork() {
		boolean connected = false;

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();

		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					connected = true;
				}
			}
		}
		return connected;
	}
	
	/**
	 * A null value gives false; otherwise the whole text must match the platform email pattern, so
	 * an empty field fails.
	 */
	public final static boolean isValidEmail(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	


	public class ResponceBackGroung extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it while the request runs; it stays until
			// onPostExecute.
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			JSONParser jParser = new JSONParser();

			// Spaces left in the URL are replaced with %20 before the request.
			JSONObject json = jParser
					.getJSONFromUrl(uploadData.replace(" ", "%20"));
			// Getting JSON from URL
			try {
				// The result is "Logged In." on success and "error" for another status. It is null
				// on a JSONException, or on a NullPointerException such as when getJSONFromUrl
				// returns null.
				users = json.getJSONArray(TAG_ARRAY_NAME);
				// Both branches return, so only the first array element decides the outcome. An
				// empty array makes getJSONObject(0) throw JSONException, which gives null.
				for (int i = 0; i < users.length() + 1; i++) {
					JSONObject c = users.getJSONObject(i);
					if (c.getString(TAG_STATUS).endsWith("Logged In.")) {
						id =  c.getString(TAG_USER_ID) ;
						GlobleData.USER_LOGIN_ID=id;
						// The preferences are committed before the database write, and the
						// password stored locally is read from the input field, not from the
						// reply.
						prefsEditor.putInt("fress_insttal", 1);
						prefsEditor.putString("login_id", GlobleData.USER_LOGIN_ID);
						prefsEditor.commit();

						dataBaseHelper.UpdateAndInsertUserDetial(id,c.getString(TAG_USER_NAME),c.getString(TAG_EMAIL),c.getString(TAG_FIRST_NAME),c.getString(TAG_LAST_NAME),password_.getText().toString(),c.getString(TAG_DEVICE_MODEL_NAME),c.getString(TAG_ADDME_DEVICE_NAME));
						return "Logged In.";
					} else {
						return "error";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			} catch (NullPointerException e) {
				return null;
			}

			return "error";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 
			if (dialog.isShowing())
				dialog.dismiss();
			
			// A null result means no usable reply, so a timeout message is shown.
			if (result == null) {
				Toast.makeText(context, R.string.connection_timeOut,
					Toast.LENGTH_LONG).show();
			} else if (result.endsWith("Logged In.")) {
				Toast.makeText(context, "Login Successfully",
						Toast.LENGTH_SHORT).show();
				Log.v("user_id", "user_id" + id);
				GlobleData.fress_instal = 1;
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				finish();
				
				
			} else {
				// A failed login reveals the reset button, the email field and the repeat-password
				// field, which makes the reset flow usable.
				reset_pass.setVisibility(View.VISIBLE);
				email_.setVisibility(View.VISIBLE);
				repeat_pass.setVisibility(View.VISIBLE);
				
			}
		}
	}
	/**
	 * This follows the login task's flow, but success is detected by the status ending with
	 * "Password is reseted.".
	 */
	public class ResponceBackGroungReSetPassword extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(uploadData.replace(" ", "%20"));
			// Getting JSON from URL
			try {
				users = json.getJSONArray(TAG_ARRAY_NAME);
				for (int i = 0; i < users.length() + 1; i++) {
					JSONObject c = users.getJSONObject(i);
					Log.v("url", "--"+c.getString(TAG_STATUS));
					if (c.getString(TAG_STATUS).endsWith("Password is reseted.")) {
						id =  c.getString(TAG_USER_ID) ;
						GlobleData.USER_LOGIN_ID=id;
						prefsEditor.putInt("fress_insttal", 1);
						prefsEditor.putString("login_id", GlobleData.USER_LOGIN_ID);
						prefsEditor.commit();
						dataBaseHelper.UpdateAndInsertUserDetial(id,c.getString(TAG_USER_NAME),c.getString(TAG_EMAIL),c.getString(TAG_FIRST_NAME),c.getString(TAG_LAST_NAME),password_.getText().toString(),c.getString(TAG_DEVICE_MODEL_NAME),c.getString(TAG_ADDME_DEVICE_NAME));
						return "Password is reseted.";
					} else {
						return "error";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// The toast must be posted to the UI thread because this runs in doInBackground;
				// execution then falls through and returns null.
				runOnUiThread(runnable = new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, R.string.connection_timeOut,
								Toast.LENGTH_LONG).show();
						
					}
				});
			}
			// Reached after either caught exception; a JSONException ends here without any toast.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
				dialog.dismiss();
			
			 // The null check is needed because both exception paths return null.
			 if (result != null && result.endsWith("Password is reseted.")) {
				Toast.makeText(context, "Password is reseted", Toast.LENGTH_SHORT).show();
				GlobleData.fress_instal=1;
				Intent intent=new Intent(context,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				// On failure only the reset button and the email field are made visible;
				// repeat_pass is left as it is.
				reset_pass.setVisibility(View.VISIBLE);
				email_.setVisibility(View.VISIBLE);
				
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action-bar home icon opens Homescreen and closes this screen; true is returned for
		// every item, including unhandled ones.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent=new Intent(context,Homescreen.class);
			startActivity(intent);
			finish();
			
			break;

		default:
			break;
		}
		return true;

	}


}
