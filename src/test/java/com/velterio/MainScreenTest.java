/*
 * Robolectric tests of the main screen: syncing from the test server into DataBaseHelper, list and
 * grid rows with their marks, sort choices that persist, row clicks, an offline start, and the
 * drawer's Sync and Help. Items are posted through the app's own UploadDataAndImage with dates
 * that inDays computes relative to today, so day counts and which dates are past or ahead hold on
 * any run day. The rows helper builds each row through the adapter, and names reads its text, so
 * the assertions see the adapter's order, with the Add New and Add Me tiles after the items.
 */
package com.velterio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdView;
import com.seltezo.receiver.AlarmReceiverRebartDate;
import com.seltezo.receiver.AlarmReceiverReternDate;
import com.seltezo.receiver.AlarmReceiverWarrantyDate;
import com.velterio.addnewitems.Add_Me;
import com.velterio.addnewitems.DetailView;
import com.velterio.addnewitems.GlobleData;
import com.velterio.addnewitems.UploadDataAndImage;
import com.velterio.search.Search_main;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	static final String NEXUS = "Nexus 7", BRAVIA = "Bravia 40 inch LED TV", POWERSHOT = "PowerShot A2500";
	static final String ADD_NEW = "Add New", ADD_ME = "Add Me";

	@Test
	public void syncStoresItemsPicturesRemindersAndAddMe() throws Exception {
		// Keeps the uploaded receipt file so its bytes can be compared with the cached copy.
		File receipt = seedThreeItems();
		Activity main = signIn();
		DataBaseHelper db = new DataBaseHelper(app);

		assertEquals(NEXUS, db.getProductRecord(1).get_name());
		// Most recent first: purchases 5, 10 and 400 days ago give the order 3, 1, 2.
		assertEquals(asList("3", "1", "2"), ids(db.getAllUserProductRecord(R.id.recent)));
		// Stripping "index.php?r=" leaves the server root, under which uploads and images are
		// served.
		String host = server.baseUrl().replace("index.php?r=", ""), receiptUrl = db.getReceiptImage(1, -1);
		assertTrue(receiptUrl.startsWith(host + "uploads/"));
		// The cached copy must hold the uploaded bytes exactly.
		assertArrayEquals(Files.readAllBytes(receipt.toPath()), Files.readAllBytes(cached(receiptUrl).toPath()));
		for (int product : new int[] { 1, 2, 3, 6 }) { // the items' pictures and the Add Me phone's
			assertTrue(cached(host + "images/" + product + ".png").length() > 0);
		}
		assertEquals("Robolectric Robolectric", db.addMeProductGet().get("name"));

		// reminders only for the dates ahead: all three of the Nexus (device 1), none of the others
		HashSet<String> reminders = new HashSet<String>();
		// Each scheduled alarm is reduced to its receiver class and product_id, so the set can be
		// compared without regard to order or times.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			reminders.add(intent.getComponent().getClassName() + ":" + intent.getIntExtra("product_id", -1));
		}
		assertEquals(new HashSet<String>(asList(AlarmReceiverWarrantyDate.class.getName() + ":1",
				AlarmReceiverReternDate.class.getName() + ":1", AlarmReceiverRebartDate.class.getName() + ":1")), reminders);
		// The Add Me tile shows because no synced device is the phone itself.
		assertEquals(asList(POWERSHOT, NEXUS, BRAVIA, ADD_NEW, ADD_ME), names(main));
	}

	@Test
	public void listAndGridShowItemsWithTheirMarksAndTiles() throws Exception {
		seedThreeItems();
		Activity main = signIn();
		// The third child of the main layout must be the AdView.
		assertTrue(((LinearLayout) main.findViewById(R.id.main_layout)).getChildAt(2) instanceof AdView);

		// The first pass checks the list and then switches to the grid, and the second checks the
		// grid and switches back, since rows picks whichever view is present.
		for (String view : asList("Grid View", "List View")) {
			List<View> rows = rows(main); // most recent purchase first: PowerShot, Nexus, Bravia
			assertEquals(asList(POWERSHOT, NEXUS, BRAVIA, ADD_NEW, ADD_ME), names(main));
			// 60 days ahead at midnight, seen during the day: 59 whole days
			assertEquals("59 days left", text(rows.get(1), R.id.date_text));
			// The warranty of the third row ended 30 days ago.
			assertEquals("Expired", text(rows.get(2), R.id.date_text));
			// The first row (no receipt, no favourite, no warranty) shows both marks, the second
			// (receipt, dates ahead) shows neither, and the third (favourite, no receipt) shows
			// only image_right.
			assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.image_right2).getVisibility());
			assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.image_right).getVisibility());
			assertEquals(View.GONE, rows.get(1).findViewById(R.id.image_right2).getVisibility());
			assertEquals(View.GONE, rows.get(1).findViewById(R.id.image_right).getVisibility());
			assertEquals(View.GONE, rows.get(2).findViewById(R.id.image_right2).getVisibility());
			assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.image_right).getVisibility());
			// Lets the row pictures finish loading before the drawable is read.
			settle();
			ImageView picture = (ImageView) rows.get(1).findViewById(R.id.image_left);
			assertTrue(picture.getDrawable() instanceof BitmapDrawable);
			// A width of 64 matches the server's square picture, which shows the loaded picture
			// replaced the placeholder.
			assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
			drawer(main, view);
			assertNotNull(main.findViewById(view.equals("Grid View") ? R.id.gridView1 : R.id.list));
		}
	}

	@Test
	public void sortByShowsTheItemsOfEachChoiceAndKeepsIt() throws Exception {
		seedThreeItems();
		Activity main = signIn();
		// Each choice lists the sort label and then the item order it must give. Favorites keeps
		// only the favourite, and Missing Receipt keeps only the two devices seeded without a
		// receipt.
		String[][] choices = {
				{ "Expire Date", NEXUS, BRAVIA, POWERSHOT }, // under warranty soonest first, then the expired ones
				{ "Title", BRAVIA, NEXUS, POWERSHOT },
				{ "Favorites", BRAVIA },
				{ "Missing Receipt", BRAVIA, POWERSHOT },
				{ "Most Recent", POWERSHOT, NEXUS, BRAVIA } };
		for (String[] choice : choices) {
			Dialog dialog = drawer(main, "Sort By");
			// The radio button is found by the tag that holds its label, not by its id.
			RadioButton button = (RadioButton) dialog.findViewById(R.id.sortby).findViewWithTag(choice[0]);
			button.performClick();
			dialog.findViewById(R.id.button1).performClick();
			settle();
			// The toast repeats the chosen label, which shows the choice was applied.
			assertEquals(choice[0], ShadowToast.getTextOfLatestToast());
			List<String> shown = new ArrayList<String>(asList(choice).subList(1, choice.length));
			shown.addAll(asList(ADD_NEW, ADD_ME));
			assertEquals(shown, names(main));
		}
		// The stored choice is the last one applied, Most Recent.
		assertEquals(R.id.recent, new DataBaseHelper(app).getsortRecord());

		drawer(main, "Sort By").findViewById(R.id.favorite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		settle();
		// Favorites is stored as 1 rather than as the radio button's id.
		assertEquals(1, new DataBaseHelper(app).getsortRecord());
		// launch starts the app afresh, so the Favorites-only list must come from the stored
		// choice.
		Activity again = follow(launch()); // the app started anew keeps the choice
		assertEquals(asList(BRAVIA, ADD_NEW, ADD_ME), names(again));
		assertTrue(((RadioButton) drawer(again, "Sort By").findViewById(R.id.favorite)).isChecked());
	}

	@Test
	public void expireDateSortComparesWithTodaysDay() throws Exception {
		// today's day, not the year, divides the items: on any day but the 20th one of the dates
		// around today falls on the wrong side of a year-month-year date
		GlobleData.USER_LOGIN_ID = "1";
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		int[] days = { -60, -1, 0, 1, 60 };
		for (int i = 0; i < days.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("product_id", "" + (i + 1));
			item.put("product_name", "item " + (i + 1));
			item.put("warranty_date", inDays(days[i]));
			items.add(item);
		}
		DataBaseHelper db = new DataBaseHelper(app);
		db.insertUserProductRecord(items);
		ArrayList<String> order = new ArrayList<String>();
		for (HashMap<String, String> item : db.getAllUserProductRecord(R.id.expiredate)) {
			order.add(item.get("warranty_date"));
		}
		// Dates ahead come first, soonest first (1, then 60 days), then today, then past dates,
		// latest first (-1, then -60). So today's date sorts with the expired ones.
		assertEquals(asList(inDays(1), inDays(60), inDays(0), inDays(-1), inDays(-60)), order);
	}

	@Test
	public void syncAfterProductTablesAreRecreatedStoresItems() throws Exception {
		Activity main = signIn();
		// Recreates the product tables before anything is seeded, so the Sync that follows must
		// fill new, empty tables.
		new DataBaseHelper(app).updateTable();
		seedThreeItems();
		drawer(main, "Sync");
		assertEquals(asList(POWERSHOT, NEXUS, BRAVIA, ADD_NEW, ADD_ME), names(main));
	}

	@Test
	public void addMeTileCheckWithoutTheUsersRow() throws Exception {
		GlobleData.USER_LOGIN_ID = "1"; // a login id that no stored user row matches
		// With no stored user row for the login id, the Add Me tile check still answers true.
		assertTrue(new DataBaseHelper(app).isAdd_AddMe(MainActivity.getDeviceName()));
	}

	@Test
	public void clicksOpenDetailViewSearchAndAddMe() throws Exception {
		seedThreeItems();
		Activity main = signIn();
		ListView list = (ListView) main.findViewById(R.id.list);

		// Position 1 is the device 1 row, so the detail intent must carry product_id 1.
		click(list, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("product_id", -1));
		// Position 3 is the Add New tile, which opens search. Position 4 is the Add Me tile.
		click(list, 3);
		assertEquals(Search_main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(list, 4);
		assertEquals(Add_Me.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Offline, Add New starts nothing and shows the connection message instead.
		offline();
		click(list, 3);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineAtStartAsksThenShowsStoredItemsOrCloses() throws Exception {
		seedThreeItems();
		signIn();
		offline();

		// Relaunching with every network down shows the yes/no dialog before anything is listed.
		Activity main = follow(launch());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		settle();
		assertEquals(asList(POWERSHOT, NEXUS, BRAVIA, ADD_NEW, ADD_ME), names(main));

		main = follow(launch());
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		// Answering no finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void drawerSyncFetchesNewItemsAndHelpOpens() throws Exception {
		// the phone added with Add Me: listed, and no Add Me tile
		post("device/addme", 6, inDays(-3), inDays(300), "", "", null, 0);
		Activity main = signIn();
		assertEquals(asList("Robolectric Robolectric", ADD_NEW), names(main));

		// Seeded after sign-in, so only the drawer's Sync can bring these items in.
		seedThreeItems();
		drawer(main, "Sync");
		assertEquals(asList("Robolectric Robolectric", POWERSHOT, NEXUS, BRAVIA, ADD_NEW), names(main));

		drawer(main, "Help");
		assertEquals(app.getString(R.string.helptitle),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ScreenHelpTital)).getText().toString());
	}

	@Test
	public void syncTakesDatesItCannotReadAsMissing() throws Exception {
		// dates another client stored month first: the item is listed, with no reminder for them
		post("device/add", 1, "05/20/2030", "06/20/2030", "", "07/20/2030", null, 0);
		Activity main = signIn();
		assertEquals(asList(NEXUS, ADD_NEW, ADD_ME), names(main));
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void syncWithNoAnswerFromTheServerKeepsTheStoredItems() throws Exception {
		seedThreeItems();
		Activity main = signIn();
		// Holding the server's monitor keeps it from answering, so the drawer Sync fails before
		// any reply. The assertion then shows the stored rows survived.
		synchronized (server) { // the server answers nothing until the sync has given up
			drawer(main, "Sync");
		}
		assertEquals(asList(POWERSHOT, NEXUS, BRAVIA, ADD_NEW, ADD_ME), names(main));
	}

	// ---- helpers ----

	/**
	 * Adds demo's three devices on the server, as Add_NewItem sends them: the Nexus 7 (device 1,
	 * bought 10 days ago, all dates ahead, a receipt photo), the Bravia TV (device 2, a favourite,
	 * its dates past) and the PowerShot (device 3, bought 5 days ago, no other date). Returns the receipt.
	 */
	private File seedThreeItems() throws Exception {
		// An 8x8 PNG in the cache directory serves as the receipt photo.
		File receipt = new File(app.getCacheDir(), "receipt.png");
		FileOutputStream out = new FileOutputStream(receipt);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Arguments run purchase, warranty, return and rebate date, receipt and favourite. An
		// empty string leaves that date unset, as for product 3, which has only a purchase date.
		post("device/add", 1, inDays(-10), inDays(60), inDays(10), inDays(20), receipt, 0);
		post("device/add", 2, inDays(-400), inDays(-30), inDays(-370), "", null, 1);
		post("device/add", 3, inDays(-5), "", "", "", null, 0);
		return receipt;
	}

	private void post(String route, int product, String purchase, String warranty, String ret, String rebate,
			File receipt, int favorite) {
		// receipt_image is added only when a file is given, and device/addme also sends the model
		// name, with its space percent-encoded. The second argument is the string "null" when
		// there is no file.
		String answer = new UploadDataAndImage().doFileUpload(server.baseUrl() + route + "&user_id=1&product_id=" + product
				+ "&model_number=M" + product + "&serial_number=S" + product + "&purchase_date=" + purchase
				+ "&return_date=" + ret + "&rebate_date=" + rebate
				+ (receipt == null ? "" : "&receipt_image=" + receipt.getName()) + "&warranty_date=" + warranty
				+ "&favorite=" + favorite + "&rating=0"
				+ (route.equals("device/addme") ? "&device_model_name=Robolectric%20Robolectric" : ""),
				receipt == null ? "null" : receipt.getPath());
		// The server's answer is the assertion message, so a failed post shows what the server
		// said.
		assertTrue(answer, answer.contains("Record saved."));
	}

	/** The rows of the list or grid on the main screen, as its adapter makes them. */
	private List<View> rows(Activity main) {
		// Uses the list when the screen shows one, and the grid otherwise.
		AdapterView<?> view = main.findViewById(R.id.list) != null ? (AdapterView<?>) main.findViewById(R.id.list)
				: (AdapterView<?>) main.findViewById(R.id.gridView1);
		Adapter adapter = view.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, view));
		}
		return rows;
	}

	private List<String> names(Activity main) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(main)) {
			names.add(text(row, R.id.text));
		}
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void click(ListView list, int position) throws Exception {
		// Clicks a row built from the adapter, then settles so any started activity or toast is in
		// place.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Leaves every network of the phone disconnected. */
	private void offline() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the manager reports is replaced by a disconnected NetworkInfo of the same
		// type.
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
			shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}

	private static List<String> ids(List<HashMap<String, String>> items) {
		List<String> ids = new ArrayList<String>();
		for (HashMap<String, String> item : items) {
			ids.add(item.get("product_id"));
		}
		return ids;
	}

	private static File cached(String url) {
		// The cache names each file by the URL's hashCode under the velterio folder on external
		// storage, so a negative hash gives a name that starts with a minus sign.
		return new File(Environment.getExternalStorageDirectory() + "/velterio/" + url.hashCode());
	}

	/**
	 * Today in the local calendar plus the given days, formatted yyyy-MM-dd with the US locale;
	 * inDays(-10) is the date ten days back.
	 */
	private static String inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}
}
