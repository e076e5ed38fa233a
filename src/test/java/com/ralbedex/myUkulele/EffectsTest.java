/*
 * Each test starts the app, sets the effects through choose, comes back so the main screen applies
 * them, taps string 3 at fret 2, and checks what RecordingSoundPool recorded. Echo repeats and
 * tremolo swings arrive after the tap. The tests therefore call settle, or wait in real time,
 * before they check.
 */
package com.ralbedex.myUkulele;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool.Playback;

// The effects chosen on myEffects, as the pluck of string 3 at fret 2 sounds with them.
public class EffectsTest extends App {

	/**
	 * Every expected rate is fret 2's untilted ratio, because no test here tilts or bends.
	 */
	static final float RATE = note(2);

	void choose(int sample, int echo, boolean tremolo) {
		// Each choice goes through the real screen: ok writes the statics and may flag a reload,
		// and comeBack runs the pause and resume in which myUkulele acts on them.
		myEffects screen = open(R.id.tone_effect, myEffects.class);
		((Spinner) screen.findViewById(R.id.effect_sample)).setSelection(sample);
		((Spinner) screen.findViewById(R.id.effect_echo)).setSelection(echo);
		((CheckBox) screen.findViewById(R.id.effect_tremolo)).setChecked(tremolo);
		screen.ok(null);
		comeBack();
	}

	/**
	 * Playbacks are compared in order as {left, right, rate} to within 1e-6, after the counts are
	 * checked.
	 */
	static void assertPlayed(List<Playback> playbacks, float[]... expected) {
		assertEquals(expected.length, playbacks.size());
		for (int k = 0; k < expected.length; k++) {
			assertEquals("left " + k, expected[k][0], playbacks.get(k).leftVolume, 1e-6);
			assertEquals("right " + k, expected[k][1], playbacks.get(k).rightVolume, 1e-6);
			assertEquals("rate " + k, expected[k][2], playbacks.get(k).rate, 1e-6);
		}
	}

	@Test
	public void echoRepeatsTwiceInStereoAndThreeTimesWhenAdvanced() {
		start();
		SoundPool eight = myUkulele.mSoundPool;
		choose(0, 1, false);
		// The echo needs more streams than the plain sound, so choosing it must replace the pool
		// object.
		assertTrue("a new pool with the echo's streams", eight != myUkulele.mSoundPool);
		tap(R.id.s3_2);
		// The echo repeats are queued tasks, so all three playbacks exist only after settle.
		settle();
		assertPlayed(played(R.raw.t1_s3), new float[] {1, 1, RATE}, new float[] {1 / 3f, 1 / 8f, RATE}, new float[] {1 / 36f, 1 / 12f, RATE});

		// Mono, advanced and a delay of 10 give four playbacks with equal sides instead of three.
		prefs().edit().putBoolean("set_stereo", false).putBoolean("set_advanced", true).putString("set_delay", "10").commit();
		choose(1, 2, false);
		tap(R.id.s3_2);
		settle();
		assertPlayed(played(R.raw.t1_s_3), new float[] {1, 1, RATE}, new float[] {1 / 4f, 1 / 4f, RATE},
				new float[] {1 / 16f, 1 / 16f, RATE}, new float[] {1 / 72f, 1 / 72f, RATE});
	}

	@Test
	public void chorusAddsASharperStreamPannedApartInDual() {
		start();
		choose(0, 3, false);
		tap(R.id.s3_2);
		assertPlayed(played(R.raw.t1_s3), new float[] {.8f, .8f, RATE}, new float[] {.8f, .8f, RATE * 1.0025f});

		choose(0, 4, false);
		// Drops the playbacks of the earlier taps, so the checks below start from this tap.
		pool().clearPlayed();
		tap(R.id.s3_2);
		int second = pool().streams();
		assertPlayed(played(R.raw.t1_s3), new float[] {.9f, .9f, RATE}, new float[] {.9f, .9f, RATE * 1.02f});
		List<float[]> volumes = pool().volumes;
		// Dual chorus pans the pair: the older stream (second - 1) goes fully left and the newer
		// one fully right, both at .9.
		assertArrayEquals(new float[] {second - 1, .9f, 0}, volumes.get(0), 0);
		assertArrayEquals(new float[] {second, 0, .9f}, volumes.get(1), 0);
	}

	@Test
	public void tremoloSwingsTheVolumeUntilItIsTurnedOff() throws Exception {
		prefs().edit().putString("set_trem_delay", "20").putString("set_trem_level", "50").commit();
		start();
		choose(0, 0, true);
		tap(R.id.s3_2);
		int stream = pool().streams();
		// Real time has to pass for the swings to be recorded. With level 50, they go between 1
		// and .5.
		Thread.sleep(200);
		List<Float> levels = new ArrayList<>();
		for (float[] call : pool().volumes) if (call[0] == stream) levels.add(call[1]);
		assertTrue(levels.contains(1f));
		assertTrue(levels.contains(.5f));

		choose(0, 0, false);
		int calls = pool().volumes.size();
		Thread.sleep(100);
		assertEquals(calls, pool().volumes.size());
	}
}
