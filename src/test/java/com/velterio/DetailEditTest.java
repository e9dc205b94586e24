/*
 * Robolectric tests of the item detail screen and its edit screen, run against the test server
 * that AppTestBase provides. The static helpers add a device for user 1 over HTTP, open a row of
 * the main screen's list, pick an options menu item and step the edit screen through its pages,
 * and HelpTest and RemindersTest reuse them. Each test that reads the list calls seedDevice before
 * signIn, so that what the server holds at sign-in is what the main screen lists. The checks cover
 * the rows the detail screen shows, the cached receipt, edits saved online and offline, and an
 * edit refused for another user's item.
 */
package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velterio.addnewitems.DetailView;
import com.velterio.addnewitems.Edit_Item;
import com.velterio.addnewitems.GlobleData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailEditTest extends AppTestBase {

	/**
	 * Query fields for the product with id 2: the purchase date lies in the past and the return,
	 * rebate and warranty dates lie ahead, with favorite and rating at zero. One test also splits
	 * this string on & and = to build a stored row.
	 */
	static final String TV = "product_id=2&model_number=KDL40&serial_number=SN123&purchase_date=2024-03-05"
			+ "&return_date=2030-04-04&rebate_date=2030-05-06&warranty_date=2030-06-15&favorite=0&rating=0";

	/** Adds a device for user 1 with the request the app sends (device/add; a receipt goes as the file part). */
	static void seedDevice(AppTestBase test, String query, byte[] receipt) throws Exception {
		// The boundary must match the one named in the Content-Type header, or the server cannot
		// find the parts.
		String boundary = "----seed";
		// The base URL ends in a route parameter, so the route is followed by plain &-joined
		// fields, as in baseUrl + "device/add&user_id=1&product_id=2&...".
		HttpURLConnection c = (HttpURLConnection) new URL(test.server.baseUrl() + "device/add&user_id=1&" + query)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// With no receipt the body holds only the closing delimiter, which makes an empty
		// multipart form.
		if (receipt != null) {
			// ISO_8859_1 writes one byte per header character, so the bytes match the header text
			// exactly.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"receipt.jpg\""
					+ "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			body.write(receipt);
			body.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
		// Closing the stream in try-with-resources ends the body before the response is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		// Reading the response sends the request. An HTTP error status makes getInputStream throw,
		// and a reply without "Record saved." fails the assertion, so a rejected seed stops the
		// test here.
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Record saved."));
		}
	}

	/** Taps the item at position in the main screen's list and returns the screen it opens. */
	static Activity openItem(AppTestBase test, Activity main, int position) throws Exception {
		// The row view is built from the adapter with no recycled view, so the click gets a real
		// row to pass. The position is passed as the row id too.
		ListView list = (ListView) main.findViewById(R.id.list);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return test.follow(main);
	}

	/** Picks a menu item from the menu the screen inflates. */
	static void pickMenuItem(Activity screen, int id) {
		// The menu is built anew on each call, so the item found is the one the screen's current
		// menu holds.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(id));
	}

	/** Opens the main screen's first item, picks Edit and turns the edit screen to the given page. */
	static Activity editPage(AppTestBase test, Activity main, int page) throws Exception {
		Activity detail = openItem(test, main, 0);
		pickMenuItem(detail, R.id.edit);
		Activity edit = test.follow(detail);
		// Each Next click moves one page. In editSavesToServerAndMainScreen the pages run purchase
		// date (0), warranty (1), receipt photo (2), return and rebate (3), and model and serial
		// (4), so page 4 opens on the SerialText field.
		for (int i = 0; i < page; i++) {
			edit.findViewById(R.id.next).performClick();
		}
		return edit;
	}

	/** The text of the view with the id on the screen's current page. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The values the rows of a detail layout show (the receipt row as its button's label). */
	private static List<String> rows(ViewGroup layout) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			// The receipt row has no detail_value view, so its value is read from the receipt
			// button's label instead.
			TextView value = (TextView) row.findViewById(R.id.detail_value);
			values.add(value != null ? value.getText().toString() : ((Button) row.findViewById(R.id.receipt)).getText().toString());
		}
		return values;
	}

	@Test
	public void detailShowsDatesMoreAndReceipt() throws Exception {
		// Three receipt bytes, checked again later as the length of the cached file.
		seedDevice(this, TV, new byte[] { 1, 2, 3 });
		Activity detail = openItem(this, signIn(), 0);
		assertEquals(DetailView.class, detail.getClass());
		assertEquals("Bravia 40 inch LED TV", text(detail, R.id.name));
		// the product's picture: the server's 64x64 square of its colour
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.imageMain)).getDrawable();
		assertEquals(0xFF222222, picture.getBitmap().getPixel(1, 1));
		// what fits, then "more" for the rest
		assertEquals(List.of("05 Mar 2024", "15 Jun 2030", "06 May 2030", "View receipt"),
				rows((ViewGroup) detail.findViewById(R.id.detail_layout_on_more)));
		// Once "more" is tapped, detail_layout holds every row, with return date, serial and model
		// added between the rebate date and the receipt.
		detail.findViewById(R.id.more).performClick();
		assertEquals(List.of("05 Mar 2024", "15 Jun 2030", "06 May 2030", "04 Apr 2030", "SN123", "KDL40", "View receipt"),
				rows((ViewGroup) detail.findViewById(R.id.detail_layout)));
		assertEquals(View.GONE, detail.findViewById(R.id.more).getVisibility());
		// the receipt opens in the image viewer from the cache the sync filled
		detail.findViewById(R.id.receipt).performClick();
		// Robolectric records the started activity instead of launching it, so the intent can be
		// inspected here.
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("image/*", viewer.getType());
		File receipt = new File(viewer.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "velterio"), receipt.getParentFile());
		// Three bytes means the cached file holds exactly the receipt that was seeded.
		assertEquals(3, receipt.length());
	}

	@Test
	public void editSavesToServerAndMainScreen() throws Exception {
		// A red 40x30 PNG is the receipt, so the edit screen's photo page can be checked by pixel
		// colour.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream receipt = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, receipt);
		seedDevice(this, TV, receipt.toByteArray());
		Activity detail = openItem(this, signIn(), 0);
		pickMenuItem(detail, R.id.edit);
		Activity edit = follow(detail);
		assertEquals(Edit_Item.class, edit.getClass());
		// The edit screen shows the purchase date split into year, month name and day fields.
		assertEquals("2024 Mar 05", text(edit, R.id.year) + " " + text(edit, R.id.month) + " " + text(edit, R.id.date));
		edit.findViewById(R.id.next).performClick();
		assertEquals("2030 Jun 15", text(edit, R.id.year) + " " + text(edit, R.id.month) + " " + text(edit, R.id.date));
		// Tapping the warranty date opens a DatePickerDialog, which ShadowDialog exposes as the
		// latest dialog.
		edit.findViewById(R.id.warranty_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 0 is January, which matches the "20 Jan 2031" row
		// checked at the end.
		picker.updateDate(2031, 0, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the new date reaches the field before the
		// page changes.
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.next).performClick();
		Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.capture_imge)).getDrawable()).getBitmap();
		assertEquals(Color.RED, shown.getPixel(1, 1));
		edit.findViewById(R.id.next).performClick();
		// The return and rebate dates appear as the raw yyyy-MM-dd text the server stored.
		assertEquals("2030-04-04", text(edit, R.id.ReturnMonth));
		assertEquals("2030-05-06", text(edit, R.id.RebateMonth));
		edit.findViewById(R.id.next).performClick();
		assertEquals("KDL40", text(edit, R.id.modelno));
		assertEquals("SN123", text(edit, R.id.SerialText));
		((EditText) edit.findViewById(R.id.SerialText)).setText("SN999");
		edit.findViewById(R.id.finish).performClick();
		// Waits for the update request, so its toast and the return to the main screen have both
		// happened.
		settle();
		assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
		Activity main = follow(edit);
		assertEquals(MainActivity.class, main.getClass());
		detail = openItem(this, main, 0);
		detail.findViewById(R.id.more).performClick();
		// The reopened detail shows the picked warranty date and the new serial, and every other
		// row is unchanged.
		assertEquals(List.of("05 Mar 2024", "20 Jan 2031", "06 May 2030", "04 Apr 2030", "SN999", "KDL40", "View receipt"),
				rows((ViewGroup) detail.findViewById(R.id.detail_layout)));
	}

	@Test
	public void editOfflineStoresLocally() throws Exception {
		// No model, return, rebate or warranty date and no receipt, so only the purchase and
		// serial rows are expected later.
		seedDevice(this, "product_id=2&serial_number=SN123&purchase_date=2024-03-05&favorite=0&rating=0", null);
		Activity edit = editPage(this, signIn(), 4);
		// The network goes down only after the edit screen is open, so the save that follows takes
		// the offline path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		((EditText) edit.findViewById(R.id.SerialText)).setText("SN777");
		// This save goes through the saveall menu item rather than the finish button.
		pickMenuItem(edit, R.id.saveall);
		settle();
		assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
		Activity main = follow(edit);
		// offline, the main screen asks first, then lists what is stored on the phone
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity detail = openItem(this, main, 0);
		// Only two rows appear, the purchase date and the edited serial, since this device has
		// neither other dates nor a receipt.
		assertEquals(List.of("05 Mar 2024", "SN777"), rows((ViewGroup) detail.findViewById(R.id.detail_layout_on_more)));
	}

	@Test
	public void editOfAnotherUsersItemAsksToLogIn() throws Exception {
		seedDevice(this, TV, null);
		signIn();
		// user 2's item 1, kept on the phone as user 2's sync stored it
		HashMap<String, String> item = new HashMap<String, String>();
		// Each key=value pair becomes one map entry, which turns the query string into a row
		// shaped like a synced one.
		for (String pair : (TV + "&product_name=Bravia").split("&")) {
			item.put(pair.split("=")[0], pair.split("=")[1]);
		}
		item.put("product_id", "1");
		// The login id is switched to 2 around the insert so that the row is stored under user 2,
		// then set back to the signed-in user 1.
		GlobleData.USER_LOGIN_ID = "2";
		new DataBaseHelper(app).insertUserProductRecord(new ArrayList<HashMap<String, String>>(List.of(item)));
		GlobleData.USER_LOGIN_ID = "1";
		// as a reminder of user 2 opens it
		Activity detail = start(new Intent(app, DetailView.class).putExtra("product_id", 1).putExtra("user_id", 2));
		pickMenuItem(detail, R.id.edit);
		assertEquals("Login First!", ShadowToast.getTextOfLatestToast());
		// The refusal starts no edit screen, only the toast.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
