/*
 * Runs a five-page wizard that adds the product loaded by helper.addMeProductGet to the user's
 * items: purchase date, warranty date, receipt photo, return and rebate dates, then model and
 * serial numbers. The pages are inflated once into layoutView and swapped into parenteLayout as
 * selection moves, while date pickers, the camera and the barcode scanner fill the fields that
 * saveData later reads. saveData builds the add-device URL and then takes one of two paths: it
 * stores the record locally and schedules reminder alarms at once, or it does the same inside
 * UploadindData before sending the request and marking the row uploaded when the server reports
 * success. Both paths restart MainActivity and close this screen.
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class Add_Me extends Activity implements android.view.View.OnClickListener
{
	/**
	 * Purchase, return, rebate and warranty dates are kept as yyyy-MM-dd strings; 0000-00-00 means
	 * no date was chosen, updateNotification skips it, and the URL carries it unchanged.
	 */
	String pur_Text = "0000-00-00";
	String ret_Text = "0000-00-00";
	String reb_Text = "0000-00-00";
	String war_Text = "0000-00-00";
	String serial_Text, model_text;
	/**
	 * Dialog ids passed to showDialog: 1 is the return date, 2 the rebate date, 3 the purchase
	 * date and 4 the warranty date; onCreateDialog maps each one to its listener.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	static final int DATE_DIALOG_ID2 = 3;
	static final int DATE_DIALOG_ID3 = 4;

	/**
	 * Full add-device request URL; saveData builds it and UploadindData reads it later on its
	 * background thread.
	 */
	String inserturl;
	ImageView scanSrialNo, scanModelNo;
	ActionBar ab;
	ProgressDialog progressDialog;
	EditText calRebate, calReturn, model_no;
	private int year, month, day;
	Context context;
	/**
	 * Local database for the selected product, the new item row and its notification flags; it is
	 * created during field initialization with this activity as its context.
	 */
	DataBaseHelper helper = new DataBaseHelper(this);
	LinearLayout parenteLayout;
	/**
	 * The five wizard pages in display order; indexes 0 to 3 have previous and next buttons, and
	 * index 4 has previous and finish.
	 */
	View[] layoutView = new View[5];
	LayoutInflater inflater;
	/**
	 * Index into layoutView of the page now shown; next and previous move it by one.
	 */
	int selection = 0;
	/**
	 * imagePath1 stays the string null until a photo is accepted, and saveData tests it to decide
	 * whether to send receipt_image; imagePath is the file the camera is told to write, set again
	 * before each capture.
	 */
	private String imagePath1 = "null";
	private String imagePath = "null";
	/**
	 * Picks which field a barcode result fills in onResume: true for the serial number, false for
	 * the model number.
	 */
	boolean serialNo = true;
	static final int CAMERA_PIC_REQUEST = 2500;
	TextView serial_no_heading, model_no_heading;
	TextView return_date_heading, rebate_date_heading;
	/**
	 * Short month names indexed by the zero-based Calendar month, shown on the purchase and
	 * warranty pages.
	 */
	String[] monthOrder =
	{
			"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
			"Dec"
	};
	Dialog dialog;

	File file;

	Uri mImageCaptureUri;

	/**
	 * Request code for the crop activity started by doCrop; it differs from CAMERA_PIC_REQUEST so
	 * onActivityResult can tell the two results apart.
	 */
	private static final int CAROP_FROM_CAMERA = 1;

	/**
	 * Product id and large image URL of the selected product, copied in saveData for the URL and
	 * the local insert.
	 */
	String product_id_0n_Search, main_Image_Path = "null";
	ImageView buyMainImageView, warrantyMainImageView,calender1,calender2;
	ImageView camera;
	ImageLoaderLargImage imageLoaderLargImage;
	TextView buyProductName, warrantyProductName;
	/**
	 * Preferences in which both save paths set add_me to true.
	 */
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Shows the connection time-out toast when run.
	 */
	Runnable runnable;
	CountDownTimer countdowntimer;
	
	/**
	 * Return-date listener: writes the picked date into calReturn as yyyy-MM-dd. DatePicker months
	 * start at 0, so one is added; month 2, day 5 gives MM 03 and dd 05.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
	{

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay)
		{
			return_date_heading.setVisibility(View.VISIBLE);

			calReturn.setText(new StringBuilder().append(selectedYear)
					.append("-").append(dateAppend((selectedMonth + 1)))
					.append("-").append(dateAppend(selectedDay)));

			// Relabels the forward button of the return and rebate page with the next string once
			// a date is set.
			TextView next = (TextView) layoutView[3]
					.findViewById(R.id.next_text);
			next.setText(R.string.next);
		}
	};

	/**
	 * Rebate-date listener: same formatting as the return listener, but it writes to calRebate and
	 * shows the rebate heading.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener()
	{

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			rebate_date_heading.setVisibility(View.VISIBLE);
			calRebate.setText(new StringBuilder().append(year).append("-")
					.append(dateAppend((monthOfYear + 1))).append("-")
					.append(dateAppend(dayOfMonth)));

			TextView next = (TextView) layoutView[3]
					.findViewById(R.id.next_text);
			next.setText(R.string.next);

		}
	};

	/**
	 * Purchase-date listener: keeps the full date in pur_Text for saveData and shows year, short
	 * month name and padded day on page 0. monthOrder takes the zero-based month directly, so
	 * month 2 shows Mar.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener()
	{

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{

			pur_Text = new StringBuilder(String.valueOf(year)).append("-")
					.append(dateAppend((monthOfYear + 1))).append("-")
					.append(dateAppend(dayOfMonth)).toString();

			yearBuy.setText("" + year);
			monthBuy.setText("" + monthOrder[monthOfYear]);
			dayBuy.setText("" + dateAppend(dayOfMonth));
			TextView next = (TextView) layoutView[0]
					.findViewById(R.id.next_text);
			next.setText(R.string.next);

		}
	};

	/**
	 * Warranty-date listener: works like the purchase listener, but stores war_Text and updates
	 * the page 1 views.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener3 = new DatePickerDialog.OnDateSetListener()
	{

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			war_Text = new StringBuilder(String.valueOf(year)).append("-")
					.append(dateAppend((monthOfYear + 1))).append("-")
					.append(dateAppend(dayOfMonth)).toString();

			yearWarrenty.setText("" + year);
			monthWarrenty.setText("" + monthOrder[monthOfYear]);
			dayWarrenty.setText("" + dateAppend(dayOfMonth));
			TextView next = (TextView) layoutView[1]
					.findViewById(R.id.next_text);
			next.setText(R.string.next);
		}
	};

	/**
	 * Inflates all five pages up front, binds their views, loads the selected product, wires every
	 * clickable view to onClick and shows page 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnew_item_new);
	
		// On API levels above 9 this lifts the StrictMode thread checks, so disk and network work
		// done on the main thread is not penalized.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		context = this;
		// Cleared so that a barcode left from an earlier scan is not put into a field by onResume.
		GlobleData.barCodeNumber = "";
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		imageLoaderLargImage = new ImageLoaderLargImage(context);

		parenteLayout = (LinearLayout) findViewById(R.id.parentLayout);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The pages are inflated without a parent and reused; removeAllViews plus addView swaps
		// them, so field contents survive moving back and forth.
		layoutView[0] = inflater.inflate(R.layout.add_newitem_purchase_date,
				null);
		layoutView[1] = inflater.inflate(R.layout.add_newitem_warranty_date,
				null);
		layoutView[2] = inflater.inflate(R.layout.add_newitem_image_capture,
				null);
		layoutView[3] = inflater
				.inflate(R.layout.add_newitemmoredetail, null);
		layoutView[4] = inflater.inflate(R.layout.add_newitem_even_more, null);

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

		calRebate = (EditText) layoutView[3].findViewById(R.id.RebateMonth);
		calReturn = (EditText) layoutView[3].findViewById(R.id.ReturnMonth);
		calender1 = (ImageView) layoutView[3].findViewById(R.id.Calender2);
		calender2 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender3);

		model_no = (EditText) layoutView[4].findViewById(R.id.modelno);
		serial_no = (EditText) layoutView[4].findViewById(R.id.SerialText);
		scanSrialNo = (ImageView) layoutView[4].findViewById(R.id.serial_no);
		scanModelNo = (ImageView) layoutView[4].findViewById(R.id.model_no);
		serial_no_heading = (TextView) layoutView[4]
				.findViewById(R.id.serial_number_heading);
		model_no_heading = (TextView) layoutView[4]
				.findViewById(R.id.model_number_heading);
		return_date_heading = (TextView) layoutView[3]
				.findViewById(R.id.returndateheading);
		rebate_date_heading = (TextView) layoutView[3]
				.findViewById(R.id.rebatedateheading);
		calender1 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender2);
		calender2 = (ImageView) layoutView[3]
				.findViewById(R.id.Calender3);

		camera = (ImageView) layoutView[2].findViewById(R.id.capture_imge);

		myPrefs = context.getSharedPreferences("maroon", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		// The product to add is read from the database into a shared map; later code reads name,
		// image_large, id and DataBaseHelper.MANF_ID from it.
		GlobleData.selectedProduct = helper.addMeProductGet();

		calRebate.setOnClickListener(this);
		calReturn.setOnClickListener(this);
		// The watchers show or hide each field's heading as text changes.
		model_no.addTextChangedListener(new TextChangeOnEdittext(model_no));
		serial_no.addTextChangedListener(new TextChangeOnEdittext(serial_no));

		buyProductName.setText(GlobleData.selectedProduct.get("name"));
		warrantyProductName.setText(GlobleData.selectedProduct.get("name"));
		// The same large product image is loaded into both the purchase page and the warranty
		// page.
		imageLoaderLargImage.DisplayImage(GlobleData.selectedProduct.get("image_large"),
				buyMainImageView);
		imageLoaderLargImage.DisplayImage(GlobleData.selectedProduct.get("image_large"),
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
		
		//------------google analytics---------------------------
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker().sendView(getResources().getString(R.string.google_analytics_add_new_item));
		
		// Only the first four pages have a next button; page 4 ends with finish, so only its
		// previous button is wired below.
		for (int i = 0; i < 4; i++)
		{
			((LinearLayout) layoutView[i].findViewById(R.id.privios))
					.setOnClickListener(this);
			((LinearLayout) layoutView[i].findViewById(R.id.next))
					.setOnClickListener(this);
		}
		((LinearLayout) layoutView[4].findViewById(R.id.privios))
				.setOnClickListener(this);

		// Starts on the purchase-date page, which matches selection 0.
		parenteLayout.removeAllViews();
		parenteLayout.addView(layoutView[0]);
		runnable=new Runnable()
		{
			
			@Override
			public void run()
			{
				Toast.makeText(context, R.string.connection_timeOut, 200).show();
				
			}
		};

	}// oncreate close

	/**
	 * Builds the date picker for a dialog id, starting at today's date when it is first created;
	 * showDialog keeps each dialog after its first creation. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		DatePickerDialog dialog = null;
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		switch (id)
		{
		case DATE_DIALOG_ID:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			dialog = new DatePickerDialog(this, datePickerListener, year, month,
					day);
			break;
		case DATE_DIALOG_ID1:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			dialog = new DatePickerDialog(this, datePickerListener1, year,
					month, day);
			break;
		case DATE_DIALOG_ID2:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			dialog = new DatePickerDialog(this, datePickerListener2, year,
					month, day);
			break;

		case DATE_DIALOG_ID3:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			dialog = new DatePickerDialog(this, datePickerListener3, year,
					month, day);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addnewitems, menu);
		return true;
	}

	/**
	 * Home closes the screen, save runs the same saveData as the finish button, and feedback opens
	 * an email.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;

		case R.id.saveall:
			saveData();
			break;
		case R.id.action_feedback:
			Intent email = new Intent(Intent.ACTION_SEND);
			Calendar calendar = Calendar.getInstance();
			// The subject fills the feedback format string with the app version name, the current
			// year, the padded month (plus one) and day, and the device's ANDROID_ID.
			email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.feedback),getResources().getString(R.string.AppVersionName), calendar.get(Calendar.YEAR), dateAppend(calendar.get(Calendar.MONTH)+1), dateAppend(calendar.get(Calendar.DAY_OF_MONTH)), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.emailid)});

			// need this to prompts email client only
			email.setType("message/rfc822");
			// Among the apps that accept the message, this picks one whose package ends in .gm or
			// whose activity name contains gmail; the last match wins, and with no match the
			// intent starts without an explicit target.
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(email, 0);
			ResolveInfo best = null;
			for (ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
			if (best != null) email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			startActivity(email);

			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Reads the stored dates for the local product id back from the database. For warranty, return
	 * and rebate it marks the notification on, then either schedules an alarm when the reminder
	 * time is still ahead or cancels the alarm when the date is 0000-00-00 or null. A valid date
	 * whose reminder time has passed leaves any existing alarm as it is.
	 */
	private void updateNotification(int productId)
	{

		/*
		 * Purchase date: only checked against one month after purchase, no
		 * notification is set.
		 */

		String parchageDate = helper.getproductDate(productId,
				"purchase_date");
		Log.v("inerr", "inerr" + parchageDate);
		// The purchase date is parsed and moved one month ahead at noon, but the comparison only
		// logs, and no alarm is set for it.
		if (!parchageDate.equals("0000-00-00") && !parchageDate.equalsIgnoreCase("null"))
		{
			Calendar calCurrent = Calendar.getInstance();
			Calendar calparchase = Calendar.getInstance();

			Date date1 = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			try
			{
				// The stored value must parse as yyyy-MM-dd here; the checks above exclude only
				// the sentinel and the string null.
				date1 = curFormater.parse(parchageDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			calparchase.setTimeInMillis(date1.getTime());
			calparchase.add(Calendar.MONTH, 1);
			calparchase.set(Calendar.HOUR_OF_DAY, 12);
			Log.v("outer", "outer");
			if (calparchase.after(calCurrent))
			{
				Log.v("inerr", "inerr");
			}

		}

		/*
		 * Warranty date notification
		 * 
		 * 
		 * when warranty date is valid then set notification for warranty date
		 * 
		 * set notification time which is declared in integer.xml
		 * 
		 * otherwise cancel that notification
		 */

		helper.updateNotification(productId, "warranty_date", true); // set
																		// notifivation
																		// is
																		// on

		String warantyDate = helper.getproductDate(productId,
				"warranty_date");
		if (!warantyDate.equals("0000-00-00") && !warantyDate.equalsIgnoreCase("null"))
		{

			Calendar calCurrent = Calendar.getInstance();
			Calendar calwaranty = Calendar.getInstance();

			Date date1 = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			try
			{
				date1 = curFormater.parse(warantyDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			// Starts from the stored warranty day, sets the hour from the notification_time
			// resource and shifts by warrantyBeforMonth months; createNotificationWarntyDate sets
			// the minute later.
			calwaranty.setTimeInMillis(date1.getTime());
			// set time
			calwaranty.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.notification_time));
			// warrantyBeforMonth
			calwaranty.add(Calendar.MONTH, getResources().getInteger(R.integer.warrantyBeforMonth));
			// Only a reminder time after now is scheduled; otherwise nothing is scheduled or
			// cancelled.
			if (calwaranty.after(calCurrent))
			{
				// set notification
				createNotificationWarntyDate(calwaranty,
						String.valueOf(productId));
			}

		}
		else
		{
			// cancel notification
			createNotificationWarntyDateCancel(String.valueOf(productId));
		}

		/*
		 * Return date notification
		 * 
		 * 
		 * when Return date is valid then set notification for Return date
		 * 
		 * set notification time which is declared in integer.xml. this integer
		 * mean before return date few days.
		 * 
		 * otherwise cancel that notification
		 */

		helper.updateNotification(productId, "return_date", true); // set
																	// notifivation
																	// is
																	// on

		String ReturnDate = helper.getproductDate(productId,
				"return_date");// get return date
		Log.v("return date", "date " + ReturnDate);
		if (!ReturnDate.equals("0000-00-00") && !ReturnDate.equalsIgnoreCase("null"))
		{

			Calendar calCurrent = Calendar.getInstance();
			Calendar calReturn = Calendar.getInstance();

			Date date1 = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			try
			{
				date1 = curFormater.parse(ReturnDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			// Same scheme as the warranty date, but the returBeforDay offset is counted in days.
			calReturn.setTimeInMillis(date1.getTime());
			// set time
			calReturn.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.notification_time));
			// returBeforDay
			calReturn.add(Calendar.DATE, getResources().getInteger(R.integer.returBeforDay));

			if (calReturn.after(calCurrent))
			{
				createNotificationReturnDate(calReturn,
						String.valueOf(productId));
			}

		}
		else
		{
			createNotificationReturnCancel(String.valueOf(productId));

		}

		/*
		 * Rebart date notification
		 * 
		 * 
		 * when Rebart date is valid then set notification for Rebart date
		 * 
		 * set notification time which is declared in integer.xml. this integer
		 * mean before rebart date few days.
		 * 
		 * otherwise cancel that notification
		 */

		helper.updateNotification(productId, "rebate_date", true);// set //
																	// notification
																	// is on
		// getRebartDate
		String RebaratDate = helper.getproductDate(productId,
				"rebate_date");
		if (!RebaratDate.equals("0000-00-00") && !RebaratDate.equalsIgnoreCase("null"))
		{

			Calendar calCurrent = Calendar.getInstance();
			Calendar calRebarat = Calendar.getInstance();

			Date date1 = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			try
			{
				date1 = curFormater.parse(RebaratDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			// Same scheme again, with the rebartBeforDay offset in days.
			calRebarat.setTimeInMillis(date1.getTime());
			// set time
			calRebarat.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.notification_time));
			// rebartBeforDay
			calRebarat.add(Calendar.DATE, getResources().getInteger(R.integer.rebartBeforDay));
			if (calRebarat.after(calCurrent))
			{

				createNotificationRebartnDate(calRebarat,
						String.valueOf(productId));

			}

		}
		else
		{
			createNotificationRebartnDateCancel(String.valueOf(productId));
		}

	}// notification update close

	/**
	 * Replaces the return and rebate strings with 0000-00-00 when they do not begin with a
	 * parsable yyyy-MM-dd date, which covers fields the user left empty. Purchase and warranty are
	 * not checked, because only their listeners change them from the default.
	 */
	private void setDateNotValiade()
	{
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		if (curFormater.parse(ret_Text, new ParsePosition(0)) == null)
		{
			ret_Text = "0000-00-00";
		}
		if (curFormater.parse(reb_Text, new ParsePosition(0)) == null)
		{
			reb_Text = "0000-00-00";
		}

	}

	/**
	 * Handles every click registered in onCreate by view id. Previous and next use the same ids on
	 * every page, so the current page comes from selection, not from the clicked view.
	 */
	@Override
	public void onClick(View v)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId())
		{

		// intent barcode scan

		case R.id.serial_no:
			// Starts the scanner with barCodeNumber emptied; onResume then reads the result into
			// the serial field because serialNo is true.
			Intent intent = new Intent(context, CaptureActivity.class);
			serialNo = true;
			GlobleData.barCodeNumber = "";
			startActivity(intent);
			break;
		case R.id.model_no:
			intent = new Intent(context, CaptureActivity.class);
			serialNo = false;
			GlobleData.barCodeNumber = "";
			startActivity(intent);
			break;

		case R.id.privios:
			// Moves focus off the text fields and hides the keyboard before the page is swapped.
			parenteLayout.requestFocus();
			if (inputMethodManager != null && this.getCurrentFocus() != null)
			{
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			selection--;
			// Going back from page 0 leaves the activity; selection is restored first so it stays
			// a valid index.
			if (selection < 0)
			{
				selection++;
				finish();
			}
			else
			{

				parenteLayout.removeAllViews();
				parenteLayout.addView(layoutView[selection]);
			}

			break;
		case R.id.finish:
			saveData();

			break;

		case R.id.capture_imge:
			// The photo goes into a velterio folder on external storage, named with the login id
			// and the current milliseconds, such as image_<id>_<millis>.jpg, so each capture gets
			// a new file.
			String str = Environment.getExternalStorageDirectory().getAbsolutePath();
			String imagePathFolder = str + "/velterio";
			File file1 = new File(imagePathFolder);
			if (!file1.exists())
			{
				file1.mkdir();
			}

			imagePath = imagePathFolder + "/image_" + GlobleData.USER_LOGIN_ID + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg";

			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// EXTRA_OUTPUT makes the camera write the full image to imagePath, and
			// onActivityResult loads it from that file rather than from the returned intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(imagePath)));

			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

			break;

		case R.id.next:

			parenteLayout.requestFocus();
			if (inputMethodManager != null && this.getCurrentFocus() != null)
			{
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			// selection needs no upper bound check here, because next is wired only on pages 0 to
			// 3, so it reaches at most 4.
			selection++;
			parenteLayout.removeAllViews();
			parenteLayout.addView(layoutView[selection]);

			break;
		// Each date field and its calendar icon open the same dialog id.
		case R.id.buy_date:
			showDialog(DATE_DIALOG_ID2);
			break;

		case R.id.warranty_date:
			showDialog(DATE_DIALOG_ID3);
			break;

		case R.id.ReturnMonth:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.Calender2:
			showDialog(DATE_DIALOG_ID);
			break;

		case R.id.RebateMonth:
			showDialog(DATE_DIALOG_ID1);
			break;
		case R.id.Calender3:
			showDialog(DATE_DIALOG_ID1);
			break;

		}

	}// onclick

	TextView yearBuy, monthBuy, dayBuy;
	TextView yearWarrenty, monthWarrenty, dayWarrenty;

	/**
	 * Pads day and month numbers to two digits: 7 gives 07 and 12 gives 12, and values 0 to 9 get
	 * a leading zero.
	 */
	public String dateAppend(int date)
	{
		if (date > 9)
		{
			return String.valueOf(date);
		}
		else
		{
			return "0" + String.valueOf(date);
		}
	}

	EditText serial_no;
	
	/**
	 * Runs on return from CaptureActivity. A non-empty GlobleData.barCodeNumber goes into the
	 * serial or model field chosen by serialNo, and is then cleared so it is used only once.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if (serialNo && !GlobleData.barCodeNumber.equals(""))
		{
			serial_no_heading.setVisibility(View.VISIBLE);
			serial_no.setText("" + GlobleData.barCodeNumber);
			GlobleData.barCodeNumber = "";
		}
		else if (!GlobleData.barCodeNumber.equals(""))
		{
			model_no_heading.setVisibility(View.VISIBLE);
			model_no.setText("" + GlobleData.barCodeNumber);
			GlobleData.barCodeNumber = "";
		}

	}

	/**
	 * Handles the camera and crop results. For the camera, any result except cancel keeps the
	 * photo at imagePath: imagePath1 takes that path, and the preview and next label are updated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{

		if (resultCode != RESULT_CANCELED)
		{
			if (requestCode == CAMERA_PIC_REQUEST)
			{

				imagePath1 = imagePath;

				camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(imagePath1)));
				TextView next = (TextView) layoutView[2].findViewById(R.id.next_text);
				next.setText(R.string.next);

			}
			else if (CAROP_FROM_CAMERA == requestCode)
			{
				// Crop result: the bitmap in the data extra is saved as a new JPEG at quality 90
				// in the same folder and becomes the receipt image, and the uncropped file at
				// mImageCaptureUri is deleted.
				Bundle extras = intent.getExtras();

				if (extras != null)
				{
					Bitmap photo = extras.getParcelable("data");

					String str = Environment.getExternalStorageDirectory().getAbsolutePath();
					String imagePatFolder = str + "/velterio";
					File file = new File(imagePatFolder);
					if (!file.exists())
					{
						file.mkdir();
					}

					imagePath = imagePatFolder + "/image__" + Calendar.getInstance().getTimeInMillis() + ".jpg";

					try
					{
						FileOutputStream out = new FileOutputStream(imagePath);
						photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					imagePath1 = imagePath;

					camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(imagePath)));

					File f = new File(mImageCaptureUri.getPath());
					if (f.exists())
					{
						f.delete();
					}
				}
			}
		}
		else if (resultCode == RESULT_CANCELED)
		{
			// A cancelled crop keeps the uncropped photo at imagePath as the receipt image.
			if (CAROP_FROM_CAMERA == requestCode)
			{
				imagePath1 = imagePath;

				camera.setImageBitmap(imageLoaderLargImage.decodeFile(new File(imagePath)));
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A null array or no
	 * connected entry gives false, and saveData then stores the item only locally.
	 */
	public boolean checknetwork()
	{

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo != null)
		{
			for (int i = 0; i < networkInfo.length; i++)
			{
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
				{
					return true;
				}
			}
		}
		return false;
	}

	AlarmManager am;
	PendingIntent p;

	/**
	 * Schedules a wake-up alarm at the given time, with the minute from GlobleData.retur, that
	 * broadcasts to AlarmReceiverReternDate with the product and user ids. The request code is the
	 * product id and each reminder kind has its own receiver class, so a new call for the same
	 * product replaces its earlier return alarm, and the cancel method finds it.
	 */
	public void createNotificationReturnDate(Calendar calendar,
			String product_id)
	{

		calendar.set(Calendar.MINUTE, GlobleData.retur); // set MINUTE

		Log.v("return date", "date " + calendar.get(Calendar.DATE));

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverReternDate.class);
		// Both extras are parsed to int, so product_id and USER_LOGIN_ID must hold decimal
		// numbers.
		intentAlarm.putExtra("product_id", Integer.parseInt(product_id));
		intentAlarm.putExtra("user_id",
				Integer.parseInt(GlobleData.USER_LOGIN_ID));

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Log.v("notify", "return");
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				PendingIntent.getBroadcast(MainActivity.context,
						Integer.parseInt(product_id), intentAlarm,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Rebate counterpart of createNotificationReturnDate, with the minute from GlobleData.rebart
	 * and the receiver AlarmReceiverRebartDate.
	 */
	public void createNotificationRebartnDate(Calendar calendar,
			String product_id)
	{
		calendar.set(Calendar.MINUTE, GlobleData.rebart); // MINUTE

		Log.v("rebate date", "date " + calendar.get(Calendar.DATE));
		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverRebartDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(product_id));
		intentAlarm.putExtra("user_id",
				Integer.parseInt(GlobleData.USER_LOGIN_ID));

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Log.v("rebart", "rebart");
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				PendingIntent.getBroadcast(MainActivity.context,
						Integer.parseInt(product_id), intentAlarm,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Warranty counterpart, with the minute from GlobleData.warranty and the receiver
	 * AlarmReceiverWarrantyDate.
	 */
	public void createNotificationWarntyDate(Calendar calendar,
			String product_id)
	{
		calendar.set(Calendar.MINUTE, GlobleData.warranty); // MINUTE

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverWarrantyDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(product_id));
		intentAlarm.putExtra("user_id",
				Integer.parseInt(GlobleData.USER_LOGIN_ID));

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Log.v("warrnty", "warrnty");
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				PendingIntent.getBroadcast(MainActivity.context,
						Integer.parseInt(product_id), intentAlarm,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Schedules a purchase alarm to AlarmReceiverPurchageDate at the time exactly as given, with
	 * no minute override; the PendingIntent is built from this activity rather than
	 * MainActivity.context.
	 */
	public void createNotificationPurchageDate(Calendar calendar,
			String product_id)
	{
		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverPurchageDate.class);
		intentAlarm.putExtra("product_id", Integer.parseInt(product_id));
		Log.v("parchge_date", "parchge_date");
		intentAlarm.putExtra("user_id",
				Integer.parseInt(GlobleData.USER_LOGIN_ID));

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				PendingIntent.getBroadcast(Add_Me.this,
						Integer.parseInt(product_id), intentAlarm,
						PendingIntent.FLAG_UPDATE_CURRENT));

	}

	/**
	 * Cancels a product's warranty alarm by rebuilding a PendingIntent with the same receiver
	 * class and request code; extras play no part in PendingIntent matching, so none are added.
	 */
	public void createNotificationWarntyDateCancel(String product_id)
	{

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverWarrantyDate.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(product_id), intentAlarm, 0));
	}

	/**
	 * Rebate version of the cancel, matched through AlarmReceiverRebartDate and the product id.
	 */
	public void createNotificationRebartnDateCancel(String product_id)
	{

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverRebartDate.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(product_id), intentAlarm, 0));
	}

	/**
	 * Return-date version of the cancel, matched through AlarmReceiverReternDate and the product
	 * id.
	 */
	public void createNotificationReturnCancel(String product_id)
	{

		Intent intentAlarm = new Intent(MainActivity.context,
				AlarmReceiverReternDate.class);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context,
				Integer.parseInt(product_id), intentAlarm, 0));
	}

	/* save all data */

	private void saveData()
	{
		// Return and rebate come from their fields here; purchase and warranty were already stored
		// by their listeners.
		ret_Text = calReturn.getText().toString();
		reb_Text = calRebate.getText().toString();
		serial_Text = serial_no.getText().toString();
		model_text = model_no.getText().toString();
		// here is declaration url to add data on server.

		String url_base = getResources().getString(R.string.url_base);
		String url_add_device = url_base
				+ getResources().getString(R.string.url_add_device_addme);

		// Must run after the fields are read and before the URL is built, so an empty return or
		// rebate field is sent as 0000-00-00.
		setDateNotValiade();
		Log.v("image", "--" + imagePath1);
		product_id_0n_Search = GlobleData.selectedProduct.get("id");
		main_Image_Path = GlobleData.selectedProduct.get("image_large");

		if (imagePath1.equalsIgnoreCase("null"))
		{

			// The login id follows url_add_device directly. Only the model and serial numbers are
			// encoded; the dates go as yyyy-MM-dd.
			inserturl = url_add_device + GlobleData.USER_LOGIN_ID
					+ "&product_id=" + product_id_0n_Search + "&model_number="
					+ SignUp.encode(model_text) + "&serial_number=" + SignUp.encode(serial_Text)
					+ "&purchase_date=" + pur_Text + "&return_date=" + ret_Text
					+ "&rebate_date=" + reb_Text + "&warranty_date=" + war_Text
					+ "&favorite=" + "0" + "&rating=" + 0+ "&device_model_name=" + MainActivity.getDeviceName() ;

		}
		else
		{

			product_id_0n_Search = GlobleData.selectedProduct.get("id");
			main_Image_Path = GlobleData.selectedProduct.get("image_large");
			// Only the file name is sent as receipt_image; for a path ending
			// /velterio/image_5_123.jpg, the part after the last slash is image_5_123.jpg.
			int start_index = imagePath1.lastIndexOf("/");
			// name of reciept image save in local database
			inserturl = url_add_device + GlobleData.USER_LOGIN_ID
					+ "&product_id=" + product_id_0n_Search + "&model_number="
					+ SignUp.encode(model_text) + "&serial_number=" + SignUp.encode(serial_Text)
					+ "&purchase_date=" + pur_Text + "&return_date=" + ret_Text
					+ "&rebate_date=" + reb_Text + "&receipt_image="
					+ imagePath1.substring(start_index + 1, imagePath1.length())
					+ "&warranty_date=" + war_Text + "&favorite=" + "0"
					+ "&rating=" + 0 + "&device_model_name=" + MainActivity.getDeviceName() ;
		}

		// Online, the local insert, the alarms and the upload all happen in UploadindData.
		// Offline, the same insert and alarms run here on the main thread, and the row is never
		// flagged as uploaded.
		if (checknetwork() == true)
		{
			//uploading data and image on server.
			helper.UpdateUserAddDetail(GlobleData.selectedProduct.get("name"));
			new UploadindData().execute();
		}
		else
		{
			// save data locally
			prefsEditor.putBoolean("add_me", true);
			prefsEditor.commit();
			helper.UpdateUserAddDetail(GlobleData.selectedProduct.get("name"));
			// The local id is GlobleData.poduct_id plus the selected product id. The result is
			// split on a colon, and its second part, offset by GlobleData.poduct_id, is the id
			// passed to updateNotification.
			String result = helper.insertNewMobileRecord(GlobleData.poduct_id
					+ Integer.parseInt(product_id_0n_Search), pur_Text,// purchase
																		// date
					ret_Text,// return date
					reb_Text,// rebart date
					war_Text,// warranty date
					serial_Text, model_text, imagePath1, main_Image_Path, "0",
					true, true, true, false, GlobleData.selectedProduct.get("name"),
					GlobleData.selectedProduct.get(DataBaseHelper.MANF_ID));
			// notification set on particular id
			String[] n_P_ID = result.split(":");
			updateNotification(GlobleData.poduct_id
					+ Integer.parseInt(n_P_ID[1]));
			// Finishes the MainActivity instance held in MainActivity.context, starts a new
			// MainActivity, then closes this screen.
			Toast.makeText(context, "Add Successfully", Toast.LENGTH_SHORT)
					.show();
			((Activity) MainActivity.context).finish();
			Intent intent1 = new Intent(context, MainActivity.class);
			startActivity(intent1);
			finish();

		}

	}

	/**
	 * Opens the photo at imagePath in an activity that handles com.android.camera.action.CROP,
	 * asking for a 200 by 200 square returned in the result data. With several handlers a known
	 * gallery package is preferred, otherwise the first one listed; with none, a toast is shown.
	 * mImageCaptureUri is kept so the crop result can delete the original.
	 */
	private void doCrop()
	{

		mImageCaptureUri = Uri.fromFile(new File(imagePath));
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0)
		{

			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		}
		else
		{
			intent.setData(mImageCaptureUri);

			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			if (size == 1)
			{
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CAROP_FROM_CAMERA);
			}
			else
			{
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				boolean isGalleryApp = false;
				// prefer a gallery app for cropping, otherwise take the first one
				for (ResolveInfo ress : list)
				{
					if (ress.activityInfo.packageName.equalsIgnoreCase("com.android.gallery") || ress.activityInfo.packageName
							.equalsIgnoreCase("com.sec.android.gallery3d"))
					{

						i.setComponent(new ComponentName(
								ress.activityInfo.packageName,
								ress.activityInfo.name));
						isGalleryApp = true;
						break;
					}
				}

				if (!isGalleryApp)
				{
					i.setComponent(new ComponentName(
							res.activityInfo.packageName,
							res.activityInfo.name));
				}
				startActivityForResult(i, CAROP_FROM_CAMERA);
			}
		}
	}

	/**
	 * Runs the online save: a non-cancelable progress dialog on the UI thread, then the local
	 * insert, alarms and HTTP upload on a background thread, then the same finish and restart as
	 * the offline path.
	 */
	class UploadindData extends AsyncTask<Void, Void, Void>
	{

		public UploadindData()
		{

		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Uploading...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... args)
		{
			UploadDataAndImage insertdata = new UploadDataAndImage();
			// The local row is written before the upload, so the item exists locally whatever the
			// request returns.
			String Notication_id = helper.insertNewMobileRecord(
					GlobleData.poduct_id
							+ Integer.parseInt(product_id_0n_Search), pur_Text,
					ret_Text, reb_Text, war_Text, serial_Text, model_text,
					imagePath1, main_Image_Path, "0", true, true, true, false,
					GlobleData.selectedProduct.get("name"),
					GlobleData.selectedProduct.get(DataBaseHelper.MANF_ID));
			String[] n_P_ID = Notication_id.split(":");
			updateNotification(GlobleData.poduct_id
					+ Integer.parseInt(n_P_ID[1]));
			// doFileUpload gets the URL with spaces replaced by %20, together with imagePath1,
			// which is still the string null when no photo was taken.
			String message = insertdata.doFileUpload(
					inserturl.replace(" ", "%20"), imagePath1);
			JSONObject c;

			try
			{
				// Expects an object with a Device array. For each entry whose status is Record
				// saved., the notification row is pointed at the server deviceId and the item row
				// is flagged as uploaded. A JSONException is only logged, which leaves the row
				// unflagged.
				JSONObject response = new JSONObject(message);
				JSONArray devices = response.getJSONArray("Device");
				for (int j = 0; j < devices.length(); j++)
				{
					c = devices.getJSONObject(j);
					if (c.getString("status").equalsIgnoreCase("Record saved."))
					{
						helper.updateNOtificatonProductId(
								Integer.parseInt(n_P_ID[0]), "product_id",
								Integer.parseInt((c.getString("deviceId"))));
						helper.updateUploadData(Integer.parseInt(n_P_ID[1]),
								DataBaseHelper.DATA_UPLOAD, true);
					}

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs whatever the response was, since doInBackground always returns null; it sets
			// add_me and then restarts MainActivity like the offline path.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			prefsEditor.putBoolean("add_me", true);
			prefsEditor.commit();
			Toast.makeText(context, "Add Successfully", Toast.LENGTH_SHORT).show();
			((Activity) MainActivity.context).finish();
			Intent intent1 = new Intent(context, MainActivity.class);
			startActivity(intent1);
			finish();

		}

	}// UploadindData

	/**
	 * Watcher bound to one field; it switches on that field's id, so one class serves both serial
	 * and model. INVISIBLE, unlike GONE, keeps the heading's space, so the layout does not shift
	 * while typing.
	 */
	class TextChangeOnEdittext implements TextWatcher
	{

		EditText editText;

		public TextChangeOnEdittext(EditText editText)
		{
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			switch (editText.getId())
			{

			case R.id.SerialText:
				if (editText.getText().toString().length() == 0)
				{
					serial_no_heading.setVisibility(View.INVISIBLE);
				}
				else
				{
					serial_no_heading.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.modelno:
				if (editText.getText().toString().length() == 0)
				{
					model_no_heading.setVisibility(View.INVISIBLE);
				}
				else
				{
					model_no_heading.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}

		}

	}// text listner close

	@Override
	protected void onStart()
	{
	
		super.onStart();
	    // Analytics tracking starts here and stops in onStop, so it follows the activity's visible
	    // lifetime.
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}// main close
