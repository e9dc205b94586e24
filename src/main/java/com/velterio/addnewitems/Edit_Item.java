/*
 * Drives a five-page wizard for editing a stored product's purchase, warranty, return and rebate
 * dates, model and serial numbers and receipt photo. onCreate inflates the pages, loads the
 * product's saved values through DataBaseHelper and fills them in with prepareToEdit. The user
 * then moves between pages with the previous and next buttons. Date pickers, barcode scans and
 * camera results write back into shared fields. saveData writes the record locally, rebuilds the
 * date reminder alarms through updateNotification, and uploads the edit when any network is
 * connected, then returns to a fresh MainActivity.
 */
package com.velterio.addnewitems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.zxing.client.android.CaptureActivity;
import com.seltezo.receiver.AlarmReceiverPurchageDate;
import com.seltezo.receiver.AlarmReceiverRebartDate;
import com.seltezo.receiver.AlarmReceiverReternDate;
import com.seltezo.receiver.AlarmReceiverWarrantyDate;
import com.velterio.DataBaseHelper;
import com.velterio.MainActivity;
import com.velterio.Product;
import com.velterio.R;
import com.velterio.SignUp;
import com.velterio.listview.ImageLoaderLargImage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Edit_Item extends Activity implements View.OnClickListener {

	/**
	 * Request code for the full-size camera capture; onActivityResult tells it apart from the crop
	 * request code.
	 */
	static final int CAMERA_PIC_REQUEST = 2500;
	/**
	 * Request code used by doCrop; onActivityResult saves the bitmap returned under the "data"
	 * extra when it sees this code.
	 */
	private static final int CAROP_FROM_CAMERA = 1;
	/**
	 * Year, month and day are overwritten with today's date each time onCreateDialog builds a
	 * picker, and are used only as the picker's starting value.
	 */
	private int year;
	private int month;
	private int day;
	String timeString;

	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	static final int DATE_DIALOG_ID2 = 3;
	static final int DATE_DIALOG_ID3 = 4;
	File file;
	ImageView buyMainImageView;
	TextView buyProductName;
	TextView yearBuy, monthBuy, dayBuy;

	ImageView warrantyMainImageView;
	TextView warrantyProductName;
	TextView yearWarrenty, monthWarrenty, dayWarrenty;
	EditText calRebate;
	EditText calReturn;
	ImageView calender1;
	ImageView calender2;
	ImageView scanSrialNo;
	ImageView scanModelNo;
	ImageView camera;
	EditText model_no;
	EditText serial_no;
	TextView return_date_heading;
	TextView rebate_date_heading;
	ImageLoaderLargImage imageLoaderLargImage;
	Product product;
	int product_ID;
	LayoutInflater inflater;
	LinearLayout parenteLayout;
	ActionBar ab;
	AlarmManager am;
	PendingIntent p;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	String product_id_0n_Search;
	Runnable runnable;
	/*
	 * This is Functional variable
	 */
	String main_Image_Path = "null";
	// Image of Camera
	private String imagePath1 = "null";
	/**
	 * imagePath is the file the camera or crop result is written to. imagePath1 only takes its
	 * value once a result arrives. The literal string "null", not a Java null, marks that no new
	 * receipt image was taken, and saveData tests for exactly that text.
	 */
	private String imagePath = "null";
	/**
	 * Each date is kept as yyyy-MM-dd text, with "0000-00-00" meaning no date set. Purchase and
	 * warranty are updated by their pickers. Return and rebate are reread from their EditTexts in
	 * saveData.
	 */
	String pur_Text = "0000-00-00";
	String ret_Text = "0000-00-00";
	String reb_Text = "0000-00-00";
	String war_Text = "0000-00-00";
	String serial_Text;
	String model_text;
	TextView serial_no_heading;
	TextView model_no_heading;
	/**
	 * The helper is built with the activity as its context while the instance is being
	 * constructed, before onCreate runs.
	 */
	DataBaseHelper helper = new DataBaseHelper(this);
	/**
	 * Holds the five wizard pages in display order: purchase date, warranty date, receipt image,
	 * return/rebate dates, and model/serial numbers.
	 */
	View[] layoutView = new View[5];
	/**
	 * Index into layoutView of the page currently shown in parenteLayout. It stays within 0 to 4
	 * because only pages 0 to 3 get a next listener.
	 */
	int selection = 0;
	Dialog dialog;
	Uri mImageCaptureUri;
	String inserturl;
	Context context;
	boolean serialNo = true;
	/**
	 * Replaced in onCreate by the stored record keyed by column name, such as "purchase_date" or
	 * "serial_number".
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Maps a zero-based month index to its label. Picker index 2 and stored month "03" both show
	 * as "Mar".
	 */
	String[] monthOrder = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Declared alongside runnable, but no code here starts this timer or posts that runnable.
	 */
	CountDownTimer countdowntimer;

	/**
	 * Builds every page once up front and only swaps which one is attached. Because of that,
	 * values typed on one page survive moving to another.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnew_item_new);
		// Relaxes the thread policy on API levels above 9, so disk and network calls made on the
		// main thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The product to edit comes from the launching intent. The value -1 is passed to the
		// helper when the extra is missing.
		product_ID = getIntent().getIntExtra("product_id", -1);
		context = this;
		// Clears any barcode left over from an earlier scan, so onResume does not copy a stale
		// value into a field.
		GlobleData.barCodeNumber = "";
		// Show the Up button in the action bar.
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		imageLoaderLargImage = new ImageLoaderLargImage(context);
		parenteLayout = (LinearLayout) findViewById(R.id.parentLayout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView[0] = inflater.inflate(
				R.layout.add_newitem_purchase_date, null);
		layoutView[1] = inflater.inflate(
				R.layout.add_newitem_warranty_date, null);
		layoutView[2] = inflater.inflate(
				R.layout.add_newitem_image_capture, null);
		layoutView[3] = inflater.inflate(R.layout.add_newitemmoredetail, null);
		layoutView[4] = inflater
				.inflate(R.layout.add_newitem_even_more, null);
		yearBuy = (TextView) layoutView[0].findViewById(R.id.year);
		monthBuy = (TextView) layoutView[0].findViewById(R.id.month);
		dayBuy = (TextView) layoutView[0].findViewById(R.id.date);
		buyMainImageView = (ImageView) layoutView[0]
				.findViewById(R.id.imageView1);
		buyProductName = (TextView) layoutView[0].findViewById(R.id.item_name);

		yearWarrenty = (TextView) layoutView[1].findViewById(R.id.year);
		monthWarrenty = (TextView) layoutView[1].findViewById(R.id.month);
		dayWarrenty = (TextView) layoutView[1].findViewById(R.id.date);
		warrantyMainImageView = (ImageView) layoutView[1]
				.findViewById(R.id.imageView1);
		warrantyProductName = (TextView) layoutView[1]
				.findViewById(R.id.item_name);
		calRebate = (EditText) layoutView[3]
				.findViewById(R.id.RebateMonth);
		calReturn = (EditText) layoutView[3]
				.findViewById(R.id.ReturnMonth);
		calender1 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender2);
		calender2 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender3);

		model_no = (EditText) layoutView[4].findViewById(R.id.modelno);
		serial_no = (EditText) layoutView[4]
				.findViewById(R.id.SerialText);

		scanSrialNo = (ImageView) layoutView[4]
				.findViewById(R.id.serial_no);
		scanModelNo = (ImageView) layoutView[4].findViewById(R.id.model_no);
		serial_no_heading = (TextView) layoutView[4]
				.findViewById(R.id.serial_number_heading);
		model_no_heading = (TextView) layoutView[4]
				.findViewById(R.id.model_number_heading);
		return_date_heading = (TextView) layoutView[3]
				.findViewById(R.id.returndateheading);
		rebate_date_heading = (TextView) layoutView[3]
				.findViewById(R.id.rebatedateheading);
		// date Pickers

		calender1 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender2);
		calender2 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender3);
		camera = (ImageView) layoutView[2].findViewById(R.id.capture_imge);

		// Opens the private "maroon" preferences file and keeps an editor on the field, though
		// nothing below writes through it.
		myPrefs = context.getSharedPreferences("maroon", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		// Loads the editable column values and the display product before prepareToEdit needs
		// them.
		map = helper.getupdateRecord(product_ID);
		product = helper.getProductRecord(product_ID);

		calRebate.setOnClickListener(this);
		calReturn.setOnClickListener(this);
		// The watchers are attached before prepareToEdit fills the fields. That way loading a
		// saved serial or model number already shows its heading.
		model_no.addTextChangedListener(new TextChangeOnEdittext(model_no));
		serial_no.addTextChangedListener(new TextChangeOnEdittext(serial_no));
		buyProductName.setText(product.get_name());
		warrantyProductName.setText(product.get_name());

		imageLoaderLargImage.DisplayImage(product.get_thumb(),
				buyMainImageView);
		imageLoaderLargImage.DisplayImage(product.get_thumb(),
				warrantyMainImageView);
		((LinearLayout) layoutView[0].findViewById(R.id.buy_date))
				.setOnClickListener(this);
		((LinearLayout) layoutView[1].findViewById(R.id.warranty_date))
				.setOnClickListener(this);
		((Button) layoutView[4].findViewById(R.id.finish))
				.setOnClickListener(this);
		scanSrialNo.setOnClickListener(this);
		scanModelNo.setOnClickListener(this);
		calender1.setOnClickListener(this);
		calender2.setOnClickListener(this);
		camera.setOnClickListener(this);
		parenteLayout.requestFocus();
		// set google analytics
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker().sendView(
				getResources().getString(R.string.google_analytics_edit_item));

		// Pages 0 to 3 get both previous and next listeners. Page 4 gets only previous, and its
		// finish button saves instead. This keeps selection from moving past 4.
		for (int index = 0; index < 4; index++) {
			((LinearLayout) layoutView[index].findViewById(R.id.privios))
					.setOnClickListener(this);
			((LinearLayout) layoutView[index].findViewById(R.id.next))
					.setOnClickListener(this);
		}
		((LinearLayout) layoutView[4].findViewById(R.id.privios))
				.setOnClickListener(this);
		// Fills every page from the stored record, then attaches only the first page.
		prepareToEdit(map);
		parenteLayout.removeAllViews();
		parenteLayout.addView(layoutView[0]);
		// Builds a runnable that shows a connection-timeout toast. Nothing in this class posts it.
		runnable = new Runnable() {

			public void run() {
				Toast.makeText(context, R.string.connection_timeOut,
						Toast.LENGTH_SHORT).show();
			}
		};

	}

	/**
	 * Return-date picker. It writes yyyy-MM-dd straight into the return field, adding 1 to the
	 * zero-based month. Picker month 0 and day 5 give "-01-05". It also switches page 3's button
	 * label to "next".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			return_date_heading.setVisibility(View.VISIBLE);
			calReturn.setText(new StringBuilder().append(selectedYear)
					.append("-").append(dateAppend(selectedMonth + 1))
					.append("-").append(dateAppend(selectedDay)));
			((TextView) layoutView[3].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
	};

	/**
	 * Rebate-date picker. It uses the same yyyy-MM-dd format as the return picker but writes into
	 * the rebate field.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			rebate_date_heading.setVisibility(View.VISIBLE);
			calRebate.setText(new StringBuilder().append(year).append("-")
					.append(dateAppend(monthOfYear + 1)).append("-")
					.append(dateAppend(dayOfMonth)));
			((TextView) layoutView[3].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
	};

	/**
	 * Purchase-date picker. It stores yyyy-MM-dd in pur_Text and shows the year, the month label
	 * and the zero-padded day separately on page 0.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pur_Text = new StringBuilder(String.valueOf(year)).append("-")
					.append(dateAppend(monthOfYear + 1)).append("-")
					.append(dateAppend(dayOfMonth)).toString();
			yearBuy.setText("" + year);
			// monthOfYear is zero-based, which matches monthOrder directly without the +1 used in
			// the stored text.
			monthBuy.setText("" + monthOrder[monthOfYear]);
			dayBuy.setText("" + dateAppend(dayOfMonth));
			((TextView) layoutView[0].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
	};

	/**
	 * Warranty-date picker. It mirrors the purchase picker but writes war_Text and the page 1
	 * labels.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener3 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			war_Text = new StringBuilder(String.valueOf(year)).append("-")
					.append(dateAppend(monthOfYear + 1)).append("-")
					.append(dateAppend(dayOfMonth)).toString();

			yearWarrenty.setText("" + year);
			monthWarrenty.setText("" + monthOrder[monthOfYear]);
			dayWarrenty.setText("" + dateAppend(dayOfMonth));
			((TextView) layoutView[1].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
	};

	/**
	 * Called by showDialog for the four date ids, each mapped to its own listener. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Every picker opens on today's date rather than on the field's current value.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, datePickerListener, year,
					month, day);
			break;
		case DATE_DIALOG_ID1:
			dialog = new DatePickerDialog(this, datePickerListener1, year,
					month, day);
			break;
		case DATE_DIALOG_ID2:
			dialog = new DatePickerDialog(this, datePickerListener2, year,
					month, day);
			break;
		case DATE_DIALOG_ID3:
			dialog = new DatePickerDialog(this, datePickerListener3, year,
					month, day);
			break;
		}

		return dialog;
	}

	/**
	 * Inflates the action bar menu, which holds the save and feedback actions handled below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addnewitems, menu);
		return true;
	}

	/**
	 * Home closes the screen without saving, save runs saveData, and feedback composes a mail
	 * intent. Every branch reports the item as handled.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.saveall:
			saveData();
			break;
		// Compose feedback email
		case R.id.action_feedback:
			// The subject is a string resource filled with the app version, the current year,
			// zero-padded month and day, and the device's ANDROID_ID.
			Intent email = new Intent(Intent.ACTION_SEND);

			Calendar calendar = Calendar.getInstance();
			email.putExtra(
					Intent.EXTRA_SUBJECT,
					String.format(
							getResources().getString(R.string.feedback),
							getResources()
									.getString(R.string.AppVersionName),
							calendar.get(Calendar.YEAR),
							dateAppend((calendar.get(Calendar.MONTH) + 1)),
							dateAppend(calendar.get(Calendar.DATE)),
							Settings.Secure.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID)));
			// Adding the Email Id
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getResources().getString(R.string.emailid) });

			email.setType("message/rfc822");
			// seting email account
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(email, 0);
			// Keeps the last match whose package ends in ".gm" or whose activity name contains
			// "gmail" and pins the intent to it. With no match the system chooses a handler.
			ResolveInfo best = null;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase()
								.contains("gmail")) {
					best = info;
				}
			}
			if (best != null) {
				email.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			}
			// startActivity still runs when nothing matched, so the outcome depends on the
			// installed mail handlers.
			startActivity(email);
			break;

		}
		return true;

	}

	/**
	 * Rebuilds the reminder alarms for one product from the dates read back through the helper. A
	 * field holding "0000-00-00" or "null" cancels that field's alarm instead of scheduling one.
	 */
	private void updateNotification(int id) {
		// The purchase block only computes one month after the purchase date at noon and logs; it
		// schedules no alarm.
		String parchageDate = helper.getproductDate(id, "purchase_date");

		Log.v("inerr", "inerr" + parchageDate);

		// Only a real stored date is parsed. Both the "0000-00-00" placeholder and a "null" string
		// skip the block.
		if (!parchageDate.equals("0000-00-00")
				&& !parchageDate.equalsIgnoreCase("null")) {

			Calendar calCurrent = Calendar.getInstance();
			Calendar calparchase = Calendar.getInstance();
			Date date = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			try {
				date = curFormater.parse(parchageDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calparchase.setTimeInMillis(date.getTime());
			calparchase.add(Calendar.MONTH, 1);
			calparchase.set(Calendar.HOUR_OF_DAY, 12);

			Log.v("outer", "outer");
			if (calparchase.after(calCurrent)) {
				Log.v("inerr", "inerr");
			}
		}

		// Each of the warranty, return and rebate fields calls the helper's updateNotification
		// with true before its own date is read.
		helper.updateNotification(id, "warranty_date", true);
		// Creating Warrenty Date Notification
		String warantyDate = helper.getproductDate(id, "warranty_date");

		// Warranty reminder. The alarm hour comes from notification_time, the month offset from
		// warrantyBeforMonth, and the minute is set later by createNotificationWarntyDate.
		if (!warantyDate.equals("0000-00-00")
				&& !warantyDate.equalsIgnoreCase("null")) {

			Calendar calCurrent = Calendar.getInstance();
			Calendar calwaranty = Calendar.getInstance();
			Date date = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			try {
				date = curFormater.parse(warantyDate);
			} catch (ParseException e) {

				e.printStackTrace();
			}
			calwaranty.setTimeInMillis(date.getTime());
			calwaranty
					.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.notification_time));
			// Calendar.add rolls the year as needed. A two-month offset from month index 11 lands
			// in month index 1 of the next year.
			calwaranty.add(Calendar.MONTH, getResources().getInteger(R.integer.warrantyBeforMonth));			

			// Only a moment still in the future is scheduled. A past one is left alone, which also
			// leaves any earlier alarm for this product untouched.
			if (calwaranty.after(calCurrent)) {
				createNotificationWarntyDate(calwaranty, String.valueOf(id));
			}
		} else {
			// With no warranty date, the pending warranty broadcast for this product id is
			// cancelled.
			createNotificationWarntyDateCancel(String.valueOf(id));
		}
		// Return Date Notification Declaration
		helper.updateNotification(id, "return_date", true);
		// Return reminder. It works like the warranty block but shifts by returBeforDay days and
		// falls back to cancelling the return alarm.
		String ReturnDate = helper.getproductDate(id, "return_date");
		Log.v("return date", "date " + ReturnDate);
		// The local calendar named calReturn here hides the calReturn EditText field inside this
		// block.
		if (!ReturnDate.equals("0000-00-00")
				&& !ReturnDate.equalsIgnoreCase("null")) {
			Calendar calCurrent = Calendar.getInstance();
			Calendar calReturn = Calendar.getInstance();
			Date date = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			try {
				date = curFormater.parse(ReturnDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Order matters: the hour is fixed before the day offset is applied, so the offset
			// counts whole days from that hour.
			calReturn.setTimeInMillis(date.getTime());
			calReturn
					.set(Calendar.HOUR_OF_DAY,getResources().getInteger(R.integer.notification_time));
			// Calendar.DATE rolls across month ends. An offset of 2 from day 30 of a 30-day month
			// lands on day 2 of the next month.
			calReturn.add(Calendar.DATE, getResources().getInteger(R.integer.returBeforDay));
			if (calReturn.after(calCurrent)) {
				createNotificationReturnDate(calReturn, String.valueOf(id));
			}
		} else {
			createNotificationReturnCancel(String.valueOf(id));
		}

		// Create Rebart Date Notification
		helper.updateNotification(id, "rebate_date", true);
		// Rebate reminder. It has the same shape as the return block but uses the rebartBeforDay
		// offset and the rebate receiver.
		String RebaratDate = helper.getproductDate(id, "rebate_date");
		if (!RebaratDate.equals("0000-00-00")
				&& !RebaratDate.equalsIgnoreCase("null")) {
			Calendar calCurrent = Calendar.getInstance();
			Calendar calRebarat = Calendar.getInstance();
			Date date = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			try {
				date = curFormater.parse(RebaratDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calRebarat.setTimeInMillis(date.getTime());
			calRebarat
					.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.notification_time));
			calRebarat.add(Calendar.DATE, getResources().getInteger(R.integer.rebartBeforDay));
			if (calRebarat.after(calCurrent)) {
				createNotificationRebartnDate(calRebarat, String.valueOf(id));
			}
		} else {
			createNotificationRebartnDateCancel(String.valueOf(id));
		}
	}

	/**
	 * Forces the return and rebate texts to "0000-00-00" when they do not parse as yyyy-MM-dd. An
	 * empty field gives null from parse with a ParsePosition, so a blank field is stored as the
	 * placeholder.
	 */
	private void setDateNotValiade() {
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		// This parse form returns null instead of throwing, which is why a null check stands in
		// for a try block here.
		if (curFormater.parse(ret_Text, new ParsePosition(0)) == null) {
			ret_Text = "0000-00-00";
		}
		if (curFormater.parse(reb_Text, new ParsePosition(0)) == null) {
			reb_Text = "0000-00-00";
		}
	}

	/**
	 * Routes every registered click: camera capture, the two barcode scans, finish, wizard
	 * navigation, and the four date pickers.
	 */
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard service is fetched up front because only the navigation branches hide the
		// soft keyboard.
		switch (v.getId()) {
		case R.id.capture_imge:
			// Photos go in a "velterio" folder at the external storage root. mkdir creates only
			// that last level.
			String imagePathFolder = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/velterio";
			final File file = new File(imagePathFolder);
			if (!file.exists()) {
				file.mkdir();
			}
			// The file name joins the user id and the current millisecond time, for example
			// image_7_1234.jpg, so repeated captures do not collide.
			imagePath = imagePathFolder + "/" + "image_" + GlobleData.USER_LOGIN_ID + "_"
					+ Calendar.getInstance().getTimeInMillis() + ".jpg";
			// EXTRA_OUTPUT makes the camera write the full image to imagePath. onActivityResult
			// then reads that same path rather than the returned intent.
			final Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imagePath)));
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

			break;
		// serialNo records which field the next scan result belongs to, and onResume reads it
		// after the scanner returns.
		case R.id.serial_no:
			// scan serial number barcode
			Intent intent = new Intent(context, CaptureActivity.class);
			serialNo = true;
			GlobleData.barCodeNumber = "";
			startActivity(intent);
			break;
		case R.id.model_no:
			// scan model number barcode
			intent = new Intent(context, CaptureActivity.class);
			serialNo = false;
			GlobleData.barCodeNumber = "";
			startActivity(intent);
			break;
		case R.id.finish:
			saveData();
			break;
		// Going back from page 0 drops selection to -1. It is put back to 0, the detail view for
		// this product opens, and this screen finishes without saving.
		case R.id.privios:
			parenteLayout.requestFocus();
			if (inputMethodManager != null && getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
			selection--;
			if (selection < 0) {
				selection++;
				Intent detailsIntent = new Intent(context, DetailView.class);
				detailsIntent.putExtra("product_id", product_ID);
				startActivity(detailsIntent);
				finish();
			} else {
				parenteLayout.removeAllViews();
				parenteLayout.addView(layoutView[selection]);
			}
			break;
		// There is no bounds check here; the range is kept by page 4 having no next listener.
		case R.id.next:
			parenteLayout.requestFocus();
			if (inputMethodManager != null && getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
			selection++;
			parenteLayout.removeAllViews();
			parenteLayout.addView(layoutView[selection]);
			break;

		// showDialog builds a dialog through onCreateDialog the first time an id is used, then
		// reuses it for later calls with that id.
		case R.id.buy_date:
			showDialog(DATE_DIALOG_ID2);
			break;
		case R.id.warranty_date:
			showDialog(DATE_DIALOG_ID3);
			break;
		case R.id.Calender2:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.Calender3:
			showDialog(DATE_DIALOG_ID1);
			break;
		case R.id.ReturnMonth:
			showDialog(DATE_DIALOG_ID);
			break;

		case R.id.RebateMonth:
			showDialog(DATE_DIALOG_ID1);
			break;
		}
	}

	/**
	 * Zero-pads a day or month to two digits: 7 gives "07" and 12 stays "12". It is used so stored
	 * dates keep the yyyy-MM-dd shape.
	 */
	public String dateAppend(int date) {
		return (date > 9) ? String.valueOf(date) : "0" + String.valueOf(date);
	}

	/**
	 * When focus returns from the scanner, a non-empty GlobleData.barCodeNumber is copied into the
	 * serial or model field chosen by serialNo and then cleared. Clearing it means the next resume
	 * does not paste it again.
	 */
	protected void onResume() {
		super.onResume();
		if (serialNo && !GlobleData.barCodeNumber.equals("")) {
			serial_no_heading.setVisibility(View.VISIBLE);
			serial_no.setText("" + GlobleData.barCodeNumber);
			GlobleData.barCodeNumber = "";

		} else if (!GlobleData.barCodeNumber.equals("")) {
			model_no_heading.setVisibility(View.VISIBLE);
			model_no.setText("" + GlobleData.barCodeNumber);
			GlobleData.barCodeNumber = "";
		}
	}

	/**
	 * Handles both the full-size capture and the crop result. Only after either one does
	 * imagePath1 point at a real file for saveData to upload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_CANCELED) {

			if (requestCode == CAMERA_PIC_REQUEST) {

				// Copying the path here is what marks a new receipt image. Until a capture
				// succeeds, imagePath1 keeps the "null" text.
				imagePath1 = imagePath;

				camera.setImageBitmap(imageLoaderLargImage
						.decodeFile(new File(imagePath1)));
				((TextView) layoutView[2].findViewById(R.id.next_text))
						.setText(R.string.next);

			} else if (CAROP_FROM_CAMERA == requestCode) {
				// The crop branch expects the cropped bitmap under the "data" extra, as requested
				// by return-data in doCrop.
				final Bundle extras = data.getExtras();

				if (extras != null) {
					final Bitmap photo = extras.getParcelable("data");

					String imagePatFolder = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/velterio";
					final File file1 = new File(imagePatFolder);
					if (!file1.exists()) {
						file1.mkdir();
					}
					// The cropped copy gets a name with two underscores and no user id, saved as
					// JPEG at quality 90.
					imagePath = imagePatFolder + "/" + "image__"
							+ Calendar.getInstance().getTimeInMillis() + ".jpg";
					try {
						FileOutputStream out = new FileOutputStream(imagePath);
						photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					imagePath1 = imagePath;
					camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(
							imagePath)));

					// After the cropped copy is saved, the source image that doCrop handed to the
					// crop app is deleted.
					File f = new File(mImageCaptureUri.getPath());

					if (f.exists())
						f.delete();

				}
			}

		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled crop falls back to the uncropped photo at imagePath.
			if (CAROP_FROM_CAMERA == requestCode) {
				imagePath1 = imagePath;
				camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(imagePath)));
			}
		}

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Returns true as soon as any reported network is CONNECTED. It returns false for a null array
	 * or when none are connected.
	 */
	public boolean checknetwork() {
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

	/**
	 * Copies one stored record into the wizard. Dates are used only when they are at least 8
	 * characters long and not "0000-00-00". Headings are shown for return and rebate whenever
	 * their values are non-empty.
	 */
	public void prepareToEdit(HashMap<String, String> result) {
		// Fill All data for edit purpose

		serial_no.setText(result.get("serial_number"));
		// Setting these texts fires the TextWatchers attached in onCreate, which show or hide the
		// headings.
		model_no.setText(result.get("model_number"));

		if (result.get("return_date") != null
				&& result.get("return_date").length() > 0) {
			return_date_heading.setVisibility(View.VISIBLE);
		}
		if (result.get("rebate_date") != null
				&& result.get("rebate_date").length() > 0) {
			rebate_date_heading.setVisibility(View.VISIBLE);
		}
		// A valid purchase date also becomes pur_Text. Saving without touching the picker
		// therefore keeps the stored value instead of the placeholder.
		if (result.get("purchase_date") != null
				&& result.get("purchase_date").length() >= 8
				&& !result.get("purchase_date").equalsIgnoreCase("0000-00-00")) {

			pur_Text = result.get("purchase_date");

			String[] dateParts = result.get("purchase_date").split("-");
			yearBuy.setText("" + dateParts[0]);
			// "03" parses to 3, and subtracting 1 selects monthOrder[2], "Mar".
			monthBuy.setText("" + monthOrder[Integer.parseInt(dateParts[1]) - 1]);
			dayBuy.setText("" + dateParts[2]);
			((TextView) layoutView[0].findViewById(R.id.next_text))
					.setText(R.string.next);
		}

		// Return and rebate are written straight into their EditTexts, which saveData reads back.
		// That is why they need no separate text field.
		if (result.get("return_date") != null
				&& result.get("return_date").length() >= 8
				&& !result.get("return_date").equalsIgnoreCase("0000-00-00")) {
			calReturn.setText(result.get("return_date"));
			((TextView) layoutView[3].findViewById(R.id.next_text))
					.setText(R.string.next);
		}

		if (result.get("rebate_date") != null
				&& result.get("rebate_date").length() >= 8
				&& !result.get("rebate_date").equalsIgnoreCase("0000-00-00")) {
			calRebate.setText(result.get("rebate_date"));
			((TextView) layoutView[3].findViewById(R.id.next_text))
					.setText(R.string.next);
		}

		// The warranty date is handled the same way as the purchase date, filling war_Text and
		// page 1's labels.
		if (result.get("warranty_date") != null
				&& result.get("warranty_date").length() >= 8
				&& !result.get("warranty_date").equalsIgnoreCase("0000-00-00")) {
			war_Text = result.get("warranty_date");
			String[] dateParts = result.get("warranty_date").split("-");
			yearWarrenty.setText("" + dateParts[0]);
			monthWarrenty.setText("" + monthOrder[Integer.parseInt(dateParts[1]) - 1]);
			dayWarrenty.setText("" + dateParts[2]);
			((TextView) layoutView[1].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
		// The receipt is either a web address, which the loader fetches, or a local path, which is
		// decoded from disk. A value equal to or ending in "null" is treated as no receipt.
		String receipteImage = helper.getReceiptImage(product_ID, -1);

		if (!receipteImage.equals("null") && !receipteImage.endsWith("null")) {
			if (receipteImage.startsWith("http")) {
				imageLoaderLargImage.DisplayImage(receipteImage, camera);
			} else {
				camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(
						receipteImage)));
			}
			((TextView) layoutView[2].findViewById(R.id.next_text))
					.setText(R.string.next);
		}
	}

	// Create Return Date Notification

	public void createNotificationReturnDate(Calendar calendar, String prodcutId) {

		// Sets the alarm minute to GlobleData.retur, then schedules the return broadcast at that
		// moment with RTC_WAKEUP.
		calendar.set(Calendar.MINUTE, GlobleData.retur);
		Log.v("return date", "date " + calendar.get(Calendar.DAY_OF_MONTH));
		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverReternDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(prodcutId));
		intentAlarm.putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// set the alarm for particular time
		Log.v("notify", "return");

		// The product id doubles as the PendingIntent request code, and FLAG_UPDATE_CURRENT is
		// set. Scheduling again for the same product replaces its earlier return alarm instead of
		// adding another.
		alarmManager
				.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						PendingIntent.getBroadcast(MainActivity.context,
								Integer.parseInt(prodcutId), intentAlarm,
								PendingIntent.FLAG_UPDATE_CURRENT));
	}

	// Creating Rebart Date Notification

	public void createNotificationRebartnDate(Calendar calendar,
			String prodcutId) {

		// The rebate alarm uses the GlobleData.rebart minute and the rebate receiver. Otherwise it
		// is scheduled like the return alarm.
		calendar.set(Calendar.MINUTE, GlobleData.rebart);

		Log.v("rebate date", "date " + calendar.get(Calendar.DAY_OF_MONTH));
		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverRebartDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(prodcutId));
		intentAlarm.putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Log.v("rebart", "rebart");
		alarmManager
				.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						PendingIntent.getBroadcast(MainActivity.context,
								Integer.parseInt(prodcutId), intentAlarm,
								PendingIntent.FLAG_UPDATE_CURRENT));

	}

	/**
	 * The warranty alarm takes its minute from GlobleData.warranty and goes to the warranty
	 * receiver.
	 */
	public void createNotificationWarntyDate(Calendar calendar,
			String prodcutId) {
		calendar.set(Calendar.MINUTE, GlobleData.warranty);

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverWarrantyDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(prodcutId));
		intentAlarm.putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Log.v("warrnty", "warrnty");
		alarmManager
				.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						PendingIntent.getBroadcast(MainActivity.context,
								Integer.parseInt(prodcutId), intentAlarm,
								PendingIntent.FLAG_UPDATE_CURRENT));

	}

	/**
	 * Unlike the others, this one leaves the minute as given and builds the PendingIntent from
	 * this activity rather than MainActivity.context.
	 */
	public void createNotificationPurchageDate(Calendar calendar, String prodcutId) {
		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverPurchageDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(prodcutId));
		Log.v("parchge_date", "parchge_date");
		intentAlarm.putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
		// create the object
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// set the alarm for particular time
		alarmManager
				.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						PendingIntent.getBroadcast(Edit_Item.this,
								Integer.parseInt(prodcutId), intentAlarm,
								PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Cancelling works without the extras because PendingIntent matching ignores extras. The same
	 * receiver class and product-id request code are enough to find the scheduled alarm.
	 */
	public void createNotificationWarntyDateCancel(String prodcutId) {

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverWarrantyDate.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The flag 0 makes getBroadcast create a matching PendingIntent when none exists, so
		// cancel gets a non-null value either way.
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(prodcutId), intentAlarm, 0));

	}

	/**
	 * Cancels the rebate broadcast scheduled for this product id.
	 */
	public void createNotificationRebartnDateCancel(String prodcutId) {

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverRebartDate.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(prodcutId), intentAlarm, 0));
	}

	/**
	 * Cancels the return broadcast scheduled for this product id.
	 */
	public void createNotificationReturnCancel(String prodcutId) {

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverReternDate.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(prodcutId), intentAlarm, 0));

	}

	// Saves locally, then uploads if a network is available
	private void saveData() {
		// The return, rebate, serial and model values are taken from the widgets at save time.
		// Purchase and warranty already live in pur_Text and war_Text.
		ret_Text = calReturn.getText().toString();
		reb_Text = calRebate.getText().toString();
		serial_Text = serial_no.getText().toString();
		model_text = model_no.getText().toString();

		// The request address is the base string resource followed by the update-device resource.
		String url_base = getResources().getString(R.string.url_base);
		String url_update_device = url_base
				+ getResources().getString(R.string.url_update_device);
		// This must run before the URL is built, so that unparseable return or rebate text goes
		// out as "0000-00-00".
		setDateNotValiade();
		Log.v("image", "--" + imagePath1);
		// The user id is appended directly after the update-device string with no separator added
		// here. The receipt_image parameter is included only when a new image was taken.
		if (imagePath1.equalsIgnoreCase("null")) {

			// Model and serial are passed through SignUp.encode, while the date texts are inserted
			// as they are. Rating is always sent as 5.
			inserturl = url_update_device + GlobleData.USER_LOGIN_ID + "&id=" + product_ID
					+ "&model_number=" + SignUp.encode(model_text) + "&serial_number="
					+ SignUp.encode(serial_Text) + "&purchase_date=" + pur_Text
					+ "&return_date=" + ret_Text + "&rebate_date=" + reb_Text
					+ "&warranty_date=" + war_Text + "&favorite="
					+ helper.getproductfaveret(product_ID, "favorite")
					+ "&rating=" + "5";

		} else {

			// Only the file name after the last slash is sent. For a path ending in
			// "/velterio/image_7_1234.jpg" the parameter is image_7_1234.jpg.
			int start_index = imagePath1.lastIndexOf("/");
			inserturl = url_update_device + GlobleData.USER_LOGIN_ID + "&id=" + product_ID
					+ "&model_number=" + SignUp.encode(model_text) + "&serial_number="
					+ SignUp.encode(serial_Text) + "&purchase_date=" + pur_Text
					+ "&return_date=" + ret_Text + "&rebate_date=" + reb_Text
					+ "&receipt_image="
					+ imagePath1.substring(start_index + 1, imagePath1.length())
					+ "&warranty_date=" + war_Text + "&favorite="
					+ helper.getproductfaveret(product_ID, "favorite")
					+ "&rating=" + "5";
		}

		// Checking to Connect To network
		if (checknetwork()) {
			// Online, the background task writes the local record, schedules alarms and uploads.
			new LoadProductonUrl().execute();
		} else {

			// Offline, the record is written with the same values and alarms are rebuilt on the
			// main thread. updateNotification runs after the insert so the dates it reads back
			// through the helper can reflect this edit.
			helper.insertMobileRecord(product_ID, pur_Text, ret_Text, reb_Text,
					war_Text, serial_Text, model_text, imagePath1,(float) 5.0, false);

			Toast.makeText(context, "Update Successfully", Toast.LENGTH_SHORT)
					.show();
			// Finishes the activity behind MainActivity.context, then starts a new MainActivity so
			// the list is rebuilt, and closes this screen.
			updateNotification(product_ID);
			((Activity) MainActivity.context).finish();
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Runs the save and upload off the main thread behind a progress dialog. The dialog is created
	 * in onPreExecute and dismissed in onPostExecute.
	 */
	public class LoadProductonUrl extends AsyncTask<Void, Void, String> {
		String url;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setTitle("Uploading...");
			dialog.setMessage("Please Wait...");
			dialog.show();

		}

		/**
		 * Performs the local write and alarm rebuild before uploading. This keeps the local record
		 * and alarms current even when the upload fails.
		 */
		@Override
		protected String doInBackground(Void... params) {

			helper.insertMobileRecord(product_ID, pur_Text, ret_Text, reb_Text,
					war_Text, serial_Text, model_text, imagePath1,(float) 5.0, false);
			updateNotification(product_ID);

			UploadDataAndImage insertdata = new UploadDataAndImage();
			// Spaces in the assembled URL become %20 before the request. The path passed alongside
			// it is the "null" text when no new receipt image exists.
			String str = insertdata.doFileUpload(inserturl.replace(" ", "%20"),
					imagePath1);
			// The record is marked as uploaded only when the response contains "Record updated.".
			// Any other response leaves that flag unchanged.
			if (str.contains("Record updated.")) {
				helper.updateUploadData(product_ID, DataBaseHelper.DATA_UPLOAD, true);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The same success toast and return to a new MainActivity follow whatever text the
			// upload returned.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(context, "Update Successfully", Toast.LENGTH_SHORT)
					.show();
			((Activity) MainActivity.context).finish();
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// Crop Image Using
	private void doCrop() {
		// Points the crop request at the photo in imagePath. That same URI is the file
		// onActivityResult deletes once the cropped copy is saved.
		mImageCaptureUri = Uri.fromFile(new File(imagePath));

		// Looks for activities that handle the crop action for images. With none installed it
		// shows a toast and starts nothing.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			// The extras ask for a square 200 by 200 result. return-data asks for the bitmap in
			// the result intent instead of a file.
			intent.setData(mImageCaptureUri);

			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// Create Intent for crop Image Gallery Image
			boolean from_gallery = false;
			// One of the two named gallery packages is preferred when it is present. Otherwise the
			// first crop handler found is used.
			Intent i = new Intent(intent);
			for (ResolveInfo res : list) {
				if (res.activityInfo.packageName
						.equalsIgnoreCase("com.android.gallery")
						|| res.activityInfo.packageName
								.equalsIgnoreCase("com.sec.android.gallery3d")) {
					i.setComponent(new ComponentName(
							res.activityInfo.packageName,
							res.activityInfo.name));
					from_gallery = true;
					break;
				}
			}
			if (!from_gallery) {

				i.setComponent(new ComponentName(
						list.get(0).activityInfo.packageName, list.get(0).activityInfo.name));

			}
			startActivityForResult(i, CAROP_FROM_CAMERA);
		}
	}

	/**
	 * Shows each field's heading only while the watched field has text. INVISIBLE keeps the
	 * heading's space, so the page does not shift as typing starts.
	 */
	class TextChangeOnEdittext implements TextWatcher {

		EditText editText;

		public TextChangeOnEdittext(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The watcher reads the field it was built with, not the s argument, and chooses the
			// heading by that field's view id.
			switch (editText.getId()) {
			case R.id.SerialText:
				if (editText.getText().toString().length() == 0) {
					serial_no_heading.setVisibility(View.INVISIBLE);
				} else {
					serial_no_heading.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.modelno:
				if (editText.getText().toString().length() == 0) {
					model_no_heading.setVisibility(View.INVISIBLE);
				} else {
					model_no_heading.setVisibility(View.VISIBLE);
				}

				break;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	
	/**
	 * Reports the start of this screen to the analytics tracker; onStop reports its end.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Get an Analytics tracker to report app starts and uncaught exceptions
		// etc.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
