/*
 * Keeps the app's local SQLite store in Record.db: a user table with salted password hashes,
 * per-user product records spread over user_product_list, product, receipt_image and
 * notification_save_table, single-row sort and setting tables, a one-row add-me table and a
 * server-message table. Product methods scope their rows by a user id, either passed in or taken
 * from GlobleData.USER_LOGIN_ID, where an empty login becomes -1, so that global must be set
 * before a user's data is read or written. One product number ties a product's rows together:
 * product_id in user_product_list and the notification table, id in product and device_id in
 * receipt_image. A data_upload flag follows each row: insertUserProductRecord writes server rows
 * as 1 and clears earlier ones, UploadData gathers rows still at 0, and updateUploadData or
 * insertMobileRecord set it. SQLiteOpenHelper calls onCreate on a new file and onUpgrade when
 * DATABASE_VERSION rises; onUpgrade rebuilds most tables but carries the user rows across.
 */
package com.velterio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.velterio.addnewitems.GlobleData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Extends SQLiteOpenHelper, so the database opens lazily on the first getWritableDatabase call.
 * Each public method fetches the database itself rather than keeping a handle in a field.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Holds per-product alarm flags: one row per product number and user with return, rebate and
	 * warranty flags and an upload flag. Its Id_Notificatoin column is an INTEGER PRIMARY KEY that
	 * SQLite fills in, and insertNewMobileRecord returns that value.
	 */
	private static final String NOTIFICATIN_SATE_SAVE = "notification_save_table";
	/**
	 * Holds server messages: an id kept as text in _id, plus a date and the message.
	 * addServerMessageDate adds rows and getServerMessage looks them up by _id.
	 */
	private static final String SERVER_NOTIFICATION_TABLE = "Notification";
	public static final String KEY_ROWID = "_id";
	public static final String MANF_ID = "manufacturer_id";
	public static final String CAT_ID = "category_id";
	/**
	 * In user_product_list this holds the product_id argument of insertNewMobileRecord, while the
	 * product_id column holds the locally generated product number.
	 */
	public static final String PRODUCT_ID = "PRODUCT_SEARCH_ID";
	public static final String ID = "id";
	/**
	 * insertNewMobileRecord sets this true and insertUserProductRecord sets it false. UploadData
	 * hands it out under the key "edit_data".
	 */
	public static final String DATA_EDIT = "data_Edit";
	public static final String SERVER_NOTIFICATION_DATE = "date";
	public static final String SERVER_NOTIFICATION_MESSAGE = "message";
	public static final String SUBCAT_ID = "sub_category_id";
	public static final String FILE_TYPE = "file_type";
	public static final String PRODUCT = "product";
	public static final String RATING = "rating";
	/**
	 * A product column filled with the image name or the server's product_image value.
	 * getProductRecord passes it to set_thumb.
	 */
	public static final String IMG_THUMB = "image_thumb";
	public static final String IMG_LARGE = "image_large";
	public static final String P_COLOR = "color";
	public static final String P_DESC = "description";
	public static final String P_NAME = "name";
	public static final String P_ID = "product_id";
	public static final String USAE_ID = "userId";
	public static final String PRODUCT_UPLOAD = "product_upload";
	/**
	 * A flag in four tables. Rows written by insertUserProductRecord carry 1, and UploadData
	 * collects product and notification rows still at 0.
	 */
	public static final String DATA_UPLOAD = "data_upload";
	/**
	 * In receipt_image this holds the product number, not a device. getAllUserProductRecord and
	 * UploadData join it to user_product_list.product_id.
	 */
	public static final String DEVICE_ID = "device_id";
	public static final String RECEIPT_IMG = "receipt_image";
	public static final String RECEIPT = "receipt";
	/**
	 * Stored as an integer. Case 1 of getAllUserProductRecord lists rows where it equals 1, which
	 * is how updateproductfaveret stores true.
	 */
	public static final String FAV = "favorite";
	/**
	 * The receipt column of receipt_image. getAllUserProductRecord's default sort matches its
	 * four-letter text 'null', and insertMobileRecord skips it when the caller passes that text.
	 */
	public static final String RECEIPT_ = "binary";
	public static final String S_NO = "serial_number";
	public static final String RET_DATE = "return_date";
	public static final String REB_DATE = "rebate_date";
	public static final String WARR_DATE = "warranty_date";
	public static final String ID_Notificatoin = "Id_Notificatoin";
	public static final String TABLE_ADD_ME="ADD_ME";

	public static final String UPCA = "product_upca";

	// USER
	public static final String USER_Table = "user";
	public static final String USER_NAME = "username";
	public static final String EMAIL_ID = "email";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String USER_PASSWORD = "password";
	public static final String USER_DEVICE_MODEL = "user_device_model";
	/**
	 * Per-user text written by UpdateAndInsertUserDetial and UpdateUserAddDetail.
	 * getAddMedeviceName reads it back as the name that isAdd_AddMe checks.
	 */
	public static final String USER_ADDME_ITEM = "user_addme_item";
	public static final String USER_PRODUCT = "user_product_list";

	/**
	 * Dates are stored as text. The recent sort in getAllUserProductRecord orders them as text in
	 * descending order, so only one padded format keeps that order chronological.
	 */
	public static final String P_DATE = "purchase_date";
	public static final String SERIAL_NO = "serial_no";
	public static final String M_NO = "model_number";
	public static final String U_ID = "user_id";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older file is opened.
	 * onUpgrade then drops and rebuilds the product tables and keeps the user rows.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String LOGCAT = null;

	Context applicationcontext;

	/**
	 * Nothing is opened here. SQLiteOpenHelper creates or upgrades Record.db when
	 * getWritableDatabase is first called.
	 */
	public DataBaseHelper(Context context) {
		super(context, "Record.db", null, DATABASE_VERSION);
		applicationcontext = context;
		Log.d(LOGCAT, "Created");
	}

	/**
	 * Kept as a field rather than only inside onCreate so that ClearServerMessage can run it again
	 * before deleting. IF NOT EXISTS turns that repeat into a no-op.
	 */
	String serverNotificationTeble = "CREATE TABLE IF NOT EXISTS "
			+ SERVER_NOTIFICATION_TABLE + " (" + KEY_ROWID
			+ " TEXT, "
			+ SERVER_NOTIFICATION_DATE + " TEXT NOT NULL, "
			+ SERVER_NOTIFICATION_MESSAGE + " TEXT NOT NULL);";
	
	/**
	 * Re-run by addMeProductAdd and addMeProductGet before they touch ADD_ME. IF NOT EXISTS makes
	 * this a no-op once the table exists.
	 */
	String addMeTable="CREATE TABLE IF NOT EXISTS ADD_ME ("+ID+" VARCHAR(128),"
			+P_NAME+" VARCHAR(128) DEFAULT NULL,"
			+P_DESC+" TEXT NOT NULL,"
			+P_COLOR+" VARCHAR(128) DEFAULT NULL,"
			+MANF_ID+" VARCHAR(128) DEFAULT NULL,"
			+CAT_ID+" VARCHAR(128) DEFAULT NULL,"
			+SUBCAT_ID+" VARCHAR(128) DEFAULT NULL,"
			+IMG_LARGE+" VARCHAR(128) DEFAULT NULL"+")";
	
	/**
	 * Builds every table. SQLiteOpenHelper runs it on a new file, and onUpgrade runs it after its
	 * drops. The AddItem statement has no IF NOT EXISTS, so this may only run when AddItem is
	 * absent; onUpgrade ensures that by dropping it first.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// PRODUCT TABLE
		String productRecords = "CREATE TABLE  IF NOT EXISTS "
				+ USER_PRODUCT
				+ "("
				+ ID

				+ " INTEGER PRIMARY KEY, "
				+ U_ID
				+ " INTEGER (11)  NOT NULL,"
				+ P_ID
				+ " INTEGER (11)  NOT NULL,"
				+ M_NO
				+ " VARCHAR (50) ,"
				+ S_NO
				+ " VARCHAR (50) ,"
				+ PRODUCT_ID
				+ " INTEGER (11),"
				+ P_DATE
				+ " DATE DEFAULT NULL,"
				+ RET_DATE
				+ " DATE DEFAULT NULL,"
				+ REB_DATE
				+ " DATE DEFAULT NULL,"
				+ WARR_DATE
				+ " DATE DEFAULT NULL ,"
				+ FAV
				+ " TINYINT (11) DEFAULT NULL,"
				+ DATA_UPLOAD
				+ " BOOLEAN,"
				+ DATA_EDIT
				+ " BOOLEAN,"
				+ "created_at"
				+ "  DATETIME DEFAULT NULL,"
				+ "updated_at" + "  DATETIME DEFAULT NULL )";

		// USER TABLE
		String userTebale = "CREATE TABLE IF NOT EXISTS " + USER_Table
				+ "(id INTEGER PRIMARY KEY" + "  AUTOINCREMENT," + USAE_ID
				+ " UNIQUEKEY" + "  NOT NULL," + USER_NAME
				+ " UNIQUEKEY VARCHAR(30)," + EMAIL_ID
				+ " UNIQUEKEY VARCHAR(75)," + FIRST_NAME + " VARCHAR(30),"
				+ LAST_NAME + " VARCHAR(30)," + USER_PASSWORD
				+ " VARCHAR(30)," + USER_DEVICE_MODEL + " TEXT,"

				+ USER_ADDME_ITEM + " TEXT," + "is_staff" + " TINYINT(1),"
				+ "is_active" + " tinyint(1)," + "is_superuser" + " tinyint(1),"
				+ "last_login" + " datetime," + "date_joined" + " datetime)";

		// CREATE NOTIFICATION TABLE

		String notificationAlarmSave = "CREATE TABLE  IF NOT EXISTS "
				+ NOTIFICATIN_SATE_SAVE
				+ "("
				+ ID_Notificatoin
				+ " INTEGER PRIMARY KEY, "
				+ U_ID
				+ " INTEGER (11)  NOT NULL," + P_ID + " INTEGER (11)  NOT NULL,"
				+ P_DATE + " ," + RET_DATE + " BOOLEAN," + REB_DATE
				+ " BOOLEAN," + DATA_UPLOAD + " BOOLEAN," + WARR_DATE
				+ " BOOLEAN " + ")";

		// CREATE SORT TABLE
		String sortTable = "CREATE TABLE IF NOT EXISTS " + "sort_table"
				+ "(ID INTEGER PRIMARY KEY ,SORT_BY INTEGER )";

		// create setting
		String settTable = "CREATE TABLE IF NOT EXISTS " + "sett_table"
				+ "(ID INTEGER PRIMARY KEY ," + "Updates INTEGER,"
				+ "Rates INTEGER)";

		// create addItem table
		String addItemTable = "CREATE TABLE AddItem ( Id INTEGER PRIMARY KEY, "
				+ "Pur_text VARCHAR ,"
				+ "Ret_text VARCHAR ,"
				+ "Reb_text VARCHAR,"
				+ "War_text VARCHAR,"
				+ "Ser_text VARCHAR,"
				+ "Mod_text VARCHAR ," + "Imageurl VARCHAR ," + "Rate\t  FLOAT )";

		// create addmenew product
		String addNewProduct = "CREATE TABLE IF NOT EXISTS " + PRODUCT + " ("
				+ ID + " INTEGER," + U_ID
				+ " INTEGER (11)  NOT NULL," + P_NAME
				+ " VARCHAR(128) DEFAULT NULL," + P_DESC + " TEXT NOT NULL,"
				+ P_COLOR + " VARCHAR(128) DEFAULT NULL," + MANF_ID
				+ " INTEGER(11) DEFAULT NULL," + CAT_ID
				+ " INTEGER(11) DEFAULT NULL," + SUBCAT_ID
				+ " INTEGER(11) DEFAULT NULL," + IMG_LARGE
				+ " VARCHAR(100) DEFAULT NULL," + IMG_THUMB
				+ " TEXT DEFAULT NULL," + DATA_UPLOAD + " BOOLEAN,"
				+ RATING + " INTEGER(11) DEFAULT NULL" + ")";

		// create Receipt Image binary
		String receipt_image = "CREATE TABLE IF NOT EXISTS " + RECEIPT_IMG
				+ " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ U_ID + " INTEGER (11)  NOT NULL," + DEVICE_ID
				+ " INTEGER," + DATA_UPLOAD + " BOOLEAN," + RECEIPT_
				+ " VARCHAR" + ")";

		// Each statement stands alone and the tables declare no foreign keys, so the order of
		// these calls does not matter.
		database.execSQL(receipt_image);
		database.execSQL(userTebale);
		database.execSQL(productRecords);
		database.execSQL(sortTable);
		database.execSQL(settTable);
		database.execSQL(addItemTable);
		database.execSQL(addNewProduct);
		database.execSQL(addMeTable);
		database.execSQL(serverNotificationTeble);
		database.execSQL(notificationAlarmSave);
	}
	

	/**
	 * on update
	 * **/
	private void saveUserData(ArrayList<HashMap<String, String>> data, SQLiteDatabase database){
		// One ContentValues is reused for every row. Each pass overwrites the same eight keys
		// before inserting, so no value carries from one user to the next. Only these eight
		// columns come back: id gets a new autoincrement value, and is_staff, last_login and the
		// other columns stay null. Passwords are already "salt:hash" strings and are copied
		// unchanged, so getLoginId still accepts them.
		ContentValues values = new ContentValues();
		for(int i=0;i<data.size();i++){
			values.put(USAE_ID,data.get(i).get(USAE_ID));
			values.put(USER_NAME,data.get(i).get(USER_NAME));
			values.put(EMAIL_ID, data.get(i).get(EMAIL_ID));
			values.put(FIRST_NAME, data.get(i).get(FIRST_NAME));
			values.put(LAST_NAME, data.get(i).get(LAST_NAME));
			values.put(USER_PASSWORD, data.get(i).get(USER_PASSWORD));
			values.put(USER_DEVICE_MODEL, data.get(i).get(USER_DEVICE_MODEL));
			values.put(USER_ADDME_ITEM, data.get(i).get(USER_ADDME_ITEM));
			database.insert(USER_Table, null, values);
		}
	}
	
	/**
	 * get user table on data
	 * **/
	private ArrayList<HashMap<String, String>> getUserTableData(SQLiteDatabase database){
		// Reads every user row into maps keyed by column name, which is the shape saveUserData
		// takes back. An empty table gives an empty list.
		ArrayList<HashMap<String, String>> wordList1 = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT  * FROM "+USER_Table;
		Cursor cursor = database.rawQuery(selectQuery, null);
		// The do-while below reads a row before it tests moveToNext, so it must only start when
		// the count is above zero.
		if (cursor != null && cursor.getCount() > 0) {
			// break out at the end of the TABLE
			cursor.moveToFirst();
			do{
				HashMap<String, String> wordList = new HashMap<String, String>();
				wordList.put(USAE_ID,cursor.getString(cursor.getColumnIndex(USAE_ID)));
				wordList.put(USER_NAME,cursor.getString(cursor.getColumnIndex(USER_NAME)));
				wordList.put(EMAIL_ID, cursor.getString(cursor.getColumnIndex(EMAIL_ID)));
				wordList.put(FIRST_NAME, cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
				wordList.put(LAST_NAME, cursor.getString(cursor.getColumnIndex(LAST_NAME)));
				wordList.put(USER_PASSWORD, cursor.getString(cursor.getColumnIndex(USER_PASSWORD)));
				wordList.put(USER_DEVICE_MODEL, cursor.getString(cursor.getColumnIndex(USER_DEVICE_MODEL)));
				wordList.put(USER_ADDME_ITEM, cursor.getString(cursor.getColumnIndex(USER_ADDME_ITEM)));
				wordList1.add(wordList);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return wordList1;
	}

	/**
	 * Update on version
	 * **/
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int currentVersion) {
		// Drop older table if it version is db
		if (oldVersion != currentVersion) {
			// SQLiteOpenHelper calls this only when the two versions differ, so the guard matters
			// only for a direct call. Eight tables are dropped and recreated. ADD_ME and
			// Notification are not dropped and keep their rows, because onCreate's statements for
			// them use IF NOT EXISTS.
			String productRecords = "DROP TABLE IF EXISTS " + USER_PRODUCT;
			String sortTable = "DROP TABLE IF EXISTS sort_table";
			String settTable = "DROP TABLE IF EXISTS sett_table";
			String addItemTable = "DROP TABLE IF EXISTS AddItem";
			String addNewProduct = "DROP TABLE IF EXISTS product";
			String receipt_image = "DROP TABLE IF EXISTS receipt_image";
			String notificationAlarmSave = "DROP TABLE IF EXISTS " + NOTIFICATIN_SATE_SAVE;
			String userTebale = "DROP TABLE IF EXISTS user";
			
			ArrayList<HashMap<String, String>> userTableData;
			// Users must be read before the user table is dropped below. onCreate then rebuilds
			// the table empty, and saveUserData writes the users back.
			userTableData=getUserTableData(database);
			database.execSQL(productRecords);
			database.execSQL(sortTable);
			database.execSQL(settTable);
			database.execSQL(addItemTable);
			database.execSQL(addNewProduct);
			database.execSQL(receipt_image);
			database.execSQL(userTebale);
			database.execSQL(notificationAlarmSave);

			// Recreates every table in the current schema. AddItem was dropped above, which its
			// plain CREATE TABLE requires.
			onCreate(database);
			saveUserData(userTableData, database);
		}
	}

	// drop and recreate the product related tables
	public void updateTable() {
		// Drops and rebuilds user_product_list, product, receipt_image and the notification table,
		// which erases every user's rows in them; the user, settings and sort tables are
		// untouched. The rebuilt receipt_image declares device_id NOT NULL UNIQUE, so after this
		// call a second receipt row with the same product number is rejected and
		// SQLiteDatabase.insert returns -1.
		SQLiteDatabase database = this.getWritableDatabase();
		String productRecords = "DROP TABLE IF EXISTS " + USER_PRODUCT;
		String addNewProduct = "DROP TABLE IF EXISTS product";
		String receipt_image = "DROP TABLE IF EXISTS receipt_image";
		String notificationAlarmSave = "DROP TABLE IF EXISTS " + NOTIFICATIN_SATE_SAVE;
		
		

		// PRODUCT TABLE
		String productRecords1 = "CREATE TABLE IF NOT EXISTS "
				+ "user_product_list"
				+ " ("
				+ ID

				+ " INTEGER PRIMARY KEY, "
				+ U_ID
				+ " INTEGER (11)  NOT NULL,"
				+ P_ID
				+ " INTEGER (11)  NOT NULL,"
				+ M_NO
				+ " VARCHAR (50) ,"
				+ S_NO
				+ " VARCHAR (50) ,"
				+ P_DATE
				+ " DATE DEFAULT NULL,"
				+ PRODUCT_ID
				+ " INTEGER (11),"
				+ RET_DATE
				+ " DATE DEFAULT NULL,"
				+ REB_DATE
				+ " DATE DEFAULT NULL,"
				+ WARR_DATE
				+ " DATE DEFAULT NULL ,"
				+ FAV
				+ " TINYINT (11) DEFAULT NULL,"
				+ DATA_UPLOAD
				+ " BOOLEAN,"
				+ DATA_EDIT
				+ " BOOLEAN,"
				+ "created_at"
				+ "  DATETIME DEFAULT NULL,"
				+ "updated_at"
				+ "  DATETIME DEFAULT NULL )";

		// create addmenew product
		String addNewProduct1 = "CREATE TABLE IF NOT EXISTS " + PRODUCT + " ("
				+ ID + " INTEGER," + U_ID
				+ " INTEGER (11)  NOT NULL," + P_NAME
				+ " VARCHAR(128) DEFAULT NULL," + P_DESC + " TEXT NOT NULL,"
				+ P_COLOR + " VARCHAR(128) DEFAULT NULL," + MANF_ID
				+ " INTEGER(11) DEFAULT NULL," + CAT_ID
				+ " INTEGER(11) DEFAULT NULL," + SUBCAT_ID
				+ " INTEGER(11) DEFAULT NULL," + IMG_LARGE
				+ " VARCHAR(100) DEFAULT NULL," + IMG_THUMB
				+ " TEXT DEFAULT NULL," + DATA_UPLOAD + " BOOLEAN,"
				+ RATING + " INTEGER(11) DEFAULT NULL" + ")";

		// create Receipt Image binary
		String receipt_image1 = "CREATE TABLE IF NOT EXISTS " + RECEIPT_IMG
				+ " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ U_ID + " INTEGER (11)  NOT NULL," + DEVICE_ID
				+ " INTEGER NOT NULL UNIQUE," + DATA_UPLOAD + " BOOLEAN,"
				+ RECEIPT_ + " VARCHAR" + ")";
		
		// Unlike onCreate's version, this notification table has no purchase_date column.
		String notificationAlarmSave1 = "CREATE TABLE  IF NOT EXISTS "
				+ NOTIFICATIN_SATE_SAVE
				+ "("
				+ ID_Notificatoin
				+ " INTEGER PRIMARY KEY, "
				+ U_ID
				+ " INTEGER (11)  NOT NULL," + P_ID + " INTEGER (11)  NOT NULL," + RET_DATE
				+ " BOOLEAN," + REB_DATE + " BOOLEAN," + DATA_UPLOAD + " BOOLEAN," + WARR_DATE
				+ " BOOLEAN " + ")";
					
		// The drops run before the creates, so the IF NOT EXISTS statements build fresh tables
		// instead of keeping the old ones.
		database.execSQL(productRecords);
		database.execSQL(receipt_image);
		database.execSQL(notificationAlarmSave);		
		database.execSQL(addNewProduct);

		database.execSQL(receipt_image1);
		database.execSQL(productRecords1);
		database.execSQL(addNewProduct1);
		database.execSQL(notificationAlarmSave1);

		Log.v("update datbase", "update");

	}

	public void addMeProductAdd(String id,String name,String describe,String color,String Image_large,String catId	,String subCatId,String ManufactureId){
		SQLiteDatabase database = getWritableDatabase();
		// The table is ensured first because the DELETE that follows would fail on a missing
		// table. Every value, the ids included, is stored as text, since ADD_ME declares them
		// VARCHAR.
		database.execSQL(addMeTable);
		database.execSQL("DELETE FROM ADD_ME");
		ContentValues values = new ContentValues();
		values.put(ID, id);
		values.put(P_NAME, name);
		values.put(P_DESC, describe);
		values.put(P_COLOR, color);
		values.put(MANF_ID, ManufactureId);
		values.put(CAT_ID, catId);
		values.put(SUBCAT_ID, subCatId);
		values.put(IMG_LARGE, Image_large);
		
		
		// the table only ever holds the latest add-me product
		database.insert("ADD_ME", null, values);
		
		
	}
	
	/**
	 * Returns the single ADD_ME row as a map keyed by column name, or an empty map when
	 * addMeProductAdd has stored nothing. It opens the database writable because it may have to
	 * create the table.
	 */
	public HashMap<String, String> addMeProductGet( ){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(addMeTable);
		String selectQuery = "SELECT  * FROM ADD_ME";
		Cursor cursor = db.rawQuery(selectQuery, null);
		HashMap<String, String> wordList = new HashMap<String, String>();
		if (cursor.moveToFirst()) {
			wordList.put(ID, cursor.getString(cursor.getColumnIndex(ID)));
			wordList.put(P_NAME, cursor.getString(cursor.getColumnIndex(P_NAME)));
			wordList.put(P_DESC, cursor.getString(cursor.getColumnIndex(P_DESC)));
			wordList.put(P_COLOR, cursor.getString(cursor.getColumnIndex(P_COLOR)));
			wordList.put(MANF_ID, cursor.getString(cursor.getColumnIndex(MANF_ID)));
			wordList.put(CAT_ID, cursor.getString(cursor.getColumnIndex(CAT_ID)));
			wordList.put(SUBCAT_ID, cursor.getString(cursor.getColumnIndex(SUBCAT_ID)));
			wordList.put(IMG_LARGE, cursor.getString(cursor.getColumnIndex(IMG_LARGE)));
			
		}
		cursor.close();
		return wordList;
	}
	
	
	/**
	 * Reads the product row for a product id and user. A lastUserLoginId of -1 falls back to the
	 * logged-in id when one is set: -1 with USER_LOGIN_ID "42" queries user 42, while -1 with no
	 * login stays -1. Each matching row overwrites the same Product, so the last one wins; with no
	 * match the Product comes back as freshly constructed.
	 */
	public Product getProductRecordDetail(int id, int lastUserLoginId) {
		int userID = lastUserLoginId;
		if (lastUserLoginId == -1 && !GlobleData.USER_LOGIN_ID.equals("")) {
			userID = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		
		String selectQuery;
		selectQuery = "SELECT  * FROM " + PRODUCT + " where "
				+ ID + " ='" + id + "' AND " + U_ID + " = ?";
	
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userID) });
		Product product = new Product();
		if (cursor.moveToFirst()) {
			do {
				product.set_pid((cursor.getString(cursor
						.getColumnIndex(ID))));
				product.set_name((cursor.getString(cursor
						.getColumnIndex(P_NAME))));
				product.set_descr((cursor.getString(cursor
						.getColumnIndex(P_DESC))));
				product.set_thumb(((cursor.getString(cursor
						.getColumnIndex(IMG_THUMB)))));
				product.set_manu((cursor.getString(cursor
						.getColumnIndex(MANF_ID))));
				// set_ret receives the rating column.
				product.set_ret((cursor.getString(cursor
						.getColumnIndex(RATING))));

			} while (cursor.moveToNext());

		}
		cursor.close();
		return product;
	}
	
	
	
	
	/**
	 * Collects dates for the logged-in user's products into one map. Each row overwrites the same
	 * five keys, so only the last row's values remain, and no rows give an empty map.
	 */
	public HashMap<String, String> getNotificationDate(

	) {
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		String selectQuery = "SELECT  * FROM " + USER_PRODUCT + " where "
				+ U_ID + " ='" + userId + "'";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		HashMap<String, String> wordList1 = new HashMap<String, String>();
		if (cursor.moveToFirst()) {
			do {
				wordList1.put(P_DATE, cursor.getString(cursor
						.getColumnIndex(P_DATE)));
				wordList1.put(REB_DATE, cursor.getString(cursor
						.getColumnIndex(REB_DATE)));

				wordList1.put(RET_DATE, cursor.getString(cursor
						.getColumnIndex(RET_DATE)));
				wordList1.put(WARR_DATE, cursor.getString(cursor
						.getColumnIndex(WARR_DATE)));
				wordList1.put(P_ID, cursor.getString(cursor
						.getColumnIndex(P_ID)));

			} while (cursor.moveToNext());

		}
		cursor.close();
		return wordList1;
	}
	// get particular Id data from product table
	public Product getProductRecord(int id) {
		// Same read as getProductRecordDetail, but always for the logged-in user, or -1 when
		// nobody is logged in.
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		String selectQuery;
		selectQuery = "SELECT  * FROM " + PRODUCT + " where "
				+ ID + " ='" + id + "' AND " + U_ID+"="+userId;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		Product product = new Product();
		if (cursor.moveToFirst()) {
			do {
				product.set_pid((cursor.getString(cursor
						.getColumnIndex(ID))));
				product.set_name((cursor.getString(cursor
						.getColumnIndex(P_NAME))));
				product.set_descr((cursor.getString(cursor
						.getColumnIndex(P_DESC))));
				product.set_thumb(((cursor.getString(cursor
						.getColumnIndex(IMG_THUMB)))));
				product.set_manu((cursor.getString(cursor
						.getColumnIndex(MANF_ID))));
				product.set_ret((cursor.getString(cursor
						.getColumnIndex(RATING))));

			} while (cursor.moveToNext());

		}
		cursor.close();
		return product;
	}

	/**
	 * @name UpdateAndInsertUserDetial
	 * @param user_id
	 * @param username
	 * @param email
	 * @param first_name
	 * @param last_name
	 * @param password
	 * @param device_model
	 */

	public void UpdateAndInsertUserDetial(String user_id, String username,
			String email, String first_name, String last_name, String password,
			String device_model, String allNotAddMe) {

		// An upsert keyed on userId: this lookup decides between insert and update. Both paths
		// hash the password with a fresh random salt, so the stored string changes on every call
		// even when the password is the same. getLoginId still verifies it through the salt kept
		// in the value.
		String selectQuery = "SELECT  * FROM " + USER_Table + " where "
				+ USAE_ID + " =?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(user_id) });
		Log.v("add me login", "    " + allNotAddMe);
		if (cursor.getCount() <= 0) {
			ContentValues values = new ContentValues();
			values.put(USAE_ID, user_id);
			values.put(USER_NAME, username);
			values.put(EMAIL_ID, email);
			values.put(FIRST_NAME, first_name);
			values.put(LAST_NAME, last_name);
			values.put(USER_PASSWORD, hashPassword(password, null));
			values.put(USER_ADDME_ITEM, allNotAddMe);
			values.put(USER_DEVICE_MODEL,device_model);
			db.insert(USER_Table, null, values);
		}

		else {
			ContentValues values = new ContentValues();
			values.put(USER_NAME, username);
			values.put(EMAIL_ID, email);
			values.put(FIRST_NAME, first_name);
			values.put(LAST_NAME, last_name);
			values.put(USER_PASSWORD, hashPassword(password, null));
			values.put(USER_ADDME_ITEM, allNotAddMe);
			values.put(USER_DEVICE_MODEL,device_model);
			// The update leaves userId as it is and rewrites only the profile, the password, the
			// add-me list and the device model.
			db.update(USER_Table, values, "userId = ?", new String[] { String.valueOf(user_id) });
		}
		cursor.close();
	}

	

	/**
	 * Rewrites the add-me list and device model on the logged-in user's row. The device model
	 * comes from MainActivity.getDeviceName(), not from the caller.
	 */
	public void UpdateUserAddDetail(String allNotAddMe) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(USER_ADDME_ITEM, allNotAddMe);
		values.put(USER_DEVICE_MODEL,MainActivity.getDeviceName());
		db.update(USER_Table, values, "userId = '" + GlobleData.USER_LOGIN_ID
				+ "'", null);
	}

	/**
	 * Returns the stored userId when the username exists and the password matches, and ""
	 * otherwise. The given password is rehashed with the salt taken from the stored value, and the
	 * whole "salt:hash" strings are compared; since both use the same salt, equal strings mean
	 * equal hashes. Only the first row with that username is tested.
	 */
	public String getLoginId(String user_name, String password) {
		String loginId = "";
		String selectQuery = "SELECT  * FROM " + USER_Table + " where "
				+ USER_NAME + " =?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(user_name) });
		cursor.moveToFirst();
		// The getCount test comes first, and || stops there on an empty cursor, so the password
		// column is never read when no row was found.
		if (cursor.getCount() <= 0 || !hashPassword(password, cursor.getString(cursor.getColumnIndex(USER_PASSWORD)))
				.equals(cursor.getString(cursor.getColumnIndex(USER_PASSWORD)))) {
			loginId = "";

		} else {
			loginId = cursor
					.getString(cursor.getColumnIndex(USAE_ID));
		}
		cursor.close();
		return loginId;

	}

	// salted PBKDF2 hash, kept as "salt:hash"; a stored value gives the salt to check a password with
	private String hashPassword(String password, String stored) {
		// A null password stays null, so the column is written as NULL instead of the hash
		// failing.
		if (password == null) {
			return null;
		}
		// A 16-byte salt. Base64 with NO_WRAP turns it into 24 characters with no line break.
		// split(":")[0] recovers exactly that part later, because Base64 output never contains a
		// colon.
		byte[] salt = new byte[16];
		if (stored == null) {
			new SecureRandom().nextBytes(salt);
		} else {
			salt = Base64.decode(stored.split(":")[0], Base64.NO_WRAP);
		}
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 160-bit output, which is 20 bytes or
			// 28 Base64 characters, so a stored value has 24 + 1 + 28 = 53 characters. Changing
			// the salt size, iteration count or key length makes every existing stored value fail
			// getLoginId's comparison.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Rethrown unchecked, so callers never store or compare a missing hash.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A plain insert with no lookup, unlike UpdateAndInsertUserDetial. Calling it twice for one
	 * userId gives two rows, and getLoginId tests only the first row whose username matches.
	 */
	public void insertUserDetial(

	String user_id, String username, String email, String first_name,
			String last_name, String password

	) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(USAE_ID, user_id);
		values.put(USER_NAME, username);
		values.put(EMAIL_ID, email);
		values.put(FIRST_NAME, first_name);
		values.put(LAST_NAME, last_name);
		values.put(USER_PASSWORD, hashPassword(password, null));

		db.insert(USER_Table, null, values);

	}
	
