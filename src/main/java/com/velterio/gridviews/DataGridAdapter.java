/*
 * Turns a list of product rows into grid tiles, with the tile set decided by login state and by an
 * add-me product from the database. getCount and getView share the same position layout: products
 * fill positions 0 to size-1, followed by the "add new" tile and then the "add me" tile. Product
 * tiles pull the full product from MainActivity, load its thumbnail, flag a missing receipt or
 * warranty date, and count the days of warranty left.
 */
package com.velterio.gridviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velterio.DataBaseHelper;
import com.velterio.MainActivity;
import com.velterio.Product;
import com.velterio.R;
import com.velterio.addnewitems.GlobleData;
import com.velterio.listview.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("SimpleDateFormat") 
public class DataGridAdapter  extends BaseAdapter {

	Context context;
  
    LayoutInflater inflat;
    
    public ImageLoader imageLoader; 
    Product imgdata;
    
    SharedPreferences.Editor prefsEditor;
    SharedPreferences myPrefs;
    
    ArrayList<HashMap<String,String>> data;
    ImageView image_missing;
    ImageView purchase_date_missing;
    TextView riminder;
    DataBaseHelper dataBaseHelper;
    HashMap<String,String> addMeProduct=new HashMap<String, String>();
    
    Date date1=null;
	Date date2=null;
	/**
	 * 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int without overflow.
	 */
	final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    public DataGridAdapter(Context context,ArrayList<HashMap<String,String>> jlist) {
        this.context = context; 
       
        dataBaseHelper=new DataBaseHelper(this.context);
        // Read only here, so getCount and the add-me tile see the product as it was when the
        // adapter was built.
        addMeProduct=dataBaseHelper.addMeProductGet();
        inflat = LayoutInflater.from(context);
        imageLoader=new ImageLoader(context);
    	data=jlist;
    	
      	myPrefs = context.getSharedPreferences("maroon",context.MODE_PRIVATE);
    	prefsEditor = myPrefs.edit();
    }
 
	// logged out: sign up and sign in tiles; logged in: products plus "add new" and optionally "add me"
	@Override
	public int getCount() {
    	
    	// Example: logged in with 3 rows and add-me allowed gives 5 tiles, with positions 3 and 4
    	// as the add-new and add-me tiles. Without add-me it gives 4.
    	if(GlobleData.USER_LOGIN_ID.equalsIgnoreCase(""))
		return 2;
    	else if(addMeProduct.size()>0 && dataBaseHelper.isAdd_AddMe(MainActivity.getDeviceName()))
    		return data.size()+2;
    	else
    		return data.size()+1;    	
	}

	/**
	 * Rows are not exposed through getItem, and getItemId just echoes the position.
	 */
	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 LayoutInflater inflater = (LayoutInflater)context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 convertView=inflater.inflate(R.layout.custom_grid,parent,false);
		 
		    TextView text = (TextView) convertView.findViewById(R.id.text);
		    ImageView imageView = (ImageView) convertView.findViewById(R.id.image_left);
		    image_missing = (ImageView) convertView.findViewById(R.id.image_right);
		    purchase_date_missing = (ImageView) convertView.findViewById(R.id.image_right2);
		    riminder = (TextView) convertView.findViewById(R.id.date_text);
		 
		   
		 
