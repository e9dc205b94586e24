/*
 * Handles a menu selection: for action_help, actions opens a help dialog showing the given text
 * and returns true, and for any other item it returns false.
 */
package com.velterio;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.velterio.dialogs.HelpDialog;

public class Menuhandler extends Activity {

	MenuItem item;
	Context context;

	public Menuhandler(MenuItem item, Context context) {
		this.item = item;
		this.context = context;

	}

	public boolean actions(String helpText) {
		int id = item.getItemId();
		HelpDialog help;

		switch (id) {
		case R.id.action_help:
			help = new HelpDialog(context, R.string.helptitle, helpText);
			help.openDialog();
			return true;

		default:
			break;
		}
		return false;
	}
}
