/*
 * Opens an image in an external viewer through an ACTION_VIEW intent, and separately reports
 * whether any network is connected. Remote addresses map to a local file under the velterio folder
 * on external storage, and other paths open as local files.
 */
package com.velterio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

public class ImageViewDialog {

	public Context context;
	 
	Dialog dialog;
	String img;
	

	public ImageViewDialog(Context context,String receiptPath) {
		
		 this.context = context;
		 this.img=receiptPath;
		 dialog = new Dialog(context);
		 
	}

	public void openDialog() {
		

		   Intent intent = new Intent();
		   intent.setAction(Intent.ACTION_VIEW);
		    String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/velterio";
		    // An address starting with http maps to the file external/velterio/ followed by its
		    // hashCode. hashCode can be negative, giving a file name such as -12345.
		    if(img.startsWith("http")){
		    	
		    // remote images are cached locally under their hash code
		    intent.setDataAndType(Uri.parse("file://" + imagePath + "/"+img.hashCode()), "image/*");
		    }
		    else{
		    	
		    	intent.setDataAndType(Uri.parse("file://" +img), "image/*");
		    }
		    context.startActivity(intent);

	}
	
	
	public boolean checknetwork() {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		// Returns true at the first network in CONNECTED state, and false when the array is null
		// or none is connected.
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

}
