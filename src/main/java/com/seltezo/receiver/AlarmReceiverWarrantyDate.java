/*
 * Posts the warranty-date reminder for one product when its alarm fires. onReceive reads the
 * product and user ids from the intent, loads the saved login id into GlobleData and passes this
 * receiver's column to the database helper. createNotification then builds a custom-layout
 * notification whose message includes the product name. The notification id is the product id, and
 * its snooze and cancel buttons send broadcasts carrying the same ids, so dialogWarrantyDate and
 * CancelReturnDate can remove it with cancel(pid).
 */
package com.seltezo.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velterio.DataBaseHelper;
import com.velterio.R;
import com.velterio.addnewitems.DetailView;
import com.velterio.addnewitems.GlobleData;

@SuppressLint("NewApi")
public class AlarmReceiverWarrantyDate extends BroadcastReceiver {

	/**
	 * Set on each onReceive and read by createNotification, so onReceive has to run first.
	 */
	Context context;
	int pid, uid;
	DataBaseHelper dataBaseHelper;
	SharedPreferences myPrefs;
	// column of the notification table, title, message and snooze receiver:
	// AlarmReceiverReternDate and AlarmReceiverRebartDate set their own
	String columnName = "warranty_date";
	String title = "Warranty date";
	int messageId = R.string.warranty_massege;
	Class<?> snoozeClass = dialogWarrantyDate.class;
	String tag = dialogWarrantyDate.tag_notification;

	public AlarmReceiverWarrantyDate() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing extra gives -1, which then becomes the notification id and the request code of
		// every pending intent below.
		pid = intent.getIntExtra("product_id", -1);
		uid = intent.getIntExtra("user_id", -1);
		dataBaseHelper = new DataBaseHelper(context);

		myPrefs = context.getSharedPreferences("maroon",
				context.MODE_PRIVATE);
		// Empty string when no login id was saved under the "maroon" preferences.
		GlobleData.USER_LOGIN_ID = myPrefs.getString("login_id", "");
		
		// Called before the notification is built, with this receiver's column name and false for
		// this product and user.
		dataBaseHelper.updateNotificationById(pid, columnName, false, uid);
		
		createNotification();

	}

	private void createNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		// Three intents: tapping the body opens DetailView for the product, the snooze button goes
		// to snoozeClass and the cancel button goes to CancelReturnDate.
		Intent notificationIntent = new Intent(context, DetailView.class);
		Intent notificationSnooze = new Intent(context,
				snoozeClass);
		Intent notificationCancel = new Intent(context,
				CancelReturnDate.class);
		
		notificationSnooze.addFlags(16777216);

		notificationIntent.putExtra("product_id", pid);
		notificationIntent.putExtra("user_id", uid);
		notificationSnooze.putExtra("product_id", pid);
		notificationSnooze.putExtra("user_id", uid);
		notificationCancel.putExtra("product_id", pid);
		notificationSnooze.putExtra("tag", tag);
		notificationCancel.putExtra("tag", tag);
		notificationCancel.putExtra("user_id", uid);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code pid keeps each product's pending intents apart. The snooze and cancel
		// broadcasts share that code but target different classes, so they stay distinct, and
		// FLAG_UPDATE_CURRENT refreshes their extras if a match already exists.
		PendingIntent contentIntent = PendingIntent.getActivity(context, pid,
				notificationIntent, 0);
		PendingIntent snoozeIntent = PendingIntent.getBroadcast(context, pid,
				notificationSnooze, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent cancelIntent = PendingIntent.getBroadcast(context, pid,
				notificationCancel, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mBuilder.setLights(Color.BLUE, 500, 500);

		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setAutoCancel(true);
		

		Notification notification = mBuilder.build();

		// The layout supplies the title, the message and the two buttons. The builder supplies
		// only the tap action, the sound, a blue light blinking 500 ms on and 500 ms off, the icon
		// and auto-cancel.
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification_add_action);
		contentView.setTextViewText(R.id.Tital, title);
		// The message resource is a format string whose placeholder takes the product name, looked
		// up by product and user id.
		contentView.setTextViewText(
				R.id.message,
				String.format(
						context.getResources().getString(
								messageId), dataBaseHelper
								.getProductName(pid, "name", uid)));
		notification.contentView = contentView;
		// The expanded-view field exists only from Jelly Bean on, so older versions get just the
		// collapsed view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = contentView;
		}
		// The button actions are added after the view is attached. This still works because the
		// notification holds this same RemoteViews object and is sent only by notify below.
		contentView.setOnClickPendingIntent(R.id.cacelnotification,
				cancelIntent);
		contentView.setOnClickPendingIntent(R.id.snoozenotification,
				snoozeIntent);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing pid as the id means a second alarm for the same product replaces the shown
		// notification instead of adding another.
		nm.notify(pid, notification);
	}
}
