/*
 * Shows one list of product string maps as either a ListView or a GridView, chosen by the "islist"
 * argument. Both views share one click listener that acts on the clicked row's text label. "Add
 * New" opens search after a connectivity check, "Add Me" opens the add screen, and any other label
 * opens the detail screen for that row's product id. The listener builds its intents with the
 * context passed at construction.
 */
package com.velterio;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velterio.addnewitems.Add_Me;
import com.velterio.addnewitems.DetailView;
import com.velterio.gridviews.DataGridAdapter;
import com.velterio.listview.Maroon_List_adapter;
import com.velterio.search.Search_main;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Fragmentchanger extends Fragment {

	Context context;
	ArrayList<HashMap<String, String>> jlist = new ArrayList<HashMap<String, String>>();
	public static String ADD_ME = "add_me";

	public Fragmentchanger() {

	}

	/**
	 * Only this constructor sets context and jlist; the no-argument one leaves context null and
	 * jlist empty.
	 */
	public Fragmentchanger(Context context, ArrayList<HashMap<String, String>> jlist) {

		this.context = context;
		this.jlist = jlist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		
		// getArguments() must be non-null here; a missing "islist" key reads as false and selects
		// the grid.
		boolean islist = getArguments().getBoolean("islist");
		
		if(islist) {
			rootView = inflater.inflate(R.layout.listviewscreen,
					container, false);
			ListView listview = (ListView) rootView.findViewById(R.id.list);
			listview.setAdapter(new Maroon_List_adapter(container.getContext(),jlist));
			listview.setOnItemClickListener(listener);
		}else {
			rootView = inflater.inflate(R.layout.activity_main, container,
					false);
			GridView gridview = (GridView) rootView.findViewById(R.id.gridView1);
			gridview.setAdapter(new DataGridAdapter(container.getContext(),jlist));
			gridview.setOnItemClickListener(listener);     
		}
		
		return rootView;
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			
			// Both row layouts must contain a TextView with id text, because its label chooses the
			// action, compared without regard to case.
			TextView tv = (TextView) view.findViewById(R.id.text);
			
			if(tv.getText().toString().equalsIgnoreCase("Add New") ) {
				if(checknetwork())
				{
				Intent intent = new Intent(context, Search_main.class);
				startActivity(intent);
				} else {
					Toast.makeText(context, R.string.internet_connection,
							Toast.LENGTH_SHORT).show();
				}
			} else if(tv.getText().toString().equalsIgnoreCase("Add Me")) {
				
				Intent intent = new Intent(context, Add_Me.class);
				startActivity(intent);
			} else {
				
				Intent details = new Intent(context, DetailView.class);
				// product_id comes from the map at the clicked position, and the "Position" extra
				// comes from the label's hint; either throws NumberFormatException if it is not a
				// decimal integer.
				details.putExtra("product_id", Integer.parseInt(jlist.get(position).get("product_id")));
				details.putExtra("Position",Integer.parseInt((String) tv.getHint()));
				startActivity(details);
			}
		
		}
	};
	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is CONNECTED, and
	 * false if none is or the array is null.
	 */
	public boolean checknetwork() {
		boolean onlineconection = false;
		ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					onlineconection = true;
					break;
				}
			}
		}
		return onlineconection;
	}
}
