/*
 * Target of the notification's cancel button: it removes the notification whose id is the
 * "product_id" extra, which matches the id AlarmReceiverWarrantyDate posts with. A missing extra
 * gives -1.
 */
package com.seltezo.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CancelReturnDate extends BroadcastReceiver {

	int  pid,uid;
	String tag;

	public CancelReturnDate() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		pid = intent.getIntExtra("product_id", -1);
		uid = intent.getIntExtra("user_id", -1);
		tag = intent.getStringExtra("tag");
		Log.v("pord id_reci", "id   " + pid );
		Log.v("revevbnevn", "bcvdvdg");
		String ns = Context.NOTIFICATION_SERVICE;
		if (ns != null) {
			NotificationManager nMgr = (NotificationManager) context
					.getApplicationContext().getSystemService(ns);
			nMgr.cancel(pid);
		}

	}

}
