package com.ralbedex.myUkulele;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

// Sets the effect statics of myUkulele: effect1 picks the pluck (0) or strum (1) samples, effect2
// the echo or chorus (0 none to 4), effect3 the tremolo.
public class myEffects extends Activity {

	private Spinner sample, echo;
	private CheckBox tremolo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effects);
		sample = (Spinner) findViewById(R.id.effect_sample);
		echo = (Spinner) findViewById(R.id.effect_echo);
		tremolo = (CheckBox) findViewById(R.id.effect_tremolo);
		sample.setSelection(myUkulele.effect1);
		echo.setSelection(myUkulele.effect2);
		tremolo.setChecked(myUkulele.effect3 != 0);
	}

	public void ok(View v) {
		myUkulele.effect1 = sample.getSelectedItemPosition();
		myUkulele.effect2 = echo.getSelectedItemPosition();
		myUkulele.effect3 = tremolo.isChecked() ? 1 : 0;
		// An echo or chorus needs 16 streams, the plain sound 8; onResume rebuilds the pool only
		// when that changes.
		if (myUkulele.effects != (myUkulele.effect2 != 0)) {
			myUkulele.effects = myUkulele.effect2 != 0;
			myUkulele.reload = true;
		}
		finish();
	}
}