/**
 * Replaces the logged-in user's server-side product data with the list given. The three deletes
 * remove only rows with data_upload = 1, so local records not yet uploaded stay. Notification rows
 * are not deleted, so their alarm flags survive. Each map is read by the server's key names and
 * written to product, receipt_image, user_product_list and, when none exists yet, the notification
 * table.
 */
public void insertUserProductRecord(ArrayList<HashMap<String, String>> getscan) {
	SQLiteDatabase database = this.getWritableDatabase();
	int userId = -1;
	if (GlobleData.USER_LOGIN_ID.equals("")) {
		userId = -1;
	} else {
		userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
	}
	
	// data_upload=1 matches the true values written below, because ContentValues stores booleans
	// as 1 or 0.
	database.execSQL("DELETE FROM product WHERE data_upload=1 AND user_id="+userId);
	database.execSQL("DELETE FROM receipt_image WHERE data_upload=1 AND user_id="+userId);
	database.execSQL("DELETE FROM user_product_list WHERE data_upload=1 AND user_id="+userId);
	for (int i = 0; i < getscan.size(); i++) {
		ContentValues values = new ContentValues();
		ContentValues valuesNot = new ContentValues();
		ContentValues valuesProduct = new ContentValues();
		ContentValues valuesReicept = new ContentValues();
		HashMap<String, String> productMap;
		productMap = getscan.get(i);

		// Looks up an existing notification row for this product and user. Its count decides below
		// whether a new row is inserted.
		String Productquery = "SELECT  * FROM  " + NOTIFICATIN_SATE_SAVE
				+ " WHERE " + P_ID + " = ?"
				+ " AND " + U_ID + " = " + userId;
		values.put(U_ID, userId);
		valuesNot.put(U_ID, userId);
		valuesReicept.put(U_ID, userId);
		valuesProduct.put(U_ID, userId);
		values.put(P_ID, productMap.get("product_id"));
		values.put(M_NO, productMap.get("model_number"));
		values.put(S_NO, productMap.get("serial_number"));
		values.put(P_DATE, productMap.get("purchase_date"));
		values.put(RET_DATE, productMap.get("return_date"));
		values.put(REB_DATE, productMap.get("rebate_date"));
		values.put(WARR_DATE, productMap.get("warranty_date"));
		values.put(FAV, productMap.get("favorite"));
		values.put(DATA_UPLOAD, true);
		values.put(DATA_EDIT, false);
		valuesNot.put(P_ID, productMap.get("product_id"));
		Cursor cursor = database.rawQuery(Productquery,
				new String[] { String.valueOf(productMap.get("product_id")) });
		valuesNot.put(RET_DATE, false);
		valuesNot.put(REB_DATE, false);
		valuesNot.put(WARR_DATE, false);
		valuesNot.put(DATA_UPLOAD, true);
		valuesProduct.put(ID, productMap.get("product_id"));
		valuesProduct.put(P_NAME, productMap.get("product_name"));
		// The product name also fills description, which the product table declares NOT NULL.
		valuesProduct.put(P_DESC, productMap.get("product_name"));
		valuesProduct.put(IMG_THUMB, productMap.get("product_image"));
		valuesProduct.put(MANF_ID, productMap.get("manufacturer"));
		valuesProduct.put(RATING, productMap.get("product_ratting"));
		valuesProduct.put(DATA_UPLOAD, true);
		valuesReicept.put(DEVICE_ID, productMap.get("product_id"));
		valuesReicept.put(RECEIPT_, productMap.get("receipt_image"));
		valuesReicept.put(DATA_UPLOAD, true);

		database.insert(PRODUCT, null, valuesProduct);
		database.insert(RECEIPT_IMG, null, valuesReicept);

		// Only products without a notification row get one, with every flag false. An existing row
		// keeps the flags already set on it.
		if (cursor.getCount() <= 0) {
			database.insert(NOTIFICATIN_SATE_SAVE, null, valuesNot);
		}
		cursor.close();

		database.insert(USER_PRODUCT, null, values);
	}
}

	
	/**
	 * Sets one flag column on the logged-in user's notification row for the product. Column_name
	 * becomes a ContentValues key, so it must name a real column or SQLite rejects the update.
	 */
	public void updateNotification(int product_id, String Column_name,
			boolean col_status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(Column_name, col_status);
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		db.update(NOTIFICATIN_SATE_SAVE, data, P_ID + " = "
				+ product_id + " AND " + U_ID + " = " + userId, null);

	}
	
	/**
	 * Same update, but for the user id given instead of the logged-in one.
	 */
	public void updateNotificationById(int product_id, String Column_name,
			boolean col_status,int Userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(Column_name, col_status);
		db.update(NOTIFICATIN_SATE_SAVE, data, P_ID + " = "
				+ product_id + " AND " + U_ID + " = " + Userid, null);

	}
	
	/**
	 * Sets data_upload to col_status in all four tables for one product number of the logged-in
	 * user. Each table names that number through its own column: product_id, id or device_id.
	 */
	public void updateUploadData(int product_id, String Column_name,
			boolean col_status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		ContentValues data1 = new ContentValues();
		ContentValues data2 = new ContentValues();
		ContentValues data3 = new ContentValues();

		data.put(DATA_UPLOAD, col_status);
		data1.put(DATA_UPLOAD, col_status);
		data2.put(DATA_UPLOAD, col_status);
		data3.put(DATA_UPLOAD, col_status);

		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		db.update(NOTIFICATIN_SATE_SAVE, data, P_ID + " = "
				+ product_id + " AND " + U_ID + " = " + userId, null);

		db.update(PRODUCT, data1, ID + " = " + product_id
				+ " AND " + U_ID + " = " + userId, null);

		db.update(RECEIPT_IMG, data2, DEVICE_ID + " = "
				+ product_id + " AND " + U_ID + " = " + userId, null);

		db.update(USER_PRODUCT, data3, P_ID + " = " + product_id
				+ " AND " + U_ID + " = " + userId, null);

	}
	/**
	 * Writes a boolean into any user_product_list column, favorite for example. true is stored as
	 * 1, which getproductfaveret reads back and the favorites sort in getAllUserProductRecord
	 * matches.
	 */
	public void updateproductfaveret(int product_id, String Column_name,
			boolean col_status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(Column_name, col_status);
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		db.update(USER_PRODUCT, data, P_ID + " = " + product_id
				+ " AND " + U_ID + " = " + userId, null);

	}

	/**
	 * Returns a flag from the logged-in user's notification row as an int. The result is 0 when no
	 * row exists, so a missing row reads the same as false. Only the first matching row is read.
	 */
	public int getnotification(int product_id, String Column_name) {
		SQLiteDatabase db = this.getWritableDatabase();

		int col_status = 0;


		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		Cursor c = db.rawQuery("SELECT * FROM " + NOTIFICATIN_SATE_SAVE
				+ " where " + P_ID + " = " + product_id + " AND " + U_ID
				+ " = " + userId, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			col_status = c.getInt(c.getColumnIndex(Column_name));
		}

		c.close();
		return col_status;
	}
	
	/**
	 * Like getnotification, except that a userId of -1 is replaced by the logged-in id when one is
	 * set. Any exception is caught, its stack trace goes to a time-stamped text file in an error
	 * folder on external storage, and 0 is returned. An IOException while writing that file is
	 * dropped.
	 */
	public int getnotificationDetail(int product_id, String Column_name, int userId) {
		int col_status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			if (userId == -1 && !GlobleData.USER_LOGIN_ID.equals("")) {
				userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
			}
			Cursor c = db.rawQuery("SELECT * FROM " + NOTIFICATIN_SATE_SAVE
					+ " where " + P_ID + " = " + product_id + " AND " + U_ID + " = ?",
					new String[] { String.valueOf(userId) });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				col_status = c.getInt(c.getColumnIndex(Column_name));
			}

			c.close();
		} catch (Exception ex) {

			try {
				File sdcardFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/velterio");
				// mkdir makes only one level, so the parent folder must exist before the error
				// folder is made.
				if (!sdcardFolder.exists()) {
					sdcardFolder.mkdir();
				}
				File sdcardFolderError = new File(
						sdcardFolder.getAbsolutePath() + "/error");
				if (!sdcardFolderError.exists()) {
					sdcardFolderError.mkdir();
				}

				ex.printStackTrace();
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors));
				System.out.println(errors.toString());
				// Milliseconds in the name keep separate failures in separate files. The name
				// prefix is the same one getAllUserProductRecord's log uses.
				File errorFile = new File(
						sdcardFolderError.getAbsolutePath()
								+ "/database_getAllUserProductRecord_"
								+ Calendar.getInstance().getTimeInMillis()
								+ ".txt");
				FileWriter fileWriter = new FileWriter(errorFile);
				fileWriter.append(errors.toString());
				fileWriter.flush();
				fileWriter.close();
			} catch (IOException e) {

			}
		}
		return col_status;
	}

	/**
	 * Reads one text column from the product row for the product and user. It returns "" when no
	 * row exists, null when the column is NULL, and "" after a logged failure.
	 */
	public String getProductName(int product_id, String Column_name, int userId) {

		String col_status = "";
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			Cursor c = db.rawQuery("SELECT * FROM " + PRODUCT
					+ " where " + ID + " = " + product_id
					+ " AND " + U_ID + " = " + userId, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				col_status = c.getString(c.getColumnIndex(Column_name));
			}

			c.close();

		} catch (Exception ex) {

			try {
				File sdcardFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/velterio");
				if (!sdcardFolder.exists()) {
					sdcardFolder.mkdir();
				}
				File sdcardFolderError = new File(
						sdcardFolder.getAbsolutePath() + "/error");
				if (!sdcardFolderError.exists()) {
					sdcardFolderError.mkdir();
				}

				ex.printStackTrace();
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors));
				System.out.println(errors.toString());
				File errorFile = new File(
						sdcardFolderError.getAbsolutePath()
								+ "/database_getproductname_"
								+ Calendar.getInstance().getTimeInMillis()
								+ ".txt");
				FileWriter fileWriter = new FileWriter(errorFile);
				fileWriter.append(errors.toString());
				fileWriter.flush();
				fileWriter.close();
			} catch (IOException e) {

			}
		}

		return col_status;

	}

	/**
	 * Returns the binary column of the receipt row for the product and user, where -1 stands for
	 * the logged-in user. It returns null when no row exists.
	 */
	public String getReceiptImage(int product_id, int userId) {
		SQLiteDatabase db = this.getWritableDatabase();

		String receiptImage = null;
		if (userId == -1 && !GlobleData.USER_LOGIN_ID.equals("")) {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		Cursor c = db.rawQuery("SELECT * FROM " + RECEIPT_IMG + " where "
				+ DEVICE_ID + " = " + product_id + " AND " + U_ID + " = ?",
				new String[] { String.valueOf(userId) });

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			receiptImage = c.getString(c.getColumnIndex(RECEIPT_));
		}

		c.close();

		return receiptImage;
	}

	/**
	 * Reads a user_product_list column as an int. The result is 0 when no row exists, which a
	 * caller cannot tell apart from a stored 0.
	 */
	public int getproductfaveret(int product_id, String Column_name) {
		SQLiteDatabase db = this.getWritableDatabase();
		int col_status = 0;

		

		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		Cursor c = db.rawQuery("SELECT * FROM " + USER_PRODUCT
				+ " where " + P_ID + " = " + product_id + " AND " + U_ID
				+ " = " + userId, null);
		if (c != null && c.getCount() > 0) {
			
			c.moveToFirst();
			col_status = c.getInt(c.getColumnIndex(Column_name));
		}

		c.close();
		return col_status;
	}

