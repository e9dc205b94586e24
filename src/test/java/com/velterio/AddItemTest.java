/*
 * Each test drives the real screens through Robolectric with native graphics, so bitmaps have real
 * pixels, and pictures are compared by their centre pixel. The server at server.baseUrl() is both
 * what the app talks to and what serverJson asks afterwards to check what arrived. Helpers take
 * the place of outside apps: MediaProvider under MediaStore's authority for the camera's output
 * file, takePhoto writing a red 40×30 PNG, scan typing into the scanner activity, installCropApp
 * registering a crop activity, and network setting every NetworkInfo's state. Controllers are
 * kept, through openTileKept and followKept, where a screen must pause and resume around a scan;
 * elsewhere follow from AppTestBase is enough.
 */
package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.seltezo.receiver.AlarmReceiverRebartDate;
import com.seltezo.receiver.AlarmReceiverReternDate;
import com.seltezo.receiver.AlarmReceiverWarrantyDate;
import com.velterio.addnewitems.Add_NewItem;
import com.velterio.addnewitems.AddingNewProductLayout;
import com.velterio.search.SearchList;
import com.velterio.search.Search_main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Finding a product by name or barcode and adding it as an item, adding a product the catalogue lacks,
 * adding this phone (Add Me), and sending what was saved offline at the next sync.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddItemTest extends AppTestBase {

	static final String LUMIA = "758693009205"; // Lumia 920 in the seed
	static final String NEXUS = "887276120010"; // Nexus 7 in the seed
	/**
	 * Not in the seed catalogue, so scanning it opens AddingNewProductLayout with the code.
	 */
	static final String UNKNOWN = "036000291452";
	static final String PHONE = "Robolectric Robolectric"; // the seed's product named as MainActivity.getDeviceName()

	@Before
	public void installMediaProvider() {
		MediaProvider.files.clear();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void searchByNameShowsTenAtATimeAndOpensThePickedProduct() throws Exception {
		// Twelve products with "Lens" in the name give one full page of ten and a second page of
		// two.
		for (int i = 1; i <= 12; i++) {
			serverGet("product/add&sub_category_id=4&name=Lens%20" + i + "&manufacturer=Canon&upca=");
		}
		Activity search = openTile(signIn(), "Add New");
		search.findViewById(R.id.dont_scanbarcode).performClick();
		View next = search.findViewById(R.id.next_layout);
		// Next stays hidden until a name is typed.
		assertEquals(View.INVISIBLE, next.getVisibility());
		((EditText) search.findViewById(R.id.editText1)).setText("lens");
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		settle();
		Activity list = follow(search);
		assertEquals(SearchList.class, list.getClass());
		assertEquals(Arrays.asList("Lens 1", "Lens 2", "Lens 3", "Lens 4", "Lens 5", "Lens 6", "Lens 7", "Lens 8",
				"Lens 9", "Lens 10"), rows(list));
		assertEquals(View.GONE, list.findViewById(R.id.not_in_list).getVisibility());
		List<String> firstPage = rows(list);
		list.findViewById(R.id.display_more).performClick();
		background.runAll(); // the next page is loaded but not yet shown: the rows stay
		assertEquals(firstPage, rows(list));
		settle();
		assertEquals(Arrays.asList("Lens 11", "Lens 12"), rows(list));
		assertEquals(View.GONE, list.findViewById(R.id.display_more).getVisibility()); // the last page
		ListView results = (ListView) list.findViewById(R.id.listView1);
		// The picture URL comes from the server's own search answer, so the row is checked against
		// the same image the app loads.
		String lens12 = serverJson("product/search&name=Lens%2012&from=1&to=10").getJSONArray("Product")
				.getJSONObject(0).getString("image_large");
		// Row 1 of the second page is "Lens 12" (row 0 is "Lens 11"); shownWithPicture waits until
		// its image has loaded.
		View row = shownWithPicture(results, 1, R.id.image, lens12);
		// The not-in-list link shows once the last page is reached and opens
		// AddingNewProductLayout.
		View notInList = list.findViewById(R.id.not_in_list);
		assertEquals(View.VISIBLE, notInList.getVisibility());
		notInList.performClick();
		assertEquals(AddingNewProductLayout.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		results.performItemClick(row, 1, 1);
		Activity item = follow(list);
		assertEquals(Add_NewItem.class, item.getClass());
		assertEquals("Lens 12", ((TextView) item.findViewById(R.id.item_name)).getText().toString());

		// the name is sent as typed: a plus is no space
		serverGet("product/add&sub_category_id=1&name=Galaxy%20S10%2B&manufacturer=Samsung&upca=");
		((EditText) search.findViewById(R.id.editText1)).setText("Galaxy S10+");
		next.performClick();
		settle();
		list = follow(search);
		assertEquals(SearchList.class, list.getClass());
		assertEquals(Arrays.asList("Galaxy S10+"), rows(list));

		((EditText) search.findViewById(R.id.editText1)).setText("no such thing");
		next.performClick();
		settle();
		assertEquals(AddingNewProductLayout.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanOpensTheKnownProductOrANewOneWithTheCode() throws Exception {
		Activity main = signIn();
		// The controller is kept because scan pauses and resumes the search screen around the
		// scanner.
		ActivityController<Activity> search = openTileKept(main, "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, LUMIA);
		Activity item = follow(search.get());
		assertEquals(Add_NewItem.class, item.getClass());
		assertEquals("Lumia 920", ((TextView) item.findViewById(R.id.item_name)).getText().toString());

		// A fresh search screen from the same main screen for the second scan.
		search = openTileKept(main, "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, UNKNOWN);
		Intent product = shadowOf(search.get()).getNextStartedActivity();
		assertEquals(AddingNewProductLayout.class.getName(), product.getComponent().getClassName());
		// The unknown code is passed on under Search_main.BAR_CODE_NUMBER.
		assertEquals(UNKNOWN, product.getStringExtra(Search_main.BAR_CODE_NUMBER));
	}

	@Test
	public void addNewItemStoresUploadsRemindsAndShowsIt() throws Exception {
		Activity main = signIn();
		ActivityController<Activity> search = openTileKept(main, "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, LUMIA);
		ActivityController<Activity> itemCtl = followKept(search.get());
		Activity item = itemCtl.get();

		// Dates relative to today: bought 10 days ago, with the warranty ending in 700 days, the
		// return in 30 and the rebate in 40.
		Calendar bought = daysFromNow(-10), warranty = daysFromNow(700), ret = daysFromNow(30), rebate = daysFromNow(40);
		pickDate(item.findViewById(R.id.buy_date), bought);
		// The purchase date shows as a two-digit day, the US short month name and the year in
		// three separate views; the 5th, for example, shows as "05".
		assertEquals(String.format(Locale.US, "%02d", bought.get(Calendar.DAY_OF_MONTH)),
				((TextView) item.findViewById(R.id.date)).getText().toString());
		assertEquals(bought.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US),
				((TextView) item.findViewById(R.id.month)).getText().toString());
		assertEquals("" + bought.get(Calendar.YEAR), ((TextView) item.findViewById(R.id.year)).getText().toString());
		item.findViewById(R.id.next).performClick();
		pickDate(item.findViewById(R.id.warranty_date), warranty);
		assertEquals(warranty.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US),
				((TextView) item.findViewById(R.id.month)).getText().toString());
		item.findViewById(R.id.next).performClick();
		// On the receipt step, capture_imge opens the camera, and the red photo then appears in
		// that same view.
		item.findViewById(R.id.capture_imge).performClick();
		File receipt = takePhoto(item);
		assertEquals(Color.RED, middle(shown((ImageView) item.findViewById(R.id.capture_imge))));
		item.findViewById(R.id.next).performClick();
		// Return and rebate dates are picked on one step; the return date fills its field as
		// year-month-day, and both headings appear.
		pickDate(item.findViewById(R.id.Calender2), ret);
		pickDate(item.findViewById(R.id.RebateMonth), rebate);
		assertEquals(ymd(ret), ((EditText) item.findViewById(R.id.ReturnMonth)).getText().toString().trim());
		assertEquals(View.VISIBLE, item.findViewById(R.id.returndateheading).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.rebatedateheading).getVisibility());
		item.findViewById(R.id.next).performClick();
		((EditText) item.findViewById(R.id.SerialText)).setText("SN#42");
		// Typing a serial number shows its heading; scanning a model number fills modelno and
		// shows that heading.
		assertEquals(View.VISIBLE, item.findViewById(R.id.serial_number_heading).getVisibility());
		item.findViewById(R.id.model_no).performClick();
		scan(itemCtl, "RM-821");
		assertEquals("RM-821", ((EditText) item.findViewById(R.id.modelno)).getText().toString());
		assertEquals(View.VISIBLE, item.findViewById(R.id.model_number_heading).getVisibility());
		item.findViewById(R.id.finish).performClick();
		settle();

		// The upload is checked on the server: dates come back as year-month-day, and the stored
		// receipt has exactly the photo file's bytes.
		JSONObject device = serverJson("device/list&user_id=1").getJSONArray("Product").getJSONObject(0);
		assertEquals("Lumia 920", device.getString("product_name"));
		assertEquals(ymd(bought), device.getString("purchase_date"));
		assertEquals(ymd(warranty), device.getString("warranty_date"));
		assertEquals(ymd(rebate), device.getString("rebate_date").trim());
		assertEquals("SN#42", device.getString("serial_number"));
		assertEquals("RM-821", device.getString("model_number"));
		assertTrue(Arrays.equals(Files.readAllBytes(receipt.toPath()), bytes(device.getString("receipt_image"))));
		// Each scheduled alarm's saved intent names its receiver; the warranty, return and rebate
		// receivers must all be among them.
		List<String> receivers = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(receivers.containsAll(Arrays.asList(AlarmReceiverWarrantyDate.class.getName(),
				AlarmReceiverReternDate.class.getName(), AlarmReceiverRebartDate.class.getName())));
		// Finishing the item finishes the old main screen and opens a new one that lists the item.
		assertTrue(main.isFinishing());
		assertTrue(tiles(follow(item)).contains("Lumia 920"));
	}

	@Test
	public void newProductIsUploadedWithItsCroppedPhotoAndOpensAsAnItem() throws Exception {
		ActivityController<Activity> search = openTileKept(signIn(), "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, UNKNOWN);
		Activity product = follow(search.get());
		// With a crop app installed, taking the photo leads straight to a crop request.
		installCropApp();
		product.findViewById(R.id.imageIconCamera1).performClick();
		takePhoto(product);
		ShadowActivity.IntentForResult crop = shadowOf(product).getNextStartedActivityForResult();
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		// The crop returns a blue 20×20 bitmap in "data"; a shown width of 20 rather than the
		// photo's 40 proves the cropped picture is used.
		shadowOf(product).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(UNKNOWN, ((TextView) product.findViewById(R.id.barCode_number)).getText().toString());
		assertEquals(20, shown((ImageView) product.findViewById(R.id.imageMain)).getWidth());
		product.findViewById(R.id.next).performClick();
		View next = product.findViewById(R.id.next);
		// The name step hides Next until its field has text, and the manufacturer step starts with
		// Next hidden too.
		assertEquals(View.INVISIBLE, next.getVisibility());
		((EditText) product.findViewById(R.id.nameText1)).setText("EOS 70D");
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		next = product.findViewById(R.id.next);
		assertEquals(View.INVISIBLE, next.getVisibility());
		((EditText) product.findViewById(R.id.manuFacturerText1)).setText("Canon");
		next.performClick();
		Spinner categories = (Spinner) product.findViewById(R.id.spinner1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			names.add((String) categories.getAdapter().getItem(i));
		}
		// Position 3 in the spinner is the fourth subcategory, and the server's addme lookup later
		// reports sub_category "4" for the product.
		assertEquals(Arrays.asList("Phones", "Tablets", "Televisions", "Cameras"), names);
		categories.setSelection(3);
		product.findViewById(R.id.Done).performClick();
		settle();

		// The product is looked up on the server by its code; its large image decodes to a width
		// of 20, the cropped picture.
		JSONObject added = serverJson("product/barcode&upca=" + UNKNOWN).getJSONArray("Product").getJSONObject(0);
		assertEquals("EOS 70D", added.getString("name"));
		assertEquals("Canon", added.getString("manufacturer"));
		byte[] photo = bytes(added.getString("image_large"));
		assertEquals(20, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth()); // the cropped one
		assertEquals("4", serverJson("product/addme&device_model_name=EOS%2070D").getJSONArray("Product")
				.getJSONObject(0).getString("sub_category"));
		// After the upload, the new product opens as an item to add.
		Activity item = follow(product);
		assertEquals(Add_NewItem.class, item.getClass());
		assertEquals("EOS 70D", ((TextView) item.findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void newProductKeepsAnUncroppedPhotoAndRefusesWhatItLacks() throws Exception {
		Activity search = openTile(signIn(), "Add New");
		search.findViewById(R.id.dont_scanbarcode).performClick();
		((EditText) search.findViewById(R.id.editText1)).setText("Walkman");
		search.findViewById(R.id.next_layout).performClick();
		settle();
		// A name with no match finishes the search screen while it opens AddingNewProductLayout.
		assertTrue(search.isFinishing());
		ActivityController<Activity> productCtl = followKept(search);
		Activity product = productCtl.get();
		installCropApp();
		product.findViewById(R.id.imageIconCamera1).performClick();
		takePhoto(product);
		ShadowActivity.IntentForResult crop = shadowOf(product).getNextStartedActivityForResult();
		// A cancelled crop keeps the uncropped red photo.
		shadowOf(product).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Color.RED, middle(shown((ImageView) product.findViewById(R.id.imageMain))));
		// back to the photo: a crop app that answers without the picture leaves the uncropped one too
		product.findViewById(R.id.privios).performClick();
		product.findViewById(R.id.imageIconCamera1).performClick();
		takePhoto(product);
		crop = shadowOf(product).getNextStartedActivityForResult();
		shadowOf(product).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("rect", "0,0,40,30"));
		assertEquals(Color.RED, middle(shown((ImageView) product.findViewById(R.id.imageMain))));
		// The scanned code is one the catalogue already holds, which the server refuses at Done.
		product.findViewById(R.id.imageBarCode1).performClick();
		scan(productCtl, LUMIA);
		assertEquals(LUMIA, ((TextView) product.findViewById(R.id.barCode_number)).getText().toString());
		product.findViewById(R.id.next).performClick();
		EditText name = (EditText) product.findViewById(R.id.nameText1);
		name.setText("Walkman");
		product.findViewById(R.id.next).performClick();
		EditText maker = (EditText) product.findViewById(R.id.manuFacturerText1);
		maker.setText("Sony");
		product.findViewById(R.id.next).performClick();
		View done = product.findViewById(R.id.Done);
		// the earlier steps' fields, emptied behind the Done step
		name.setText("");
		done.performClick();
		// Done rechecks the name and then the manufacturer, each with its own error text.
		assertEquals("Insert Name", String.valueOf(name.getError()));
		name.setText("Walkman");
		maker.setText("");
		done.performClick();
		assertEquals("Insert the name of manufacturer", String.valueOf(maker.getError()));
		maker.setText("Sony");
		done.performClick();
		settle();
		// With both fields filled, the server refuses the known barcode; the toast text is matched
		// exactly, doubled space included.
		assertEquals("This  Barcode is Exists", ShadowToast.getTextOfLatestToast());
		// nothing started since the crop app
		assertEquals("com.android.camera.action.CROP", shadowOf(product).peekNextStartedActivity().getAction());
		assertFalse(product.isFinishing());
		// The refused product does not appear in the catalogue's search answer.
		assertEquals(0, serverJson("product/search&name=Walkman&from=1&to=10").getJSONArray("Product").length());
	}

	@Test
	public void newProductWithoutACropAppWaitsForTheSubcategoriesAndSendsItsNameWhole() throws Exception {
		// started with its subcategories still loading
		Activity product = Robolectric.buildActivity(AddingNewProductLayout.class).setup().get();
		product.findViewById(R.id.imageIconCamera1).performClick();
		takePhoto(product);
		// No activity answers the crop intent, so the toast appears and the uncropped photo stays.
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, middle(shown((ImageView) product.findViewById(R.id.imageMain))));
		product.findViewById(R.id.next).performClick();
		((EditText) product.findViewById(R.id.nameText1)).setText("Salt & Pepper Mill");
		product.findViewById(R.id.next).performClick();
		((EditText) product.findViewById(R.id.manuFacturerText1)).setText("Peugeot");
		product.findViewById(R.id.next).performClick();
		// Done before settle gives the connection toast; the second Done, after settle, uploads
		// the product.
		product.findViewById(R.id.Done).performClick();
		assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
		settle();
		product.findViewById(R.id.Done).performClick();
		settle();
		// The name, with & and spaces, arrives whole on the server, where a search for one of its
		// words finds it.
		assertEquals("Salt & Pepper Mill", serverJson("product/search&name=Pepper&from=1&to=10").getJSONArray("Product")
				.getJSONObject(0).getString("name"));
		assertEquals(Add_NewItem.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addMeAddsThisPhoneOnceForGood() throws Exception {
		Activity main = signIn();
		// The Add Me tile shows because the seed holds a product named for this device, and the
		// tile loads that product's picture.
		assertTrue(tiles(main).contains("Add Me"));
		// getDeviceName joins manufacturer and model with a space, and each space becomes %20 in
		// the query.
		String phonePicture = serverJson("product/addme&device_model_name=" + MainActivity.getDeviceName().replace(" ", "%20"))
				.getJSONArray("Product").getJSONObject(0).getString("image_large");
		shownWithPicture((ListView) main.findViewById(R.id.list), tiles(main).indexOf("Add Me"), R.id.image_left, phonePicture);
		ActivityController<Activity> addMeCtl = openTileKept(main, "Add Me");
		Activity item = addMeCtl.get();
		assertEquals(PHONE, ((TextView) item.findViewById(R.id.item_name)).getText().toString());

		Calendar bought = daysFromNow(-1), warranty = daysFromNow(365), ret = daysFromNow(20);
		pickDate(item.findViewById(R.id.buy_date), bought);
		item.findViewById(R.id.next).performClick();
		pickDate(item.findViewById(R.id.warranty_date), warranty);
		assertEquals("" + warranty.get(Calendar.YEAR), ((TextView) item.findViewById(R.id.year)).getText().toString());
		item.findViewById(R.id.next).performClick();
		item.findViewById(R.id.capture_imge).performClick();
		File receipt = takePhoto(item);
		item.findViewById(R.id.next).performClick();
		// On this item the return date is picked through the ReturnMonth field itself.
		pickDate(item.findViewById(R.id.ReturnMonth), ret);
		item.findViewById(R.id.next).performClick();
		// serial_no opens the scanner, whose result fills the serial field and shows its heading;
		// the model number is typed.
		item.findViewById(R.id.serial_no).performClick();
		scan(addMeCtl, "IMEI-35");
		assertEquals(View.VISIBLE, item.findViewById(R.id.serial_number_heading).getVisibility());
		((EditText) item.findViewById(R.id.modelno)).setText("RBL-1");
		item.findViewById(R.id.finish).performClick();
		settle();

		JSONObject device = serverJson("device/list&user_id=1").getJSONArray("Product").getJSONObject(0);
		assertEquals(PHONE, device.getString("product_name"));
		assertEquals(ymd(bought), device.getString("purchase_date"));
		assertEquals(ymd(warranty), device.getString("warranty_date"));
		assertEquals(ymd(ret), device.getString("return_date").trim());
		assertEquals("IMEI-35", device.getString("serial_number"));
		assertEquals("RBL-1", device.getString("model_number"));
		assertTrue(Arrays.equals(Files.readAllBytes(receipt.toPath()), bytes(device.getString("receipt_image"))));
		// The user's server record now holds the added product's name and the device's model name.
		JSONObject user = serverJson("user/login&LoginForm[username]=demo&LoginForm[password]=demo1234")
				.getJSONArray("User").getJSONObject(0);
		assertEquals(PHONE, user.getString("addme_device_name"));
		assertEquals(MainActivity.getDeviceName(), user.getString("device_model_name"));
		main = follow(item);
		assertTrue(tiles(main).contains(PHONE));
		// Once added, the device appears as an item and Add Me is gone, and that stays so after
		// signing out and in again.
		assertFalse(tiles(main).contains("Add Me"));

		drawer(main, "Sign Out");
		main = signIn();
		assertTrue(tiles(main).contains(PHONE));
		assertFalse(tiles(main).contains("Add Me"));
	}

	@Test
	public void itemsSavedOfflineAreShownThenSentAtTheNextOnlineStartOrSync() throws Exception {
		ActivityController<Activity> search = openTileKept(signIn(), "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, LUMIA);
		// Two items saved offline: the LUMIA scan first, then this device through Add Me on the
		// main screen that the first save opened.
		Activity main = saveOffline(openTile(saveOffline(follow(search.get())), "Add Me"));
		// kept on the phone and shown, the stored Add Me product's maker with it
		assertEquals(Arrays.asList("Lumia 920", PHONE, "Add New"), tiles(main));
		// Local product record 2 is the device's, with its maker kept.
		assertEquals("Robolectric", new DataBaseHelper(app).getProductRecord(2).get_manu());
		network(NetworkInfo.State.CONNECTED);
		// edited online before it was sent, the Lumia is refused (no such device yet) and stays to be sent
		Activity edit = DetailEditTest.editPage(this, main, 4);
		((EditText) edit.findViewById(R.id.SerialText)).setText("SN&5");
		edit.findViewById(R.id.finish).performClick();
		settle();
		// added online before the sync, the Nexus gets the server's id 1, which is the Lumia's id on the phone
		search = openTileKept(main, "Add New");
		search.get().findViewById(R.id.scan_barcode).performClick();
		scan(search, NEXUS);
		Activity item = follow(search.get());
		pickDate(item.findViewById(R.id.buy_date), daysFromNow(-1));
		// Saved from the menu with only a purchase date.
		shadowOf(item).clickMenuItem(R.id.saveall);
		settle();
		// A fresh main screen started online sends what was stored: the server then has three
		// devices, and the one at index 1 carries the serial edited before it was sent.
		main = start(new Intent(app, MainActivity.class));
		assertEquals(3, serverJson("device/list&user_id=1").getJSONArray("Product").length());
		assertEquals("SN&5", serverJson("device/list&user_id=1").getJSONArray("Product").getJSONObject(1).getString("serial_number"));
		// Most recent first, with Add New last.
		assertEquals(Arrays.asList("Nexus 7", "Lumia 920", PHONE, "Add New"), tiles(main));

		// the Nexus edited offline: a warranty date and a serial number, sent by the drawer's Sync
		network(NetworkInfo.State.DISCONNECTED);
		edit = DetailEditTest.editPage(this, main, 1);
		Calendar warranty = daysFromNow(400);
		pickDate(edit.findViewById(R.id.warranty_date), warranty);
		// Three Next clicks lead from the warranty step to the serial number step.
		for (int page = 0; page < 3; page++) {
			edit.findViewById(R.id.next).performClick();
		}
		((EditText) edit.findViewById(R.id.SerialText)).setText("SN777");
		DetailEditTest.pickMenuItem(edit, R.id.saveall);
		settle();
		main = follow(edit);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		network(NetworkInfo.State.CONNECTED);
		// Sync from the drawer sends the offline edit, which then shows in the server's first
		// device.
		drawer(main, "Sync");
		JSONObject nexus = serverJson("device/list&user_id=1").getJSONArray("Product").getJSONObject(0);
		assertEquals("Nexus 7", nexus.getString("product_name"));
		assertEquals("SN777", nexus.getString("serial_number"));
		assertEquals(ymd(warranty), nexus.getString("warranty_date"));
		assertEquals(Arrays.asList("Nexus 7", "Lumia 920", PHONE, "Add New"), tiles(main));
		// its warranty reminder stands under the server's id
		boolean reminded = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// An alarm counts only if it is the warranty receiver's and carries the server's
			// product_id.
			reminded |= intent.getComponent().getClassName().equals(AlarmReceiverWarrantyDate.class.getName())
					&& intent.getIntExtra("product_id", 0) == nexus.getInt("product_id");
		}
		assertTrue(reminded);
		drawer(main, "Sign Out");
		// After signing out and in again, the list comes from the server in the same order.
		assertEquals(Arrays.asList("Nexus 7", "Lumia 920", PHONE, "Add New"), tiles(signIn()));
	}

	@Test
	public void addMeTheServerLeftUnansweredIsSentAtTheNextStart() throws Exception {
		Activity item = openTile(signIn(), "Add Me");
		server.stop();
		// meanwhile the server's port takes each connection and closes it unanswered
		try (ServerSocket port = onPort(() -> new ServerSocket(StubServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1")))) {
			new Thread(() -> {
				try {
					while (true) port.accept().close();
				} catch (IOException e) {
					// closed
				}
			}).start();
			// Save while every connection is closed unanswered, so the device has to wait for a
			// later send.
			shadowOf(item).clickMenuItem(R.id.saveall);
			settle();
		}
		// The server comes back on the same port before the next main screen starts and sends the
		// waiting device.
		server = onPort(() -> StubServer.start(StubServer.DEFAULT_PORT));
		Activity main = follow(item);
		assertEquals(PHONE, serverJson("device/list&user_id=1").getJSONArray("Product").getJSONObject(0).getString("product_name"));
		assertTrue(tiles(main).contains(PHONE));
	}

	@Test
	public void noAddMeTileForAPhoneTheCatalogueLacks() throws Exception {
		// A model missing from the seed leaves only the Add New tile.
		ShadowBuild.setModel("Pixel 9");
		assertEquals(Arrays.asList("Add New"), tiles(signIn()));
	}

	// ---- helpers ----

	/** Binds the port once no other test run holds it. */
	private static <T> T onPort(Callable<T> bind) throws Exception {
		while (true) {
			try {
				return bind.call();
			} catch (BindException e) {
				// A BindException means the port is still held: wait 200 ms and try again, with no
				// limit on attempts.
				Thread.sleep(200);
			}
		}
	}

	/**
	 * Offline, the item gets a purchase date and Save in the menu: nothing reaches the server,
	 * and the new main screen's network dialog ("yes") shows the stored items.
	 */
	private Activity saveOffline(Activity item) throws Exception {
		network(NetworkInfo.State.DISCONNECTED);
		pickDate(item.findViewById(R.id.buy_date), daysFromNow(-2));
		shadowOf(item).clickMenuItem(R.id.saveall);
		settle();
		assertEquals(0, serverJson("device/list&user_id=1").getJSONArray("Product").length());
		Activity main = follow(item);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		settle();
		return main;
	}

	/** The texts of the main screen's tiles. */
	private List<String> tiles(Activity main) {
		return texts((ListView) main.findViewById(R.id.list));
	}

	/** The names SearchList shows. */
	private List<String> rows(Activity list) {
		return texts((ListView) list.findViewById(R.id.listView1));
	}

	private static List<String> texts(ListView lv) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, so rows off
			// screen are read too.
			texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.text)).getText().toString());
		}
		return texts;
	}

	/** The list's row at position, once it shows the picture at url (loaded in the background). */
	private View shownWithPicture(ListView lv, int position, int imageId, String url) throws Exception {
		byte[] data = bytes(url);
		int expected = middle(BitmapFactory.decodeByteArray(data, 0, data.length));
		// Up to 20 rounds, each rebuilding the row and then calling settle, before failing; a row
		// counts once its centre pixel equals that of the downloaded picture.
		for (int i = 0; i < 20; i++) {
			View row = lv.getAdapter().getView(position, null, lv);
			Bitmap shown = shown((ImageView) row.findViewById(imageId));
			if (shown != null && middle(shown) == expected) {
				return row;
			}
			settle();
		}
		throw new AssertionError("row " + position + " does not show " + url);
	}

	/** The bitmap an ImageView shows, or null. */
	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/**
	 * The centre pixel; for the 40×30 photo that is (20, 15).
	 */
	private static int middle(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Clicks the main screen's tile with the given text and starts what it opens, keeping its controller. */
	private ActivityController<Activity> openTileKept(Activity main, String text) throws Exception {
		ListView lv = (ListView) main.findViewById(R.id.list);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			// Tiles are matched on R.id.text, and performItemClick with the adapter's id starts
			// whatever that tile opens.
			if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(text)) {
				lv.performItemClick(row, i, a.getItemId(i));
				return followKept(main);
			}
		}
		throw new AssertionError("no " + text + " tile");
	}

	private Activity openTile(Activity main, String text) throws Exception {
		return openTileKept(main, text).get();
	}

	/** As follow(), but keeps the controller, for screens that the user leaves and comes back to. */
	@SuppressWarnings("unchecked")
	private ActivityController<Activity> followKept(Activity from) throws Exception {
		// The class comes from the started intent's component and is built with that same intent,
		// so its extras reach the new activity; setup takes it through create, start and resume.
		Intent next = shadowOf(from).getNextStartedActivity();
		ActivityController<Activity> c = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
		settle();
		return c;
	}

	/** The scanner stand-in that the screen just started reads code; then the screen comes back. */
	private void scan(ActivityController<Activity> screen, String code) throws Exception {
		// follow starts the scanner from the intent the screen sent. The screen is paused while
		// the scanner is in front and resumed after the scanner's button delivers the code.
		CaptureActivity scanner = (CaptureActivity) follow(screen.get());
		screen.pause();
		scanner.codeField.setText(code);
		scanner.scanButton.performClick();
		screen.resume();
		settle();
	}

	/**
	 * The phone's media provider, as far as the camera needs it: Android 11+ has it scan the file that
	 * an app with an old targetSdk names as the camera's output, and hands the camera its content URI.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so that call() can record paths; a file's index in this list is the last segment
		 * of its content URI.
		 */
		static final List<File> files = new ArrayList<File>();

		static File fileOf(Uri uri) {
			return files.get(Integer.parseInt(uri.getLastPathSegment()));
		}

		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Only scan_file is answered: the path is recorded and its URI numbered by list
			// position. Any other method gets an empty Bundle.
			if (method.equals("scan_file")) {
				files.add(new File(arg));
				out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
			}
			return out;
		}
		/**
		 * The other operations do nothing and return null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The camera app writes a photo at the path the activity asked for and returns RESULT_OK. */
	private File takePhoto(Activity activity) throws Exception {
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// The activity must have asked for an image capture with EXTRA_OUTPUT, whose URI maps to a
		// recorded file.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = MediaProvider.fileOf((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A red 40×30 PNG is written to that file; the red centre and the width of 40 are what
		// other checks look for.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result intent is empty, so the activity has to read the photo from the file it
		// named.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		return photo;
	}

	/** A gallery app that offers to crop images. */
	private void installCropApp() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.gallery";
		info.activityInfo.name = "com.android.camera.CropImage";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), info);
	}

	/** Clicks the date field and sets the date in the picker it opens. */
	private void pickDate(View field, Calendar date) {
		field.performClick();
		// The picker is the latest dialog. updateDate takes Calendar's 0-based month, so the
		// values pass through unchanged.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted on the main thread before the caller checks the fields.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void network(NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network gets the same state, so MainActivity.checknetwork finds a connection only
		// after CONNECTED is set.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
		}
	}

	private static Calendar daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		// Adding days rolls over into other months and years; for example, -10 on the 5th lands in
		// the previous month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private static String ymd(Calendar c) {
		// %< reuses the same Calendar for month and day, giving year-month-day with a zero-padded
		// two-digit month and day.
		return String.format(Locale.US, "%tY-%<tm-%<td", c);
	}

	private String serverGet(String request) throws Exception {
		// The answer is decoded as UTF-8.
		return new String(bytes(server.baseUrl() + request), "UTF-8");
	}

	private JSONObject serverJson(String request) throws Exception {
		return new JSONObject(serverGet(request));
	}

	private static byte[] bytes(String url) throws Exception {
		// readAllBytes reads to the end of the stream, and try-with-resources closes it.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
