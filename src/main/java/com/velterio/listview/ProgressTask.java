/*
 * Syncs the user's products with the server on a background thread while a non-cancelable progress
 * dialog is shown. doInBackground first uploads records saved on the phone, then fetches the
 * product list from the static url. It downloads each product and receipt image into a velterio
 * folder on external storage, stores each product as a map in GlobleData.jsonlist, and sets or
 * cancels its reminder alarms. The list is then written to the database, and the device's add-me
 * product is fetched and saved. onPreExecute must run first because it sets the date formatter the
 * background work relies on; onPostExecute closes the dialog and has MainActivity redraw as list
 * or grid.
 */
package com.velterio.listview;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.seltezo.receiver.AlarmReceiverPurchageDate;
import com.seltezo.receiver.AlarmReceiverRebartDate;
import com.seltezo.receiver.AlarmReceiverReternDate;
import com.seltezo.receiver.AlarmReceiverWarrantyDate;
import com.velterio.DataBaseHelper;
import com.velterio.MainActivity;
import com.velterio.R;
import com.velterio.SignUp;
import com.velterio.addnewitems.GlobleData;
import com.velterio.addnewitems.UploadDataAndImage;
import com.velterio.search.Search_main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no input and returns a String that onPostExecute ignores; its results go through
 * GlobleData, the database and scheduled alarms.
 */
public class ProgressTask extends AsyncTask<Void, Void, String> {
	Date date1 = null,date2 = null ;
	String currdate,image ,purchase_date ,model_no ,serial ,warr ,returndt, rebate ,pid ,  title, warrdate;
	
	
	public ProgressDialog dialog;
	ListView list ;
	GridView grid  ;
	private boolean islist = true ;
	private Context context;
	ImageView imageView ;
	ImageView iv1, iv2;
	
	/**
	 * Product list address; it must be set before the task runs, since doInBackground fetches from
	 * it directly.
	 */
	public static String url = null;
	// JSON Node names
	public static final String MANF_ID = "manufacturer";
	public static final String RATING = "product_ratting";
	public static final String RECEIPT_IMAGE = "receipt_image";
	public static final String FAV = "favorite";
	SimpleDateFormat curFormater  ;
	
	/**
	 * JSON keys of each product object; the same names key the maps placed in GlobleData.jsonlist
	 * and the records read back in uploadData.
	 */
	public static final String TAG_PRODUCT = "Product";
	public static final String TAG_PID = "product_id";
	public static final String TAG_TITLE = "product_name";
	public static final String TAG_IMAGE = "product_image";
	public static final String TAG_PUR_DATE = "purchase_date";
	public static final String TAG_MODEL_NO = "model_number";
	public static final String TAG_SERIAL = "serial_number";
	public static final String TAG_WARR = "warranty_date";
	public static final String TAG_RETURN = "return_date";
	/**
	 * In uploadData a value of "1" marks a record added on the phone, sent to an add address; any
	 * other value sends it to the update address.
	 */
	public static final String TAG_EDIT_DATA = "edit_data";
	public static final String TAG_REBATE = "rebate_date";

	JSONArray products = null;
	int count = 0;
	DataBaseHelper database;
	String[] imageArray = null;
	Runnable runnable ;
	Date currentdate = null ;
	Date warrentydate = null ;
	/**
	 * Today's date, taken when the task object is built; Calendar.MONTH counts from 0, so mont
	 * adds 1, e.g. March gives MONTH 2 and mont 3.
	 */
	java.util.Calendar currcal = java.util.Calendar.getInstance();   
     int currday=currcal.get(currcal.DAY_OF_MONTH);
     int currmonth=currcal.get(currcal.MONTH) ; 
     int curryear=currcal.get(currcal.YEAR);
     int mont = currmonth + 1;
     
     
// contractor
     public ProgressTask(Context activity , ListView listv , boolean islist) {
 		// Both constructors empty the shared GlobleData lists, so each sync starts from no
 		// products.
 		this.list = listv;
 		this.islist = islist;
 		context = activity;
 		this.dialog = new ProgressDialog(context);
 		GlobleData.jsonlist.clear();
 		GlobleData.imgdata.clear();
 		database = new DataBaseHelper(context);
 		
 	}

