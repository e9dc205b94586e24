/*
 * Shows a rate-the-product reminder for one product without any visible screen. onCreate reads the
 * product and user ids and loads the saved login id. Only when the "remind_setting" preference is
 * true does it post a custom-layout notification whose tap opens DetailView for the product. The
 * activity finishes at the end of onCreate in every case.
 */
package com.seltezo.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.velterio.DataBaseHelper;
import com.velterio.MainActivity;
import com.velterio.R;
import com.velterio.addnewitems.DetailView;
import com.velterio.addnewitems.GlobleData;

public class dialogPruchageDate extends Activity {
	RemoteViews contentView;
	Context context;
	int pid, uid;
	private NotificationManager mgr = null;
	public static String tag_notification="pur";
	DataBaseHelper dataBaseHelper;
	NotificationCompat.Builder mBuilder;
	SharedPreferences myPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    mgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		context = this;
		pid = getIntent().getIntExtra("product_id", -1);
		uid = getIntent().getIntExtra("user_id", -1);
		Log.v("id", "id" + pid);
		dataBaseHelper = new DataBaseHelper(context);
		
		// The preferences are opened through MainActivity.context, not this activity, so that
		// static field has to be set.
		myPrefs = MainActivity.context.getSharedPreferences("maroon",
				MODE_PRIVATE);
		GlobleData.USER_LOGIN_ID = myPrefs.getString("login_id", "");
		
		// Defaults to false, so nothing is posted until the setting has been saved as true.
		if (myPrefs.getBoolean("remind_setting", false)) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.custom_notification);
			Intent notificationIntent = new Intent(context, DetailView.class);

			notificationIntent.putExtra("product_id", pid);
			notificationIntent.putExtra("user_id", uid);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code pid gives each product its own tap intent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, pid,
					notificationIntent, 0);

			mBuilder = new NotificationCompat.Builder(context).setSmallIcon(
					R.drawable.ic_launcher).setContent(contentView);
			contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			contentView.setTextViewText(R.id.Tital, "Rate Products");
			contentView.setTextViewText(
					R.id.message,"Notification to remind user to rate the product after 1 month of use (based on purchase date).Should work even when application is not enabled");
			mBuilder.setSound(RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			mBuilder.setContentIntent(contentIntent);
			// The nine values alternate wait and vibrate, starting with a wait: the device waits
			// 500 ms, then gives four 500 ms pulses with 500 ms gaps.
			mBuilder.setVibrate(new long[] { 500, 500, 500, 500, 500, 500, 500,
					500, 500 });
			mBuilder.setAutoCancel(true);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setLights(Color.BLUE, 500, 500);
			// Posted under the product id, so it replaces any notification with that id, such as
			// the warranty reminder for the same product.
			mgr.notify(pid, mBuilder.build());
		}
		finish();
	}
}