		 	if(GlobleData.USER_LOGIN_ID.equalsIgnoreCase(""))
		 	{
		 		// When logged out getCount is 2, so position 0 is Sign Up and position 1 is Sign
		 		// In.
		 		if(position==0){
		 			text.setText("Sign Up"); 
		 			text.setTextColor(Color.RED);
		 			imageView.setVisibility(convertView.VISIBLE);
		 		}
		 		else
		 		{
		 			text.setText("Sign In"); 
		 			text.setTextColor(Color.RED);
		 			imageView.setVisibility(convertView.VISIBLE);
		 			imageView.setImageResource(R.drawable.sign_in);
		 		}
		 	}
		 	else if(position<data.size())
        	{
		 		String warrantyDate=data.get(position).get("warranty_date");
		 		int p_id=Integer.parseInt(data.get(position).get("product_id")); 	
		         
		    	imgdata=((MainActivity)context).getProduct(p_id);
		         // The product id is kept as the text view's hint, hidden behind the name.
		         text.setHint(imgdata.get_pid()+"");
			 	 text.setText(imgdata.get_name());
		         imageLoader.DisplayImage(imgdata.get_thumb(), imageView);
		         String image_url= dataBaseHelper.getReceiptImage(p_id,-1);
		         
		         // The receipt counts as missing when the stored path is the literal text "null"
		         // or ends with it.
		         if(image_url.equals("null") || image_url.endsWith("null")){
		        	 image_missing.setVisibility(convertView.VISIBLE);
		         }
		         
		         Calendar calCurrent = Calendar.getInstance();
		         Calendar calWarranty = Calendar.getInstance();
		         SimpleDateFormat curFormater ;
		         
		     	 curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		     	try 
		     	{
		     		date1  = curFormater.parse(warrantyDate);
		     	} catch (ParseException e) 
		     	{
		     		date1 = null;
		     		e.printStackTrace();
		     	}
		     	
		     	
		     	if(date1!=null)
		     		calWarranty.setTimeInMillis(date1.getTime());
		     	
		     	// The "0000-00-00" check is needed because the lenient parser accepts that text as
		     	// a real date instead of failing. The text "null" already fails to parse and
		     	// leaves date1 null.
		     	if(warrantyDate.equals("0000-00-00") || warrantyDate.equalsIgnoreCase("null") || date1 == null)
		     	{
		     		purchase_date_missing.setVisibility(convertView.VISIBLE);
		     		riminder.setVisibility(convertView.INVISIBLE);
		     	}
		     	else if(calCurrent.before(calWarranty))
		    	 {
		    		  // Integer division drops partial days. A warranty date of tomorrow checked
		    		  // at noon today is parsed as midnight, 12 hours away, giving 0 days left.
		    		  int days =(int) ((calWarranty.getTimeInMillis() - calCurrent.getTimeInMillis())/DAY_IN_MILLIS);
		    		  
		    		  riminder.setVisibility(convertView.VISIBLE);
		          	  riminder.setText(days +" days left");
		          	 
		    	 }
		     	else
		     	{
		     		// Reached once midnight of the warranty date has passed, so a warranty ending
		     		// today already shows as expired.
		     		riminder.setVisibility(convertView.VISIBLE);
		     		riminder.setText(R.string.expired);
		         	riminder.setTextColor(Color.RED);
		     	}
		         
		    }
		    else if(position==data.size())
		    {
		    	
		    	
		    	 // A position equal to data.size is the add-new tile, and the status icons are
		    	 // hidden because it has no product.
		    	 text.setText(context.getResources().getString(R.string.add_new)); 
		         text.setTextColor(Color.RED);
		         imageView.setImageResource(R.drawable.save_content);	
		         purchase_date_missing.setVisibility(convertView.GONE);
	             image_missing.setVisibility(convertView.GONE);
		    }
		    else
		    {
		    	 // Only reached when getCount added the extra add-me tile. Without an add-me
		    	 // product, the loader is given the text "null" as its address.
		    	 text.setText(context.getResources().getString(R.string.add_me)); 
		         text.setTextColor(Color.RED);
		         purchase_date_missing.setVisibility(convertView.GONE);
		         image_missing.setVisibility(convertView.GONE);
		         if(addMeProduct.size()>0)
		         {
		         imageLoader.DisplayImage(addMeProduct.get("image_large"), imageView);
		         }
		         else
		        	 imageLoader.DisplayImage("null", imageView); 
		    	
		    }
        return convertView;
      
	}
     

   
}
