/*
 * Lets the user find a product either by scanning a barcode or by typing a name, then opens a
 * results list, an item editor or a new-product form. onCreate inflates two screens and swaps them
 * in and out of one parent layout. The scan button starts CaptureActivity; when this activity
 * resumes, a non-empty GlobleData.barCodeNumber triggers LoadProductDetail. Typing a name reveals
 * a Next control whose click runs ProgressTaskByName. Both tasks call a JSON endpoint built from
 * string resources, show a progress dialog while they run, and start the next activity when they
 * finish; the static PRODUCT_NAME and GlobleData.selectedProduct carry their results forward.
 */
package com.velterio.search;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.velterio.Menuhandler;
import com.velterio.R;
import com.velterio.SignUp;
import com.velterio.addnewitems.Add_NewItem;
import com.velterio.addnewitems.AddingNewProductLayout;
import com.velterio.addnewitems.GlobleData;
import com.velterio.dialogs.ChecknetDialog;
import com.velterio.listview.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_main extends Activity implements View.OnClickListener {

	Context context;
	Button barCodeButton, nameButton;

	/**
	 * Holds the barcode taken from GlobleData in onResume, so LoadProductDetail can pass it to
	 * AddingNewProductLayout when no product matches.
	 */
	String barcode = "";
	public static String TAG_SERIAL = "serial_number";
	public static String TAG_PURDATE = "purchase_date";
	public static String TAG_WARDATE = "warranty_date";
	public static String TAG_RETDATE = "return_date";
	public static String TAG_REBDATE = "rebate_date";
	public static String TAG_MODELNO = "model_number";
	/**
	 * TAG_P_ID is the key stored in the result map, while TAG_P_ID1 is the key read from the
	 * server's JSON; LoadProductDetail copies the value from one key to the other.
	 */
	public static String TAG_P_ID = "product_id";
	public static String TAG_P_ID1 = "id";
	public static String GET_PRODUCT = "get_product";
	public static String PRODUCT_NOT_FOUND = "product_not_found";

	public static String TAG_MANUFAC = "manufacturer";
	public static String TAG_DEC = "description";
	public static String TAG_COLOR = "color";
	public static String TAG_CATEGORY = "category";
	public static String TAG_SUB_CATAGORY = "sub_category";
	
	
	/**
	 * Set to the typed name just before SearchList is started, so the next screen can read it
	 * statically.
	 */
	public static String PRODUCT_NAME = "";

	LayoutInflater inflater = null;
	/**
	 * Index 0 is the home screen with the two buttons, and index 1 is the search-by-name screen;
	 * only one of them is attached to preantlayout at a time.
	 */
	View[] layout_view = new View[2];
	LinearLayout preantlayout, linearLayoutNext;

	// JSON Node names
	public static final String TAG_IMAGE = "image_large";
	public static final String TAG_TITLE = "name";

	public static final String TAG_PRODUCT = "Product";

	/**
	 * Holds the Product array from the last name search; doInBackground writes it and
	 * onPostExecute reads its length.
	 */
	JSONArray products = null;
	private static String url;
	public static final String BAR_CODE_NUMBER = "BAR_CODE_NUMBER";

	EditText nameProduct;
	ActionBar ab;
	/**
	 * Paging range appended to the name-search query; no shown code changes it, so every request
	 * asks for items 1 to 10.
	 */
	int from = 1, to = 10;
	ChecknetDialog checknet = new ChecknetDialog(this);

	HashMap<String, String> hashMap = new HashMap<String, String>();
	public static final String TAG_IMAGE1 = "product_image";
	public static final String TAG_TITLE1 = "product_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		context = this;
		
		GlobleData.barCodeNumber = "";
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Permitting everything on the thread policy lets network calls made from this thread go
		// through without StrictMode objecting.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}

		// Both screens are inflated without a parent so that either one can later be added to
		// preantlayout.
		layout_view[0] = inflater.inflate(R.layout.search_home, null);
		layout_view[1] = inflater.inflate(R.layout.search_by_name, null);

		preantlayout = (LinearLayout) findViewById(R.id.parentlayout);

		barCodeButton = (Button) layout_view[0].findViewById(R.id.scan_barcode);
		nameButton = (Button) layout_view[0].findViewById(R.id.dont_scanbarcode);

		linearLayoutNext = (LinearLayout) layout_view[1].findViewById(R.id.next_layout);

		nameProduct = (EditText) layout_view[1].findViewById(R.id.editText1);

		nameProduct.addTextChangedListener(new TextChangeOnEdittext(nameProduct));

		linearLayoutNext.setOnClickListener(this);
		// Hidden at first because the name field starts empty; TextChangeOnEdittext shows it once
		// text appears.
		linearLayoutNext.setVisibility(View.INVISIBLE);

		barCodeButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);

		// A view that already has a parent cannot be added to another one, so the container is
		// cleared before the home screen is attached.
		preantlayout.removeAllViews();
		preantlayout.addView(layout_view[0]);

		// Action bar
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Menuhandler menuhandler;
		Intent email;
		List<ResolveInfo> matches;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			email = new Intent(Intent.ACTION_SEND);

			// Calendar.MONTH counts from zero, hence the +1; for March, 2 + 1 = 3 and dateAppend
			// turns it into "03" in the subject.
			Calendar calendar = Calendar.getInstance();
			email.putExtra(
					Intent.EXTRA_SUBJECT,
					String.format(getResources().getString(R.string.feedback),
							getResources().getString(R.string.AppVersionName),
							calendar.get(Calendar.YEAR),
							dateAppend(calendar.get(Calendar.MONTH) + 1),
							dateAppend(calendar.get(Calendar.DATE)),
							Settings.Secure.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID)));

			email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources()
					.getString(R.string.emailid) });
			email.setType("text/plain");

			email.putExtra(android.content.Intent.EXTRA_TEXT, "");

			// prefer a Gmail client if one is installed
			matches = getPackageManager().queryIntentActivities(email, 0);
			ResolveInfo best = null;
			for (ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;

			if (best != null)
				email.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);

			startActivity(email);
			break;

		default:
			// Every other menu item goes to Menuhandler together with this screen's help text.
			menuhandler = new Menuhandler(item, this);
			menuhandler.actions(context.getResources().getString(R.string.search_Screen_help));
			break;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url_base = getResources().getString(R.string.url_base);
		String url_product_search_barcode = url_base
				+ getResources().getString(R.string.url_product_search_barcode);
		// Clearing the global right after reading it makes each scanned code trigger only one
		// lookup; the code is also dropped when the network check then fails.
		if (GlobleData.barCodeNumber != "") {
			// The raw barcode is appended directly to the barcode-search URL from resources.
			String url = url_product_search_barcode + GlobleData.barCodeNumber;
			barcode = GlobleData.barCodeNumber;
			GlobleData.barCodeNumber = "";
			
			if (checknetwork()) {
				new LoadProductDetail((Activity) context, url).execute();
				} else
			 ShowToast(getResources().getString(R.string.internet_connection));
			
		}
	}

	// checknetwork
	public boolean checknetwork() {
		// Returns true as soon as any network reports CONNECTED, and false when the array is null
		// or no network is connected.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();

		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public String dateAppend(int date) {
		// Zero-pads values below 10, so 7 becomes "07" and 12 stays "12".
		return date > 9 ? "" + date : "0" + date;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_layout:
			if (checknetwork())
				new ProgressTaskByName((Activity) context).execute();
			else
				ShowToast(getResources().getString(R.string.internet_connection));
			break;

		case R.id.scan_barcode:
			// Clearing the global before the scanner starts means onResume acts only on a code set
			// after this point.
			Intent intent = new Intent(context, CaptureActivity.class);
			GlobleData.barCodeNumber = "";
			startActivity(intent);

			break;

		case R.id.dont_scanbarcode:
			// The up arrow is hidden while the name screen is shown.
			ab.setDisplayHomeAsUpEnabled(false);
			preantlayout.removeAllViews();
			preantlayout.addView(layout_view[1]);

			// The cursor is placed at the start of the field and the soft keyboard is requested so
			// the user can type at once.
			nameProduct.requestFocus();
			nameProduct.setSelection(0);
			InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(nameProduct, InputMethodManager.SHOW_IMPLICIT);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the name search off the UI thread, then opens SearchList when results exist or the
	 * new-product form when there are none.
	 */
	public class ProgressTaskByName extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;
		private Context context;
		private String name;

		public ProgressTaskByName(Activity activity) {
			Log.i("1", "Called");
			this.context = activity;
			name = nameProduct.getText().toString();
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Loading...");
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... args) {
			String url_base = getResources().getString(R.string.url_base);
			String url_search_product = url_base
					+ getResources().getString(R.string.url_product_search);
			// The name read at the click is URL-encoded before it goes into the URL; for example
			// "red lamp" becomes "red+lamp&from=1&to=10" after the search path.
			url = url_search_product
					+ SignUp.encode(name)
					+ "&from=" + from + "&to=" + to;

			// Ends up as the result count in string form, "error" when the JSON lacks a Product
			// array, or null when no JSON object came back and the NullPointerException was
			// caught.
			String result = null;

			JSONParser jParser = new JSONParser();
			// getting json form url
			JSONObject json = jParser.getJSONFromUrl(url);

			try {
				products = json.getJSONArray(TAG_PRODUCT);
				result = products.length() + "";
			} catch (JSONException e) {
				e.printStackTrace();
				result = "error";
			} catch (NullPointerException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null or "error" result is reported as a connection timeout.
			if (result == null || result.equals("error"))
				Toast.makeText(context, R.string.connection_timeOut, 200)
						.show();
			else {

				// A non-empty result list opens SearchList and keeps this screen; an empty one
				// opens AddingNewProductLayout and finishes this activity.
				if (products.length() > 0) {
					PRODUCT_NAME = name;
					Intent intent = new Intent(context, SearchList.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							AddingNewProductLayout.class);
					startActivity(intent);
					finish();
				}
			}

		}
	}

	public void ShowToast(String Msg) {
		Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
	}

	class TextChangeOnEdittext implements TextWatcher {
		EditText editText;

		public TextChangeOnEdittext(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Next is shown only while the field holds at least one character.
			if (editText.getText().toString().length() == 0) {
				linearLayoutNext.setVisibility(View.INVISIBLE);
			} else
				linearLayoutNext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up a single product by barcode, then opens Add_NewItem with its details or
	 * AddingNewProductLayout with the barcode.
	 */
	public class LoadProductDetail extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;
		Activity context;
		/**
		 * These fields hide the outer products and TAG_PRODUCT, so a barcode lookup leaves the
		 * name-search results untouched.
		 */
		JSONArray products = null;
		String url;
		HashMap<String, String> hashMapData = new HashMap<String, String>();
		ArrayList<String> jsonlist = new ArrayList<String>();

		private String TAG_PRODUCT = "Product";

		LoadProductDetail(Activity context, String url) {
			this.context = context;
			this.url = url;
			dialog = new ProgressDialog(context);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setTitle("Loading...");
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			JSONParser jParser = new JSONParser();
			// getting json form url
			JSONObject json = jParser.getJSONFromUrl(url.replace(" ", "%20"));

			try {
				products = json.getJSONArray(TAG_PRODUCT);
				// Only the first product in the array is used, and four of its fields are copied
				// into the map.
				if (products.length() > 0) {
					JSONObject c = products.getJSONObject(0);

					String name = c.getString(TAG_TITLE);
					String image = c.getString(TAG_IMAGE);

					hashMapData.put(TAG_TITLE, name);
					hashMapData.put(TAG_IMAGE, image);
					hashMapData.put(TAG_MANUFAC, c.getString(TAG_MANUFAC));
					hashMapData.put(TAG_P_ID, c.getString(TAG_P_ID1));
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return "error";
			} catch (NullPointerException e) {
				return "error";
			}

			// The return value is null unless the lookup failed; the outcome reaches
			// onPostExecute through hashMapData.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A failed lookup is reported as a connection timeout. A filled map is published
			// through GlobleData.selectedProduct for Add_NewItem; otherwise the new-product form receives
			// the scanned barcode. Both branches finish this activity.
			if (result != null)
				ShowToast(getResources().getString(R.string.connection_timeOut));
			else if (hashMapData.size() > 0) {
				GlobleData.selectedProduct = hashMapData;
				Intent intent = new Intent(context, Add_NewItem.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(context, AddingNewProductLayout.class);
				intent.putExtra(BAR_CODE_NUMBER, barcode);
				startActivity(intent);
				finish();
			}

		}
	}

}
