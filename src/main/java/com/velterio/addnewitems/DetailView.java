/*
 * Shows the stored details of one product for one user: name, thumbnail, purchase, warranty,
 * rebate and return dates, serial and model numbers, and a button that opens the receipt image.
 * onCreate reads both ids from the launching intent, loads the record and product from
 * DataBaseHelper, then calls the add* methods in a fixed order. Together they fit as many rows as
 * a height budget allows into a short panel. When the rows overflow, the last added row is swapped
 * for a More row. Tapping More rebuilds every row inside the scroll view. The action bar menu
 * handles back navigation, feedback email, editing and shared help actions.
 */
package com.velterio.addnewitems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.velterio.DataBaseHelper;
import com.velterio.Menuhandler;
import com.velterio.Product;
import com.velterio.R;
import com.velterio.dialogs.ImageViewDialog;
import com.velterio.listview.ImageLoaderLargImage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DetailView extends Activity implements View.OnClickListener {
	Product product;
	HashMap<String, String> record;
	TextView name, purchased, retrun, rebat, warrenty, modelno,serial_no;
	RelativeLayout parent_laLayout;
	Button receipt;
	ImageView imagemain;
	int product_ID;
	Context context;
	ImageLoaderLargImage imageLoader;
	int LAST_USER_ID;
	Dialog dialog;
	ScrollView scrollView;
	DataBaseHelper dataBaseHelper;
	LinearLayout moreLinearLayout, detailLayout;
	/**
	 * deatailLayoutHieght is the running pixel total of rows placed so far. windowScreenHieght is
	 * the budget that total is compared against.
	 */
	int deatailLayoutHieght = 0, windowScreenHieght = 0, windowScreenWidth = 0,
			moretop;
	LayoutInflater inflater;
	ActionBar ab;
	int parent;

	/**
	 * Slots 0 to 5 are the purchase, warranty, rebate, return, serial and model rows, in the order
	 * of idTextHeading. Slot 6 is the receipt row.
	 */
	View[] viewLayout = new View[7];
	int pos;
	int scrollButtom;
	long recordId;
	boolean addRecieptImage = false;
	/**
	 * Stays true until More is tapped. Most add* methods need it to be true before they trim a row
	 * and show More.
	 */
	boolean clickOnMoreButton = true;
	int[] idTextHeading = { R.string.purchase_date,
			R.string.Warranty_epiry_date, R.string.rebate_deadline,
			R.string.Return_deadline, R.string.serial_number,R.string.model_number };
	String[] monthOrder = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_view_new);
		Intent intent = getIntent();
		context = DetailView.this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataBaseHelper = new DataBaseHelper(context);
		// Both ids fall back to -1 when the extra is missing. The edit action treats a user id of
		// -1 as a record with no owner.
		product_ID = intent.getIntExtra("product_id", -1);
		LAST_USER_ID = intent.getIntExtra("user_id", -1);
		Log.v("product id", "product id" + product_ID);
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		// Each of the six rows gets the heading at the same index, so viewLayout[i] and
		// idTextHeading[i] must stay aligned.
		for (int i = 0; i < 6; i++) {
			viewLayout[i] = inflater.inflate(
					R.layout.activity_detail_view_item, null);
			((TextView) viewLayout[i].findViewById(R.id.detail_name))
					.setText(idTextHeading[i]);
		}
		viewLayout[6] = inflater.inflate(R.layout.activity_detail_view_reciept,
				null);
		parent_laLayout = (RelativeLayout) findViewById(R.id.buttom_parent);
		moreLinearLayout = (LinearLayout) findViewById(R.id.more);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout_on_more);
		name = (TextView) findViewById(R.id.name);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		imagemain = (ImageView) findViewById(R.id.imageMain);
		serial_no = (TextView) viewLayout[4].findViewById(R.id.detail_value);
		purchased = (TextView) viewLayout[0].findViewById(R.id.detail_value);
		retrun = (TextView) viewLayout[3].findViewById(R.id.detail_value);
		rebat = (TextView) viewLayout[2].findViewById(R.id.detail_value);
		warrenty = (TextView) viewLayout[1].findViewById(R.id.detail_value);
		modelno = (TextView) viewLayout[5].findViewById(R.id.detail_value);
		receipt = (Button) viewLayout[6].findViewById(R.id.receipt);
		record = dataBaseHelper.getUserProductRecord(product_ID, LAST_USER_ID);
		product = dataBaseHelper.getProductRecordDetail(product_ID,
				LAST_USER_ID);

		receipt.setOnClickListener(this);
		moreLinearLayout.setOnClickListener(this);
		name.setText(product.get_name());
		imageLoader = new ImageLoaderLargImage(context);
		imageLoader.DisplayImage(product.get_thumb(), imagemain);
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker().sendView(
				getResources().getString(R.string.google_analytics_detail));
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		windowScreenWidth = size.x;
		windowScreenHieght = size.y;		
		// The budget starts out already holding the layout padding, so the padding counts against
		// the screen height.
		deatailLayoutHieght += getResources().getDimensionPixelSize(
				R.dimen.layout_pading);
		// Dividing by 2.2 and multiplying by 1.2 gives about 0.545 of the screen height. For
		// example, a 1100 px tall display gives 1100 / 2.2 * 1.2 = 600 px.
		windowScreenHieght = (int) (((windowScreenHieght / 2.2) * 1.2));
		// More starts hidden, so the first row that overflows is what reveals it.
		moreLinearLayout.setVisibility(View.GONE);
		detailLayout.removeAllViews();
		// The receipt row is added first so it sits last. Later rows are inserted at
		// getChildCount() - 1 when a receipt exists, which keeps the receipt at the bottom.
		addReceiptLayout();
		addPrcahaseLayout();
		addWarrantyLayout();
		addRedateLayout();
		addReturnLayout();
		addSerialLayout();
		addModelLayout();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.details, menu);
		return true;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			Intent email = new Intent(Intent.ACTION_SEND);
			// Calendar.MONTH is zero-based, hence the + 1. dateAppend pads the month and day to
			// two digits before they are formatted into the subject with the version name and the
			// device's secure Android ID.
			Calendar cal = Calendar.getInstance();

			email.putExtra(
					Intent.EXTRA_SUBJECT,
					String.format(
							getResources().getString(R.string.feedback),
							getResources().getString(R.string.AppVersionName),
							cal.get(Calendar.YEAR),
							dateAppend(cal.get(Calendar.MONTH) + 1),
							dateAppend(cal.get(Calendar.DAY_OF_MONTH)),
							Settings.Secure.getString(
									context.getContentResolver(),
									Settings.Secure.ANDROID_ID)));
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getResources().getString(R.string.emailid) });

			// need this to prompts email client only
			email.setType("plain/text");
			email.putExtra(Intent.EXTRA_TEXT, "");

			// Among the activities that can take the email, this prefers one whose package ends in
			// ".gm" or whose class name contains "gmail". If several match, the last one listed
			// wins. With no match, the system chooser decides.
			ResolveInfo best = null;
			final List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(email, 0);
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null) {
				email.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			}
			// Starting the intent fails with ActivityNotFoundException when nothing can handle it,
			// so the user sees a toast instead of a crash.
			try {
				startActivity(email);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit:
			// Editing needs a non-empty login id. The record must also have no owner id (-1) or an
			// owner id whose string form equals the login id.
			if (!GlobleData.USER_LOGIN_ID.equals("")
					&& (LAST_USER_ID==-1||String.valueOf(LAST_USER_ID).equals(GlobleData.USER_LOGIN_ID))) {
				Intent editt = new Intent(DetailView.this, Edit_Item.class);
				editt.putExtra("Id", recordId);
				editt.putExtra("product_id", product_ID);
				startActivity(editt);		
				finish();
				break;
				
			} else {
				Toast.makeText(context, "Login First!", Toast.LENGTH_SHORT).show();
				break;
			}
		default:
			Menuhandler menuhandler = new Menuhandler(item, this);
			menuhandler.actions(context.getResources().getString(
					R.string.detail_Screen_help));
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			// Views that already have a parent cannot be added to another layout. The short panel
			// is therefore emptied before its rows are reused in the scroll view's detail_layout.
			detailLayout.removeAllViews();
			detailLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			// From here on, every add* call targets the layout inside the scroll view instead of
			// the short panel.
			detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
			clickOnMoreButton = false;
			moreLinearLayout.setVisibility(View.GONE);
			detailLayout.removeAllViews();
			// The total is reset before each row, so each comparison weighs a single row against
			// the budget. If one row fits, every row present is added and nothing is trimmed.
			deatailLayoutHieght = 0;
			addReceiptLayout();
			deatailLayoutHieght = 0;
			addPrcahaseLayout();
			deatailLayoutHieght = 0;
			addWarrantyLayout();
			deatailLayoutHieght = 0;
			addRedateLayout();
			deatailLayoutHieght = 0;
			addReturnLayout();
			deatailLayoutHieght = 0;
			addSerialLayout();
			deatailLayoutHieght=0;
			addModelLayout();
			break;
		case R.id.receipt:
			Log.v("reciapte_image",
					dataBaseHelper.getReceiptImage(product_ID, LAST_USER_ID));
			// The receipt path is fetched again from the database rather than cached, and is
			// passed to the dialog that shows the image.
			ImageViewDialog imageview = new ImageViewDialog(this,
					dataBaseHelper.getReceiptImage(product_ID, LAST_USER_ID));
			imageview.openDialog();

		default:
			break;
		}

	}

	/**
	 * Pads to two digits. 7 becomes "07" and 12 stays "12". Values of 0 to 9, and negatives, get a
	 * leading "0".
	 */
	public String dateAppend(int date) {
		return (date > 9 ? "" + date : "0" + date);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void addPrcahaseLayout() {
		// "0000-00-00" and "null" mark an unset date. Those show the "YYYY-MM-DD" placeholder, add
		// no row and use none of the height budget.
		if (!(record.get("purchase_date")
				.equalsIgnoreCase("0000-00-00"))&&!(record.get("purchase_date")
						.equalsIgnoreCase("null"))) {
			// Stored dates are year-month-day. The display becomes day, short month name, year, so
			// a middle part of "04" shows as "Apr".
			String[] date = record.get("purchase_date").split("-");
			purchased
					.setText(date[2] + " "
							+ monthOrder[Integer.parseInt(date[1]) - 1] + " "
							+ date[0]);
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			// While the total fits the budget the row is added, ahead of the receipt row if there
			// is one. The first time it overflows, the last field row already placed is removed
			// and More is shown in its place. Unlike the other date rows, this check does not test
			// clickOnMoreButton.
			if (windowScreenHieght >= deatailLayoutHieght) {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[0],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[0]);
			} else if (moreLinearLayout.getVisibility() == View.GONE) {
				if (addRecieptImage)
					detailLayout.removeViewAt(detailLayout.getChildCount() - 2);
				else
					detailLayout.removeViewAt(detailLayout.getChildCount() - 1);
				moreLinearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			purchased.setText("YYYY-MM-DD");
		}

	}

	private void addWarrantyLayout() {
		if (!(record.get("warranty_date")
				.equalsIgnoreCase("0000-00-00"))&&!(record.get("warranty_date")
						.equalsIgnoreCase("null"))) {
			String[] date = record.get("warranty_date").split("-");
			warrenty.setText(date[2] + " "
					+ monthOrder[Integer.parseInt(date[1]) - 1] + " "
					+ date[0]);
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			if (windowScreenHieght >= deatailLayoutHieght) {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[1],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[1]);
			} else if (moreLinearLayout.getVisibility() == View.GONE
					&& clickOnMoreButton) {
				if (addRecieptImage)
					detailLayout.removeViewAt(detailLayout.getChildCount() - 2);
				else
					detailLayout.removeViewAt(detailLayout.getChildCount() - 1);
				moreLinearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			warrenty.setText("YYYY-MM-DD");
		}

	}

	private void addRedateLayout() {
		if (!(record.get("rebate_date").equalsIgnoreCase("0000-00-00"))&&!(record.get("rebate_date")
				.equalsIgnoreCase("null"))) {
			String[] date = record.get("rebate_date").split("-");
			rebat.setText(date[2] + " "
					+ monthOrder[Integer.parseInt(date[1]) - 1] + " "
					+ date[0]);
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			if (windowScreenHieght >= deatailLayoutHieght) {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[2],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[2]);
			} else if (moreLinearLayout.getVisibility() == View.GONE
					&& clickOnMoreButton) {
				if (addRecieptImage)
					detailLayout.removeViewAt(detailLayout.getChildCount() - 2);
				else
					detailLayout.removeViewAt(detailLayout.getChildCount() - 1);
				moreLinearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			rebat.setText("YYYY-MM-DD");
		}

	}

	private void addReturnLayout() {
		if (!(record.get("return_date").equalsIgnoreCase("0000-00-00"))&&!(record.get("return_date")
				.equalsIgnoreCase("null"))) {
			String[] date = record.get("return_date").split("-");
			retrun.setText(date[2] + " "
					+ monthOrder[Integer.parseInt(date[1]) - 1] + " "
					+ date[0]);
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			if (windowScreenHieght >= deatailLayoutHieght) {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[3],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[3]);
			} else if (moreLinearLayout.getVisibility() == View.GONE
					&& clickOnMoreButton) {
				if (addRecieptImage)
					detailLayout.removeViewAt(detailLayout.getChildCount() - 2);
				else
					detailLayout.removeViewAt(detailLayout.getChildCount() - 1);
				moreLinearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			retrun.setText("YYYY-MM-DD");
		}

	}

	private void addSerialLayout() {
		// An empty serial string adds no row and leaves the value text unchanged. There is no
		// placeholder here, unlike the date rows.
		if (!record.get("serial_number").equals("")) {
			serial_no.setText(record.get("serial_number"));
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			if (windowScreenHieght >= deatailLayoutHieght) {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[4],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[4]);
			} else if (moreLinearLayout.getVisibility() == View.GONE
					&& clickOnMoreButton) {
				if (addRecieptImage)
					detailLayout.removeViewAt(detailLayout.getChildCount() - 2);
				else
					detailLayout.removeViewAt(detailLayout.getChildCount() - 1);
				moreLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}private void addModelLayout() {
		// Example with a 600 px budget, 20 px padding and 100 px rows, all rows present: receipt
		// 120, purchase 220, warranty 320, rebate 420, return 520. Serial reaches 620, so the
		// return row is removed and More appears. Model then reaches 720 and takes the branch
		// below without any further removal.
		if (!record.get("model_number").equals("")) {
			modelno.setText(record.get("model_number"));
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			// When over budget, all seven rows get fixed heights of one field with weight 1, and
			// the model row itself is never added.
			if (windowScreenHieght < deatailLayoutHieght) {
				for (int i = 0; i < 6; i++) {
					viewLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.detail_view_detail_hight_feald),
							1f));
				}
				viewLayout[6]
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								getResources()
										.getDimensionPixelSize(
												R.dimen.detail_view_detail_hight_feald),
								1f));
				if (moreLinearLayout.getVisibility() == View.GONE
						&& clickOnMoreButton) {
					if (addRecieptImage)
						detailLayout.removeViewAt(detailLayout
								.getChildCount() - 2);
					else
						detailLayout.removeViewAt(detailLayout
								.getChildCount() - 1);
					moreLinearLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (addRecieptImage)
					detailLayout.addView(viewLayout[5],
							detailLayout.getChildCount() - 1);
				else
					detailLayout.addView(viewLayout[5]);
				// The row fits, but with under 20 px to spare. The rows are then given the same
				// fixed height and weight as in the overflow case.
				if (windowScreenHieght < deatailLayoutHieght + 20) {
					for (int i = 0; i < 6; i++) {
						viewLayout[i]
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										getResources()
												.getDimensionPixelSize(
														R.dimen.detail_view_detail_hight_feald),
										1f));
					}
					viewLayout[6]
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									getResources()
											.getDimensionPixelSize(
													R.dimen.detail_view_detail_hight_feald),
									1f));
				}
			}
		} else {
			// With no model number the total is unchanged, and only the 20 px margin check runs.
			if (windowScreenHieght < deatailLayoutHieght + 20) {
				for (int i = 0; i < 6; i++) {
					viewLayout[i]
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									getResources()
											.getDimensionPixelSize(
													R.dimen.detail_view_detail_hight_feald),
									1f));
				}
				viewLayout[6]
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								getResources()
										.getDimensionPixelSize(
												R.dimen.detail_view_detail_hight_feald),
								1f));
			}
		}
	}

	private void addReceiptLayout() {
		String receiptImage=dataBaseHelper.getReceiptImage(product_ID, LAST_USER_ID);
		// The receipt counts as present unless the stored value is null, equals "null" or ends in
		// "null".
		if (receiptImage != null&&!receiptImage.equals("null")&&!receiptImage.endsWith("null") ) {
			deatailLayoutHieght += getResources().getDimensionPixelSize(
					R.dimen.detail_view_detail_hight_feald);
			if (windowScreenHieght >= deatailLayoutHieght) {
				detailLayout.addView(viewLayout[6]);
			}
			// The flag is set even when the receipt row did not fit the budget. Every later add*
			// method reads it to decide where to insert its row and which child to remove.
			addRecieptImage = true;
		} else {
			addRecieptImage = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop, so the tracker sees each
		// visible period of this screen.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}

}
