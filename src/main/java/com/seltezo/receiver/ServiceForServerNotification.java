/*
 * Keeps a local copy of server messages and schedules an alarm for each one. On start, when the
 * network is up, it fetches the message list once on the timer's thread. A daily timer task counts
 * days in the "number_of_days" preference and refetches once the count reaches seven and the
 * network is up. Each fetch clears the stored messages, saves each message by its number and sets
 * an alarm that sends that number to AlarmServerNotification at the message time. The static
 * isRuningServices flag limits this setup to the first start until onDestroy clears the flag and
 * cancels the timer.
 */
package com.seltezo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import com.velterio.DataBaseHelper;
import com.velterio.PreferenceConnector;
import com.velterio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ServiceForServerNotification extends Service{
	private static final String Tag_Notification="Notification";
	private static final String Tag_DATETIME="datetime";
	public static final String NotificationId="id";
	private static final String Tag_MESSAGE="message";
	Context context;
	DataBaseHelper dataBaseHelper;
	public static boolean isRuningServices=false;
	/**
	 * 86,400,000 ms, which fits in an int.
	 */
	public static final int oneDay=24*60*60*1000;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		Log.v("isruning","isruningfinis");
		isRuningServices=false;
		timer.cancel();
		super.onDestroy();
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// Later start requests return here, so the timers are scheduled once per running service.
		if(isRuningServices)
			return;
		isRuningServices=true;
		context=getApplication();
		dataBaseHelper=new DataBaseHelper(context);
		// Resetting to 0 starts the seven-day count over at every service start.
		PreferenceConnector.writeInteger(context, "number_of_days", 0);
		if(checknetwork()){
			// on the timer's thread: the fetch must not hold up the main thread
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					updateDataBase();
				}
			}, 0);
		}
		
		// Counts days and refreshes the server messages once seven have passed
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Worked count: the task runs at once and then daily, raising the value 0 to 1, 1
				// to 2 and so on. On the eighth run it reads 7, fetches, resets to 0, and the
				// increment below makes it 1. While offline, the count keeps rising and the check
				// is retried every day.
				if((PreferenceConnector.readInteger(context, "number_of_days", 0)>=7)){
					if(checknetwork()){
						updateDataBase();
						PreferenceConnector.writeInteger(context, "number_of_days", 0);
					}
				}
				PreferenceConnector.writeInteger(context, "number_of_days", PreferenceConnector.readInteger(context, "number_of_days", 0)+1);
			}
		}, 0, oneDay);
	}
	/**
	 * Created with the instance, before onStart runs. Its single thread runs the one-off fetch and
	 * the daily task one after another, never at the same time.
	 */
	Timer timer=new Timer();
	/**
	 * True when any network reports CONNECTED; a null list counts as offline.
	 */
	public boolean checknetwork() {
		boolean isOnline = false;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					isOnline = true;
					break;
				}
			}
		}
		return isOnline;
	}
	public void updateDataBase(){
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"yyyy-MM-dd_HH:mm:ss",Locale.US);

		String baseUrl = getResources().getString(R.string.url_base);
		// The endpoint is the base URL resource followed by the notification path resource.
		String NotificationUrl=new StringBuilder().append(baseUrl).append(getResources().getString(R.string.url_notification)).toString();
		try {
			
			JSONParserString jParser = new JSONParserString();
				JSONObject json = new JSONObject(
						jParser.getJSONFromUrl(NotificationUrl));

				JSONObject messages = new JSONObject(
						json.getJSONObject(Tag_Notification).toString());
				Log.d("json1 data", messages.toString());
				// Old messages are cleared before the loop. Messages saved before a failure stay,
				// and the rest of the list is lost until the next fetch.
				dataBaseHelper.ClearServerMessage();
				// Messages are expected under keys "1" to n with no gaps, where n is the number of
				// keys; a missing key throws and ends the loop.
				for(int i=1;i<=messages.length();i++){
					JSONObject message = new JSONObject(
							messages.getJSONObject(String.valueOf(i)).toString());
					// The time has an underscore between date and time. Parsing comes before
					// saving, so a message with a bad time is neither stored nor scheduled.
					Date date = curFormater.parse(message.getString(Tag_DATETIME));
					dataBaseHelper.addServerMessageDate(String.valueOf(i), message.getString(Tag_DATETIME),message.getString(Tag_MESSAGE));
					createNotificationServerMessage(date,i);
				}

			} catch (Exception e) {
				Log.d("Error", e.toString());
			}
	}
	public void createNotificationServerMessage(Date date,int id) {
		Calendar currentCalendar = Calendar.getInstance();
		Calendar notificatinCalendar = Calendar.getInstance();
		notificatinCalendar.setTimeInMillis(date.getTime());

		// Past times are skipped and get no alarm.
		if (notificatinCalendar.after(currentCalendar)) {
			
			Intent intent = new Intent(context, AlarmServerNotification.class);

			intent.putExtra(ServiceForServerNotification.NotificationId,id);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Request code id with FLAG_UPDATE_CURRENT means a refetch replaces the alarm for the
			// same message number instead of adding a second one.
			alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(),
					PendingIntent.getBroadcast(context, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
}
