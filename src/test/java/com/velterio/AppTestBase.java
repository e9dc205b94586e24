package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import server.StubServer;

import com.seltezo.receiver.ServiceForServerNotification;
import com.velterio.addnewitems.GlobleData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app as a user would: the stub server up, launched from the launcher's intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected PausedExecutorService background;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// the port is one at a time: wait while another test run holds it
		for (long end = System.currentTimeMillis() + 600000; server == null; Thread.sleep(200)) {
			try {
				server = StubServer.start(StubServer.DEFAULT_PORT);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		GlobleData.USER_LOGIN_ID = "";
		GlobleData.barCodeNumber = "";
		GlobleData.selectedProduct.clear();
		ServiceForServerNotification.isRuningServices = false;
	}

	@After
	public void stopServer() {
		server.stop();
		background.shutdown();
	}

	/** Runs the background tasks and the main thread until both are quiet. */
	protected void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the app's launcher activity, as a phone's launcher would. */
	protected Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(main);
	}

	/** Signs in from the start screen as a user would and returns the main screen it opens. */
	protected Activity signIn(String name, String password) throws Exception {
		Activity home = launch();
		home.findViewById(R.id.signin).performClick();
		Activity signin = follow(home);
		((TextView) signin.findViewById(R.id.uname)).setText(name);
		((TextView) signin.findViewById(R.id.password)).setText(password);
		signin.findViewById(R.id.signin).performClick();
		settle();
		return follow(signin);
	}

	protected Activity signIn() throws Exception {
		return signIn("demo", "demo1234");
	}

	/** Starts the activity that the given one started last. */
	protected Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app).getNextStartedActivity();
		}
		return start(next);
	}

	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Opens the main screen's drawer from the action bar's home button and taps its entry;
	 * returns the dialog that opened, if any.
	 */
	protected Dialog drawer(Activity main, String entry) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(main).clickMenuItem(android.R.id.home);
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			if (((TextView) row.findViewById(R.id.drrtext)).getText().toString().equals(entry)) {
				drawer.performItemClick(row, i, i);
				settle();
				Dialog after = ShadowDialog.getLatestDialog();
				return after == before ? null : after;
			}
		}
		throw new AssertionError("no drawer entry " + entry);
	}
}
