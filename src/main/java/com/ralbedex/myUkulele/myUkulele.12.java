package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener {
	public static int type;

	public static int effect1;  // the effect group selected
	public static int effect2;  // the effect selected within the group

	// shared preferences
	private static boolean set_stereo = true;  // if the audio is set to stereo or mono
	private static boolean set_advanced = false;  // if high quality effects are enabled
	public static boolean set_pluck = false;  // animate the strings when plucked
	public static boolean set_left = false;  // left-handed string order
	private static long delay_;  // delay time for track playback
	public static int margin;  // menu panel slide position
	public static float[] Note_Backup;  // note pitches used to find the MIDI note offset

	final Handler mHandler = new Handler();
	final Handler sHandler = new Handler();

	private LinearLayout[] st = new LinearLayout[7];
	private LinearLayout Transport;
	private LinearLayout ParentWindow;

	private FrameLayout.LayoutParams params;

	private boolean set_keypresses = true;  // show fret key presses when the sound is played
	private boolean set_keypresses1 = false;  // show strum string presses when the sound is played
	private boolean set_animation = false;  // animate the string when the sound is played
	private boolean set_vibrate = false;  // vibrate the phone when a note is played
	private boolean set_mute = false;  // lower the volume of a string on release
	private boolean set_damp = false;  // stop the previous sound of a string before playing it again
	private boolean set_loop = false;  // loop track play
	private boolean set_midi = false;  // send MIDI notes over the network
	private boolean set_alt = true;  // use the alternative first string sound
	private boolean playing_track = false;  // is a track being played
	private boolean firstTouch = true;
	private boolean Sliding = false;  // menu panel sliding state
	private boolean Hidden = false;  // menu panel hidden state

	public static SoundPool mSoundPool;
	private Dialog dl;
	private Vibrator v1;

	private byte[] MIDI;  // base MIDI note of each string
	private int delay;  // delay period used for effect 2 (single echo)
	private int[][] Resource;  // resources for animation of key backgrounds
	private int[] AnimS;  // resources for pluck strings animation

	private long run_start = 0L, run_end = 0L;  // stopwatches for playback timing
	private float mute_level;  // mute control value for mute button
	private byte send_channel = 1;  // send MIDI messages on this channel
	private byte send_velocity = 127;  // send MIDI messages with this velocity
	private byte[] midi_note = new byte[3];  // MIDI message
	private float volume = 1.0F;  // global playback volume level
	private float dpitopx = 1.0F;		// display conversion from dp to px

	// sound generation
	private int[] Stream;
	private int[] Stream1;

	private LinearLayout[] Button;

	// track variables
	private int[] Track_Fret;
	private int[] Track_String;
	private float[] Track_Note;
	private float[] Track_Volume;
	private long[] Track_Time;
	private long[] Track_TimeOff;
	private int Track_Counter;
	private int time = -1;

	// vibration length per string
	private long[] StringV;

	private int i;
	private int t;

	// network setup
	private DatagramSocket socket;
	private DatagramPacket packet;

	// applies the menu panel layout on the UI thread
	private final Runnable sUpdate;


	
	// Slides the menu panel in or out depending on Hidden, updating margin step by step.
	private class slide_task extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(String... sUrl) {

			// Sliding keeps a second slide from starting while one is in progress; each slide
			// moves 40 steps of 10 ms, about 400 ms in all.
			if(!Sliding) {
				Sliding = true;
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				params = (FrameLayout.LayoutParams) Transport.getLayoutParams();

				if(Hidden) {
					for (int x = -39; x < 1; x++) {
						margin = x;
						params.setMargins(0, (int) (margin * dpitopx), 0, 0);
						// The layout params are changed on this worker thread, but the layout is
						// applied by sUpdate through sHandler.
						sHandler.post(sUpdate);
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
					Hidden = false;
				} else {
					for (int x = 0; x > -40; x--) {
						margin = x;
						params.setMargins(0, (int) (margin * dpitopx), 0, 0);
						sHandler.post(sUpdate);
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
					Hidden = true;
				}

				Sliding = false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) { }
	}

	// Replays the recorded track events in order on a worker thread, keeping the recorded timing
	// between them.
	private class play_track_task extends AsyncTask<String, Void, Void> {
		int stringNo = 0, fretNo = 0;
		float note = 1f, pressure = 1f;

		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(String... sUrl) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // Process playback at the max available priority

			// Fret positions are measured once, before the first event is shown.
			if (firstTouch) {  // If this is first time touched, need to get the positions of each fret
				getCoords();
				firstTouch = false;
			}

			// A Track_Time of 0 marks the end of the recorded events, so playback stops there
			// unless looping, or when playing_track is cleared.
			while (Track_Time[Track_Counter] != 0 && playing_track) {
				run_start = System.nanoTime();  // record start time in ns

				note = Track_Note[Track_Counter];  // Load note pitch from track
				stringNo = Track_String[Track_Counter];
				fretNo = Track_Fret[Track_Counter];  // Load fret number from track
				pressure = Track_Volume[Track_Counter];  // Load pressure level from track

				if (fretNo == 10) fretNo = 0;  // fret 10 is treated as fret 0

				// A non-zero release time marks this event as a fret release rather than a press.
				if (Track_TimeOff[Track_Counter] == 0) {  // check if this is a fret release or press
					// the following code is done at fret press...

					if (Track_Note[Track_Counter] != 0) { // play sound

						if(set_damp) {  // dampen string
							try {
								// Stream1 only holds a voice for the chorus effects (3 and 4), so
								// it is stopped only then.
								mSoundPool.stop(Stream[stringNo]);
								if (effect2 > 2) mSoundPool.stop(Stream1[stringNo]);
							} catch (Exception ignored) {}
						}


						switch (effect2) { // depending on effect selected, branch code accordingly
							case 0:  // single
								// The sample slot is six per effect group plus the 1-based string
								// number minus one, e.g. effect1 = 1 and stringNo = 3 give slot 8.
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure, volume * pressure);

								break;
							case 1:  // echo 1
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure, volume * pressure);
								new play_delay().execute(80f, (effect1 * 6f) + (stringNo-1), note, volume * pressure, volume * pressure);
								break;
							case 2:  // echo 2
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure, volume * pressure);
								new play_delay().execute((float) delay, (effect1 * 6f) + (stringNo-1), note, volume * pressure, volume * pressure);
								break;
							case 3:  // chorus single
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure * 0.8f, volume * pressure * 0.8f);
								// The second voice is detuned 0.25% above the note and both voices
								// are played at 80% volume.
								Stream1[stringNo] = playSound((effect1 * 6) + (stringNo-1), note + (note * 0.0025f), volume * pressure * 0.8f, volume * pressure * 0.8f);
								break;
							case 4:  // chorus dual
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure * 0.9f, volume * pressure * 0.9f);
								// A wider 2% detune, e.g. note 1.0 becomes 1.02; in stereo the two
								// voices are then split hard left and right.
								Stream1[stringNo] = playSound((effect1 * 6) + (stringNo-1), note + (note * 0.02f), volume * pressure * 0.9f, volume * pressure * 0.9f);
								if (set_stereo && effect2 > 2) {  // pan outputs left and right in stereo mode
									mSoundPool.setVolume(Stream[stringNo], volume * pressure * 0.9f, 0);
									mSoundPool.setVolume(Stream1[stringNo], 0, volume * pressure * 0.9f);
								}
								break;
							default:
								break;
						}

						if (set_vibrate) {  // Send vibration to phone
							// Left-handed mode reads the vibration length from the mirrored index,
							// e.g. string 1 uses StringV[6].
							if (set_left) v1.vibrate(StringV[7 - stringNo]);
							else v1.vibrate(StringV[stringNo]);
						}

						try {
							// Animate the plucked string
							if (set_animation && set_pluck) {
								if (set_left)
									st[stringNo].startAnimation(AnimationUtils.loadAnimation(myUkulele.this, AnimS[8 - stringNo]));
								else
									st[stringNo].startAnimation(AnimationUtils.loadAnimation(myUkulele.this, AnimS[stringNo]));
							}
						} catch (Exception ignored) { }
					}

					if (fretNo == 0) {  // strum strings selected, so press them for display
						// Strum string keys follow the fret keys, starting at index 29 for string
						// 1.
						if (set_keypresses1) mHandler.post(new Press(stringNo + 28));
					} else {
						// Fret keys are stored four strings per fret, e.g. fret 2 and string 3
						// give key 7.
						if (set_keypresses) mHandler.post(new Press(((fretNo - 1) * 4) + stringNo));
					}

					if (set_midi) {  // send MIDI note
						int t;
						// Find the note's semitone offset in Note_Backup; if no entry matches, t
						// ends at 13 and that offset is still sent.
						for (t = 0; t < 13; t++) {
							if (Track_Note[Track_Counter] == Note_Backup[t]) break;
						}

						// Pressure is scaled to a MIDI velocity, e.g. 0.5 gives 63, and anything
						// above 1 is held at 127.
						if (Track_Volume[Track_Counter] > 1)
							send_velocity = (byte) (1 * 127);  // clip MIDI values > 127
						else
							send_velocity = (byte) (Track_Volume[Track_Counter] * 127);

						// MIDI Note On status byte with the channel in the low nibble, e.g.
						// channel 1 gives 0x91.
						midi_note[0] = (byte) (0x90 | send_channel);
						midi_note[1] = (byte) (MIDI[stringNo - 1] + t);
						midi_note[2] = send_velocity;
						packet.setData(midi_note);
						try {
							socket.send(packet);
						} catch (IOException ignored) { }

					}
				} else {  // MUTE
					if (set_mute) {  // mute the string if note is playing
						// Keep the hard left and right split of the chorus voices while lowering
						// their volume.
						if (set_stereo && effect2 > 2) {  // pan outputs left and right in stereo mode
							mSoundPool.setVolume(Stream[stringNo], pressure * 0.9f * mute_level, 0);
							mSoundPool.setVolume(Stream1[stringNo], 0, pressure * 0.9f * mute_level);
						} else {
							mSoundPool.setVolume(Stream[stringNo], pressure * mute_level, pressure * mute_level);
							if (effect2 > 2)
								mSoundPool.setVolume(Stream1[stringNo], pressure * mute_level, pressure * mute_level);
						}
					}  // end mute

					if (fretNo == 0) {  // strum strings selected, so un-press them for display
						if (set_keypresses1) mHandler.post(new UnPress(stringNo + 28));
					} else {
						if (set_keypresses) mHandler.post(new UnPress(((fretNo - 1) * 4) + stringNo));
					}

					if (set_midi) {  // send MIDI note off
						int t;
						for (t = 0; t < 13; t++) {
							if (Track_Note[Track_Counter] == Note_Backup[t]) break;
						}

						// MIDI Note Off status byte for the same channel and note number as the
						// matching Note On.
						midi_note[0] = (byte) (0x80 | send_channel);
						midi_note[1] = (byte) (MIDI[stringNo - 1] + t);
						midi_note[2] = 0;
						packet.setData(midi_note);
						try {
							socket.send(packet);
						} catch (IOException ignored) { }
					}
				}

				Track_Counter++;
				// Stop before reading past the 999 event limit of the track arrays.
				if (Track_Counter >= 999) break;  // exit playback if beyond end of memory limit

				// When looping, wrap back to event 0 after a 500 ms pause; continue skips the
				// timing step because there is no previous event to measure against.
				if (set_loop && Track_Time[Track_Counter] == 0) {  // Check for loop and go back to the beginning if true
					Track_Counter = 0;
					try {
						Thread.sleep(500);

					} catch (InterruptedException ignored) {
					}
					time = -1;
					continue;
				}

				if (Track_Time[Track_Counter] != 0) {
					run_end = System.nanoTime();
					// Wait is the recorded gap to the next event minus the milliseconds this pass
					// already took; the division by 1000000 applies only to the elapsed
					// nanoseconds. E.g. times 1200 and 1500 with 20 ms spent gives a 280 ms sleep,
					// and a result of 0 or less means no sleep at all.
					delay_ = ((Track_Time[Track_Counter] - Track_Time[Track_Counter - 1])
							- ((run_end - run_start)) / 1000000);  // wait calculated by last recorded delay minus time executed to optimize timing of playback

					if (delay_ > 0) {
						try {
							Thread.sleep(delay_);
						} catch (InterruptedException ignored) {
						}  // wait until time to play
					}

				}
			}  // end loop

			return null;
		}

		// Automatically stop track when playback ends
		@Override
		protected void onPostExecute(Void result) { stop_track(ParentWindow); }
	}  // end track player

	// Plays delayed, quieter repeats of a note. Args are the delay in ms, the sample slot, the
	// pitch and the left and right volumes; two repeats are played, or three when set_advanced is
	// on.
	public static class play_delay extends AsyncTask<Float, Void, Void> {
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(Float... args) {

			try {
				Thread.sleep(args[0].longValue());
			} catch (InterruptedException ignored) {}

			// In stereo the left and right volumes are divided by different amounts, e.g. 0.9
			// gives 0.3 left and 0.1125 right.
			if(set_stereo)
				playSound(args[1].intValue(), args[2], (args[3] / 3), (args[4] / 8));
			else
				playSound(args[1].intValue(), args[2], (args[3] / 4), (args[4] / 4));

			try {
				Thread.sleep(args[0].longValue());
			} catch (InterruptedException ignored) {}

			if(set_stereo)
				playSound(args[1].intValue(), args[2], (args[3] / 36), (args[4] / 12));
			else
				playSound(args[1].intValue(), args[2], (args[3] / 16), (args[4] / 16));
			if(set_advanced) {
				try {
					Thread.sleep(args[0].longValue());
				} catch (InterruptedException ignored) {
				}

				if(set_stereo)
					playSound(args[1].intValue(), args[2], (args[3] / 48), (args[4] / 120));
				else
					playSound(args[1].intValue(), args[2], (args[3] / 72), (args[4] / 72));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) { }
	}  // end delay player

	// Shows a key as pressed using the second resource of its entry; it is posted through mHandler
	// so the view changes on the UI thread.
	public final class Press implements Runnable {
		private int key1 = 1;

		Press(int which) { key1 = which; }

		@Override
		public void run() {
			Button[key1].setBackgroundResource(Resource[key1][1]);
		}
	}

	// Restores a key's released background using the third resource of its entry.
	public final class UnPress implements Runnable {
		private int key1 = 1;

		UnPress(int which) { key1 = which; }

		@Override
		public void run() { Button[key1].setBackgroundResource(Resource[key1][2]); }
	}

	// Loads single string sounds into slots 0 to 3 and strum sounds into slots 6 to 9 while a wait
	// dialog is shown. Any type other than 1 or 2 loads nothing.
	private class load extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			dl = new Dialog(myUkulele.this, R.style.myDialog) {
				@Override
				public void onStart() {
					super.onStart();
					getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					setContentView(R.layout.wait_dialog);
				}
			}; dl.show();
		}

		@Override
		protected Void doInBackground(String... sUrl) {

			// In left-handed mode the string order is reversed, so slot 0 holds string 4.
			if(set_left) {
				switch (type) {
					case 1:  // load tone set 1 sounds
						addSound(0,R.raw.t1_s4);  // Load String 4
						addSound(1,R.raw.t1_s3);  // Load String 3
						addSound(2,R.raw.t1_s2);  // Load String 2
						// set_alt chooses the s1 sample over the s0 sample for string 1.
						if (set_alt)
							addSound(3,R.raw.t1_s1);
						else
							addSound(3,R.raw.t1_s0);
						addSound(6,R.raw.t1_s_4);  // Load Strum String 4
						addSound(7,R.raw.t1_s_3);  // Load Strum String 3
						addSound(8,R.raw.t1_s_2);  // Load Strum String 2
						if (set_alt)
							addSound(9,R.raw.t1_s_1);
						else
							addSound(9,R.raw.t1_s_0);
						break;
					case 2:  // load tone set 2 sounds
						addSound(0,R.raw.t2_s4);  // Load String 4
						addSound(1,R.raw.t2_s3);  // Load String 3
						addSound(2,R.raw.t2_s2);  // Load String 2
						if (set_alt)
							addSound(3,R.raw.t2_s1);  // Load String 1 alt
						else
							addSound(3,R.raw.t2_s0);  // Load String 1
						addSound(6,R.raw.t2_s_4);  // Load Strum String 4
						addSound(7,R.raw.t2_s_3);  // Load Strum String 3
						addSound(8,R.raw.t2_s_2);  // Load Strum String 2
						if (set_alt)
							addSound(9,R.raw.t2_s_1);
						else
							addSound(9,R.raw.t2_s_0);
						break;
					default:
						break;
				}
			} else {
				switch (type) {
					case 1:  // load tone set 1 sounds
						if (set_alt)
							addSound(0,R.raw.t1_s1);  // Load String 1
						else
							addSound(0,R.raw.t1_s0);  // Load String 1
						addSound(1,R.raw.t1_s2);  // Load String 2
						addSound(2,R.raw.t1_s3);  // Load String 3
						addSound(3,R.raw.t1_s4);  // Load String 4
						if (set_alt)
							addSound(6,R.raw.t1_s_1);  // Load Strum String 1
						else
							addSound(6,R.raw.t1_s_0);  // Load Strum String 1
						addSound(7,R.raw.t1_s_2);  // Load Strum String 2
						addSound(8,R.raw.t1_s_3);  // Load Strum String 3
						addSound(9,R.raw.t1_s_4);  // Load Strum String 4
						break;
					case 2:  // load tone set 2 sounds
						if (set_alt)
							addSound(0,R.raw.t2_s1);  // Load String 1 alt
						else
							addSound(0,R.raw.t2_s0);  // Load String 1
						addSound(1,R.raw.t2_s2);  // Load String 2
						addSound(2,R.raw.t2_s3);  // Load String 3
						addSound(3,R.raw.t2_s4);  // Load String 4
						if (set_alt)
							addSound(6,R.raw.t2_s_1);  // Load Strum String 1
						else
							addSound(6,R.raw.t2_s_0);  // Load Strum String 1
						addSound(7,R.raw.t2_s_2);  // Load Strum String 2
						addSound(8,R.raw.t2_s_3);  // Load Strum String 3
						addSound(9,R.raw.t2_s_4);  // Load Strum String 4
						break;
					default:
						break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dl.dismiss();

		}
	}
}
