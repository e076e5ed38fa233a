/*
 * Robolectric tests that drive the activity's track recorder and player through its buttons,
 * dialogs and string views, then check icons, the timer text, sounds played on the pool, MIDI
 * datagrams and the files written. The helpers at the top find the latest dialog, toast or
 * ImageView drawable, so each test reads as a series of user steps. record and save chain the
 * common steps: record makes a fresh two-note track, and save picks Track or MIDI in the select
 * dialog and then names the file. Each test calls start() first and close() before any restart, so
 * files saved earlier in a test are still there when the activity starts again.
 */
package com.ralbedex.myUkulele;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramSocket;
import java.util.concurrent.Executors;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class TracksTest extends App {

	/**
	 * Every dialog helper reads the most recently shown dialog, so a lookup after a click that
	 * opens a new dialog finds the new one; tests keep their own reference, as with load or save,
	 * when they need an earlier dialog.
	 */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(int id) {
		dialog().findViewById(id).performClick();
	}

	static String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	int image(int id) {
		// Compares the resource ID the drawable was created from, so icon checks are comparisons
		// of R.drawable IDs rather than of pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String timer() {
		// The main looper is idled first so that timer updates already posted are applied before
		// VremeTxt is read.
		ShadowLooper.idleMainLooper();
		return ((TextView) activity.findViewById(R.id.VremeTxt)).getText().toString();
	}

	File files() {
		// The app's private files directory, where track and MIDI files go unless the SD card
		// folder is chosen.
		return activity.getFilesDir();
	}

	// Plucks string 3 at fret 2, then string 1 at fret 1 after the gap, into a new track.
	void record(long gap) throws InterruptedException {
		activity.rec_track(null);
		tap(R.id.s3_2);
		// With a gap of 0 the two plucks land close together; savingMidi passes 400 so the tick
		// distance can be checked.
		Thread.sleep(gap);
		tap(R.id.s1_1);
		activity.stop_track(null);
	}

	// Save -> Track (or MIDI), the name typed, Save pressed.
	void save(int button, String name) {
		// Save opens the select dialog; clicking dialog_select_button2 (Track) or
		// dialog_select_button3 (MIDI) opens the save dialog, which then becomes the latest dialog
		// that the filename and Save lookups use.
		activity.Save(null);
		click(button);
		((EditText) dialog().findViewById(R.id.dialog_save_filename)).setText(name);
		click(R.id.dialog_save_save);
	}

	ListView list(int id) {
		return (ListView) dialog().findViewById(id);
	}

	static void clickItem(ListView list, String item) {
		// Finds the position of the first item whose text contains the string, then clicks that
		// position with no view.
		list.performItemClick(null, shadowOf(list).findIndexOfItemContainingText(item), 0);
	}

	static void longClickItem(ListView list, String item) {
		// The long-click listener is called directly, with a null view, at the position of the
		// matching item.
		list.getOnItemLongClickListener().onItemLongClick(list, null, shadowOf(list).findIndexOfItemContainingText(item), 0);
	}

	@Test
	public void recordingFillsTheTrackAndCountsTheTime() throws Exception {
		start();
		activity.rec_track(null);
		// Recording marks both Rec and Play as pressed; after stop, Rec goes back to its plain
		// icon.
		assertEquals(R.drawable.record_icon_pressed, image(R.id.Button_Rec));
		assertEquals(R.drawable.play_icon_pressed, image(R.id.Button_Play));
		tap(R.id.s3_2);
		Thread.sleep(1500);
		// After 1500 ms the timer shows whole seconds, "0:01", and stopping resets it to "0:00".
		assertEquals("0:01", timer());
		activity.stop_track(null);
		assertEquals("0:00", timer());
		assertEquals(R.drawable.record_icon, image(R.id.Button_Rec));

		// A track is held: recording asks first, and Yes starts afresh.
		activity.rec_track(null);
		assertEquals("Overwrite active track?", text(R.id.dialog_box_text));
		click(R.id.dialog_box_yes);
		assertEquals(R.drawable.record_icon_pressed, image(R.id.Button_Rec));
		tap(R.id.s4_1);
		activity.stop_track(null);
		pool().clearPlayed();
		activity.play_track(null);
		settle();
		// After Yes the earlier string-3 note is gone; playback holds only string 4 at fret 1,
		// played at rate note(1).
		assertTrue(played(R.raw.t1_s3).isEmpty());
		assertEquals(note(1), played(R.raw.t1_s4).get(0).rate, 0);
	}

	@Test
	public void playingReplaysTheTrackWithItsTimingKeysAndMidi() throws Exception {
		prefs().edit().putBoolean("set_midi", true).commit();
		// The receiver is opened before start so the app's MIDI output reaches it;
		// try-with-resources closes it when the test ends.
		try (DatagramSocket midi = midiReceiver()) {
			start();
			activity.rec_track(null);
			tap(R.id.s3_2);
			Thread.sleep(300);
			touch(MotionEvent.ACTION_DOWN, at(R.id.s1_1));
			activity.stop_track(null);
			// The touch on s1_1 is released only after stop, so the recording holds no release for
			// that note.
			touch(MotionEvent.ACTION_UP, at(R.id.s1_1));
			receive(midi);
			receive(midi);
			pool().clearPlayed();

			activity.play_track(null);
			assertEquals(R.drawable.play_icon_pressed, image(R.id.Button_Play));
			long begin = System.nanoTime();
			settle();
			// settle returns only after playback ends; taking at least 250 ms shows that the 300
			// ms gap between the notes is replayed, with some slack.
			assertTrue((System.nanoTime() - begin) / 1000000 >= 250);
			assertEquals(note(2), played(R.raw.t1_s3).get(0).rate, 0);
			assertEquals(note(1), played(R.raw.t1_s1).get(0).rate, 0);
			// Note on (0x90) for key 52 at velocity 127, its note off (0x80), then note on for key
			// 41; no note off for 41 follows because that release came after stop.
			assertArrayEquals(new byte[] {(byte) 0x90, 52, 127}, receive(midi));
			assertArrayEquals(new byte[] {(byte) 0x80, 52, 0}, receive(midi));
			assertArrayEquals(new byte[] {(byte) 0x90, 41, 127}, receive(midi));
			// At the end the player stops and the buttons reset.
			assertEquals(R.drawable.play_icon, image(R.id.Button_Play));
		}
	}

	@Test
	public void playbackMirrorsLeftHandedStringsAsTouchDoes() throws Exception {
		prefs().edit().putBoolean("set_left", true).commit();
		start();
		record(0);
		// Vibration and animation are turned on only after recording, so what is checked below
		// comes from playback.
		prefs().edit().putBoolean("set_vibrate", true).putBoolean("set_animation", true).commit();
		comeBack();
		activity.play_track(null);
		settle();
		// The last note, in the first column, is string 4 left-handed: StringV[4] and its animation.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The last note played vibrates for 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertTrue(activity.findViewById(R.id.String3).getAnimation() != null);
	}

	@Test
	public void loopingPlaysTheTrackAgainUntilStopped() throws Exception {
		prefs().edit().putBoolean("set_loop", true).commit();
		start();
		record(0);
		pool().clearPlayed();
		// Playback runs on a real single-thread executor so that the loop keeps going while the
		// test thread sleeps.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		activity.play_track(null);
		Thread.sleep(900);
		// Within 900 ms the two-note track has started over at least once.
		assertTrue(played(R.raw.t1_s3).size() >= 2);
		activity.stop_track(null);
		// The first 600 ms after stop let a pass already under way finish; the count must then
		// stay the same for the next 600 ms.
		Thread.sleep(600);
		int plays = played(R.raw.t1_s3).size();
		Thread.sleep(600);
		assertEquals(plays, played(R.raw.t1_s3).size());
	}

	@Test
	public void aPhoneCallOrLeavingTheScreenStops() throws Exception {
		start();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		activity.rec_track(null);
		// Idling the main looper delivers the call-state change, and a ringing call ends
		// recording.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.record_icon, image(R.id.Button_Rec));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

		tap(R.id.s3_2);
		activity.rec_track(null);
		click(R.id.dialog_box_yes);
		tap(R.id.s3_2);
		// An answered call (off-hook) also ends recording.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.record_icon, image(R.id.Button_Rec));

		activity.rec_track(null);
		click(R.id.dialog_box_yes);
		// Pausing and stopping the activity ends recording too.
		controller.pause().stop();
		assertEquals(R.drawable.record_icon, image(R.id.Button_Rec));
		controller.destroy();
		// After destroy the phone listener listens to no events.
		assertEquals("the call listener is let go", PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}

	@Test
	public void savingWritesTheSixArraysToATrackFile() throws Exception {
		start();
		record(0);
		save(R.id.dialog_select_button2, "take");
		assertEquals("Saved", toast());
		// A track file is six Java-serialized arrays read in order: the long times, another long
		// array, float rates, int strings, int frets and a float array of length 1000.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(files(), "take.trg")))) {
			long[] time = (long[]) in.readObject();
			assertArrayEquals(new long[] {0, 1, 0, 1, 0}, java.util.Arrays.copyOf((long[]) in.readObject(), 5));
			// Each of the two plucks appears twice, so the arrays hold four events and then an end
			// entry.
			assertArrayEquals(new float[] {note(2), note(2), note(1), note(1)}, java.util.Arrays.copyOf((float[]) in.readObject(), 4), 0);
			assertArrayEquals(new int[] {3, 3, 1, 1, 0}, java.util.Arrays.copyOf((int[]) in.readObject(), 5));
			assertArrayEquals(new int[] {2, 2, 1, 1}, java.util.Arrays.copyOf((int[]) in.readObject(), 4));
			assertEquals(1000, ((float[]) in.readObject()).length);
			assertTrue(time[3] != 0);
			assertEquals("the end marker", 0, time[4]);
		}

		// The name is taken: overwrite?
		record(0);
		// The typed name TAKE.trg counts as the existing take.trg, so the overwrite prompt
		// appears.
		save(R.id.dialog_select_button2, "TAKE.trg");
		assertEquals("Track exists, overwrite?", text(R.id.dialog_box_text));
		click(R.id.dialog_box_yes);
		assertEquals("Saved", toast());

		// A long press deletes.
		activity.Save(null);
		click(R.id.dialog_select_button2);
		longClickItem(list(R.id.dialog_save_list), "take.trg");
		assertEquals("Delete take.trg?", text(R.id.dialog_box_text));
		click(R.id.dialog_box_yes);
		assertEquals("Deleted", toast());
		assertFalse(new File(files(), "take.trg").exists());
	}

	@Test
	public void saveRefusesABadNameOrAnEmptyTrack() throws Exception {
		start();
		save(R.id.dialog_select_button2, "song");
		assertEquals("No active track", text(R.id.dialog_info_text));
		record(0);
		// An empty name, a lone dot and names with a forward or a back slash are each refused.
		for (String bad : new String[] {"", ".", "a/b", "a\\b"}) {
			save(R.id.dialog_select_button2, bad);
			assertEquals(bad, "Invalid filename", text(R.id.dialog_info_text));
		}
		save(R.id.dialog_select_button3, "a/b");
		assertEquals("Invalid filename", text(R.id.dialog_info_text));
		// Neither a refused name nor an empty track leaves any file behind.
		assertEquals(0, files().list().length);
	}

	@Test
	public void loadingReadsATrackFileThatPlayPlays() throws Exception {
		start();
		record(0);
		save(R.id.dialog_select_button2, "take");
		new File(files(), "notes.txt").createNewFile();
		close();

		start();
		activity.Load(null);
		click(R.id.dialog_select_button2);
		assertEquals("Load track", text(R.id.dialog_load_title));
		ListView list = list(R.id.dialog_load_list);
		// notes.txt is not listed; only the .trg file appears.
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, "take.trg");
		assertEquals("Loaded", toast());
		activity.play_track(null);
		settle();
		assertEquals(note(2), played(R.raw.t1_s3).get(0).rate, 0);
		assertEquals(note(1), played(R.raw.t1_s1).get(0).rate, 0);

		activity.Load(null);
		click(R.id.dialog_select_button2);
		Dialog load = dialog();
		longClickItem(list(R.id.dialog_load_list), "take.trg");
		click(R.id.dialog_box_yes);
		assertFalse(new File(files(), "take.trg").exists());
		// Deleting the last file shows the empty-list view in the load dialog that is still open.
		assertEquals(View.VISIBLE, load.findViewById(R.id.dialog_load_empty).getVisibility());
	}

	@Test
	public void loadRefusesAnythingButTheSixArrays() throws Exception {
		start();
		// A valid first array followed by a string is not six arrays, so loading must fail.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(files(), "bad.trg")))) {
			out.writeObject(new long[1000]);
			out.writeObject("not a track");
		}
		record(0);
		activity.Load(null);
		click(R.id.dialog_select_button2);
		clickItem(list(R.id.dialog_load_list), "bad.trg");
		assertEquals("Load failed", text(R.id.dialog_info_text));
		pool().clearPlayed();
		activity.play_track(null);
		settle();
		// The failed load keeps the track recorded before it.
		assertEquals("the track held before is kept", note(2), played(R.raw.t1_s3).get(0).rate, 0);
	}

	@Test
	public void theSdCardFolderIsBrowsedForSavingAndLoading() throws Exception {
		start();
		record(0);
		File root = Environment.getExternalStorageDirectory();
		// Clearing external storage makes the SD card check report that no card is inserted.
		deleteAll(root);
		activity.Save(null);
		click(R.id.dialog_select_button2);
		click(R.id.dialog_save_sdcard);
		assertEquals("No SD card inserted", toast());
		assertFalse(myUkulele.SD);

		new File(root, "Music").mkdirs();
		// The Samples.smp folder is not listed, so only Music counts.
		new File(root, "Samples.smp").mkdirs();
		click(R.id.dialog_save_sdcard);
		ListView list = list(R.id.dialog_save_list);
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, "/Music");
		// Inside a folder, the first list item is the ../ entry that leads back up.
		assertEquals("../", list.getAdapter().getItem(0));
		((EditText) dialog().findViewById(R.id.dialog_save_filename)).setText("take");
		click(R.id.dialog_save_save);
		assertTrue(new File(root, "Music/take.trg").exists());
		close();

		// The box stays ticked and the folder is remembered.
		start();
		activity.Load(null);
		click(R.id.dialog_select_button2);
		list = list(R.id.dialog_load_list);
		clickItem(list, "../");
		// Going up from Music sets path to the root of external storage.
		assertEquals(root.getAbsolutePath(), myUkulele.path);
		clickItem(list, "/Music");
		clickItem(list, "take.trg");
		assertEquals("Loaded", toast());

		// Files over 48000 bytes are refused.
		try (FileOutputStream big = new FileOutputStream(new File(root, "Music/big.trg"))) {
			// 48001 bytes, one more than the limit, so the file is refused before it is read.
			big.write(new byte[48001]);
		}
		activity.Load(null);
		click(R.id.dialog_select_button2);
		clickItem(list(R.id.dialog_load_list), "big.trg");
		assertEquals("Invalid track file", text(R.id.dialog_info_text));
	}

	@Test
	public void savingIntoAFolderThatIsGoneSaysItFailed() throws Exception {
		start();
		record(0);
		File root = Environment.getExternalStorageDirectory(), music = new File(root, "Music");
		deleteAll(root);
		music.mkdirs();
		activity.Save(null);
		click(R.id.dialog_select_button2);
		click(R.id.dialog_save_sdcard);
		clickItem(list(R.id.dialog_save_list), "/Music");
		Dialog save = dialog();
		// The folder is deleted after the dialog has opened it, so the write fails and the dialog
		// stays open for another try.
		music.delete();
		((EditText) save.findViewById(R.id.dialog_save_filename)).setText("take");
		click(R.id.dialog_save_save);
		assertEquals("Save failed", text(R.id.dialog_info_text));
		assertTrue(save.isShowing());

		// MIDI: Music is back, the dialog opens in it, and it goes again.
		music.mkdirs();
		activity.Save(null);
		click(R.id.dialog_select_button3);
		save = dialog();
		music.delete();
		((EditText) save.findViewById(R.id.dialog_save_filename)).setText("take");
		click(R.id.dialog_save_save);
		// A failed MIDI save is reported in a toast rather than in the info dialog.
		assertEquals("Save failed", toast());
		assertTrue(save.isShowing());
	}

	@Test
	public void savingMidiWritesAStandardMidiFileOfTheNotes() throws Exception {
		start();
		record(400);
		save(R.id.dialog_select_button3, "take");
		assertEquals("Saved", toast());
		Sequence midi = MidiSystem.getSequence(new File(files(), "take.mid"));
		Track track = midi.getTracks()[0];
		// Arrays of size 2 hold the note-on keys and ticks; a third note-on would go past them and
		// throw.
		int[] keys = new int[2];
		long[] ticks = new long[2];
		int found = 0;
		for (int k = 0; k < track.size(); k++) {
			if (track.get(k).getMessage() instanceof ShortMessage && ((ShortMessage) track.get(k).getMessage()).getCommand() == ShortMessage.NOTE_ON) {
				keys[found] = ((ShortMessage) track.get(k).getMessage()).getData1();
				ticks[found++] = track.get(k).getTick();
			}
		}
		assertEquals(2, found);
		// String 3's base note 50 at fret 2, string 1's 40 at fret 1, about 400 ms (13 ticks) apart.
		assertArrayEquals(new int[] {52, 41}, keys);
		// Allows one tick less than the 13 that 400 ms make.
		assertTrue(ticks[1] - ticks[0] >= 12);

		save(R.id.dialog_select_button3, "take");
		assertEquals("File exists, overwrite?", text(R.id.dialog_box_text));
	}

	@Test
	public void theLoadAndSaveMenusOfferTrackAndMidi() {
		start();
		activity.Load(null);
		assertEquals("Load item", text(R.id.dialog_select_title));
		click(R.id.dialog_select_button3);
		// The third load choice only shows a toast.
		assertEquals("Coming soon...", toast());
		activity.Save(null);
		assertEquals("Save item", text(R.id.dialog_select_title));
		Dialog menu = dialog();
		click(R.id.dialog_select_close);
		assertFalse(menu.isShowing());
	}

	@Test
	public void recordingStopsAt999Events() {
		start();
		activity.rec_track(null);
		// Each tap records two events, as the saved arrays show, so 500 taps make 1000 and pass
		// the 999 limit, which stops recording.
		for (int k = 0; k < 500; k++) tap(R.id.s3_2);
		assertEquals(R.drawable.record_icon, image(R.id.Button_Rec));
	}

	static void deleteAll(File file) {
		// Children are deleted first so each folder is empty by the time it is deleted; listFiles
		// gives null for a plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null) for (File child : children) deleteAll(child);
		file.delete();
	}
}
