/*
 * Drives the fretboard with touches on Osnova and checks the sound pool's record, the MIDI bytes
 * that a loopback socket receives, the vibrator, the sensor listener and the transport panel.
 * Preferences are written before start or comeBack, because the app reads them when it starts. The
 * helpers last, lastOn and fingerOn give the newest playback of a sound, the newest rate or volume
 * call on one stream, and the drawable on a key. Stream ids come from RecordingSoundPool's
 * counter, so pool().streams() read right after a touch names the stream that touch started.
 */
package com.ralbedex.myUkulele;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.net.DatagramSocket;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowToast;

public class PlayingTest extends App {

	/**
	 * SECOND_DOWN puts pointer index 1 into the action bits: ACTION_POINTER_DOWN (5) | 1 << 8
	 * gives 0x105, a second finger landing while the first stays down.
	 */
	static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP,
			SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	/**
	 * Throws an index error if the sound never played, so the test fails rather than passing
	 * quietly.
	 */
	static Playback last(int sound) {
		List<Playback> playbacks = played(sound);
		return playbacks.get(playbacks.size() - 1);
	}

	// The last rate or volume set on a stream.
	static float[] lastOn(List<float[]> calls, int stream) {
		// Stays null when the stream got no call, so the [1] read that follows it fails the test.
		float[] found = null;
		for (float[] call : calls) if (call[0] == stream) found = call;
		return found;
	}

	/**
	 * A key with no background counts as 0. Otherwise this is the resource id the drawable came
	 * from, such as R.drawable.finger on a pressed key.
	 */
	static int fingerOn(View key) {
		return key.getBackground() == null ? 0 : shadowOf(key.getBackground()).getCreatedFromResId();
	}

	@Test
	public void pluckPlaysTheStringAtItsFretAndReleaseReArmsTheKey() {
		start();
		touch(DOWN, at(R.id.s3_2));
		assertEquals(1, played(R.raw.t1_s3).size());
		assertEquals(note(2), last(R.raw.t1_s3).rate, 0);
		assertEquals(R.drawable.finger, fingerOn(activity.findViewById(R.id.s3_2)));
		// Moving within the same key must not pluck it again.
		touch(MOVE, at(R.id.s3_2));
		assertEquals("a held key sounds once", 1, played(R.raw.t1_s3).size());
		touch(UP, at(R.id.s3_2));
		assertEquals(0, fingerOn(activity.findViewById(R.id.s3_2)));
		tap(R.id.s3_2);
		assertEquals("released, the key sounds again", 2, played(R.raw.t1_s3).size());
	}

	@Test
	public void stripPlaysTheOpenStringOrTheFretHeldInTheSameTouch() {
		start();
		tap(R.id.s1_5);
		assertEquals(note(0), last(R.raw.t1_s1).rate, 0);
		touch(DOWN, at(R.id.s1_3));
		// Pointer 0 holds string 1 at fret 3 while pointer 1 strikes the strip, so the strip
		// sounds fret 3 instead of the open string.
		touch(SECOND_DOWN, at(R.id.s1_3), at(R.id.s1_5));
		assertEquals(note(3), last(R.raw.t1_s1).rate, 0);
	}

	@Test
	public void slideModeRetunesTheRunningNoteAndFallsBackOnRelease() {
		prefs().edit().putString("set_mode", "1").commit();
		start();
		tap(R.id.s4_5);
		// The strip's pluck started this stream, and the later fret touches must change its rate.
		int stream = pool().streams();
		touch(DOWN, at(R.id.s4_2));
		assertEquals("frets do not pluck", 1, played(R.raw.t1_s4).size());
		assertEquals(note(2), lastOn(pool().rates, stream)[1], 0);
		touch(MOVE, at(R.id.s4_3));
		assertEquals(note(3), lastOn(pool().rates, stream)[1], 0);
		// Releasing the fret returns the running stream to the open-string ratio.
		touch(UP, at(R.id.s4_3));
		assertEquals(note(0), lastOn(pool().rates, stream)[1], 0);
	}

	@Test
	public void chordModePlaysTheChordOfEachRowAndLabelsTheRows() {
		// set_frets 4 shows the three extra rows; the label of the last one, cf4___, is checked
		// below.
		prefs().edit().putString("set_mode", "3").putString("set_frets", "4").commit();
		start();
		// Row 1 holds E major (105: 4 4 4 2), row 2 B major (112: 4 3 2 2).
		tap(R.id.s1_1);
		assertEquals(note(4), last(R.raw.t1_s1).rate, 0);
		tap(R.id.s2_2);
		assertEquals(note(3), last(R.raw.t1_s2).rate, 0);
		tap(R.id.s4_5);
		assertEquals("the strip's slot is empty: open strings", note(0), last(R.raw.t1_s4).rate, 0);

		TextView row1 = (TextView) activity.findViewById(R.id.cf1);
		assertEquals("  E major", row1.getText().toString());
		// A row with a chord gets the back_border_m1 background, while the empty strip keeps
		// back_border1 and no text.
		assertEquals(R.drawable.back_border_m1, shadowOf(row1.getBackground()).getCreatedFromResId());
		assertEquals("  G major", ((TextView) activity.findViewById(R.id.cf4___)).getText().toString());
		TextView strip = (TextView) activity.findViewById(R.id.cf5);
		assertEquals("", strip.getText().toString());
		assertEquals(R.drawable.back_border1, shadowOf(strip.getBackground()).getCreatedFromResId());
	}

