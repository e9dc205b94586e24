/*
 * Runs a five-step wizard for adding a product, swapping one inflated step view at a time into a
 * single container: photo, barcode, name, manufacturer and category. The field selctedLayout
 * indexes layoutView and is the only record of the current step; the previous and next buttons
 * move it, and a finished or cancelled crop moves it from the photo step to the barcode step. A
 * background task fills the subcategory lists that back the spinner. Done builds a query string
 * from the chosen subcategory id, the image file name, the name, the manufacturer and the barcode,
 * then passes it with the image path to UplaodImage. A barcode comes either from the launching
 * intent or from GlobleData.barCodeNumber, which is read in onResume.
 */
package com.velterio.addnewitems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.zxing.client.android.CaptureActivity;
import com.velterio.DataBaseHelper;
import com.velterio.Menuhandler;
import com.velterio.R;
import com.velterio.SignUp;
import com.velterio.listview.ImageLoaderLargImage;
import com.velterio.listview.JSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AddingNewProductLayout extends Activity implements View.OnClickListener {
	DataBaseHelper dataBaseHelper;
	Button imageIconCamera, imageBarCode, doneButton;
	ImageLoaderLargImage imageLoaderLargImage;
	int spinerpos = 0;
	Context context;
	/**
	 * The literal string "null" is the starting value, not a null reference. imagePath is where
	 * the camera or crop output is written. imagePath1 is the path whose file name goes into the
	 * upload.
	 */
	String imagePath = "null", uploaddata = null, imagePath1 = "null",
			barcodetext1 = "";
	ImageView imgMain, delete, restore;
	EditText nameText, manuFacturerText;
	Spinner spinner1;
	String pos_value1, nametext1, manufacturertext1;
	LayoutInflater inflater;
	private static final int CAMERA_PIC_REQUEST = 2500;
	private static final int CAROP_FROM_CAMERA = 1;
	private static final String TAG_ID = "id";
	private static final String TAG_TITLE = "name";
	private static final String TAG_CATEGARY = "Subcategory";
	ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
	ArrayList<String> spinlist = new ArrayList<String>();
	JSONArray subcategories = null;
	Uri mImageCaptureUri;
	Bitmap image;
	/**
	 * Steps by index: 0 photo, 1 barcode, 2 name, 3 manufacturer, 4 category with Done.
	 * selctedLayout starts at the int default 0, so step 0 is shown first.
	 */
	View[] layoutView = new View[5];
	LinearLayout parenteLinearLayout;
	int selctedLayout;
	ActionBar ab;
	String barCode;
	TextView barcodeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_product);
		// Permitting everything on the main thread means disk work done in UI callbacks, such as
		// the JPEG write in onActivityResult, is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		barCode = getIntent().getStringExtra("BAR_CODE_NUMBER");
		context = this;
		// Cleared here so that a value left over from an earlier scan is not picked up by
		// onResume, which runs right after onCreate.
		GlobleData.barCodeNumber = "";
		imageLoaderLargImage = new ImageLoaderLargImage(context);
		parenteLinearLayout = (LinearLayout) findViewById(R.id.parentlayout);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView[0] = inflater.inflate(R.layout.add_product_oops, null);
		layoutView[1] = inflater.inflate(R.layout.add_product_add_barcode,
				null);
		layoutView[2] = inflater.inflate(R.layout.add_product_name, null);
		layoutView[3] = inflater.inflate(R.layout.add_product_brand, null);
		layoutView[4] = inflater.inflate(R.layout.add_product_category, null);
		dataBaseHelper = new DataBaseHelper(context);
		barcodeTextView = (TextView) layoutView[1]
				.findViewById(R.id.barCode_number);
		imageIconCamera = (Button) layoutView[0]
				.findViewById(R.id.imageIconCamera1);
		imageBarCode = (Button) layoutView[1].findViewById(R.id.imageBarCode1);
		imgMain = (ImageView) layoutView[1].findViewById(R.id.imageMain);
		nameText = (EditText) layoutView[2].findViewById(R.id.nameText1);
		manuFacturerText = (EditText) layoutView[3]
				.findViewById(R.id.manuFacturerText1);
		spinner1 = (Spinner) layoutView[4].findViewById(R.id.spinner1);
		doneButton = (Button) layoutView[4].findViewById(R.id.Done);
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		parenteLinearLayout.removeAllViews();
		parenteLinearLayout.addView(layoutView[0]);

		imageBarCode.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		imageIconCamera.setOnClickListener(this);
		nameText.addTextChangedListener(new TextChangeOnEdittext(nameText));
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker().sendView(
				getResources().getString(
						R.string.google_analytics_add_new_product));
		manuFacturerText.addTextChangedListener(new TextChangeOnEdittext(
				manuFacturerText));
		// A barcode passed in at launch fills the barcode step at once, and that step's label is
		// changed to the "next" text.
		if (barCode != null) {
			barcodetext1 = barCode;
			barcodeTextView.setText(barCode);
			((TextView) layoutView[1].findViewById(R.id.textView2))
					.setText(R.string.next);
		}
		// Only steps 1 to 3 get previous and next handlers. Step 0 moves on only through the
		// camera and crop results, and step 4 ends with Done, so selctedLayout stays within 0..4
		// through these paths.
		for (int i = 1; i <= 3; i++) {
			((LinearLayout) layoutView[i].findViewById(R.id.privios))
					.setOnClickListener(this);
			((LinearLayout) layoutView[i].findViewById(R.id.next))
					.setOnClickListener(this);
		}
		// The task clears jsonlist in its constructor and then loads the subcategories for the
		// spinner on step 4.
		new ProgressTask(AddingNewProductLayout.this).execute();
	}

	/**
	 * Keeps the next button of the name or manufacturer step hidden while the watched field is
	 * empty. It dispatches on the watched view's id, so one class serves both fields.
	 */
	class TextChangeOnEdittext implements TextWatcher {
		EditText editText;

		public TextChangeOnEdittext(EditText edittext1) {
			editText = edittext1;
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
			switch (editText.getId()) {
			case R.id.manuFacturerText1:
				if (manuFacturerText.getText().toString().length() == 0) {
					((LinearLayout) (layoutView[3].findViewById(R.id.next)))
							.setVisibility(View.INVISIBLE);
				} else {
					((LinearLayout) (layoutView[3].findViewById(R.id.next)))
							.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.nameText1:
				if (nameText.getText().toString().length() == 0) {

					((LinearLayout) (layoutView[2].findViewById(R.id.next)))
							.setVisibility(View.INVISIBLE);
				} else {
					((LinearLayout) (layoutView[2].findViewById(R.id.next)))
							.setVisibility(View.VISIBLE);
				}
				break;

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and again each time the scanner activity returns. A non-empty
		// value is copied into barcodetext1 and then reset to "", so each scan is taken only once.
		if (!GlobleData.barCodeNumber.equalsIgnoreCase("")) {
			barcodeTextView.setText(GlobleData.barCodeNumber);
			barcodetext1 = GlobleData.barCodeNumber;
			((TextView) layoutView[1].findViewById(R.id.textView2))
					.setText(R.string.next);
			GlobleData.barCodeNumber = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The camera has already written the full photo to imagePath through EXTRA_OUTPUT.
			// imagePath1 is set before cropping so the cancel branch below can fall back to that
			// file.
			if (requestCode == CAMERA_PIC_REQUEST) {
				imagePath1 = imagePath;
				doCrop();
			} else if (CAROP_FROM_CAMERA == requestCode) {
				// Bundle the cropped photos, process and display it in
				// the imageView
				Bundle extras = data.getExtras();
				if (extras != null) {

					// The bitmap arrives inline because doCrop sets return-data. It is saved to a
					// new timestamped file, for example image_product_1700000000000.jpg, and
					// imagePath is overwritten with that path.
					Bitmap photo = extras.getParcelable("data");
					FileOutputStream out;
					String imagePatFolder = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/velterio";
					File file1 = new File(imagePatFolder);
					if (!file1.exists()) {
						file1.mkdir();
					}
					imagePath = imagePatFolder + "/image_product_"
							+ Calendar.getInstance().getTimeInMillis() + ".jpg";

					boolean saved = false;
					try {
						out = new FileOutputStream(imagePath);
						try {
							saved = photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
						} finally {
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A crop result without the bitmap, or one that could not be saved, counts as
					// cancelled: the uncropped photo, still named by imagePath1, is kept.
					if (!saved) {
						imagePath = imagePath1;
						onActivityResult(CAROP_FROM_CAMERA, RESULT_CANCELED, data);
						return;
					}
					imagePath1 = imagePath;

					imgMain.setImageBitmap(imageLoaderLargImage
							.decodeFile(new File(imagePath)));
					parenteLinearLayout.removeAllViews();
					selctedLayout++;
					parenteLinearLayout.addView(layoutView[selctedLayout]);
					// mImageCaptureUri was built from the camera file before imagePath was
					// reassigned, so only the uncropped original is deleted here; the saved crop
					// is kept.
					File f = new File(mImageCaptureUri.getPath());
					if (f.exists())
						f.delete();

				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			// Crop was cancelled: keep the uncropped photo
			if (CAROP_FROM_CAMERA == requestCode) {
				// On cancel, imagePath still names the camera photo, so that file becomes the
				// upload image and the wizard advances just as it does after a crop.
				imagePath1 = imagePath;

				imgMain.setImageBitmap(imageLoaderLargImage
						.decodeFile(new File(imagePath)));
				parenteLinearLayout.removeAllViews();
				selctedLayout++;
				parenteLinearLayout.addView(layoutView[selctedLayout]);

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addnewitems_product, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			Intent email = new Intent(Intent.ACTION_SEND);
			Calendar cal = Calendar.getInstance();
			// The feedback subject is filled with the app version, the year, a zero-padded month
			// (Calendar months start at 0, hence the +1), a zero-padded day and the device
			// ANDROID_ID.
			email.putExtra(
					Intent.EXTRA_SUBJECT,
					String.format(getResources().getString(R.string.feedback),
							getResources().getString(R.string.AppVersionName),
							cal.get(Calendar.YEAR),
							dateAppend(cal.get(Calendar.MONTH) + 1),
							dateAppend(cal.get(Calendar.DAY_OF_MONTH)),
							Settings.Secure.getString(
									context.getContentResolver(),
									Settings.Secure.ANDROID_ID)));
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources()
					.getString(R.string.emailid) });
			email.setType("plain/text");
			email.putExtra(Intent.EXTRA_TEXT, "");
			List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(email, 0);
			// The loop does not break, so the last matching mail activity wins. With no match, the
			// chooser-free intent goes to the system's default resolution.
			ResolveInfo best = null;
			// Prefer a Gmail client if one is installed
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
				email.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			try {
				startActivity(email);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
			}
			break;
		// Every other menu item goes to Menuhandler along with this screen's help text.
		default:
			Menuhandler menuhandler = new Menuhandler(item,
					AddingNewProductLayout.this);
			menuhandler.actions(getResources().getString(
					R.string.addnew_product_Screen_help));
			break;
		}
		return true;
	}

	/**
	 * Pads single digits to two characters, for example 3 becomes "03" while 10 and 12 stay as
	 * they are.
	 */
	public String dateAppend(int date) {
		return date > 9 ? "" + date : "0" + date;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the array is
	 * null or empty.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The endpoint URLs are rebuilt from string resources on every click, even for cases that do
	 * not use them.
	 */
	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String url_base = getResources().getString(R.string.url_base);
		String url_add_product = url_base
				+ getResources().getString(R.string.url_add_product);

		String url_product_image = url_base
				+ getResources().getString(R.string.url_product_image);
		switch (v.getId()) {
		case R.id.privios:
			// Focus is moved to the container before the keyboard is hidden, so the keyboard is
			// not left open over the next step's view.
			parenteLinearLayout.requestFocus();
			if (inputManager != null && getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
			parenteLinearLayout.removeAllViews();
			selctedLayout--;
			parenteLinearLayout.addView(layoutView[selctedLayout]);
			break;
		case R.id.next:
			parenteLinearLayout.requestFocus();
			if (inputManager != null && getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
			parenteLinearLayout.removeAllViews();
			selctedLayout++;
			parenteLinearLayout.addView(layoutView[selctedLayout]);
			break;
		// The scanner is started without a request code. Its result reaches this screen only
		// through GlobleData.barCodeNumber in onResume.
		case R.id.imageBarCode1:
			Intent intent=new Intent(this,CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.Done:
			nametext1 = nameText.getText().toString();
			manufacturertext1 = manuFacturerText.getText().toString();
			// Checks run in order: name, then manufacturer, then network with a loaded
			// subcategory. Only the first failing check is reported.
			if (nameText.getText().toString().length() == 0) {
				nameText.setError("Insert Name");
			} else if (manuFacturerText.getText().toString().length() == 0) {
				manuFacturerText.setError("Insert the name of manufacturer");
			} else if (checknetwork() && spinner1.getSelectedItemPosition() >= 0) {
				// With no photo, imagePath1 is still "null", lastIndexOf returns -1 and
				// substring(0) yields "null" as the image name. With
				// ".../velterio/image_product_1700.jpg" it yields "image_product_1700.jpg".
				String image_name = imagePath1;
				int str_index = image_name.lastIndexOf("/");
				// The spinner position indexes jsonlist directly. This relies on ProgressTask
				// adding to jsonlist and spinlist in the same order. The name, manufacturer and
				// barcode are URL-encoded; spaces left elsewhere are escaped afterwards, as %20.
				uploaddata = url_add_product + jsonlist.get(spinner1.getSelectedItemPosition()).get(TAG_ID)+"&image_large="
						+ image_name.substring(str_index + 1,
								image_name.length())+"&"
						+ "name=" + SignUp.encode(nametext1) + "&manufacturer="
						+ SignUp.encode(manufacturertext1) + "&upca=" + SignUp.encode(barcodetext1) + "";
				Log.v("product_url", uploaddata);
				new UplaodImage(AddingNewProductLayout.this, imagePath1,
						uploaddata.replace(" ", "%20"), 'p', url_product_image)
						.execute();

			} else {
				Toast.makeText(context, R.string.internet_connection,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageIconCamera1:
			String imagePatFolder = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/velterio";
			File file1 = new File(imagePatFolder);
			if (!file1.exists()) {
				file1.mkdir();
			}
			// Each capture gets a fresh millisecond-stamped path. The camera writes the full photo
			// there, and onActivityResult then hands it to doCrop.
			imagePath = imagePatFolder + "/image_product_"
					+ Calendar.getInstance().getTimeInMillis() + ".jpg";
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imagePath)));
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks for activities that handle the crop action. With none, it shows a toast and goes on
	 * as if the crop were cancelled, keeping the uncropped photo.
	 */
	private void doCrop() {

		mImageCaptureUri = Uri.fromFile(new File(imagePath));

		boolean intentFlag = false;
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();
			onActivityResult(CAROP_FROM_CAMERA, RESULT_CANCELED, null);
			return;
		} else {
			intent.setData(mImageCaptureUri);

			// Asks for a square 200x200 result returned as a Bitmap in the result extras, which
			// onActivityResult reads under the key "data".
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// A copy of the configured intent is given an explicit component so that it goes to
			// one chosen crop app.
			Intent i = new Intent(intent);

			// Prefer a gallery app as the crop handler, else take the first one
			for (ResolveInfo res : list) {
				if (res.activityInfo.packageName
						.equalsIgnoreCase("com.android.gallery")
						|| res.activityInfo.packageName
								.equalsIgnoreCase("com.sec.android.gallery3d")) {
					i.setComponent(new ComponentName(
							res.activityInfo.packageName,
							res.activityInfo.name));
					intentFlag = true;
					break;
				}
			}
			// size is known to be nonzero here, so the first resolved activity is always available
			// as the fallback.
			if (!intentFlag)
				i.setComponent(new ComponentName(list.get(0).activityInfo.packageName,
						list.get(0).activityInfo.name));
			startActivityForResult(i, CAROP_FROM_CAMERA);
		}
	}

	/**
	 * A loading dialog is shown while the subcategory JSON is fetched off the main thread; the
	 * spinner adapter is bound afterwards on the UI thread.
	 */
	public class ProgressTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		private Context context;

		public ProgressTask(Activity activity) {
			Log.v("1", "Called");
			this.context = activity;
			jsonlist.clear();
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setTitle("Loading...");
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {

			String url_base = getResources().getString(R.string.url_base);
			String url_sub_category = url_base
					+ getResources().getString(R.string.url_sub_category);
			JSONParser jParser = new JSONParser();
			// If the parser returns null, getJSONArray throws a NullPointerException, which is
			// caught silently, and the lists stay empty. A JSONException midway keeps the entries
			// parsed before it.
			JSONObject json = jParser.getJSONFromUrl(url_sub_category);
			try {
				// Getting Array of subcategories
				subcategories = json.getJSONArray(TAG_CATEGARY);

				// looping through all subcategories
				for (int i = 0; i < subcategories.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject c = subcategories.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_ID);
					String title = c.getString(TAG_TITLE);

					// adding each child node to HashMap key => value
					map.put(TAG_ID, id);
					map.put(TAG_TITLE, title);
					// Both lists grow in the same order, so spinner position i matches jsonlist
					// entry i, whose id onClick uploads.
					jsonlist.add(map);
					spinlist.add(c.getString(TAG_TITLE));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			}
			return null;
		}

		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// spinlist is passed straight to the adapter, so the spinner shows whatever the task
			// collected, including nothing when loading failed.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					AddingNewProductLayout.this,
					android.R.layout.simple_spinner_item, spinlist);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner1.setAdapter(dataAdapter);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These analytics calls are paired with onStop so the tracker sees the activity's visible
		// span.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
