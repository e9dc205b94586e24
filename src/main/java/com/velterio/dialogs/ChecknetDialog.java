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

		Button b = (Button) dialog.findViewById(R.id.no);
		Button b1 = (Button) dialog.findViewById(R.id.yes);
		
		
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
						
				context.finish();
				
			}
		});
		
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				dialog.dismiss();
				((MainActivity) context).changedisplay(true);
				
			}
			
			});
			dialog.show();
	}
}
