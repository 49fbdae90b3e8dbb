/*
 * Lists the global menu entries and forwards the chosen one to MainActivity as a MENU_ACTION
 * extra, then closes. The list is filled only when the starting intent carries CONFIGURATION set
 * to MENU.
 */
package com.belrorio.smspopupbubble.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrorio.smspopupbubble.MainActivity;
import com.belrorio.smspopupbubble.R;
import com.belrorio.smspopupbubble.util.Globals;

public class ListTemplatesActivity extends ListActivity {

	// Actions that MainActivity performs, in the order of the labels of R.array.menu_entries
	static final String[] MENU_ACTIONS = {"RATE", "SHARE", "MORE_APPS", "PREMIUM", "EMAIL_SUPPORT", "DONATE"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		// With null extras or any other CONFIGURATION, the screen gets no adapter, so no entry can
		// be clicked.
		if(extras != null && "MENU".equals(extras.getString("CONFIGURATION"))){
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.menu_entries)));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Bundle b = new Bundle();
		// The click position indexes MENU_ACTIONS directly, so position 3 sends PREMIUM. The array
		// must keep the length and order of menu_entries; otherwise a tap maps to the wrong action
		// or throws ArrayIndexOutOfBoundsException.
		b.putString("MENU_ACTION", MENU_ACTIONS[position]);
		Globals.startGenericActivity(this,b,Intent.FLAG_ACTIVITY_CLEAR_TOP,MainActivity.class);
		finish();
	}

}