	@Test
	public void chordModeWithMidiKeepsTheChordPitchForTheStrip() throws Exception {
		prefs().edit().putString("set_mode", "3").putBoolean("set_midi", true).commit();
		try (DatagramSocket midi = midiReceiver()) {
			start();
			// Fret and strip struck together: the strip sounds row 1's E major note on string 2 (4).
			touch(DOWN, at(R.id.s2_1), at(R.id.s2_5));
			assertEquals(note(4), last(R.raw.t1_s2).rate, 0);
		}
	}

	@Test
	public void mutedChordStringsStaySilent() {
		prefs().edit().putString("set_mode", "3").commit();
		start();
		// 8 in a chord row mutes that string; onCreate's table has none, so one is set here.
		myUkulele.chords[105][3] = 8;
		tap(R.id.s3_1);
		assertTrue(played(R.raw.t1_s3).isEmpty());
		tap(R.id.s2_1);
		assertEquals(1, played(R.raw.t1_s2).size());
	}

	@Test
	public void modeFourPlaysChordsWhileTheEdgeStringIsHeld() {
		prefs().edit().putString("set_mode", "4").commit();
		start();
		tap(R.id.s2_2);
		assertEquals("mode 4 starts on chords", note(3), last(R.raw.t1_s2).rate, 0);
		tap(R.id.s2_2);
		assertEquals("then single notes", note(2), last(R.raw.t1_s2).rate, 0);
		// With string 1 held, string 2 at fret 2 plays the chord note 3 again. After the release,
		// the plain fret 2 returns.
		touch(DOWN, at(R.id.s1_3));
		touch(SECOND_DOWN, at(R.id.s1_3), at(R.id.s2_2));
		assertEquals("the edge string held: chords", note(3), last(R.raw.t1_s2).rate, 0);
		touch(UP, at(R.id.s1_3));
		tap(R.id.s2_2);
		assertEquals(note(2), last(R.raw.t1_s2).rate, 0);
		// Mode 4 leaves the chord bar without backgrounds, unlike the bordered rows of mode 3.
		assertEquals("chord bar without colours", null, activity.findViewById(R.id.cf1).getBackground());
	}

	@Test
	public void leftHandedPlayMirrorsTheStringsAndTheChord() throws Exception {
		prefs().edit().putBoolean("set_left", true).putString("set_mode", "3").putBoolean("set_midi", true)
				.putBoolean("set_sensor", true).commit();
		addAccelerometer();
		try (DatagramSocket midi = midiReceiver()) {
			start();
			// Recording starts here, so the tap below is what play_track replays later.
			activity.findViewById(R.id.Button_Rec).performClick();
			// The first column is string 4 (A), its E major fret is 2.
			tap(R.id.s1_1);
			int stream = pool().streams();
			assertEquals(note(2), last(R.raw.t1_s4).rate, 0);
			// Channel 0 gives status 0x90, the note byte is 40 plus the mirrored fret 2, and the
			// velocity is the full 127.
			assertArrayEquals(new byte[] {(byte) 0x90, 40 + 2, 127}, receive(midi));

			// A flat reading sets the stream's rate again, and the rate must still be fret 2's
			// ratio.
			tilt(0, 0);
			assertEquals("tilt keeps the mirrored fret", note(2), lastOn(pool().rates, stream)[1], 0);

			// Stopping the recording and then playing it queues the replay, which settle runs.
			activity.stop_track(null);
			activity.play_track(null);
			settle();
			assertEquals("the recorded note is the mirrored fret", note(2), last(R.raw.t1_s4).rate, 0);
		}
	}

	@Test
	public void bendRaisesTheRateBySlidingAndReleaseSnapsBack() {
		prefs().edit().putBoolean("set_bend", true).commit();
		start();
		float[] key = at(R.id.s3_2);
		touch(DOWN, key);
		int stream = pool().streams();
		float width = activity.findViewById(R.id.s3_2).getWidth();
		touch(MOVE, new float[] {key[0] + 20, key[1]});
		// The 20-pixel slide is taken as a fraction of the key width, scaled by 50/800 and added
		// to 1. On a 100-pixel key, for example, the rate grows by 1.25 %.
		assertEquals(note(2) * (1 + 20 / width * 50 / 800f), lastOn(pool().rates, stream)[1], 1e-6);
		touch(UP, new float[] {key[0] + 20, key[1]});
		assertEquals(note(2), lastOn(pool().rates, stream)[1], 0);
	}