/**
 * Returns one column of the first user_product_list row for the product and the logged-in user as
 * text, or "" when no row exists.
 */
public String getproductDate(int product_id, String Column_name) {
	SQLiteDatabase db = this.getWritableDatabase();
	String col_status = "";
	

	int userId = -1;
	if (GlobleData.USER_LOGIN_ID.equals("")) {
		userId = -1;
	} else {
		userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
	}
	Cursor c = db.rawQuery("SELECT * FROM " + USER_PRODUCT
			+ " where " + P_ID + " = " + product_id + " AND " + U_ID
			+ " = " + userId, null);
	if (c != null && c.getCount() > 0) {

		c.moveToFirst();
		col_status = c.getString(c.getColumnIndex(Column_name));

	}

	c.close();
	return col_status;
}

	/**
	 * @name getAllUserProductRecord
	 * 
	 * @return ArrayList<HashMap<String, String>>
	 * 
	 */
	public ArrayList<HashMap<String, String>> getAllUserProductRecord(
			int sortby) {

		// Builds today's date as year-month-day with zero padding, because warranty dates are
		// compared as text. Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, which append
		// pads to "03". Text order matches date order only for values stored in that same padded
		// form.
		Calendar c = Calendar.getInstance();
		String month = append(c.get(Calendar.MONTH) + 1);
		String day = append(c.get(Calendar.DAY_OF_MONTH));
		String date = c.get(Calendar.YEAR) + "-" + month + "-" + day;

		String selectQuery = "";
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		// sortby picks the query. 1 lists favorites; the R.id values pick warranty, purchase-date
		// or name order; any other value, 0 included, lists rows whose receipt holds the text
		// 'null'. getsortRecord returns 0 when no sort has been saved.
		switch (sortby) {
		case 1:

			selectQuery = "SELECT  * FROM  " + USER_PRODUCT + " WHERE "
					+ FAV + " = " + 1 + " AND " + U_ID + " = " + userId;

			break;
		// Runs in two passes. This query takes warranty dates after today, soonest first, and the
		// second query below appends those on or before today, latest first. The join with product
		// leaves out rows that have no product entry for the user.
		case R.id.expiredate:
			selectQuery = "SELECT * FROM " + USER_PRODUCT + " JOIN " + PRODUCT
					+ " ON " + "(" + USER_PRODUCT + "." + P_ID + "=" + PRODUCT
					+ "." + ID + ") WHERE " + USER_PRODUCT + "." + U_ID
					+ " = " + userId + " AND " + PRODUCT + "." + U_ID
					+ " = " + userId + " AND " + USER_PRODUCT + "." + WARR_DATE
					+ ">" + "'" + date + "'" + " order by " + USER_PRODUCT
					+ "." + WARR_DATE;
			break;
		case R.id.recent:

			selectQuery = "SELECT  * FROM  " + USER_PRODUCT + " WHERE "
					+ U_ID + " = " + userId + " order by " + P_DATE
					+ " desc";
			break;
		case R.id.title:

			

			selectQuery = "SELECT * FROM " + USER_PRODUCT + " JOIN " + PRODUCT
					+ " ON " + "(" + USER_PRODUCT + "." + P_ID + "=" + PRODUCT
					+ "." + ID + ") WHERE " + USER_PRODUCT + "." + U_ID
					+ " = " + userId + " AND " + PRODUCT + "." + U_ID
					+ " = " + userId + " order by " + PRODUCT + "." + P_NAME;

			break;
		default:
			
			// 'null' here is the four-letter text, not SQL NULL, so rows whose receipt is NULL are
			// not listed.
			selectQuery = "SELECT * FROM " + USER_PRODUCT + " JOIN "
					+ RECEIPT_IMG + " ON " + "(" + USER_PRODUCT + "." + P_ID
					+ "=" + RECEIPT_IMG + "." + DEVICE_ID + ") WHERE "
					+ RECEIPT_ + " = " + "'null'" + " AND "
					+ USER_PRODUCT + "." + U_ID + " = " + userId + " AND "
					+ RECEIPT_IMG + "." + U_ID + " = " + userId;
			break;

		}

		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// Each map holds the seven user_product_list fields whichever query ran. Joined
			// product or receipt columns are not copied.
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(P_ID, cursor.getString(cursor
							.getColumnIndex(P_ID)));
					map.put(M_NO, cursor.getString(cursor
							.getColumnIndex(M_NO)));
					map.put(S_NO, cursor.getString(cursor
							.getColumnIndex(S_NO)));
					map.put(P_DATE, cursor.getString(cursor
							.getColumnIndex(P_DATE)));
					map.put(RET_DATE, cursor.getString(cursor
							.getColumnIndex(RET_DATE)));
					map.put(REB_DATE, cursor.getString(cursor
							.getColumnIndex(REB_DATE)));
					map.put(WARR_DATE, cursor.getString(cursor
							.getColumnIndex(WARR_DATE)));
					wordList.add(map);
				} while (cursor.moveToNext());

			}
			// The first cursor is closed before the variable is reused, so the final close below
			// only has to close the second one.
			if (sortby == R.id.expiredate) {
				
				selectQuery = "SELECT * FROM " + USER_PRODUCT + " JOIN "
						+ PRODUCT + " ON " + "(" + USER_PRODUCT + "." + P_ID
						+ "=" + PRODUCT + "." + ID + ") WHERE " + USER_PRODUCT
						+ "." + U_ID + " = " + userId + " AND " + PRODUCT
						+ "." + U_ID + " = " + userId + " AND "
						+ USER_PRODUCT + "." + WARR_DATE + "<=" + "'" + date
						+ "'" + " order by " + USER_PRODUCT + "." + WARR_DATE
						+ " desc";
				cursor.close();
				cursor = db.rawQuery(selectQuery, null);
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();

						map.put(P_ID, cursor.getString(cursor
								.getColumnIndex(P_ID)));
						map.put(M_NO, cursor.getString(cursor
								.getColumnIndex(M_NO)));
						map.put(S_NO, cursor.getString(cursor
								.getColumnIndex(S_NO)));
						map.put(P_DATE, cursor.getString(cursor
								.getColumnIndex(P_DATE)));
						map.put(RET_DATE, cursor.getString(cursor
								.getColumnIndex(RET_DATE)));
						map.put(REB_DATE, cursor.getString(cursor
								.getColumnIndex(REB_DATE)));
						map.put(WARR_DATE, cursor.getString(cursor
								.getColumnIndex(WARR_DATE)));
						wordList.add(map);
					} while (cursor.moveToNext());

				}

			}
			cursor.close();
		} catch (Exception ex) {
			// A failure is logged as in getnotificationDetail. The rows gathered before it,
			// possibly none, are still returned.
			try {
				File sdcardFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/velterio");
				if (!sdcardFolder.exists()) {
					sdcardFolder.mkdir();
				}
				File sdcardFolderError = new File(
						sdcardFolder.getAbsolutePath() + "/error");
				if (!sdcardFolderError.exists()) {
					sdcardFolderError.mkdir();
				}

				ex.printStackTrace();
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors));
				System.out.println(errors.toString());
				File errorFile = new File(
						sdcardFolderError.getAbsolutePath()
								+ "/database_getAllUserProductRecord_"
								+ Calendar.getInstance().getTimeInMillis()
								+ ".txt");
				FileWriter fileWriter = new FileWriter(errorFile);
				fileWriter.append(errors.toString());
				fileWriter.flush();
				fileWriter.close();
			} catch (IOException e) {

			}
		}
		
		return wordList;
	}

	// upload data
	public ArrayList<HashMap<String, String>> UploadData() {
		// Gathers the logged-in user's records that still wait for upload. The four-table join
		// needs a row in each table tied by the product number, product and notification rows at
		// data_upload = 0, and all four rows owned by the user; a product missing any of them is
		// left out. Several map keys differ from the column names: edit_data for data_Edit,
		// receipt_image for binary and product_ratting for rating.
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		String selectQuery;
		
		// The join lists the tables in FROM and puts every link in WHERE. With SELECT *, the
		// cursor holds the columns of all four tables.
		selectQuery = "SELECT * FROM " + PRODUCT + "," + NOTIFICATIN_SATE_SAVE
				+ "," + USER_PRODUCT + "," + RECEIPT_IMG + " WHERE " + USER_PRODUCT + "."
				+ P_ID + "=" + PRODUCT + "." + ID + " AND "

				+ NOTIFICATIN_SATE_SAVE + "." + P_ID + "=" + PRODUCT + "."
				+ ID + " AND " + USER_PRODUCT + "." + P_ID + "=" + RECEIPT_IMG
				+ "." + DEVICE_ID + " AND " + PRODUCT + "." + DATA_UPLOAD
				+ "=" + 0 + " AND " + NOTIFICATIN_SATE_SAVE + "." + DATA_UPLOAD
				+ "=" + 0 + " AND " + USER_PRODUCT + "." + U_ID + "="
				+ userId + " AND " + NOTIFICATIN_SATE_SAVE + "." + U_ID
				+ "=" + userId + " AND " + PRODUCT + "." + U_ID + "="
				+ userId + " AND " + RECEIPT_IMG + "." + U_ID + "="
				+ userId;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();

		if (cursor.moveToFirst()) {
			do {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(P_ID, cursor.getString(cursor
						.getColumnIndex(P_ID)));
				map.put(PRODUCT_ID, cursor.getString(cursor
						.getColumnIndex(PRODUCT_ID)));

				map.put(ID_Notificatoin, cursor.getString(cursor
						.getColumnIndex(ID_Notificatoin)));
				map.put(M_NO, cursor.getString(cursor
						.getColumnIndex(M_NO)));

				map.put("edit_data", cursor.getString(cursor
						.getColumnIndex(DATA_EDIT)));

				map.put(S_NO, cursor.getString(cursor
						.getColumnIndex(S_NO)));
				map.put(P_DATE, cursor.getString(cursor
						.getColumnIndex(P_DATE)));
				map.put(RET_DATE, cursor.getString(cursor
						.getColumnIndex(RET_DATE)));
				map.put(REB_DATE, cursor.getString(cursor
						.getColumnIndex(REB_DATE)));
				map.put(WARR_DATE, cursor.getString(cursor
						.getColumnIndex(WARR_DATE)));
				map.put("receipt_image", cursor.getString(cursor
						.getColumnIndex(RECEIPT_)));
				map.put(FAV, cursor.getString(cursor
						.getColumnIndex(FAV)));

				map.put("product_ratting", cursor.getString(cursor
						.getColumnIndex(RATING)));

				wordList.add(map);

			} while (cursor.moveToNext());

		}
		cursor.close();

		return wordList;

	}

	
	
	/**
	 * Returns the user_product_list fields for one product of the logged-in user, favorite
	 * included. Rows overwrite the same keys, so the last one wins, and no match gives an empty
	 * map.
	 */
	public HashMap<String, String> getupdateRecord(int productid) {
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		HashMap<String, String> map1 = new HashMap<String, String>();

		String selectQuery = "SELECT  * FROM " + USER_PRODUCT + " where "
				+ P_ID + " ='" + productid + "'" + " AND " + U_ID
				+ "=" + userId;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);


		if (cursor.moveToFirst()) {
			do {

				

				map1.put(P_ID, cursor.getString(cursor
						.getColumnIndex(P_ID)));
				map1.put(M_NO, cursor.getString(cursor
						.getColumnIndex(M_NO)));
				map1.put(S_NO, cursor.getString(cursor
						.getColumnIndex(S_NO)));
				map1.put(P_DATE, cursor.getString(cursor
						.getColumnIndex(P_DATE)));
				map1.put(RET_DATE, cursor.getString(cursor
						.getColumnIndex(RET_DATE)));
				map1.put(REB_DATE, cursor.getString(cursor
						.getColumnIndex(REB_DATE)));
				map1.put(WARR_DATE, cursor.getString(cursor
						.getColumnIndex(WARR_DATE)));
				map1.put(FAV, cursor.getString(cursor
						.getColumnIndex(FAV)));


			} while (cursor.moveToNext());

		}
		cursor.close();

		return map1;

	}

	// get the particular Scanned Record.
	public HashMap<String, String> getUserProductRecord(int productid,
			int userId) {
		// Builds the same map as getupdateRecord, with -1 standing for the logged-in user when one
		// is set.
		if (userId == -1 && !GlobleData.USER_LOGIN_ID.equals("")) {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		HashMap<String, String> map1 = new HashMap<String, String>();

		String selectQuery = "SELECT  * FROM " + USER_PRODUCT + " where "
				+ P_ID + " ='" + productid + "' AND " + U_ID + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userId) });

		if (cursor.moveToFirst()) {
			do {

				// Concatenating with "" turns a null product_id into the text "null" instead of a
				// null map value.
				map1.put(P_ID, "" + cursor.getString(cursor
						.getColumnIndex(P_ID)));
				map1.put(M_NO, cursor.getString(cursor
						.getColumnIndex(M_NO)));
				map1.put(S_NO, cursor.getString(cursor
						.getColumnIndex(S_NO)));
				map1.put(P_DATE, cursor.getString(cursor
						.getColumnIndex(P_DATE)));
				map1.put(RET_DATE, cursor.getString(cursor
						.getColumnIndex(RET_DATE)));
				map1.put(REB_DATE, cursor.getString(cursor
						.getColumnIndex(REB_DATE)));
				map1.put(WARR_DATE, cursor.getString(cursor
						.getColumnIndex(WARR_DATE)));
				map1.put(FAV, cursor.getString(cursor
						.getColumnIndex(FAV)));
				

			} while (cursor.moveToNext());

		}
		cursor.close();

		return map1;

	}

	/**
	 * Keeps a single row: the delete clears the old one before the insert. The booleans go in as 1
	 * or 0, which getsettRecord compares with 1.
	 */
	public void settingRecord(boolean up, boolean rat) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM sett_table");
		ContentValues values = new ContentValues();
		int updates, rates;
		updates = 0;
		rates = 0;
		if (up)
			updates = 1;
		else
			updates = 0;
		if (rat)
			rates = 1;
		else
			rates = 0;
		values.put("Updates", updates);
		values.put("Rates", rates);
		database.insert("sett_table", null, values);
	}

	/**
	 * The same single-row pattern, for the chosen sort id; getsortRecord reads it back.
	 */
	public void sortRecord(int id) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM sort_table");
		ContentValues values = new ContentValues();
		values.put("SORT_BY", id);
		database.insert("sort_table", null, values);
	}

	/**
	 * Column 1 is SORT_BY, since column 0 is ID. The method returns 0 when no sort has been saved.
	 */
	public int getsortRecord() {

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cc = db.rawQuery("SELECT * from sort_table", null);
		int salected_id = 0;
		if (cc.moveToFirst()) {
			salected_id = (cc.getInt(1));
		}
		cc.close();
		return salected_id;
	}

	/**
	 * Reads Updates and Rates by position, 1 and 2. Both stay false when no row exists, and any
	 * stored value other than 1 reads as false.
	 */
	public boolean[] getsettRecord() {

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cc = db.rawQuery("SELECT * from sett_table", null);
		boolean[] settings = new boolean[2];

		if (cc.moveToFirst()) {

			if (cc.getInt(1) == 1)
				settings[0] = true;
			if (cc.getInt(2) == 1)
				settings[1] = true;

		}
		cc.close();
		return settings;
	}

	// UPDATE MOBILE RECORD.
	public void insertMobileRecord(int product_id, String pur_Text,
			String ret_Text, String reb_Text, String war_Text,
			String serial_Text, String model_text, String imageurl,
			float reting, boolean upload) {
		// Edits an existing product's rows for the logged-in user and inserts nothing, so a
		// product number with no rows changes nothing. Every table gets the upload flag given. The
		// receipt is rewritten only when imageurl is not the text "null" in any case; otherwise
		// the earlier receipt stays in place.
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values_prduct = new ContentValues();
		ContentValues values_user_product = new ContentValues();
		ContentValues values_recipat = new ContentValues();
		ContentValues notification = new ContentValues();
		values_user_product.put(M_NO, model_text);
		values_user_product.put(S_NO, serial_Text);
		values_user_product.put(P_DATE, pur_Text);
		values_user_product.put(RET_DATE, ret_Text);
		values_user_product.put(REB_DATE, reb_Text);
		values_user_product.put(DATA_UPLOAD, upload);

		values_user_product.put(WARR_DATE, war_Text);

		// A float rating in this INTEGER column keeps its fraction: SQLite stores 4.0 as 4 but
		// keeps 4.5 as a real.
		values_prduct.put(RATING, reting);
		values_prduct.put(DATA_UPLOAD, upload);
		if (!imageurl.equalsIgnoreCase("null")) {
			values_recipat.put(RECEIPT_, imageurl);
			values_prduct.put(DATA_UPLOAD, upload);
			// The quoted number still matches the INTEGER column, because SQLite applies the
			// column's numeric affinity to the text before comparing.
			database.update(RECEIPT_IMG, values_recipat, DEVICE_ID + " = '"
					+ product_id + "' AND " + U_ID + "=" + userId, null);
		}
		notification.put(DATA_UPLOAD, upload);
		database.update(USER_PRODUCT, values_user_product, P_ID + " = '"
				+ product_id + "' AND " + U_ID + "=" + userId, null);

		database.update(NOTIFICATIN_SATE_SAVE, notification, P_ID + " = '"
				+ product_id + "' AND " + U_ID + "=" + userId, null);

		database.update(PRODUCT, values_prduct, ID + " = '"
				+ product_id + "' AND " + U_ID + "=" + userId, null);

	}

	// insert a new product record, returns "notificationId:productId"
	public String insertNewMobileRecord(

	int product_id, String pur_Text, String ret_Text, String reb_Text,
			String war_Text, String serial_Text, String model_text,
			String imageurl, String image_name, String Fav, boolean Ret,
			boolean Reb, boolean war, boolean upload, String producName,
			String manufacture) {
		// Creates a product for the logged-in user under a new local number, writing one row to
		// each of the four tables. It returns "notificationId:productNumber".
		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		String notification_Id = "";
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values_prduct = new ContentValues();
		ContentValues values_user_product = new ContentValues();
		ContentValues notification = new ContentValues();
		ContentValues values_recipat = new ContentValues();
		int newId = 0;
		// The new number is one more than the user's highest product_id. With no rows, MAX gives
		// NULL, which getInt reads as 0, so the first product is 1; ids 3 and 7 give 8. Numbers
		// count per user, so two users can hold the same one.
		String query = "SELECT MAX(product_id) AS product_id FROM " + USER_PRODUCT+" WHERE "+U_ID +"=" +userId;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				newId = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();

		newId = newId + 1;
		values_user_product.put(P_ID, newId);
		values_user_product.put(U_ID, userId);
		values_user_product.put(M_NO, model_text);
		values_user_product.put(S_NO, serial_Text);
		values_user_product.put(P_DATE, pur_Text);
		values_user_product.put(RET_DATE, ret_Text);
		values_user_product.put(REB_DATE, reb_Text);
		values_user_product.put(PRODUCT_ID, product_id);
		values_user_product.put(WARR_DATE, war_Text);
		values_user_product.put(DATA_UPLOAD, upload);
		values_user_product.put(DATA_EDIT, true);
		// Fav must be a decimal integer string; anything else makes Integer.parseInt throw before
		// any row is written.
		values_user_product.put(FAV, Integer.parseInt(Fav));
		notification.put(P_ID, newId);
		notification.put(U_ID, userId);
		notification.put(RET_DATE, Ret);
		notification.put(REB_DATE, Reb);
		notification.put(WARR_DATE, war);
		notification.put(DATA_UPLOAD, upload);
		values_prduct.put(ID, newId);
		values_prduct.put(U_ID, userId);
		values_prduct.put(P_NAME, producName);
		// The fixed text "decs" fills the description column, which is declared NOT NULL.
		values_prduct.put(P_DESC, "decs");
		values_prduct.put(DATA_UPLOAD, upload);
		values_prduct.put(RATING, 0);
		values_prduct.put(MANF_ID, manufacture);
		values_prduct.put(IMG_THUMB, image_name);
		values_recipat.put(DATA_UPLOAD, upload);
		values_recipat.put(DEVICE_ID, newId);
		values_recipat.put(U_ID, userId);
		values_recipat.put(RECEIPT_, imageurl);

		db.insert(USER_PRODUCT, null, values_user_product);
		db.insert(PRODUCT, null, values_prduct);
		db.insert(NOTIFICATIN_SATE_SAVE, null, notification);
		
		db.insert(RECEIPT_IMG, null, values_recipat);
		

		
		// Reads back the notification id that SQLite assigned as the INTEGER PRIMARY KEY, by
		// product number and user. Notification 12 for product 8 gives "12:8".
		String Productquery = "SELECT * FROM " + NOTIFICATIN_SATE_SAVE
				+ " WHERE " + P_ID + " = " + newId +
				" AND " + U_ID + "=" + userId;
		
		Cursor cursorNot = db.rawQuery(Productquery, null);
		if (cursorNot != null) {
			cursorNot.moveToFirst();
			notification_Id = cursorNot.getString(cursorNot
					.getColumnIndex(ID_Notificatoin));
			cursorNot.close();
		}
		return notification_Id+":"+newId;

	}

	/**
	 * Writes productValue into the named column of the notification row that has this notification
	 * id and belongs to the logged-in user.
	 */
	public void updateNOtificatonProductId(int id, String columnName,
			int productValue) {
		SQLiteDatabase db = this.getWritableDatabase();

		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}

		ContentValues notification = new ContentValues();
		notification.put(columnName, productValue);
		// a row that takes the server's id is sent: the sync pairs no offline record with it
		notification.put(DATA_UPLOAD, true);
		db.update(NOTIFICATIN_SATE_SAVE, notification, ID_Notificatoin + " = "
				+ id + " AND " + U_ID + " = " + userId, null);
	}

	
	/**
	 * Appends a message row. _id is plain TEXT with no key, so the same id can be stored more than
	 * once, and getServerMessage reads only the first row its query returns.
	 */
	public void addServerMessageDate(String id,String currentDate,String Message){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SERVER_NOTIFICATION_DATE, currentDate);
		cv.put(KEY_ROWID, id);
		cv.put(SERVER_NOTIFICATION_MESSAGE, Message);
		db.insert(SERVER_NOTIFICATION_TABLE, null, cv);
	}
	
	
	/**
	 * Creates the table when it is missing so the DELETE has something to act on, then empties it.
	 */
	public void ClearServerMessage(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(serverNotificationTeble);
		db.execSQL("DELETE FROM "+SERVER_NOTIFICATION_TABLE);
	}
	
	
	/**
	 * Returns the message text stored for the id, or "" when there is none.
	 */
	public String getServerMessage(String id){
		String messageRead="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + SERVER_NOTIFICATION_TABLE + " where "
				+ KEY_ROWID+" =?";
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			messageRead = (c.getString(c.getColumnIndex(SERVER_NOTIFICATION_MESSAGE)));
		}

		c.close();
		
		
		return messageRead;
	}

	/**
	 * Returns true when the add-me item still needs adding: either the user's add-me name is null,
	 * or none of the logged-in user's products has a name that matches it. LIKE without % or _
	 * compares whole names and ignores ASCII case, but a % or _ inside the stored name acts as a
	 * wildcard.
	 */
	public boolean isAdd_AddMe(final String serialNo) {

		SQLiteDatabase database = this.getWritableDatabase();

		int userId = -1;
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			userId = -1;
		} else {
			userId = Integer.parseInt(GlobleData.USER_LOGIN_ID);
		}
		boolean isNotAdd = false;
		if (getAddMedeviceName() == null) {
			isNotAdd = true;
		} else {

			String Productquery = "SELECT  * FROM  " + PRODUCT + " WHERE "
					+ P_NAME + " LIKE ? AND "
					+ U_ID + " = " + userId;

			Cursor cursor = database.rawQuery(Productquery, new String[] { getAddMedeviceName() });
			if (cursor.getCount() > 0) {
				isNotAdd = false;
			} else {
				isNotAdd = true;
			}
			cursor.close();
		}
		return isNotAdd;

	}

	/**
	 * Pads a number to two digits for the date text in getAllUserProductRecord: 7 gives "07" and
	 * 12 stays "12".
	 */
	public String append(int temp) {
		return (temp < 10 ? "0" : "") + temp;
	}

	/**
	 * Returns user_addme_item from the logged-in user's row. It returns "" when no row exists and
	 * null when the column is NULL, and isAdd_AddMe treats null as nothing to check against.
	 */
	public String getAddMedeviceName() {
		
		String notAddMe = "";
		SQLiteDatabase database = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + USER_Table + " WHERE "
				+ USAE_ID + " = '" + GlobleData.USER_LOGIN_ID + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		Log.v("add me", "    " + notAddMe + cursor.getCount());
		if (cursor.moveToFirst()) {
			notAddMe = cursor
					.getString(cursor.getColumnIndex(USER_ADDME_ITEM));
		}
		cursor.close();
		Log.v("add me", "    " + notAddMe);
		return notAddMe;
	}
}
