/*
 * Shows a paged list of products whose names match the search term, fetched as JSON from a server.
 * onCreate starts a ProgressTaskByName, which builds the URL from Search_main.PRODUCT_NAME and the
 * from/to window, fills a page in the background and then puts it in jsonlist, bound to the
 * ListView through Search_List_adapter. The "display more" button shifts the window by 10 and
 * starts a new task.
 * Picking a row hands its map to GlobleData and opens Add_NewItem; if the search is not in the
 * list, the user can go to AddingNewProductLayout instead.
 */
package com.velterio.search;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class SearchList extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	Context context;
	ListView list;
	LayoutInflater inflater = null;
	View[] layout_view = new View[2];
	LinearLayout linearLayoutNext, displayMoreButton;
	RelativeLayout moreNotInListLayout;
	ActionBar ab;
	Button notInListButton;

	JSONArray products = null;
	/**
	 * Inclusive row window sent to the server as from/to; it starts at 1..10 and each "display
	 * more" click moves both ends by 10, so the next request is 11..20.
	 */
	int from = 1, to = 10;
	/**
	 * Rows of the current page only, shared by the adapter (which reads it) and the item click
	 * handler (which indexes it by position); the task fills a page of its own and puts it here.
	 */
	ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
	private static String url;
	ChecknetDialog checknet = new ChecknetDialog(this);
	HashMap<String, String> hashMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		context = this;
		// Clears any barcode left from an earlier screen, so the add-item flow reached from here
		// does not reuse it.
		GlobleData.barCodeNumber = "";
		moreNotInListLayout = (RelativeLayout) findViewById(R.id.more_notInList);
		displayMoreButton = (LinearLayout) findViewById(R.id.display_more);
		notInListButton = (Button) findViewById(R.id.not_in_list);
		list = (ListView) findViewById(R.id.listView1);
		// On SDK levels above 9 the thread policy is set to permit everything, so main-thread disk
		// and network use is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The "not in list" button stays hidden until a loaded page turns out to have fewer than
		// 10 rows.
		notInListButton.setVisibility(View.GONE);
		notInListButton.setOnClickListener(this);

		displayMoreButton.setOnClickListener(this);
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		list.setOnScrollListener(this);
		new ProgressTaskByName(this).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Menuhandler menuHandler;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			Intent email = new Intent(Intent.ACTION_SEND);
			Calendar cal = Calendar.getInstance();
			// The subject is the feedback format string filled with the version name, the year, a
			// zero-padded month (Calendar months start at 0, hence +1), a zero-padded day and the
			// device's ANDROID_ID.
			email.putExtra(
					Intent.EXTRA_SUBJECT,
					String.format(
							getResources().getString(R.string.feedback),
							getResources().getString(R.string.AppVersionName),
							cal.get(Calendar.YEAR), dateAppend(cal
									.get(Calendar.MONTH) + 1), dateAppend(cal
									.get(Calendar.DATE)), Settings.Secure
									.getString(context.getContentResolver(),
											Settings.Secure.ANDROID_ID)));
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources()
					.getString(R.string.emailid) });
			email.setType("text/plain");
			email.putExtra(Intent.EXTRA_TEXT, "");
			// prefer the Gmail app if it is installed
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
			ResolveInfo bestrezolve = null;

			// The last matching activity wins; with no match the intent stays implicit and the
			// system chooses the handler.
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					bestrezolve = info;
			}

			if (bestrezolve != null)
				email.setClassName(bestrezolve.activityInfo.packageName,
						bestrezolve.activityInfo.name);

			startActivity(email);
			break;

		default:
			menuHandler = new Menuhandler(item, this);
			menuHandler.actions(context.getResources().getString(
					R.string.search_Screen_help));
		}
		return true;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there are none or none
	 * is connected.
	 */
	public boolean checknetwork() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] ni = connMgr.getAllNetworkInfo();
		if (ni != null) {
			for (int i = 0; i < ni.length; i++) {
				if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;

	}

	// appending date or zero
	public String dateAppend(int d) {
		if (d > 9) {
			return d + "";
		} else
			return "0" + d;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.display_more:
			// Moves the window to the next page; the new task replaces jsonlist with it, so the
			// list then shows only that page.
			from = from + 10;
			to = to + 10;
			new ProgressTaskByName((Activity) context).execute();

			break;
		// Finishing here removes the search list from the back stack.
		case R.id.not_in_list:
			intent = new Intent(context, AddingNewProductLayout.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Loads one page of search results under a progress dialog. The page is built in the
	 * background and replaces jsonlist on the main thread once it is loaded.
	 */
	public class ProgressTaskByName extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;
		private Context context;
		private ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

		public ProgressTaskByName(Activity activity) {
			Log.i("1", "Called");
			context = activity;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setTitle("Loading...");
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String url_base = getResources().getString(R.string.url_base);
			String url_search_product = url_base
					+ getResources().getString(R.string.url_product_search);
			// The search term is URL-encoded so that it fits in the query string; the window
			// bounds are added as from and to.
			url = url_search_product
					+ SignUp.encode(Search_main.PRODUCT_NAME) + "&from="
					+ from + "&to=" + to;
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			try {
				products = json.getJSONArray("Product");
				Log.v("list size", "--" + products.length());
				for (int j = 0; j < products.length(); j++) {

					HashMap<String, String> product = new HashMap<String, String>();
					JSONObject c = products.getJSONObject(j);
					product.put("name", c.getString("name"));
					product.put("image_large", c.getString("image_large"));
					product.put(Search_main.TAG_P_ID, c
							.getString(Search_main.TAG_P_ID1));
					product.put(Search_main.TAG_MANUFAC, c
							.getString(Search_main.TAG_MANUFAC));
					page.add(product);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();

			} catch (NullPointerException ne) {
				// no response from the server
				return null;
			}
			// Any non-null result, including one after a JSONException, skips the toast; rows
			// parsed before the exception stay in the page.
			return "error";

		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (result == null) {
				Toast.makeText(context, "Your connection timedout", 200).show();
			}
			// A new adapter is built on every load, so the list always reflects the whole of
			// jsonlist.
			jsonlist.clear();
			jsonlist.addAll(page);
			list.setAdapter(new Search_List_adapter(context, jsonlist));
			// A page with fewer than 10 rows is treated as the last one: the more button is hidden
			// and "not in list" is offered.
			if (jsonlist.size() < 10) {
				displayMoreButton.setVisibility(View.GONE);
				notInListButton.setText("not in list");
				notInListButton.setVisibility(View.VISIBLE);
				
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {

					// The chosen row map is passed to Add_NewItem through GlobleData rather than
					// through the intent.
					GlobleData.selectedProduct = jsonlist.get(arg2);

					Intent intent = new Intent(context,
							Add_NewItem.class);

					startActivity(intent);
					finish();
				}
			});

		}

	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The position just past the last visible row; it equals totalItemCount only when the list
		// is scrolled to its end. For example, rows 5..9 visible give 5 + 5 = 10, which matches 10
		// items.
		int totalcount = firstVisibleItem + visibleItemCount;

		// At the bottom of the list the more/not-in-list area is shown, and elsewhere it is
		// hidden, so it follows the scroll position; after a last page (under 10 rows) the more
		// button stays hidden.
		if (totalcount == totalItemCount) {

			moreNotInListLayout.setVisibility(View.VISIBLE);
			displayMoreButton.setVisibility(jsonlist.size() < 10 ? View.GONE : View.VISIBLE);
		} else {
			moreNotInListLayout.setVisibility(View.GONE);
			displayMoreButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		Log.v("teeee", "bfbvgfd" + scrollState);

	}

}
