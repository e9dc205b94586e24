/*
 * Fills a list view with the user's saved products plus action rows. With an empty login ID,
 * getCount gives two rows and getView draws them as Sign Up and Sign In. Otherwise each map in the
 * data list becomes a product row, followed by an Add New row and, when the database holds an
 * add-me product for this device, an Add Me row. Each product row fetches its product from the
 * hosting MainActivity and loads its thumbnail through ImageLoader. It then marks a missing
 * receipt or warranty date, or shows the days left until the warranty ends. update swaps in a new
 * list and asks the view to redraw.
 */
package com.velterio.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.velterio.DataBaseHelper;
import com.velterio.MainActivity;
import com.velterio.Product;
import com.velterio.R;
import com.velterio.addnewitems.GlobleData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Maroon_List_adapter extends BaseAdapter {
	ImageView purchase_date_missing;
	TextView riminder ;
	/**
	 * One day in milliseconds, 86,400,000; the int product stays below the int limit before it is
	 * widened to long.
	 */
	final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
	ImageView image_missing ;
	String name ,dates1,dates2;
	Product imgdata ;
	// Declare Variables
	Context context;
	LayoutInflater inflater = null;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	ArrayList<HashMap<String, String>> data;
	 Date date1 = null,date2 = null ;
	public ImageLoader imageLoader;
	DataBaseHelper dataBaseHelper;
	/**
	 * Filled once in the constructor from the database; its size decides both whether getCount
	 * adds the Add Me row and which image that row shows.
	 */
	HashMap<String, String> addMeProduct = new HashMap<String, String>();
	String[] title = null;
	String[] content = null;
	String[] image = null;

	public Maroon_List_adapter() {

	}

	public Maroon_List_adapter( Context context , ArrayList<HashMap<String, String>> jlist ) {
		this.context = context;
		this.data = jlist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		dataBaseHelper = new DataBaseHelper(context);
		addMeProduct = dataBaseHelper.addMeProductGet();
		
		 myPrefs = context.getSharedPreferences("maroon", context.MODE_PRIVATE);
		 prefsEditor = myPrefs.edit();
	}

	@Override
	public int getCount() {
		
		// An empty login ID gives exactly two rows, whatever the data holds. When signed in with
		// three products and an add-me product for this device, the count is 5: rows 0 to 2 are
		// products, 3 is Add New and 4 is Add Me.
		if(GlobleData.USER_LOGIN_ID.equalsIgnoreCase(""))
			return 2;
		
		else if(addMeProduct.size()>0&&dataBaseHelper.isAdd_AddMe(MainActivity.getDeviceName()))
			return data.size() + 2;
		
		return data.size() + 1;
	}


	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map, so callers read row data from the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call; the Add rows below
		// inflate a different layout in its place.
		View itemView = inflater.inflate(R.layout.custom_listview, parent,false);

		TextView titleTxt = (TextView) itemView.findViewById(R.id.text);
		ImageView iv = (ImageView) itemView.findViewById(R.id.image_left);

		if (GlobleData.USER_LOGIN_ID.equalsIgnoreCase("")) {
			if (position == 0) {

				titleTxt.setText("Sign Up");
				titleTxt.setTextColor(Color.RED);
				iv.setVisibility(View.VISIBLE);
			} else {

				titleTxt.setText("Sign In");
				titleTxt.setTextColor(Color.RED);
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.sign_in);
			}
		} else {

			if (position < data.size()) {
				HashMap<String, String> map = data.get(position);
				
				String warrantyDate = map.get("warranty_date");
				// product_id must be a numeric string or parseInt throws, and the context must be
				// the MainActivity, whose getProduct supplies the name, id and thumbnail.
				int p_id = Integer.parseInt(map.get("product_id"));
				imgdata = ((MainActivity) context).getProduct(p_id);
				titleTxt.setText(imgdata.get_name());
				titleTxt.setHint(""+imgdata.get_pid());
				imageLoader.DisplayImage(imgdata.get_thumb(), iv);
				  image_missing = (ImageView) itemView.findViewById(R.id.image_right);
				  purchase_date_missing = (ImageView) itemView.findViewById(R.id.image_right2);
				    riminder = (TextView) itemView.findViewById(R.id.date_text);
				  name = (String) titleTxt.getText();
					
					String image_url = dataBaseHelper.getReceiptImage(p_id, -1);
					// A receipt path equal to or ending in the text "null" counts as no receipt
					// and shows the right-hand missing marker.
					if(image_url.equals("null") || image_url.endsWith("null")){
						image_missing.setVisibility(View.VISIBLE);
					}
					
					Calendar calCurrent = Calendar.getInstance();
					Calendar calWarranty= Calendar.getInstance();
					
					SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			   		
			   		try {
							date1 = curFormater.parse(warrantyDate);
						} catch (ParseException e) {

							date1 = null;
							e.printStackTrace();
						}
					// a warranty date that does not parse, as "null", is handled as missing below
					if (date1 != null)
						calWarranty.setTimeInMillis(date1.getTime());
					
					// Any of these cases hides the day count, so a row shows either the
					// missing-date marker or the reminder text.
					if( warrantyDate.equals("0000-00-00")||warrantyDate.equalsIgnoreCase("null")||date1 == null){
						
						purchase_date_missing.setVisibility(View.VISIBLE);//missing warrnty date 
						riminder.setVisibility(View.GONE);//hide warrenty date reminder
					}
					else{	
				   			
					// The parsed warranty date is midnight at its start, so from that moment on
					// the row reads expired.
					if (calCurrent.before(calWarranty)){
						
						// Whole days left, truncated: a gap of 216,000,000 ms, two and a half
						// days, divided by 86,400,000 gives 2.
						int days = (int)( (calWarranty.getTimeInMillis() - calCurrent.getTimeInMillis())/DAY_IN_MILLIS );
						
				        riminder.setVisibility(View.VISIBLE);//warrenty date reminder 
				        riminder.setText(""+days + " days left");
					} 
					else{
						riminder.setVisibility(View.VISIBLE);//warrenty date reminder
					 	riminder.setText(R.string.expired);
					 	riminder.setTextColor(Color.RED);
					}
					}
				
			} else {

				// Index data.size() is the Add New row; the only index past it, when getCount
				// allows one, is the Add Me row.
				if (position == data.size()){
					
					itemView = inflater.inflate(R.layout.custom_listview_add, parent,false);

					 titleTxt = (TextView) itemView.findViewById(R.id.text);
					iv = (ImageView) itemView.findViewById(R.id.image_left);
					
					titleTxt.setText(context.getResources().getString(R.string.add_new));
					titleTxt.setTextColor(Color.RED);

					iv.setVisibility(View.VISIBLE);
					iv.setScaleType(ScaleType.FIT_CENTER);
					iv.setImageResource(R.drawable.save_content);	

				} 
				else {
					
					itemView = inflater.inflate(R.layout.custom_listview_add, parent,false);

					 titleTxt = (TextView) itemView.findViewById(R.id.text);
					iv = (ImageView) itemView.findViewById(R.id.image_left);
					

					titleTxt.setText(context.getResources().getString(R.string.add_me));
					titleTxt.setTextColor(Color.RED);

					iv.setVisibility(View.VISIBLE);
					
					if(addMeProduct.size()>0)
					imageLoader.DisplayImage(addMeProduct.get("image_large"), iv);
					else
					imageLoader.DisplayImage("null", iv);
				}
			}
		}

		return itemView;
	}

	public void update(ArrayList<HashMap<String, String>> jlist) {
		
		// Replaces the list and asks the view to redraw; addMeProduct is not reloaded here.
		this.data = jlist;
		notifyDataSetChanged();
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	String checkday(int date){
		if(date<10)
			return "0"+date;
		return ""+date;
	}
	
	
	public boolean checknetwork(){
		
		 // Returns true at the first network whose state is CONNECTED, and false when the array is
		 // null or none is connected.
		 ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
	        if (networkInfo != null) {
	            for (int i = 0; i < networkInfo.length; i++) {
	                if (networkInfo[i].getState() == State.CONNECTED  ) {
	                    return true;
	                }
	            }
	        }
	        return false;
	}
	
	

}