	@Test
	public void tiltBendsThePitchAndScalesTheVolume() {
		prefs().edit().putBoolean("set_sensor", true).putBoolean("set_sensor1", true).commit();
		addAccelerometer();
		start();
		// With set_sensor and set_sensor1 on, the activity itself is the registered listener.
		assertTrue(shadowOf(sensors()).hasListener(activity));
		// y 5 at the default 50 % raises the pitch by 5 %; x -4 at 75 % takes the volume to 0.625.
		tilt(-4, 5);
		tap(R.id.s3_2);
		assertEquals(note(2) * 1.05f, last(R.raw.t1_s3).rate, 1e-6);
		assertEquals(0.625f, last(R.raw.t1_s3).leftVolume, 1e-6);

		prefs().edit().putBoolean("set_sensor", false).putBoolean("set_sensor1", false).commit();
		comeBack();
		// With both settings off, the listener is gone after comeBack.
		assertFalse(shadowOf(sensors()).hasListener(activity));
	}

	@Test
	public void tiltWithoutAnAccelerometerSaysSo() {
		prefs().edit().putBoolean("set_sensor", true).commit();
		start();
		// No accelerometer is added in this test, so the app shows a toast and registers no
		// listener.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("Sorry, your device doesn't have a tilt sensor", toast.getText().toString());
		assertFalse(shadowOf(sensors()).hasListener(activity));
	}

	@Test
	public void midiNotesGoToTheBroadcastAddressOfTheNetwork() throws Exception {
		prefs().edit().putBoolean("set_midi", true).putBoolean("set_damp", true).putString("set_channel", "2").commit();
		try (DatagramSocket midi = midiReceiver()) {
			start();
			tap(R.id.s3_2);
			// String 3's base note 50, fret 2, channel 2.
			assertArrayEquals(new byte[] {(byte) 0x92, 52, 127}, receive(midi));
			assertArrayEquals("damped: note off", new byte[] {(byte) 0x82, 52, 0}, receive(midi));

			// A second instance binds the same port while the first still holds it.
			ActivityController<myUkulele> first = controller;
			// start replaces controller and activity with a new instance, and first keeps the old
			// one so it can be ended below.
			start();
			tap(R.id.s3_2);
			assertArrayEquals(new byte[] {(byte) 0x92, 52, 127}, receive(midi));
			first.pause().stop().destroy();
		}
	}

	@Test
	public void velocityFollowsThePressureUpTo127() throws Exception {
		prefs().edit().putBoolean("set_midi", true).putBoolean("set_velocity", true).commit();
		try (DatagramSocket midi = midiReceiver()) {
			start();
			// Pressure 0.2 gives volume 0.6, three times the pressure, and velocity 76 (0.6 * 127
			// = 76.2). Pressure 0.5 would give 1.5, or 190.5, which is held at 127.
			pressure = 0.2f;
			tap(R.id.s1_1);
			assertEquals(0.6f, last(R.raw.t1_s1).leftVolume, 1e-6);
			assertEquals((byte) 76, receive(midi)[2]);
			pressure = 0.5f;
			tap(R.id.s1_1);
			assertEquals("pressure 1.5 is clamped", 127, receive(midi)[2]);
		}
	}

	@Test
	public void vibrateMuteAndDampFollowTheSettings() {
		prefs().edit().putBoolean("set_vibrate", true).putBoolean("set_mute", true).putBoolean("set_damp", true).commit();
		start();
		touch(DOWN, at(R.id.s3_2));
		int stream = pool().streams();
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The press records one vibration of 80 ms.
		assertEquals(80, shadowOf(vibrator).getMilliseconds());
		touch(UP, at(R.id.s3_2));
		// The release turns the stream down to 0.33 on both sides instead of stopping it.
		assertArrayEquals("muted on release", new float[] {stream, 0.33f, 0.33f}, lastOn(pool().volumes, stream), 1e-6f);
		tap(R.id.s3_2);
		// With set_damp, the earlier stream is stopped when the key is struck again.
		assertTrue("damped before it sounds again", pool().stopped.contains(stream));
	}

	@Test
	public void theTransportPanelSlidesFromTheHandleTheBadgeAndTheDpad() {
		start();
		// The panel starts at a top margin of -39. After the badge touch, settle runs the slide
		// task until the margin reaches 0.
		assertEquals(-39, panelMargin());
		activity.findViewById(R.id.Badge).dispatchTouchEvent(MotionEvent.obtain(0, 0, DOWN, 1, 1, 0));
		settle();
		assertEquals(0, panelMargin());
		View handle = activity.findViewById(R.id.Handle);
		assertTrue(handle.requestFocus());
		// The D-pad centre pressed on the focused handle slides the panel back up.
		handle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		settle();
		assertEquals(-39, panelMargin());
	}
}
