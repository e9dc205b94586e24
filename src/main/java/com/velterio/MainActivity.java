/*
 * Main screen: it restores the login id from the "maroon" preferences into GlobleData, makes sure
 * a sort order is stored, and then either starts a ProgressTask on the user-products URL or shows
 * ChecknetDialog when no network is connected. A left drawer, toggled by the action bar's home
 * button, switches between list and grid, changes the sort, syncs, shows help, or signs in or out.
 * The list or grid is drawn by replacing the content frame with a Fragmentchanger built from the
 * database's products in the stored sort order. GlobleData.USER_LOGIN_ID is shared state that
 * decides the URL and which drawer entry names apply.
 */
package com.velterio;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velterio.addnewitems.GlobleData;
import com.velterio.dialogs.ChecknetDialog;
import com.velterio.dialogs.HelpDialog_list;
import com.velterio.dialogs.SortBydialog;
import com.velterio.listview.ProgressTask;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Static, and each onCreate overwrites it with the newest instance.
	 */
	public static Context context;
	// drawer entries when signed out (NAME) and signed in (NAME_SIGN_OUT), with their icons
	public static String[] NAME = { "List View", "Grid View", "Sort By", "Help", "Sign In" };
	/**
	 * The arrays run parallel to NAME by index, with zeros after the first two entries.
	 */
	public static int[] IMG = { R.drawable.help_device_access_storage,
			R.drawable.help_collections_view_as_grid, 0, 0, 0 };
	/**
	 * When a login id is set, onItemClick looks up the clicked position in this array, so its
	 * order decides which action each position runs.
	 */
	public static String[] NAME_SIGN_OUT = { "List View", "Grid View", "Sort By", "Sync", "Help", "Sign Out" };
	public static int[] IMG_SIGN_OUT = { R.drawable.help_device_access_storage,
			R.drawable.help_collections_view_as_grid, 0, 0, 0, 0 };

	DataBaseHelper dataBaseHelper;
	SharedPreferences myPrefs;
	ListView drawer;
	/**
	 * The current display mode, kept so that a new sort order and Sync redraw in the same mode.
	 */
	boolean islist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_drawer);
		context = this;
		dataBaseHelper = new DataBaseHelper(this);
		myPrefs = getSharedPreferences("maroon", MODE_PRIVATE);
		// Only an empty in-memory id is replaced, so an id already set in this process wins over
		// the stored one.
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			GlobleData.USER_LOGIN_ID = myPrefs.getString("login_id", "");
		}
		// nothing chosen yet: most recent first, which lists every item
		if (dataBaseHelper.getsortRecord() == 0) {
			dataBaseHelper.sortRecord(R.id.recent);
		}

		drawer = (ListView) findViewById(R.id.left_drawer);
		drawer.setAdapter(new DrawerAdapter(NAME, IMG, this));
		drawer.setOnItemClickListener(this);
		((LinearLayout) findViewById(R.id.main_layout)).addView(GlobleData.addbannerLayout(this));

		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		// The URL ends with the login id, so with no login it ends at the user-products path. Sync
		// in the drawer reuses this static value.
		ProgressTask.url = getResources().getString(R.string.url_base)
				+ getResources().getString(R.string.url_user_products)
				+ GlobleData.USER_LOGIN_ID;
		// The true passed here matches islist's starting value.
		if (checknetwork()) {
			new ProgressTask(this, true).execute();
		} else {
			new ChecknetDialog(this).openDialog();
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public Product getProduct(int id) {
		return dataBaseHelper.getProductRecord(id);
	}

	/**
	 * Reads the stored sort code and fetches the products with it, so sortRecord must be called
	 * first when the order changes. commitAllowingStateLoss lets the replace go through even after
	 * state has been saved, where commit would throw.
	 */
	public void changedisplay(boolean islist) {
		this.islist = islist;
		Fragmentchanger fragment = new Fragmentchanger(this,
				dataBaseHelper.getAllUserProductRecord(dataBaseHelper.getsortRecord()));
		Bundle args = new Bundle();
		args.putBoolean("islist", islist);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Shows or hides the drawer ListView itself.
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		drawer.setVisibility(View.GONE);
		// The same position means different entries when signed in and signed out (position 3 is
		// Help or Sync), so entries are matched by name.
		String entry = (GlobleData.USER_LOGIN_ID.equals("") ? NAME : NAME_SIGN_OUT)[position];
		if (entry.equals("List View")) {
			changedisplay(true);
		} else if (entry.equals("Grid View")) {
			changedisplay(false);
		} else if (entry.equals("Sort By")) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.sort_dialog);
			dialog.setTitle(entry);
			final RadioGroup sortby = (RadioGroup) dialog.findViewById(R.id.sortby);
			// Favourite is stored as 1 rather than as its radio id, so it is mapped back here; any
			// other stored value is the radio button's id itself. For example, a stored 1 checks
			// R.id.favorite, and a stored R.id.recent checks R.id.recent.
			sortby.check(dataBaseHelper.getsortRecord() == 1 ? R.id.favorite : dataBaseHelper.getsortRecord());
			// Runs on any dismissal, back and outside touches included, so the checked choice is
			// always saved and the display redrawn.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					int checked = sortby.getCheckedRadioButtonId();
					dataBaseHelper.sortRecord(checked == R.id.favorite ? 1 : checked);
					changedisplay(islist);
				}
			});
			new SortBydialog(this, dialog).openDialog();
		} else if (entry.equals("Sync")) {
			if (checknetwork()) {
				new ProgressTask(this, islist).execute();
			} else {
				Toast.makeText(this, R.string.internet_connection, Toast.LENGTH_SHORT).show();
			}
		} else if (entry.equals("Help")) {
			new HelpDialog_list(this).openDialog(getResources().getString(R.string.helptitle));
		} else {
			// Sign In, or Sign Out: both leave for the start screen without a login
			myPrefs.edit().remove("login_id").commit();
			GlobleData.USER_LOGIN_ID = "";
			startActivity(new Intent(this, entry.equals("Sign In") ? Signin.class : Homescreen.class));
			// Finishing removes the main screen from the back stack, so back from the next screen
			// does not return here.
			finish();
		}
	}

	/**
	 * True when any network the ConnectivityManager reports is CONNECTED; false when none is, or
	 * when it returns null.
	 */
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
}
