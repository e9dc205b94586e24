/*
 * Shows a help dialog with the caller's screen title and a fixed list of four help topics. Tapping
 * a topic shows a short toast with its label, and the close button dismisses the dialog. The
 * dialog object is made once in the constructor and refilled on each openDialog call.
 */
package com.velterio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velterio.R;

public class HelpDialog_list{

	public Context context;
	
	TextView screenHelpTital;
	Dialog dialog;
	/**
	 * The adapter is built from this same array, so a list position indexes it directly in the
	 * item click handler.
	 */
	String[] helpdata = { "About Main View", "About Detail View", "About Add New Item", "About Search"};
	
	public HelpDialog_list(Context context) {
		
		this.context = context;
		dialog = new Dialog(context);
		
	}
	

	public void openDialog(String screenTital) {
		
		dialog.setContentView(R.layout.help_list);
		dialog.setTitle("Help");
		screenHelpTital = (TextView) dialog.findViewById(R.id.ScreenHelpTital);
		screenHelpTital.setText(screenTital);
		
		ListView listview;
		ArrayAdapter<String> adapter;
		
		listview = (ListView) dialog.findViewById(R.id.helpList);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,helpdata);
		listview.setAdapter(adapter);
		Button b1 = (Button) dialog.findViewById(R.id.b1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}      
		});

		// The item listener is attached after show, which still works because the list reads it on
		// each tap.
		dialog.show();
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Toast.makeText(context, helpdata[position], Toast.LENGTH_SHORT).show();
				
			}
		});
 
	}

}
