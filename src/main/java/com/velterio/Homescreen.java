/*
 * Sends the user straight on to the main screen when a login id is saved in the "maroon"
 * preferences, and otherwise offers sign-in, sign-up and Google+ buttons, each gated on a
 * connectivity check. The Google+ button connects a PlusClient; onConnected then derives a
 * password from the account name and family name and runs GooglePluseLogin, which calls the
 * server's login URL in the background. A successful login is written to GlobleData, the
 * preferences and the local database before the main screen opens; otherwise the prepared sign-up
 * URL is handed to SignUp. The activity and the task share the preferences editor, database
 * helper, name fields and password.
 */
package com.velterio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.seltezo.receiver.ServiceForServerNotification;
import com.velterio.addnewitems.GlobleData;
import com.velterio.listview.JSONParser;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homescreen extends Activity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnPeopleLoadedListener {
	Button sign_in, sign_up, sign_google;
	Context context;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences myPrefs;
	DataBaseHelper dataBaseHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);
		context = this;
		sign_in = (Button) findViewById(R.id.signin);
		sign_up = (Button) findViewById(R.id.signup);
		sign_google = (Button) findViewById(R.id.signgoogle);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.prante_home_layout);
		layout.setVisibility(View.VISIBLE);
		myPrefs = context.getSharedPreferences("maroon", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		dataBaseHelper=new DataBaseHelper(context);
	
		GlobleData.fress_instal=myPrefs.getInt("fress_insttal", 0);
		
		// The saved id goes into the static GlobleData.USER_LOGIN_ID, which DrawerAdapter reads to
		// choose its menu and the login task overwrites; "fress_insttal" is the same key the task
		// writes.
		GlobleData.USER_LOGIN_ID=myPrefs.getString("login_id", "");
		if(!GlobleData.USER_LOGIN_ID.equals("")){
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			// finish() does not return from onCreate, so the service check, listeners and
			// PlusClient below are still set up for this closing activity.
			finish();
		}
		
		// The service is started only while its static running flag is false, so repeated launches
		// don't start it again.
		if(!ServiceForServerNotification.isRuningServices){
			Intent serviceIntent=new Intent(context, ServiceForServerNotification.class);
			startService(serviceIntent);
			
		}
		sign_in.setOnClickListener(this);
		sign_up.setOnClickListener(this);
		sign_google.setOnClickListener(this);
		mPlusClient = new PlusClient.Builder(this, this, this).setActions(
				"http://schemas.google.com/AddActivity",
				"http://schemas.google.com/BuyActivity").build();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.signin:
			if (checknetwork()) {
				Intent signin = new Intent(context, Signin.class);
				startActivity(signin);
				finish();
			} else
				Toast.makeText(context, R.string.internet_connection,
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.signup:
			if (checknetwork()) {
				Intent signup = new Intent(context, SignUp.class);
				startActivity(signup);
				finish();
			} else
				Toast.makeText(context, R.string.internet_connection,
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.signgoogle:
			if (checknetwork()) {
				// The connection completes asynchronously in onConnected, or in onConnectionFailed
				// if it cannot connect.
				mPlusClient.connect();
			} else
				Toast.makeText(context, R.string.internet_connection,
						Toast.LENGTH_SHORT).show();

			break;
		}
	}

	/**
	 * Request code linking the resolution started in onConnectionFailed to the result handled in
	 * onActivityResult.
	 */
	private final static int REQUEST_CODE_RESOLVE_ERR = 9000;
	private ProgressDialog mConnectionProgressDialog;
	private PlusClient mPlusClient;
	private ConnectionResult mConnectionResult;
	String firstName, lastName;
	String password;

	public boolean checknetwork() {
		boolean onlineconection = false;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					onlineconection = true;
					break;
				}
			}
		}
		return onlineconection;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Reconnects only when the user completed the resolution; a cancelled resolution leaves
		// the client disconnected.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR
				&& responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}
	}

	@Override
	public void onPeopleLoaded(ConnectionResult status,
			PersonBuffer personBuffer, String token) {
		Toast.makeText(
				this,
				"persons loaded result = " + status.toString()
						+ ", personsCount = " + personBuffer.getCount()
						+ ", token = " + token + " is connected. try to load persons",
				Toast.LENGTH_LONG).show();

		Log.i("", "persons loaded result = " + status.toString()
						+ ", personsCount = " + personBuffer.getCount()
						+ ", token = " + token);

		// Nicknames are logged only on a successful load; the toast and first log line appear
		// either way.
		if (status.isSuccess()) {
			Iterator<Person> itP = personBuffer.iterator();
				while (itP.hasNext()) {
				Person person =  itP.next();
				Log.i("", person.getNickname());
			}
		}
	}

	

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure without a resolution ends here with no retry; if the resolution intent cannot
		// be sent, the client simply reconnects.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		// Save the result and resolve the connection failure upon a user click.
		mConnectionResult = result;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		String accountName = mPlusClient.getAccountName();

		// Without a current person, the login task is not started and only a server-problem toast
		// appears.
		if (mPlusClient.getCurrentPerson() != null) {
			Person currentPerson = mPlusClient.getCurrentPerson();
			Person.Name name = currentPerson.getName();
			firstName = name.getGivenName();
			lastName = name.getFamilyName();
			// The format resource takes two arguments: the part of the account name before the
			// first @ and the family name; for "abc@host" the first argument is "abc".
			password=String.format(getResources().getString(R.string.google_pluse_password_format), accountName.split("@")[0],lastName);
			
			new GooglePluseLogin().execute(accountName);

		} else {
			Toast.makeText(context, R.string.internet_sever_problem, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onDisconnected() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlusClient.disconnect();
	}
	
	/**
	 * Runs the login request off the main thread and returns a code string to onPostExecute: "Yes"
	 * on login, the prepared sign-up URL when the first entry is not logged in, "no" on
	 * NullPointerException, and null on a JSON error, including an empty user array.
	 */
	class GooglePluseLogin extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mConnectionProgressDialog = new ProgressDialog(context);
			mConnectionProgressDialog.setMessage("Signing in...");
			mConnectionProgressDialog.setCancelable(false);
			mConnectionProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			
			String email_Id=params[0];
			String url_base=getResources().getString(R.string.url_base);
			String url_login=url_base+getResources().getString(R.string.url_login);
			String url_user_sign_up=url_base+getResources().getString(R.string.url_user_sign_up);
			
			// The sign-up URL is only built here; it is returned to onPostExecute, which passes it
			// to SignUp instead of requesting it.
			String  uploadDataRegister =url_user_sign_up+"&User[username]="+SignUp.encode(email_Id)+
 					"&User[first_name]="+SignUp.encode(String.valueOf(firstName))+
 					"&User[last_name]="+SignUp.encode(String.valueOf(lastName))+
 					"&User[email]="+SignUp.encode(email_Id)+
 					"&User[password]="+SignUp.encode(password)+
 					"&User[password_repeat]="+SignUp.encode(password)+
 					"&yt0=Register";
			
			// The encoded email follows url_login directly, with no parameter name of its own, and
			// spaces in the whole URL become %20 before the request.
			String uploadData =url_login+SignUp.encode(email_Id)+
					"&LoginForm[password]="+SignUp.encode(password)+
					"&yt0=Login";
			
			JSONParser jParser = new JSONParser();
		    JSONObject json =jParser.getJSONFromUrl(uploadData.replace(" ","%20"));
		     try {
		             // A null response makes this throw NullPointerException, caught below as
		             // "no"; a missing "User" key throws JSONException, and the method returns
		             // null.
		             JSONArray users  = json.getJSONArray("User");
		             
		             // only the first entry is checked; if not logged in, the sign-up URL is returned
		             for(int i=0;i<users.length()+1;i++){
		                 JSONObject c =users.getJSONObject(i);
		                 String status=c.getString("status");
		                 if(status.endsWith("Logged In.")){
		                	 String id=c.getString("user_id");
		                	  GlobleData.USER_LOGIN_ID=id;
		                	 // These writes must happen before returning "Yes": onPostExecute
		                	 // checks the static login id, and the next launch of this screen
		                	 // reads login_id to skip ahead.
		                	 prefsEditor.putInt("fress_insttal", 1);
		                	 prefsEditor.putString("login_id", GlobleData.USER_LOGIN_ID);
		                	 prefsEditor.commit();
		                	 dataBaseHelper.UpdateAndInsertUserDetial(id, c.getString("username"), c.getString("email"), c.getString("first_name"), c.getString("last_name"), password, c.getString("device_model_name"), c.getString("addme_device_name"));
		                	 return "Yes";
		                 }
		                 return uploadDataRegister;
		             }
		             	            
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (NullPointerException e) {
					return "no";
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// The dialog is dismissed first on every outcome, so no result leaves the
			// non-cancelable dialog blocking the screen.
			if(mConnectionProgressDialog != null  &&  mConnectionProgressDialog.isShowing() ){
				mConnectionProgressDialog.dismiss();
			}
			// A sign-up URL is recognised by its http prefix, which holds only while url_base
			// starts with http.
			if(result != null && result.startsWith("http")){
				Intent intent = new Intent(context, SignUp.class);
				intent.putExtra(GlobleData.USER_REGISTER_URL, result);
				startActivity(intent);
				finish();
			}else if(result != null && !result.equalsIgnoreCase("no")){
				if(result.equalsIgnoreCase("Yes") && !GlobleData.USER_LOGIN_ID.equalsIgnoreCase("") ){
					Intent intent = new Intent(context, MainActivity.class);
					// The extra's key and value are both the login id itself.
					intent.putExtra(GlobleData.USER_LOGIN_ID, GlobleData.USER_LOGIN_ID);
					startActivity(intent);
					finish();
				}else{
					// Reached by a non-null result other than "no", "Yes" with a login id, or an
					// http URL, such as "Yes" with an empty id or a sign-up URL that lacks the
					// http prefix.
					Toast.makeText(context, R.string.already_Exists, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, R.string.internet_sever_problem, Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	

}