		public ProgressTask(Context activity, boolean islist) {
			this.islist = islist ;
			context = activity;
			this.dialog = new ProgressDialog(context);
			GlobleData.jsonlist.clear();
			GlobleData.imgdata.clear();
			database = new DataBaseHelper(context);
	}

	
	@Override
	protected void onPreExecute() {
		// Builds today as yyyy-MM-dd, e.g. month 3 and day 7 end in "-03-07"; curFormater is set
		// here and used later by doInBackground and updateNotification, which AsyncTask runs only
		// after this method.
		currdate = curryear+"-"+checkday(mont)+"-"+checkday(currday);
         curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		dialog.setTitle(context.getResources().getString(R.string.sync_with_cloud));
		dialog.setMessage("Please Wait...");
		dialog.show();
		
		dialog.setCancelable(false);
		GlobleData.imgdata.clear();
		database = new DataBaseHelper(context);
	}

	@Override
	protected void onPostExecute(String args) {
		// The dialog is closed in every case, then MainActivity redraws by islist, reading results
		// already stored in GlobleData and the database.
		if (dialog != null) {
			dialog.dismiss();
		}
		((MainActivity) context).changedisplay(islist);
			 		
	}
	
	/**
	 * Returns null when a NullPointerException is caught, as when a fetch yields no JSON object,
	 * skipping every step after that point; otherwise it returns "error".
	 */
	@Override
	protected String doInBackground(Void... args) {
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();

		// first send what was saved on the phone while offline
		uploadData();

		// getting JSON string from URL
		JSONObject json = jParser.getJSONFromUrl(url);
		imageView = new ImageView(context);
		 try {

				
				// Getting array of products
				products = json.getJSONArray(TAG_PRODUCT);
				// looping through all products
				for(int i = 0; i < products.length(); i++){
					
					// One map per product, keyed by the JSON names, collected in
					// GlobleData.jsonlist.
					HashMap<String, String> map = new HashMap();
					JSONObject c = products.getJSONObject(i);
					
					
					// Storing each json item in variable
					 title = c.getString(TAG_TITLE);
					 image = c.getString(TAG_IMAGE);
					 purchase_date = c.getString(TAG_PUR_DATE);
					 model_no = c.getString(TAG_MODEL_NO);
					 serial = c.getString(TAG_SERIAL);
					 warr = c.getString(TAG_WARR);
					 returndt = c.getString(TAG_RETURN); 
					 rebate = c.getString(TAG_REBATE);
					 pid = c.getString(TAG_PID);
					 
					 
					 if (purchase_date.equals("0000-00-00")||purchase_date.equalsIgnoreCase("null")||curFormater.parse(purchase_date, new ParsePosition(0)) == null){
							
							}
				 		else{
				 			
				 			Calendar calCurrent = Calendar.getInstance();
							Calendar calparchase= Calendar.getInstance();
								
					   		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					   		
					   		try {
									date1 = curFormater.parse(purchase_date);
									
								} catch (ParseException e) {

										e.printStackTrace();
								}
							calparchase.setTimeInMillis(date1.getTime());
								 
						    calparchase.add(java.util.Calendar.MONTH, 1);
							calparchase.set(java.util.Calendar.HOUR_OF_DAY, 12);
							
					   if(calparchase.after(calCurrent) || GlobleData.USER_LOGIN_ID.equals("")){
						 	
						 }
						 else{
						 }
			 }
					 // Product and receipt images are saved locally before the record is stored;
					 // download_image skips files already present.
					 download_image(image);
					 download_image(c.getString(RECEIPT_IMAGE));
					map.put(TAG_PID, pid);
					map.put(TAG_TITLE, title);
					map.put(TAG_IMAGE, image);
					map.put(TAG_PUR_DATE, purchase_date);
					map.put(TAG_MODEL_NO, model_no);
					map.put(TAG_SERIAL, serial);
					map.put(TAG_WARR, warr);
					map.put(TAG_RETURN, returndt);
					map.put(TAG_REBATE, rebate);
					
					
					map.put(MANF_ID, c.getString(MANF_ID));
					 map.put(RATING, c.getString(RATING));
					 map.put(RECEIPT_IMAGE, c.getString(RECEIPT_IMAGE));
					 map.put(FAV, c.getString(FAV));
					
					 GlobleData.jsonlist.add(map);
					 // pid must be numeric; the four dates decide which reminder alarms are set or
					 // cancelled for this product.
					 updateNotification(Integer.parseInt(pid), purchase_date, warr, returndt, rebate);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 	catch (NullPointerException e) {
		 		return null;
			}
		 // Also runs after a JSONException, so products read before the failure are still written.
		 database.insertUserProductRecord(GlobleData.jsonlist);
		 	
		 String url_base = context.getResources().getString(R.string.url_base);
		   	String url_search_product = url_base + context.getResources().getString(R.string.url_addMe);
		   	
		   	// The device name is appended to the add-me address and spaces become %20, so "A B" is
		   	// sent as "A%20B".
		   	json =jParser.getJSONFromUrl((url_search_product+MainActivity.getDeviceName()).replace(" ", "%20"));
		   	
		   	try {
		   		
		   		products = json.getJSONArray(TAG_PRODUCT);
		   		// Only the first returned product is used; it is stored as the add-me product and
		   		// its large image downloaded.
		   		if(products.length()>0){
		   			 JSONObject c = products.getJSONObject(0);
				     String content=c.getString(Search_main.TAG_DEC);
				     String  name=c.getString("name"), image=c.getString("image_large"),sub_cat=c.getString(Search_main.TAG_SUB_CATAGORY),
				     		 cat = c.getString(Search_main.TAG_CATEGORY), p_id = c.getString(Search_main.TAG_P_ID1) , color_code = c.getString(Search_main.TAG_COLOR)
				     		,manufacture_id=c.getString(Search_main.TAG_MANUFAC); 
		   			 
				     database.addMeProductAdd(p_id, name, content, color_code, image, cat,sub_cat, manufacture_id);
				     download_image(image);
		   		}
		   	} 
		   	catch (JSONException e) {
				e.printStackTrace();
			}
		   	catch (NullPointerException e) {
		   		return null;
			}
			return "error";
		
		
	}
	
	
	// sends each record saved on the phone while offline as Add_NewItem, Add_Me
	// and Edit_Item send theirs online, and marks each that the server saves,
	// so that the sync replaces it with the server's copy
	private void uploadData() {
		String url_base = context.getResources().getString(R.string.url_base);
		// ID of the stored add-me product; an added record whose product id equals it goes to the
		// add-me address with the device model name. With none stored this is null and no record
		// matches.
		String addMeId = database.addMeProductGet().get(DataBaseHelper.ID);
		for (HashMap<String, String> item : database.UploadData()) {
			boolean added = "1".equals(item.get(TAG_EDIT_DATA));
			boolean addMe = added && item.get(DataBaseHelper.PRODUCT_ID).equals(addMeId);
			// The receipt's file name is sent only when the path is an existing file; doFileUpload
			// receives the path either way.
			File receipt = new File(item.get(RECEIPT_IMAGE));
			// Added records are addressed by DataBaseHelper.PRODUCT_ID and edited ones by TAG_PID;
			// only model and serial pass through SignUp.encode, and spaces anywhere in the URL
			// become %20 at the upload call.
			String inserturl = url_base + (added
					? context.getResources().getString(addMe ? R.string.url_add_device_addme : R.string.url_add_device)
							+ GlobleData.USER_LOGIN_ID + "&product_id=" + item.get(DataBaseHelper.PRODUCT_ID)
					: context.getResources().getString(R.string.url_update_device)
							+ GlobleData.USER_LOGIN_ID + "&id=" + item.get(TAG_PID))
					+ "&model_number=" + SignUp.encode(item.get(TAG_MODEL_NO)) + "&serial_number=" + SignUp.encode(item.get(TAG_SERIAL))
					+ "&purchase_date=" + item.get(TAG_PUR_DATE) + "&return_date=" + item.get(TAG_RETURN)
					+ "&rebate_date=" + item.get(TAG_REBATE)
					+ (receipt.isFile() ? "&receipt_image=" + receipt.getName() : "")
					+ "&warranty_date=" + item.get(TAG_WARR) + "&favorite=" + item.get(FAV) + "&rating=" + item.get(RATING)
					+ (addMe ? "&device_model_name=" + MainActivity.getDeviceName() : "");
			String str = new UploadDataAndImage().doFileUpload(inserturl.replace(" ", "%20"), receipt.getPath());
			try {
				// The reply must be an object whose Device array holds a status and, for new
				// records, a deviceId; a JSONException is only logged and the record is left
				// unmarked.
				JSONObject c = new JSONObject(str).getJSONArray("Device").getJSONObject(0);
				String status = c.getString("status");
				if (status.equalsIgnoreCase("Record saved.")) {
					// A newly saved record gets a server deviceId, which replaces the product id
					// in its notification row.
					database.updateNOtificatonProductId(Integer.parseInt(item.get(DataBaseHelper.ID_Notificatoin)), "product_id",
							Integer.parseInt(c.getString("deviceId")));
				}
				if (status.equalsIgnoreCase("Record saved.") || status.equalsIgnoreCase("Record updated.")) {
					// Both a saved and an updated status set the upload flag for this record.
					database.updateUploadData(Integer.parseInt(item.get(TAG_PID)), DataBaseHelper.DATA_UPLOAD, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pads a month or day to two digits, e.g. 3 gives "03".
	 */
	String checkday(int date){
		if(date<10)
			return "0"+date;
		return ""+date;
	}
	
	/**
	 * Reads a yyyy-MM-dd string at fixed offsets and returns the date two months later in the same
	 * form: "-01-15" becomes "-03-15", and 31 December becomes 28 or 29 February of the next year,
	 * as Calendar clamps the day. Input shorter than 10 characters or with non-digits there
	 * throws.
	 */
	String getwarrdate(String  pur){
		
		java.util.Calendar cal = java.util.Calendar.getInstance();
		
		int yearr = Integer.parseInt(pur.substring(0, 4));
		int monthh =Integer.parseInt( pur.substring(5, 7));
		int dayy = Integer.parseInt(pur.substring(8, 10));
		
		cal.set(yearr ,( monthh -1) ,dayy);
		
		  int month =  2; 
		  cal.add(java.util.Calendar.MONTH, month);
		
		int day1,month1,year1;
		day1=cal.get(cal.DAY_OF_MONTH);
         month1=cal.get(cal.MONTH);
         year1=cal.get(cal.YEAR);
		
		return (year1+"-"+(checkday(month1+1))+"-"+checkday(day1));
	}
	
	
	/**
	 * Saves the file at Url into velterio on external storage, named by Url.hashCode(), which may
	 * be negative, so one URL always maps to one file and is fetched only while that file is
	 * absent.
	 */
	private void download_image(String Url) {
		File file = null;
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File dirctory = new File(root + "/velterio");

			if (!dirctory.exists())
				dirctory.mkdir();

			file = new File(dirctory.getAbsolutePath() + "/"+Url.hashCode() );
			Log.v("path", file.getAbsolutePath());

			if (!file.exists()) {

				try {
					// An empty file is created first; if the transfer then fails, the catch below
					// deletes it.
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				URL imageUrl = new URL(Url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();

				// Connecting and reading may each take up to 30 seconds before an exception ends
				// the attempt.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);

				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(file);

				try {
					// The finally block closes both streams and the connection even when the copy
					// fails.
					Utils.CopyStream(is, os);
				} finally {
					os.close();
					is.close();
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// no file is left of a failed download, so the next sync tries it again
			if (file != null)
				file.delete();
		}
	}	
	
    /**
     * For each of the warranty, return and rebate dates, cancels that kind of alarm when the date
     * is zero, "null" or unparseable, and otherwise schedules it at an offset from the date if
     * that moment is still ahead. A moment already past neither sets nor cancels, so an alarm set
     * earlier for that kind stays.
     */
    private void updateNotification(int productId,String parchageDate,String warantyDate,String ReturnDate ,String RebaratDate) {
        
        if (parchageDate.equals("0000-00-00")||parchageDate.equalsIgnoreCase("null")||curFormater.parse(parchageDate, new ParsePosition(0)) == null){
			
		}
 		else{
 			
 			Calendar calCurrent = Calendar.getInstance();
			Calendar calparchase= Calendar.getInstance();
				
	   		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	   		Date date1 = null ;
	   		
	   		try {
					date1 = curFormater.parse(parchageDate);
					
				} catch (ParseException e) {

					e.printStackTrace();
				}
			calparchase.setTimeInMillis(date1.getTime());
				 
		    calparchase.add(java.util.Calendar.MONTH, 1);
			calparchase.set(java.util.Calendar.HOUR_OF_DAY, 12);
			
	   if(calparchase.after(calCurrent)){
		 	
		 }
		 else{
		 }
        }
       // This check uses the field curFormater from onPreExecute; parse with a ParsePosition
       // returns null on failure instead of throwing.
       if(warantyDate.equals("0000-00-00")||warantyDate.equalsIgnoreCase("null")||curFormater.parse(warantyDate, new ParsePosition(0)) == null){
    	   
    	   createNotificationWarntyDateCancel(String.valueOf(productId));
		}
 		else{
 			
 			Calendar calCurrent = Calendar.getInstance();
			Calendar calwaranty = Calendar.getInstance();
				
	   		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	   		Date date1 = null ;
	   		
	   		try {
					date1 = curFormater.parse(warantyDate);
					
				} catch (ParseException e) {

					e.printStackTrace();
				}
			calwaranty.setTimeInMillis(date1.getTime());
			// The alarm is the warranty date at hour notification_time, moved by
			// warrantyBeforMonth months; its minute is set later from GlobleData.warranty.
			calwaranty.set(java.util.Calendar.HOUR_OF_DAY, context.getResources().getInteger(R.integer.notification_time));
			calwaranty.add(java.util.Calendar.MONTH, context.getResources().getInteger(R.integer.warrantyBeforMonth));
	   if(calwaranty.after(calCurrent)){
		   createNotificationWarntyDate(calwaranty , String.valueOf(productId));
		 }
		 else{
		}
 		}
       
       
       if (ReturnDate.equals("0000-00-00")||ReturnDate.equalsIgnoreCase("null")||curFormater.parse(ReturnDate, new ParsePosition(0)) == null){
    	   createNotificationReturnCancel(String.valueOf(productId));
  		}
   		else{
   			
   			Calendar calCurrent = Calendar.getInstance();
			Calendar calReturn = Calendar.getInstance();
				
	   		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	   		Date date1 = null ;
	   		
	   		try {
					date1 = curFormater.parse(ReturnDate);
					
				} catch (ParseException e) {

					e.printStackTrace();
				}
			calReturn.setTimeInMillis(date1.getTime());
			// Return reminders shift by returBeforDay days rather than months.
			calReturn.set(java.util.Calendar.HOUR_OF_DAY, context.getResources().getInteger(R.integer.notification_time));
			calReturn.add(java.util.Calendar.DAY_OF_MONTH, context.getResources().getInteger( R.integer.returBeforDay));
	   if(calReturn.after(calCurrent)){
		 	
		   	  createNotificationReturnDate(calReturn , String.valueOf(productId));
		 }
		 else{
		 }
   		}
           if (RebaratDate.equals("0000-00-00")||RebaratDate.equalsIgnoreCase("null")||curFormater.parse(RebaratDate, new ParsePosition(0)) == null){
        	   
        	   createNotificationRebartnDateCancel(String.valueOf(productId));
    	   
      		}
       		else{
       			
       			Calendar calCurrent = Calendar.getInstance();
    			Calendar calRebarat = Calendar.getInstance();
    				
    	   		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	   		Date date1 = null ;
    	   		
    	   		try {
    					date1 = curFormater.parse(RebaratDate);
    				} 
    	   		catch (ParseException e) {
    					e.printStackTrace();
    				}
    			calRebarat.setTimeInMillis(date1.getTime());
    			calRebarat.set(java.util.Calendar.HOUR_OF_DAY, context.getResources().getInteger(R.integer.notification_time));
    			// Rebate reminders likewise shift by rebartBeforDay days.
    			calRebarat.add(java.util.Calendar.DAY_OF_MONTH, context.getResources().getInteger( R.integer.rebartBeforDay));
    			
                   if(calRebarat.after(calCurrent)){
        	   
        	   createNotificationRebartnDate(calRebarat , String.valueOf(productId));
        	   
                    }
                    else{
                    }
       		} 
    }
	
	public void createNotificationReturnDate(Calendar calendar, String productId) {
		
		// Sets the minute from GlobleData.retur on the calendar passed in.
		calendar.set(Calendar.MINUTE, GlobleData.retur);
        Log.v("return date", "date "+calendar.get(Calendar.DATE));
       Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverReternDate.class);
       intentAlarm.putExtra("product_id",Integer.parseInt(productId));
       // The login ID must be numeric here, or parseInt throws.
       intentAlarm .putExtra("user_id",Integer.parseInt(GlobleData.USER_LOGIN_ID));
       AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
       // The product id is the request code, so each product keeps one return alarm: scheduling
       // again replaces it, and FLAG_UPDATE_CURRENT puts in the new extras. RTC_WAKEUP fires at
       // wall-clock time even while the device sleeps.
       alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
     
	}
	
	public void createNotificationRebartnDate(Calendar calendar , String productId) {
		
		calendar.set(Calendar.MINUTE, GlobleData.rebart);
        Log.v("rebate date", "date "+calendar.get(Calendar.DATE));
       Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverRebartDate.class);
       intentAlarm .putExtra("product_id", Integer.parseInt(productId));
       intentAlarm .putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
       AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
       // PendingIntents differ by receiver class, so a product's rebate, return and warranty
       // alarms do not replace each other.
       alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
     
	}
	
	
	public void createNotificationWarntyDate(Calendar calendar , String productId) {
		
        
        calendar.set(Calendar.MINUTE,  GlobleData.warranty);

         Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverWarrantyDate.class);
         intentAlarm .putExtra("product_id", Integer.parseInt(productId));
         intentAlarm .putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
         
         AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
         alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
      
		}
	
	
	
	
	/**
	 * Unlike the other alarms, no minute is set; it fires at the calendar's time as passed.
	 */
	public void createNotificationPurchageDate(Calendar calendar , String productId) {
		
        
		   Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverPurchageDate.class);
           intentAlarm .putExtra("product_id", Integer.parseInt(productId));
           intentAlarm .putExtra("user_id", Integer.parseInt(GlobleData.USER_LOGIN_ID));
           AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
           alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
         
		}
	
	public void createNotificationWarntyDateCancel(String productId){
	 		
         Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverWarrantyDate.class);
         AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
         // The intent carries no extras, but PendingIntents match on receiver class and request
         // code, so this finds the product's warranty alarm.
         alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, 0));
	}
public void createNotificationRebartnDateCancel(String productId){
	 		
         Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverRebartDate.class);
         AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
         alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, 0));
         
         
	}

public void createNotificationReturnCancel(String productId){
	 		
    Intent intentAlarm = new Intent(MainActivity.context, AlarmReceiverReternDate.class);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(PendingIntent.getBroadcast(MainActivity.context, Integer.parseInt(productId), intentAlarm, 0));
} 
}
