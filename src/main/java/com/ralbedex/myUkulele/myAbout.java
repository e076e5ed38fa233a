package com.ralbedex.myUkulele;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// The app's name and what it is; back returns to the fretboard.
public class myAbout extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.about_text);
		setContentView(text);
	}
}
