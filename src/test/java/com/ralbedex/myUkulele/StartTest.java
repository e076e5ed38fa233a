package com.ralbedex.myUkulele;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// The start command (README): starts the app, checks that it started and draws the main screen
// to target/main-screen.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends App {

	@Test
	public void startsWithItsSoundsChordsDisclaimerAndPanel() throws Exception {
		// Chord mode, so that the picture shows the chord bar too.
		prefs().edit().putString("set_mode", "3").commit();
		start();

		// Tone type 1: strings 1-4 in slots 0-3, their strums in slots 6-9.
		int[] slots = {0, 1, 2, 3, 6, 7, 8, 9};
		int[] sounds = {R.raw.t1_s1, R.raw.t1_s2, R.raw.t1_s3, R.raw.t1_s4, R.raw.t1_s_1, R.raw.t1_s_2, R.raw.t1_s_3, R.raw.t1_s_4};
		for (int k = 0; k < slots.length; k++) {
			myUkulele.playSound(slots[k], 1f, 1f, 1f);
			assertTrue("slot " + slots[k], shadowOf(myUkulele.mSoundPool).wasResourcePlayed(sounds[k]));
		}
		// The wait dialog closed when loading ended; the disclaimer waits for an answer.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertTrue(disclaimer.isShowing());
		assertNotNull(disclaimer.findViewById(R.id.dialog_box_yes));
		// The ad container holds the banner view (a stand-in here, which loads nothing).
		assertTrue(((ViewGroup) activity.findViewById(R.id.Ad)).getChildAt(0) instanceof AdView);
		// The chord table: chord 101 is C major on G C E A.
		assertArrayEquals(new int[] {0, 0, 0, 3}, Arrays.copyOfRange(myUkulele.chords[101], 1, 5));
		// The transport panel slid up at the start; the handle brings it back.
		assertEquals(-39, panelMargin());
		activity.findViewById(R.id.Handle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		settle();
		assertEquals(0, panelMargin());

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void disclaimerNoClosesTheAppAndYesIsNotAskedAgain() {
		start();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_no).performClick();
		assertTrue(activity.isFinishing());
		close();

		start();
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		disclaimer.findViewById(R.id.dialog_box_yes).performClick();
		assertFalse(disclaimer.isShowing());
		assertFalse(activity.isFinishing());
		close();

		ShadowDialog.reset();
		start();
		assertNull("only the wait dialog", ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_yes));
	}
}
