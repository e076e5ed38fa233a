package com.ralbedex.myUkulele;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;

// Sets the chord of each slot: slot 0 is the open-string strip, 1-7 the fret rows. A slot holds
// type * 100 + root (root 1-12 from chord_roots, type the chord_types block), or 0 when empty.
public class myChords extends Activity {

	private Spinner slot, root, type;
	// The chord_types block of each entry of the type list; "none" (block 0) empties the slot.
	private final List<Integer> blocks = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chords);
		slot = (Spinner) findViewById(R.id.chord_slot);
		root = (Spinner) findViewById(R.id.chord_root);
		type = (Spinner) findViewById(R.id.chord_type);

		List<String> names = new ArrayList<String>();
		names.add("none");
		blocks.add(0);
		String[] types = getResources().getStringArray(R.array.chord_types);
		for (int i = 0; i < types.length; i++) {
			if (types[i].length() != 0) {
				names.add(types[i]);
				blocks.add(i + 1);
			}
		}
		type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));

		// Choosing a slot shows the chord it holds.
		slot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				root.setSelection(Math.max(myUkulele.chord[position] % 100 - 1, 0));
				type.setSelection(Math.max(blocks.indexOf(myUkulele.chord[position] / 100), 0));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	public void set(View v) {
		int block = blocks.get(type.getSelectedItemPosition());
		myUkulele.chord[slot.getSelectedItemPosition()] = block == 0 ? 0 : block * 100 + root.getSelectedItemPosition() + 1;
	}
}
