package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener {

	// These statics are shared by every instance of the activity.
	public static SoundPool mSoundPool;

	private static boolean set_stereo = true;

	// Chord id for each fret row, indexed by f, with 0 for the open-string strip.
	public static int[] chord = new int[8];

	public static boolean set_pluck = false;

	public static boolean set_left = false;

	public static boolean change = false;

	private LinearLayout ParentWindow;

	private DatagramPacket packet;

	private DatagramSocket socket;

	// Key[ks][1..4] holds x, y, width and height, and the hit test includes every edge.
	// Resource[ks][1] is the pressed background and [2] the released one.
	private int[][] Key, Resource;

	// For each chord, the offset added to capo to index Note for each string. 8 marks a muted
	// string. Rows are read at indices 1 to 6.
	public static int[][] chords;

	private int[] StartX, Fret_highest, Fret_last,
			Track_String, Track_Fret, AnimS;

	private LinearLayout Button[];

	private LinearLayout[] st = new LinearLayout[7];

	private long[] Track_Time, Track_TimeOff, StringV;

	private boolean set_alternative = false, set_keypresses1 = false,
			set_animation = false, set_keypresses = true,
			set_velocity = false, set_vibrate = false, set_sensor = false,
			set_bend = false, set_mute = false, set_damp = false,
			set_midi = false;

	private float volume = 1f, Track_Note[], Track_Volume[], Bend[], Tone[];

	private Vibrator v1;

	// Indexed 1 to 32 by key number; true means the key may fire.
	private boolean[] Key_enabled = new boolean[33],
			Key_pressed = new boolean[33], String_pressed = new boolean[7],
			Fret_pressed[];

	// Playback rates for SoundPool.setRate, indexed by capo plus fret; capo 2 and fret 3 read
	// Note[5].
	public static float[] Note;

	private boolean Nofret = true;

	// One more than the number of fret rows scanned: 5 gives rows 1 to 4 and keys 1 to 16.
	private int set_fret = 5, midi_note_ = 0;

	private byte send_channel = 1, send_velocity = 127;

	private int bending, f_last;
	public static int effect1, effect2, mode, capo;

	// SoundPool stream ids per string. Stream1 holds the doubled copy for effect2 3 and 4.
	private int[] Stream, Stream1;

	private byte[] MIDI;

	private int X1, Y1, fingers, action=0;

	private int delay;

	private float[] Volume;

	private int Track_Counter = 0;

	private float pressure, mute_level,tone[];

	private byte[] midi_note = new byte[3];

	private boolean recording_track = false;

	private boolean firstTouch = true;

	// Loop state shared by the touch handling: key, finger, fret scan, string and fret indices
	private int ks, i, t, s, f;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {


		// Masking drops the pointer index bits so pointer down and up actions compare by type.
		action = event.getAction() & MotionEvent.ACTION_MASK;
		
		// During ACTION_POINTER_UP the count still includes the lifting pointer, so its keys are
		// released only by a later event.
		fingers = event.getPointerCount();
		
		// ACTION_UP means the last finger lifted. With fingers at 0 no pointer is scanned, so the
		// release pass frees every key still latched.
		if (action == MotionEvent.ACTION_UP) {
			fingers = 0;
			// Touching the edge string while change is set enters mode 4, and lifting the last
			// finger returns to mode 2.
			if (mode==4&&change)
				mode=2;
		} 
		
		
		
		// getCoords runs once, before the first hit test reads Key.
		if (firstTouch) {
			getCoords();
			firstTouch = false;
		}

//Set Touch Default
		for (i = 1; i < 33; i++)
			Key_pressed[i] = false;
		for (i = 1; i < 7; i++)
			String_pressed[i] = false;
		for (i = 1; i < 7; i++)
			for (t = 1; t < 7; t++)
				Fret_pressed[i][t] = false;		
		
//Capacitance
		for (i = 0; i < fingers; i++) {
			X1 = (int)event.getX(i); 
			Y1 = (int)event.getY(i);
				
			if (set_velocity) 
				if(set_alternative) {
					// Pressure is scaled by 3 and can exceed 1. Only the MIDI velocity clamps it.
					pressure=event.getSize(i)*3; 
				}	
				else pressure=event.getPressure(i)*3;
			else pressure = 1;
			
			// ks walks the grid fret by fret, so key = (f - 1) * 4 + s. With f = 2 and s = 3 that
			// is key 7. Key, Button and Resource all use this numbering, and the strip starts at
			// 29.
			ks = 1;
			for (f = 1; f < set_fret; f++) {
				for (s = 1; s < 5; s++) {


					if (X1 >= Key[ks][1] && Y1 >= Key[ks][2]
							&& X1 <= (Key[ks][1] + Key[ks][3])
							&& Y1 <= (Key[ks][2] + Key[ks][4])) {

						f_last=f;
						
						if (set_left) {
							if (s==4&&change) mode=4;
						} else {
							if (s==1&&change) mode=4;
						}


// Bending
						if (Fret_highest[s] < f + 1) {
							
							if (set_bend) {
								// A StartX of 0 means no anchor yet. The first hit records X, and
								// later hits measure the slide from it. The release pass resets it
								// to 0.
								if (StartX[ks] == 0)
									StartX[ks] = X1;
	
								else {
	
									// Bend is the horizontal travel as a fraction of the key
									// width, scaled by bending/800, and the rate becomes
									// Note*(1+Bend). A 40 px slide on an 80 px key with bending
									// 400 gives 0.5*0.5 = 0.25, so the rate rises by a quarter.
									Bend[s] = (float) Math .abs(StartX[ks] - X1)
											/ (Key[ks][3]) * (bending / 800f);
	
									if (mode > 2) {
										if (set_left) {
	
											// In chord modes (mode > 2), chord[f] picks the chord
											// for this fret row, and that chord's row gives each
											// string's offset above capo. Left-handed play mirrors
											// string s to 5 - s. An offset of 8 marks a string
											// that must not sound.
											if (chords[chord[f]][5 - s] != 8)
												Tone[s] = Note[capo + chords[chord[f]][5 - s]]
														+ Note[capo + chords[chord[f]][5 - s]]
																* Bend[s];
										} else {
	
											if (chords[chord[f]][s] != 8)
												Tone[s] = Note[capo + chords[chord[f]][s]]
														+ Note[capo + chords[chord[f]][s]]
																* Bend[s];
										}
	
									} else
										Tone[s] = Note[capo + f]
												+ Note[capo + f]
														* Bend[s];
									
									if (set_left) {
										// A muted chord string gets pressure 0, which zeroes every
										// volume below and the MIDI velocity.
										if (mode>2&&chords[chord[f]][5 - s] == 8)
											pressure=0;
									} else {
										if (mode>2&&chords[chord[f]][s] == 8)
											pressure=0;
									}	
									
									
									mSoundPool.setRate(Stream[s], Tone[s]);
									
									if (effect2==3)
										mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
									
									if (effect2==4)
										mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
									
									
									
								}
	
							}
							
							else {							
									if (mode>2) {
										if (set_left) {
											if (chords[chord[f]][5 - s] != 8)
												Tone[s] = Note[capo + chords[chord[f]][5 - s]];
										} else {
											if (chords[chord[f]][s] != 8)
												Tone[s] = Note[capo + chords[chord[f]][s]];
										}								
									} else 
										Tone[s] = Note[capo + f];
								}
									
							if (set_left) {
								if (mode>2&&chords[chord[f]][5 - s] == 8)
									pressure=0;
							} else {
								if (mode>2&&chords[chord[f]][s] == 8)
									pressure=0;
							}	
									
							}
						
						

						// Key_enabled lets a held key fire only once. It is cleared at the end of
						// this block and set again in the release pass.
						if (Key_enabled[ks]) {

							// Fret Memory
								if (Fret_highest[s] < f + 1) {
									if (mode>2) {
										if (set_left) {
										
												if (chords[chord[f]][5 - s] != 8)
													Tone[s] = Note[capo + chords[chord[f]][5 - s]];
										} else {
											if (chords[chord[f]][s] != 8)
												Tone[s] = Note[capo + chords[chord[f]][s]];
										}
									} else 
										Tone[s] = Note[capo + f];
									}								

								mSoundPool.setRate(Stream[s], Tone[s]);
								
								if (effect2==3)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
								
								if (effect2==4)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
							
															
							if (set_pluck) {
								
								// Damping stops the string's previous streams before Stream[s] is
								// overwritten. Without it the old note keeps ringing, and later
								// setRate and setVolume calls reach only the new stream.
								// Exceptions from stop are ignored.
								if (set_damp) {
									try {
										mSoundPool.stop(Stream[s]);
									
										if (effect2>2)	
											mSoundPool.stop(Stream1[s]);
									}
									catch (Exception ex) {};
								}
								
								if (set_left) {
									
									if (mode>2&&chords[chord[f]][5 - s] == 8)
										{}
									else {
										
									// The sample id is effect1 * 6 + (s - 1), giving six slots per
									// effect1 bank with one per string; effect1 2 and string 3
									// give 14. effect2 picks the layering: 0 is a single stream; 1
									// and 2 also start play_delay with 80 or delay as its first
									// argument; 3 doubles with a copy 0.25% sharp at 80% volume; 4
									// doubles with a copy 2% sharp at 90% volume.
									switch (effect2) {

									
									case 0:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										break;
									
									case 1:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) 80, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;							
									case 2:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) delay, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;
										
									case 3:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.8f, volume * pressure*.8f);	
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.0025f, volume * pressure*.8f, volume * pressure*.8f);
										break;
										
									case 4:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.9f, volume * pressure*.9f);
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.02f, volume * pressure*.9f, volume * pressure*.9f);										
										
										// effect2 is already 4 here. With stereo on, the two
										// copies are panned hard left and hard right.
										if (set_stereo&&effect2>2){
		    							mSoundPool.setVolume(Stream[s], volume * pressure*.9f, 0);		    				
		    							mSoundPool.setVolume(Stream1[s], 0, volume * pressure*.9f);
										}
										
										break;								
									}
									
									if (set_vibrate) {
										if (set_left)
											v1.vibrate(StringV[5 - s]);
										else
											v1.vibrate(StringV[s]);
									}

									if (set_animation&&set_pluck) {
										if (set_left)
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[6 - s]));
										else
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[s]));
									}
							}
								} else {

									if (mode>2&&chords[chord[f]][s] == 8)
										{}
									else {
										
									switch (effect2) {

									
									case 0:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										break;
									
									case 1:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) 80, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;							
									case 2:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) delay, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;
										
									case 3:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.8f, volume * pressure*.8f);	
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.0025f, volume * pressure*.8f, volume * pressure*.8f);
										break;										
										
									case 4:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.9f, volume * pressure*.9f);
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.02f, volume * pressure*.9f, volume * pressure*.9f);										
										
										if (set_stereo&&effect2>2){
		    							mSoundPool.setVolume(Stream[s], volume * pressure*.9f, 0);		    				
		    							mSoundPool.setVolume(Stream1[s], 0, volume * pressure*.9f);
										}
										
										break;										
									}
									
									if (set_vibrate) {
										if (set_left)
											v1.vibrate(StringV[5 - s]);
										else
											v1.vibrate(StringV[s]);
									}

									if (set_animation&&set_pluck) {
										if (set_left)
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[6 - s]));
										else
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[s]));
									}
								}
								}						
						

							// Saves the trigger level so the release pass can scale it by
							// mute_level.
							Volume[s] = volume * pressure;

						Fret_last[s]=f;	
						
						if (recording_track) {
							if (mode>2) {
								if (set_left) {
									if (chords[chord[f]][7 - s] != 8)
										tone[s] = Note[capo + chords[chord[f]][7 - s]];
								} else {
									if (chords[chord[f]][s] != 8)
										tone[s] = Note[capo + chords[chord[f]][s]];
								}								
							} else 
								tone[s] = Note[capo + f];
							Track_Note[Track_Counter] = tone[s];
								}
		
							} else {
								// Without pluck a fret hit only retunes the running stream, so the
								// recorded entry carries note 0.
								if (recording_track) Track_Note[Track_Counter] = 0;
							}

							// Every trigger and every release appends one entry. Recording stops
							// once the counter reaches 999.
							if (recording_track) {
								Track_Time[Track_Counter] = System .currentTimeMillis();
								Track_String[Track_Counter] = s;
								Track_Fret[Track_Counter] = f;
								Track_Volume[Track_Counter] = pressure;

								Track_Counter++;
								if (Track_Counter >= 999)
									stop_track(ParentWindow);
							}

									if (set_midi&set_pluck) {
										if (mode>2) {
									if (set_left) { 
										if (chords[chord[f]][7 - s] != 8)
											midi_note_=capo + chords[chord[f]][7 - s];
									} else {
										
										if (chords[chord[f]][s] != 8)
											Tone[s] = midi_note_=capo + chords[chord[f]][s];
									}
									} else 
										midi_note_=capo + f;
												
											
										// Velocity is pressure clamped to 1 and scaled to 127:
										// pressure 0.4 gives 50, and 1 or more gives 127. 0x90 |
										// channel is a note-on, and the low nibble is the channel,
										// so send_channel 1 gives 0x91.
										send_velocity=(byte) (127*(pressure>1 ? 1:pressure));
										midi_note[0]=(byte) (0x90|send_channel);
										// The note number is the string's base from MIDI[s - 1]
										// plus capo and fret or chord offset. The same 3-byte
										// buffer backs every packet. A failed send is ignored and
										// that note is lost.
										midi_note[1]=(byte) (MIDI[s - 1]+midi_note_);
										midi_note[2]=send_velocity;
										packet.setData(midi_note);
										try {
											socket.send(packet);
													} catch (IOException e) {}
										}	
										Key_enabled[ks] = false;
							
							if (set_keypresses)
								Button[ks].setBackgroundResource(Resource[ks][1]);

								}
							Key_pressed[ks] = true;
							String_pressed[s] = true;
							Fret_pressed[s][f] = true;
						}

					ks++;

				}

			}

			// Keys 29 to 32 are the open-string strip, one per string. f = 0 makes chord lookups
			// use chord[0] and fret lookups use Note[capo].
			ks=29;
			f = 0;
				for (s = 1; s < 5; s++) {
					if (X1>=Key[ks][1]&Y1>=Key[ks][2]&
							X1<=(Key[ks][1]+Key[ks][3])&Y1<=(Key[ks][2]+Key[ks][4])) {
						
						f_last=f;

						if (set_left) {
							if (s==4&&change) mode=4;
						} else {
							if (s==1&&change) mode=4;
						}
						
						// On the strip, bending applies only while no fret on the same string has
						// been hit in this event.
						if (set_bend&set_pluck&!String_pressed[s]) {
							if (StartX[ks]==0) StartX[ks]=X1;
							else {
								Bend[s]=(float) Math.abs(StartX[ks]-X1)/(Key[ks][3])*(bending/800f);
								
								if (mode>2) {
									if (set_left) { 
										if (chords[chord[f]][5-s] != 8)
											Tone[s]=Note[capo + chords[chord[f]][5 - s]] +
												Note[capo + chords[chord[f]][5 - s]]*Bend[s];
									} else {
										if (chords[chord[f]][s] != 8)
											Tone[s] = Note[capo + chords[chord[f]][s]] +
											Note[capo + chords[chord[f]][s]]*Bend[s];
									}
								} else Tone[s] = Note[capo] + Note[capo]*Bend[s];
								
								if (set_left) {
									if (mode>2&&chords[chord[f]][5 - s] == 8)
										pressure=0;
								} else {
									if (mode>2&&chords[chord[f]][s] == 8)
										pressure=0;
								}									
								
								mSoundPool.setRate(Stream[s], Tone[s]);
								
								if (effect2==3)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
								
								if (effect2==4)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
								
							}
						}
						
						if (set_left) {
							if (mode>2&&chords[chord[f]][5 - s] == 8)
								pressure=0;
						} else {
							if (mode>2&&chords[chord[f]][s] == 8)
								pressure=0;
						}	
						
						if (Key_enabled[ks]) {

							// With set_sensor, a string with no fret held returns to its open
							// pitch and forgets its last fret.
							if (set_sensor) {
								Nofret = true;
								for (int fret = 1; fret < 8; fret++)
										if (Fret_pressed[s][fret]) {
										Nofret = false;
										}
										if (Nofret) {
										
											if (mode>2) {
												if (set_left) {
												
														if (chords[chord[f]][5 - s] != 8)
															Tone[s] = Note[capo + chords[chord[f]][5 - s]];
														Fret_last[s]=0;
											} else {
												if (chords[chord[f]][s] != 8)
													Tone[s] = Note[capo + chords[chord[f]][s]];
												Fret_last[s]=0;
											}
										} else 
											Tone[s] = Note[capo];
											Fret_last[s]=0;
										}
								}
							
						// If a fret on this string was already hit by this or an earlier pointer
						// in this event, Tone[s] keeps the fretted pitch from the scan above, so
						// striking the strip plays the fretted note. A fret held by a later
						// pointer is not yet counted.
						if (set_pluck&!String_pressed[s]) { 
							
							if (mode>2) {
								if (set_left) { 
									if (chords[chord[f]][5 - s] != 8)
										Tone[s] = Note[capo + chords[chord[f]][5 - s]];
								} else {
									if (chords[chord[f]][s] != 8)
										Tone[s] = Note[capo + chords[chord[f]][s]];
								}
							} else 
								Tone[s] = Note[capo];
												
							}
							
							if (set_damp) {
								try {
									mSoundPool.stop(Stream[s]);
									
									if (effect2>2)	
										mSoundPool.stop(Stream1[s]);
									
								}
								catch (Exception ex) {};
							}
							
							if (set_left) {
								
								if (mode>2&&chords[chord[f]][5 - s] == 8)
									{}
							
						else {

								switch (effect2) {

								
								case 0:
									Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
									break;
								
								case 1:
									Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
									new play_delay().execute((float) 80, (float) (effect1 * 6 + (s - 1)),
											Tone[s], volume * pressure, volume * pressure);
									break;							
								case 2:
									Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
									new play_delay().execute((float) delay, (float) (effect1 * 6 + (s - 1)),
											Tone[s], volume * pressure, volume * pressure);
									break;
								
								case 3:
									Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.8f, volume * pressure*.8f);	
									Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.0025f, volume * pressure*.8f, volume * pressure*.8f);
									break;	

								case 4:
									Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.9f, volume * pressure*.9f);
									Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.02f, volume * pressure*.9f, volume * pressure*.9f);										
									
									if (set_stereo&&effect2>2){
	    							mSoundPool.setVolume(Stream[s], volume * pressure*.9f, 0);		    				
	    							mSoundPool.setVolume(Stream1[s], 0, volume * pressure*.9f);
									}
									
									break;	
								}

								if (set_vibrate) {
									if (set_left)
										v1.vibrate(StringV[5 - s]);
									else
										v1.vibrate(StringV[s]);
								}

								if (set_animation) {
									if (set_left)
										st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[6 - s]));								
									else
										st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[s]));
								}
							}

							} else {

								if (mode>2&&chords[chord[f]][s] == 8)
									{}
								else {

									switch (effect2) {

									
									case 0:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										break;
									
									case 1:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) 80, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;							
									case 2:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) delay, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;
									
									case 3:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.8f, volume * pressure*.8f);	
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.0025f, volume * pressure*.8f, volume * pressure*.8f);
										break;

									case 4:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure*.9f, volume * pressure*.9f);
										Stream1[s] = playSound((effect1 * 6) + (s - 1), Tone[s] + Tone[s] * 0.02f, volume * pressure*.9f, volume * pressure*.9f);										
										
										if (set_stereo&&effect2>2){
		    							mSoundPool.setVolume(Stream[s], volume * pressure*.9f, 0);		    				
		    							mSoundPool.setVolume(Stream1[s], 0, volume * pressure*.9f);
										}
										
										break;										
									}

									if (set_vibrate) {
										if (set_left)
											v1.vibrate(StringV[5 - s]);
										else
											v1.vibrate(StringV[s]);
									}

									if (set_animation) {
										if (set_left)
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[6 - s]));
										else
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[s]));
									}
								}
							}
							
							Volume[s] = volume * pressure;

							if (recording_track) {
								if (mode>2) {
									if (set_left) {
										if (chords[chord[f]][7 - s] != 8)
											tone[s] = Note[capo + chords[chord[f]][7 - s]];
									} else {
										if (chords[chord[f]][s] != 8)
											tone[s] = Note[capo + chords[chord[f]][s]];
									}								
								} else 
									tone[s] = Note[capo + Fret_highest[s]];

								Track_Time[Track_Counter] = System.currentTimeMillis();															
								Track_Note[Track_Counter] = tone[s];	
								Track_String[Track_Counter]=s;

								Track_Fret[Track_Counter] = f;
								Track_Volume[Track_Counter] = pressure;									
								
								Track_Counter++;
								if (Track_Counter >= 999)
									stop_track(ParentWindow);
		}
							
							if (set_midi) {
								if (mode>2) {
									if (set_left) { 
										if (chords[chord[f]][7 - s] != 8)
											midi_note_ = capo + chords[chord[f]][7 - s];
									} else {
										
										if (chords[chord[f]][s] != 8)
											Tone[s] = midi_note_ = capo + chords[chord[f]][s];
									}
									} else 
										midi_note_ = capo + Fret_highest[s];
								
										send_velocity=(byte) (127*(pressure>1 ? 1:pressure));
										midi_note[0]=(byte) (0x90|send_channel);
										midi_note[1]=(byte) (MIDI[s - 1]+midi_note_);
										midi_note[2]=send_velocity;
										packet.setData(midi_note);
										try {
											socket.send(packet);
													} catch (IOException e) {}
							}	
							
										
							Key_enabled[ks] = false;
							
							if (set_keypresses1)
								Button[ks].setBackgroundResource(Resource[ks][1]);

						}

					Key_pressed[ks] = true;
					}
				ks++;
				}
			
		}
				

		// handles finger up

