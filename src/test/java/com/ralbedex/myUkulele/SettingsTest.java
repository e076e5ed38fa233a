/*
 * Sweeps the layout settings by writing preferences and calling comeBack. For each combination it
 * taps every cell, or reads the board's background, to see that onStart placed things as that
 * combination requires. The other tests check the capo, the alternative first string and the mute
 * level in the sound pool, the screen flags, and that Settings declares each key onStart reads.
 */
package com.ralbedex.myUkulele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.view.View;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool.Playback;

// The settings that onStart applies, set as the Settings screen stores them.
public class SettingsTest extends App {

	/**
	 * Cell suffixes by row: index 0 is the strip (5), 1-4 are the frets and 5-7 the extra rows. A
	 * row's index is also the number of semitones it plays, so row 6 (4__) expects note(6).
	 */
	static final String[] ROWS = {"5", "1", "2", "3", "4", "4_", "4__", "4___"};
	/**
	 * Indexed by string number minus one; left-handed play reads the array mirrored.
	 */
	static final int[] STRINGS = {R.raw.t1_s1, R.raw.t1_s2, R.raw.t1_s3, R.raw.t1_s4};

	/**
	 * Turns a name such as "s3_4_" into its view id at run time, because the names are built from
	 * ROWS.
	 */
	int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@Test
	public void everyFretTabletAndHandSettingPutsTheKeysOnTheirCells() {
		start();
		// One activity serves all 32 combinations: each one is written to the preferences and then
		// applied by comeBack.
		for (int tablet = 1; tablet < 5; tablet++) {
			for (int frets = 1; frets < 5; frets++) {
				for (boolean left : new boolean[] {false, true}) {
					prefs().edit().putString("set_tablet", "" + tablet).putString("set_frets", "" + frets).putBoolean("set_left", left).commit();
					comeBack();
					String setting = "tablet " + tablet + ", frets " + frets + (left ? ", left" : "");
					// frets + 4 rows are checked: with 1, the strip and four frets; with 4, the
					// three extra rows as well.
					for (int row = 0; row < frets + 4; row++) {
						for (int s = 1; s < 5; s++) {
							// Left-handed, column s sounds string 5 - s at index 4 - s, so column
							// 1 plays t1_s4.
							int sound = STRINGS[left ? 4 - s : s - 1];
							int before = played(sound).size();
							tap(id("s" + s + "_" + ROWS[row]));
							List<Playback> playbacks = played(sound);
							assertEquals(setting + ": s" + s + "_" + ROWS[row], before + 1, playbacks.size());
							// before counts the earlier playbacks of the same sound, so the new
							// playback is at that index.
							assertEquals(setting, note(row), playbacks.get(before).rate, 0);
						}
					}
				}
			}
		}
	}

	@Test
	public void theBackgroundFollowsFretsHandAndChoice() {
		start();
		View board = activity.findViewById(R.id.Parent);
		for (int frets = 1; frets < 5; frets++) {
			for (boolean left : new boolean[] {false, true}) {
				for (int choice = 1; choice < 8; choice++) {
					prefs().edit().putString("set_frets", "" + frets).putBoolean("set_left", left).putString("set_background", "" + choice).commit();
					comeBack();
					// Frets 3, choice 5 and left-handed, for example, give background__5r: frets -
					// 1 underscores, then the choice and r.
					String name = "background" + "___".substring(0, frets - 1) + choice + (left ? "r" : "");
					assertEquals(name, activity.getResources().getResourceEntryName(shadowOf(board.getBackground()).getCreatedFromResId()));
				}
			}
		}
	}

	@Test
	public void capoFirstStringAndMuteLevelChangeTheSound() {
		prefs().edit().putString("set_capo", "3").putBoolean("set_alt", false).putBoolean("set_mute", true)
				.putString("set_mute_level", "150").commit();
		start();
		tap(R.id.s3_2);
		assertEquals("capo 3 is two semitones up", note(4), played(R.raw.t1_s3).get(0).rate, 0);
		tap(R.id.s1_5);
		assertEquals("the alternative first string", 1, played(R.raw.t1_s0).size());
		assertTrue(played(R.raw.t1_s1).isEmpty());
		// The newest setVolume call comes from the tap on the strip, whose release applies the
		// mute level.
		float[] muted = pool().volumes.get(pool().volumes.size() - 1);
		assertEquals("a mute level over 100 % is held at 1", 1f, muted[1], 0);
	}

	@Test
	public void fullscreenAndKeepScreenOn() {
		start();
		assertTrue(activity.findViewById(R.id.Parent).getKeepScreenOn());
		// Both settings default to on: the board keeps the screen on and the navigation bar is
		// hidden.
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		prefs().edit().putBoolean("set_screen", false).putBoolean("set_fullscreen", false).commit();
		comeBack();
		assertFalse(activity.findViewById(R.id.Parent).getKeepScreenOn());
		// With both turned off, the visibility flags are exactly SYSTEM_UI_FLAG_FULLSCREEN.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void theSettingsScreenHoldsEveryKeyThatOnStartReads() {
		// Built on its own, without the main screen, because only the preference tree is checked.
		PreferenceActivity screen = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : ("set_alternative set_keypresses1 set_keypresses set_fullscreen set_instrument set_broadcast "
				+ "set_animation set_advanced set_velocity set_vibrate set_sensor1 set_sensor set_screen set_stereo set_bend "
				+ "set_mute set_damp set_midi set_loop set_keep set_left set_alt set_capo set_frets set_delay set_tablet "
				+ "set_channel set_sensorv set_sensorp set_bending set_background set_mute_level set_trem_level set_trem_delay").split(" ")) {
			assertNotNull(key, screen.findPreference(key));
		}
	}
}
