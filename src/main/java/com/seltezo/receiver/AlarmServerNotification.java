/*
 * Shows a server message as a notification when an alarm set by ServiceForServerNotification
 * fires. onReceive reads the message id. startApplication looks up the launcher activity of the
 * "com.velterio" package and, through launchComponent, stores an intent for it in
 * notificationIntent. createNotification wraps that intent as the tap action and fills the layout
 * with the app name and the stored message text. The steps share state through fields, so
 * startApplication must run before createNotification.
 */
package com.seltezo.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velterio.DataBaseHelper;
import com.velterio.R;

import java.util.List;

@SuppressLint("NewApi")
public class AlarmServerNotification extends BroadcastReceiver {
	Context context;
	DataBaseHelper dataBaseHelper;
	int id;
	RemoteViews contentView;
	Intent notificationIntent;

	public AlarmServerNotification() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The id is the message number the service stored and scheduled, or -1 if the extra is
		// absent.
		id = intent.getIntExtra("id", -1);
		this.context = context;
		dataBaseHelper = new DataBaseHelper(context);
		contentView = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);
		startApplication("com.velterio");
		createNotification();

	}

	/**
	 * Only fills the notificationIntent field; nothing is started here.
	 */
	private void launchComponent(String packageName, String name) {
		notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setComponent(new ComponentName(packageName, name));
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

	public void startApplication(String application_name) {
		try {
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// Lists every launcher activity on the device and keeps the first whose package
			// matches the name, ignoring case. If none matches, notificationIntent is left as it
			// was.
			List<ResolveInfo> resolveinfo_list = context.getPackageManager()
					.queryIntentActivities(mIntent, 0);
			for (ResolveInfo resolveinfo : resolveinfo_list) {
				if (resolveinfo.activityInfo.packageName
						.equalsIgnoreCase(application_name)) {
					launchComponent(resolveinfo.activityInfo.packageName,
							resolveinfo.activityInfo.name);
					return;
				}
			}
		} catch (ActivityNotFoundException anf) {
			// Reached only if an ActivityNotFoundException is raised during the lookup; the user
			// then sees a short toast naming the package.
			Toast.makeText(
					context.getApplicationContext(),
					"There was a problem loading the application: "
							+ application_name, Toast.LENGTH_SHORT).show();
		}
	}

	private void createNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		// Request code 0 and notification id 0 are shared by every server message, so a later
		// message replaces the shown notification and updates the stored tap intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mBuilder.setLights(Color.BLUE, 500, 500);

		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);
		contentView.setTextViewText(R.id.Tital, context.getResources()
				.getString(R.string.app_name));
		// The id is turned into a string because the service stores each message under
		// String.valueOf of its number.
		contentView.setTextViewText(R.id.message,
				dataBaseHelper.getServerMessage(id + ""));
		notification.contentView = contentView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = contentView;
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, notification);
	}
}
