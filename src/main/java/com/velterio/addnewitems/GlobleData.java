/*
 * Process-wide static state shared between screens. It holds the logged-in user id, the product
 * chosen or created on another screen, and a few lists and counters. It also has a helper that
 * builds a banner ad view and starts loading its ad.
 */
package com.velterio.addnewitems;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velterio.Product;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobleData {
	public static ArrayList<HashMap<String,String>> jsonlist = new ArrayList<HashMap<String,String>>();
	public static String barCodeNumber = "";
	public static int warranty = 1;
	public static int rebart = 2;
	public static int retur = 3;
    public static ArrayList<Product> imgdata = new ArrayList<Product>();
    public static int fress_instal =0;
    /**
     * An empty string means no user is logged in. DetailView checks this before it allows editing.
     */
    public static String USER_LOGIN_ID="";
    public static String USER_REGISTER_URL="user_register_url";
    public static int poduct_id=0;
    /**
     * UplaodImage replaces this whole map after each product upload. An empty map tells it that no
     * saved product came back.
     */
    public static HashMap<String,String> selectedProduct = new HashMap<String, String>();

     public static AdView addbannerLayout(Activity activity){
     AdView adView = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID");
         AdRequest adRequest = new AdRequest();
         adView.loadAd(adRequest);
        return adView;

    }


}
