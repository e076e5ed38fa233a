package com.ralbedex.myUkulele;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// Lists the tone sets; the choice is stored as set_type ("1" or "2"), which myUkulele reads back
// in onStart, and onResume reloads the sounds of that type.
public class myType extends Activity {

	private final String key;
	private final int items;

	public myType() {
		this("set_type", R.array.types);
	}

	// myMode lists its modes the same way under its own key.
	myType(String key, int items) {
		this.key = key;
		this.items = items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
				editor.putString(key, String.valueOf(position + 1));
				editor.commit();
				finish();
			}
		});
		setContentView(list);
	}
}
