/*
 * Each test opens a screen with App.open and works its list or widgets directly. Then comeBack
 * makes the main screen read what was stored, and taps show the result in the sound pool or in the
 * views. The chord test also ends the app to check what it saves, and the last test follows the
 * menu's exit through to the killed process.
 */
package com.ralbedex.myUkulele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

// Each screen opens from the running app, a choice is made there, and the main screen acts on it
// (myEffects: EffectsTest).
public class ScreensTest extends App {

	/**
	 * myType and myAbout pass one view to setContentView, so that view is the only child of the
	 * content frame.
	 */
	static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void myTypeSwitchesToTheSoundsOfType2() {
		start();
		myType screen = open(R.id.guitar_type, myType.class);
		((ListView) content(screen)).performItemClick(null, 1, 0);
		// The click stores set_type "2" (position 1 + 1) and finishes the list screen.
		assertTrue(screen.isFinishing());
		comeBack();
		tap(R.id.s1_5);
		assertEquals(1, played(R.raw.t2_s1).size());
		assertTrue(played(R.raw.t1_s1).isEmpty());
	}

	@Test
	public void myModeSlideMakesFretsRetuneInsteadOfPlucking() {
		start();
		// Position 0 stores set_mode "1".
		myMode screen = open(R.id.play_mode, myMode.class);
		((ListView) content(screen)).performItemClick(null, 0, 0);
		comeBack();
		tap(R.id.s3_2);
		assertTrue("mode 1 frets do not pluck", played(R.raw.t1_s3).isEmpty());
	}

	@Test
	public void myChordsSetsTheChordThatARowPlaysAndShows() {
		prefs().edit().putString("set_mode", "3").commit();
		start();
		myChords screen = open(R.id.chords, myChords.class);
		((Spinner) screen.findViewById(R.id.chord_slot)).setSelection(1);
		((Spinner) screen.findViewById(R.id.chord_root)).setSelection(2);
		Spinner type = (Spinner) screen.findViewById(R.id.chord_type);
		// The type is found by its text: blank chord_types entries are left out of the spinner, so
		// a position does not equal its block.
		for (int k = 0; k < type.getCount(); k++) if (type.getItemAtPosition(k).equals("7")) type.setSelection(k);
		// Slot 1 (fret row 1), root position 2 (root 3) and the 7 type give 2003 under set()'s
		// type * 100 + root.
		screen.set(null);
		comeBack();
		// D7 (2003) is 2 2 2 3 on G C E A.
		tap(R.id.s4_1);
		assertEquals(note(3), played(R.raw.t1_s4).get(0).rate, 0);
		assertEquals("  D 7", ((TextView) activity.findViewById(R.id.cf1)).getText().toString());
		// Closing runs pause, stop and destroy, and chord1 must be in the preferences after that.
		close();
		assertEquals("saved when the app ends", 2003, prefs().getInt("chord1", 0));
	}

	@Test
	public void settingsTwoFretsShowTheExtraRow() {
		start();
		// With the default frets setting, the extra row p4_ is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.p4_).getVisibility());
		PreferenceActivity screen = open(R.id.settings, Settings.class);
		((ListPreference) screen.findPreference("set_frets")).setValue("2");
		comeBack();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.p4_).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.c4_).getVisibility());
		// The first extra row is fret 5, so s2_4_ on string 2 plays five semitones up.
		tap(R.id.s2_4_);
		assertEquals(note(5), played(R.raw.t1_s2).get(0).rate, 0);
	}

	@Test
	public void aboutOpensMyAboutAndExitEndsTheApp() {
		start();
		activity.menu(null);
		// The options menu that menu(null) opened is reached by reflection through the window's
		// panel state.
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		assertNotNull(menu.findItem(R.id.exit));
		activity.about(null);
		// open(0, ...) skips the menu click, because about(null) has already asked for myAbout.
		myAbout about = open(0, myAbout.class);
		assertTrue(((TextView) content(about)).getText().toString().startsWith("myUkulele"));
		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
		close();
		// Exit finishes the activity, and ending it kills the app's process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
