/*
 * Shows a two-button network-error dialog over the given activity. The no button dismisses it and
 * closes the activity. The yes button dismisses it and calls MainActivity's changedisplay with
 * true.
 */
package com.velterio.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.velterio.MainActivity;
import com.velterio.R;

public class ChecknetDialog {

	public Activity context;
	 
	public Dialog dialog;

	public ChecknetDialog(Activity context) {
		this.context = context;
	}
	
	public void openDialog() {
		
		dialog = new Dialog(context);
		
		dialog.setContentView(R.layout.custom_net_dialog);
		dialog.setTitle("Network Error!");

		Button noButton = (Button) dialog.findViewById(R.id.no);
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
		
		
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
						
				context.finish();
				
			}
		});
		
		yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The yes path casts the context to MainActivity, so the dialog must be opened
				// from that activity for this button to work.
				dialog.dismiss();
				((MainActivity) context).changedisplay(true);
				
			}
			
			});
			dialog.show();
	}
}
