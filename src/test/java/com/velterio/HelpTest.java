/*
 * Checks two options-menu actions of the item detail screen: the help dialog, whose text carries
 * inline pictures, and the feedback e-mail intent. The item is seeded and opened through
 * DetailEditTest's helpers.
 */
package com.velterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HelpTest extends AppTestBase {

	/**
	 * Seeds the product 2 device, signs in and opens the first row of the list.
	 */
	private Activity detailView() throws Exception {
		DetailEditTest.seedDevice(this, DetailEditTest.TV, null);
		return DetailEditTest.openItem(this, signIn(), 0);
	}

	@Test
	public void helpShowsTheScreensTextWithPictures() throws Exception {
		Activity detail = detailView();
		DetailEditTest.pickMenuItem(detail, R.id.action_help);
		Dialog help = ShadowDialog.getLatestDialog();
		// The help text is read as a Spanned so that the ImageSpans holding its pictures can be
		// found.
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.txt)).getText();
		assertTrue(text.toString(), text.toString().startsWith("Details"));
		ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
		// The two pictures come in text order, the list picture before the grid picture.
		assertEquals(2, pictures.length);
		assertEquals("list.jpg", pictures[0].getSource());
		assertEquals("grid.jpg", pictures[1].getSource());
		// 35 is the width of the picture's drawable bounds, which shows the picture was scaled to
		// that size.
		assertEquals(35, pictures[0].getDrawable().getBounds().width());
		// The b1 button dismisses the dialog.
		help.findViewById(R.id.b1).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void feedbackWritesAnEmailWithVersionDateAndDevice() throws Exception {
		// the phone's id, which Robolectric leaves unset
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Activity detail = detailView();
		DetailEditTest.pickMenuItem(detail, R.id.action_feedback);
		Intent email = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "feedback@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Calendar today = Calendar.getInstance();
		// %tF formats today as yyyy-MM-dd, so the expected subject follows the day the test runs.
		assertEquals(String.format("Velterio 1.0 feedback, %tF, device 9774d56d682e549c", today),
				email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