//Steel Guitar Effect
		if (!set_pluck) {
			
			if (String_pressed[4]) {									
					
					if (Fret_pressed[4][1]) {
						Tone[4] = Note[capo + 1];
						Fret_highest[4] = 1;}
					if (Fret_pressed[4][2]) {
						Tone[4] = Note[capo + 2];
						Fret_highest[4] = 2;	}
					if (Fret_pressed[4][3]) {
						Tone[4] = Note[capo + 3];
						Fret_highest[4] = 3;}
					if (Fret_pressed[4][4]) {
						Tone[4] = Note[capo + 4];
						Fret_highest[4] = 4;}
					if (Fret_pressed[4][5]) {
						Tone[4] = Note[capo + 5];
						Fret_highest[4] = 5;}
					if (Fret_pressed[4][6]) {
						Tone[4] = Note[capo + 6];
						Fret_highest[4] = 6;}
					if (Fret_pressed[4][7]) {
						Tone[4] = Note[capo + 7];
						Fret_highest[4] = 7;}
			} else
						Fret_highest[4] = 0;
		
			if (String_pressed[3]) {									
				
				if (Fret_pressed[3][1]) {
					Tone[3] = Note[capo + 1];
					Fret_highest[3] = 1;}
				if (Fret_pressed[3][2]) {
					Tone[3] = Note[capo + 2];
					Fret_highest[3] = 2;	}
				if (Fret_pressed[3][3]) {
					Tone[3] = Note[capo + 3];
					Fret_highest[3] = 3;}
				if (Fret_pressed[3][4]) {
					Tone[3] = Note[capo + 4];
					Fret_highest[3] = 4;}
				if (Fret_pressed[3][5]) {
					Tone[3] = Note[capo + 5];
					Fret_highest[3] = 5;}
				if (Fret_pressed[3][6]) {
					Tone[3] = Note[capo + 6];
					Fret_highest[3] = 6;}
				if (Fret_pressed[3][7]) {
					Tone[3] = Note[capo + 7];
					Fret_highest[3] = 7;}
		} else
					Fret_highest[3] = 0;

			if (String_pressed[2]) {									
				
				if (Fret_pressed[2][1]) {
					Tone[2] = Note[capo + 1];
					Fret_highest[2] = 1;}
				if (Fret_pressed[2][2]) {
					Tone[2] = Note[capo + 2];
					Fret_highest[2] = 2;	}
				if (Fret_pressed[2][3]) {
					Tone[2] = Note[capo + 3];
					Fret_highest[2] = 3;}
				if (Fret_pressed[2][4]) {
					Tone[2] = Note[capo + 4];
					Fret_highest[2] = 4;}
				if (Fret_pressed[2][5]) {
					Tone[2] = Note[capo + 5];
					Fret_highest[2] = 5;}
				if (Fret_pressed[2][6]) {
					Tone[2] = Note[capo + 6];
					Fret_highest[2] = 6;}
				if (Fret_pressed[2][7]) {
					Tone[2] = Note[capo + 7];
					Fret_highest[2] = 7;}
		} else
					Fret_highest[2] = 0;		
			
			if (String_pressed[1]) {									
				
				if (Fret_pressed[1][1]) {
					Tone[1] = Note[capo + 1];
					Fret_highest[1] = 1;}
				if (Fret_pressed[1][2]) {
					Tone[1] = Note[capo + 2];
					Fret_highest[1] = 2;	}
				if (Fret_pressed[1][3]) {
					Tone[1] = Note[capo + 3];
					Fret_highest[1] = 3;}
				if (Fret_pressed[1][4]) {
					Tone[1] = Note[capo + 4];
					Fret_highest[1] = 4;}
				if (Fret_pressed[1][5]) {
					Tone[1] = Note[capo + 5];
					Fret_highest[1] = 5;}
				if (Fret_pressed[1][6]) {
					Tone[1] = Note[capo + 6];
					Fret_highest[1] = 6;}
				if (Fret_pressed[1][7]) {
					Tone[1] = Note[capo + 7];
					Fret_highest[1] = 7;}
		} else
					Fret_highest[1] = 0;
		}
		
		// Release pass: a key that fired earlier (Key_enabled false) and has no pointer on it now.
		// It runs after the steel guitar pass, so Tone already reflects the frets still held.
		ks = 1;
		for (f = 1; f < set_fret; f++) {
			for (s = 1; s < 5; s++) {
				if (!Key_pressed[ks]&&!Key_enabled[ks]) {
					if (set_bend) {
						StartX[ks] = 0;
						Bend[s] = 0f;
					}
					// Outside chord modes, a string with nothing held falls back to its open note.
					// Without pluck the running stream is retuned at once.
					if (mode<3&&!String_pressed[s]) Tone[s] = Note[capo];
					
					if (!set_pluck) {
						mSoundPool.setRate(Stream[s], Tone[s]);
						
						if (effect2==3)
							mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
						
						if (effect2==4)
							mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
					}
					
					// After a bend, a plucked string snaps back to the unbent chord or fret pitch.
					if (set_pluck&set_bend) {
						
						if (mode>2) {
							if (set_left) { 
								if (chords[chord[f]][5 - s] != 8) {
									Tone[s] = Note[capo + chords[chord[f]][5 - s]];
									mSoundPool.setRate(Stream[s], Note[capo + chords[chord[f]][5 - s]]);
									
									if (effect2==3)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][5 - s]] + Note[capo + chords[chord[f]][5 - s]] * 0.0025f);
									
									if (effect2==4)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][5 - s]] + Note[capo + chords[chord[f]][5 - s]] * .02f);								
								}
								
							} else {
								if (chords[chord[f]][s] != 8){
									Tone[s] = Note[capo + chords[chord[f]][s]];
									mSoundPool.setRate(Stream[s], Note[capo + chords[chord[f]][s]]);
									
									if (effect2==3)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][s]] + Note[capo + chords[chord[f]][s]] * 0.0025f);
									
									if (effect2==4)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][s]] + Note[capo + chords[chord[f]][s]] * .02f);
								}								
							}								
						} else {
							mSoundPool.setRate(Stream[s], Note[capo + f]);							
							
							if (effect2==3)
								mSoundPool.setRate(Stream1[s], Note[capo + f] + Note[capo + f] * 0.0025f);
							
							if (effect2==4)
								mSoundPool.setRate(Stream1[s], Note[capo + f] + Note[capo + f] * .02f);	
						}					
					}

					if (recording_track) {
						if (mode>2) {
							if (set_left) {
								if (chords[chord[f]][7 - s] != 8)
									tone[s] = Note[capo + chords[chord[f]][7 - s]];
							} else {
								if (chords[chord[f]][s] != 8)
									tone[s] = Note[capo + chords[chord[f]][s]];
							}								
						} else 
							tone[s] = Note[capo + f];
						Track_Time[Track_Counter] = System.currentTimeMillis();
						Track_TimeOff[Track_Counter] = 1;
						Track_Note[Track_Counter] = tone[s];
						Track_String[Track_Counter]=s;
						Track_Fret[Track_Counter] = f;
						Track_Volume[Track_Counter] = pressure;									
						Track_Counter++;
						if (Track_Counter >= 999)
							stop_track(ParentWindow);
	}				
					
					// A note-off (0x80 | channel, velocity 0) is sent only when damping, so
					// otherwise the receiver keeps the note on.
					if (set_midi&set_pluck&set_damp) {
						if (mode>2) {
					if (set_left) { 
						if (chords[chord[f]][7 - s] != 8)
							midi_note_=capo + chords[chord[f]][7 - s];
					} else {
						
						if (chords[chord[f]][s] != 8)
							Tone[s] = midi_note_=capo + chords[chord[f]][s];
					}
					} else 
						midi_note_=capo + f;
								
						midi_note[0]=(byte) (0x80|send_channel);
						midi_note[1]=(byte) (MIDI[s - 1]+midi_note_);
						midi_note[2]=0;
						packet.setData(midi_note);
						try {
							socket.send(packet);
									} catch (IOException e) {}
						}	
											
					Key_enabled[ks] = true;
					Fret_pressed[s][f] = false;					
										
					// Muting lowers the stream and also stores the lowered level, so further
					// releases on the same string compound until the next trigger. Volume 0.8 with
					// mute_level 0.5 becomes 0.4, then 0.2. The stereo case also applies the 0.9
					// layer factor.
					if (set_mute&set_pluck) {
					
						if (set_stereo&&effect2>2){
    					mSoundPool.setVolume(Stream[s], Volume[s] * .9f * mute_level, 0);    				
    					mSoundPool.setVolume(Stream1[s], 0, Volume[s] * .9f * mute_level);
						}
						else {
						mSoundPool.setVolume(Stream[s], Volume[s] * mute_level, Volume[s] * mute_level);
						if (effect2>2) mSoundPool.setVolume(Stream1[s], Volume[s] * mute_level, Volume[s] * mute_level);						
					}
						Volume[s] = Volume[s] * mute_level;					}
					
					if (set_keypresses) Button[ks].setBackgroundResource(Resource[ks][2]);
				}

			ks++;
				
			}
		}

		ks=29;
		f = 0;
			for (s = 1; s < 5; s++) {
					if (!Key_pressed[ks]&!Key_enabled[ks])
					{
						if (set_pluck && set_bend) {
							
							if (mode>2) {
								if (set_left) { 
									if (chords[chord[f]][5 - s] != 8) {
										Tone[s] = Note[capo + chords[chord[f]][5 - s]];
										mSoundPool.setRate(Stream[s], Note[capo + chords[chord[f]][5 - s]]);
										
										if (effect2==3)
											mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][5 - s]] + Note[capo + chords[chord[f]][5 - s]] * 0.0025f);
										
										if (effect2==4)
											mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][5 - s]] + Note[capo + chords[chord[f]][5 - s]] * .02f);								
									}
									
								} else {
									if (chords[chord[f]][s] != 8){
										Tone[s] = Note[capo + chords[chord[f]][s]];
										mSoundPool.setRate(Stream[s], Note[capo + chords[chord[f]][s]]);
										
										if (effect2==3)
											mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][s]] + Note[capo + chords[chord[f]][s]] * 0.0025f);
										
										if (effect2==4)
											mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f]][s]] + Note[capo + chords[chord[f]][s]] * .02f);
									}								
								}								
							} else {
								// Outside chord modes, a strip bend returns to the last fret
								// touched on the string, not to the open note.
								mSoundPool.setRate(Stream[s], Note[capo + Fret_last[s]]);							
								
								if (effect2==3)
									mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] + Note[capo + Fret_last[s]] * 0.0025f);
								
								if (effect2==4)
									mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] + Note[capo + Fret_last[s]] * .02f);	
							}		
							
							StartX[ks]=0;
							Bend[s]=0;													
						}


						Key_enabled[ks]=true;

						if (set_mute) {
							
							if (set_stereo&&effect2>2){
	    					mSoundPool.setVolume(Stream[s], Volume[s] * .9f * mute_level, 0);		    				
	    					mSoundPool.setVolume(Stream1[s], 0, Volume[s] * .9f * mute_level);
							}
							else {
							mSoundPool.setVolume(Stream[s], Volume[s] * mute_level, Volume[s] * mute_level);
							
							if (effect2>2) mSoundPool.setVolume(Stream1[s], Volume[s] * mute_level, Volume[s] * mute_level);
						}						
							Volume[s] = Volume[s] * mute_level;
						}

						if (recording_track) {
							if (mode>2) {
								if (set_left) {
									if (chords[chord[f]][7 - s] != 8)
										tone[s] = Note[capo + chords[chord[f]][7 - s]];
								} else {
									if (chords[chord[f]][s] != 8)
										tone[s] = Note[capo + chords[chord[f]][s]];
								}								
							} else 
								tone[s] = Note[capo + f];
							Track_Time[Track_Counter] = System.currentTimeMillis();
							Track_TimeOff[Track_Counter] = 1;
							Track_Note[Track_Counter] = tone[s];
							Track_String[Track_Counter]=s;
							// Strip releases record fret 10 instead of f.
							Track_Fret[Track_Counter] = 10;
							Track_Volume[Track_Counter] = pressure;									
							Track_Counter++;
							if (Track_Counter >= 999)
								stop_track(ParentWindow);
		}							

						if (set_midi&set_damp) {
							if (mode>2) {
								if (set_left) { 
									if (chords[chord[f]][7 - s] != 8)
										midi_note_=capo + chords[chord[f]][7 - s];
								} else {
									
									if (chords[chord[f]][s] != 8)
										Tone[s] = midi_note_=capo + chords[chord[f]][s];
								}
								} else 
									midi_note_=capo + Fret_highest[s];
										
								midi_note[0]=(byte) (0x80|send_channel);
								midi_note[1]=(byte) (MIDI[s - 1]+midi_note_);
								midi_note[2]=0;
								packet.setData(midi_note);
								try {
									socket.send(packet);
											} catch (IOException e) {}
								}
						
						if (set_keypresses1) Button[ks].setBackgroundResource(Resource[ks][2]);
					}
							
					ks++;				
			
			}
		return false;
	}

}
