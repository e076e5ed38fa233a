package com.ralbedex.myUkulele;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// The preferences that myUkulele applies in onStart (res/xml/settings.xml).
public class Settings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
