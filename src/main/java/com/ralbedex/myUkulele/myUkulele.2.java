package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener {

	private static boolean set_advanced = false, set_stereo = true;
	public static boolean set_fullscreen = true, set_pluck = false, set_left = false, change = false;
	public static int frets, mode, capo, type;
	public static float[] Note, Note_Backup;
	private LinearLayout c4, c4_, c4__, c4___, p4, p4_, p4__, p4___,  c5, p5, c6, p6, s0, s1, s2, s3, s4, Prostor, Prostor1, Prostor2, Prostorl, Prostorl1, Prostorl2, ParentWindow;
	private LinearLayout Handle, Badge;
	private FrameLayout.LayoutParams params;
	
	private String set_trem_delay = "100", set_mute_level = "33", set_trem_level = "33", set_background = "1", set_bending = "50", set_delay = "500", set_channel = "0", set_tablet = "1", set_frets = "1", set_type = "1", set_mode = "2", set_capo = "1";
	private boolean set_alternative = false, set_keypresses1 = false, set_animation = false, set_broadcast = false, set_instrument = true, set_keypresses = true, set_velocity = false, set_vibrate = false, set_sensor1 = false, set_sensor = false, set_screen = true, set_bend = false, set_mute = false, set_damp = false, set_loop = false, set_midi = false, set_keep = false, set_alt = true;
	private boolean dont = false;
	private String set_sensorv = "75", set_sensorp = "50";
        
	private boolean firstTouch = true;
	// old_set_frets and staro_tablet start at 0, which no valid setting (1 to 4) equals, so the
	// first onStart always applies the fret layout and marks firstTouch.
	private int set_fret = 5, sensorv = 75, sensorp = 50, trem_delay, bending, delay, staro_tablet, old_set_frets;
	private byte send_channel = 0x01;

    private DatagramSocket socket;
    private InetAddress address;
    private byte [] midi_note = new byte[3];
    private DatagramPacket packet;
	private float volume = 1.0f, trem_level, mute_level, pressure;
	private float[] Bend, Tone;
    private SensorManager sm;

	final Handler iHandler=new Handler();
	private final Runnable iUpdate;
	
	@SuppressLint("NewApi")
	@Override
	public void onStart() 
	{
		super.onStart();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		set_alternative =	sharedPref.getBoolean("set_alternative", false);
		set_keypresses1 =	sharedPref.getBoolean("set_keypresses1", false);
		set_keypresses = 	sharedPref.getBoolean("set_keypresses", true);
		set_fullscreen = 	sharedPref.getBoolean("set_fullscreen", true);
		set_instrument = 	sharedPref.getBoolean("set_instrument", true); 
		set_broadcast = 	sharedPref.getBoolean("set_broadcast", false);
		set_animation = 	sharedPref.getBoolean("set_animation", false);
		set_advanced = 		sharedPref.getBoolean("set_advanced", false);
		set_velocity = 		sharedPref.getBoolean("set_velocity", false);
		set_vibrate = 		sharedPref.getBoolean("set_vibrate", false);
		set_sensor1 = 		sharedPref.getBoolean("set_sensor1", false);
		set_sensor = 		sharedPref.getBoolean("set_sensor", false);
		set_screen = 		sharedPref.getBoolean("set_screen", true);
		set_stereo = 		sharedPref.getBoolean("set_stereo", true);
		set_bend =			sharedPref.getBoolean("set_bend", false);
		set_mute =			sharedPref.getBoolean("set_mute", false);
		set_damp =			sharedPref.getBoolean("set_damp", false);
		set_midi =			sharedPref.getBoolean("set_midi", false);
		set_loop =			sharedPref.getBoolean("set_loop", false);
		set_keep =			sharedPref.getBoolean("set_keep", false);
		set_left =			sharedPref.getBoolean("set_left", false);
		set_alt =			sharedPref.getBoolean("set_alt", true);
		set_capo = 			sharedPref.getString("set_capo", "1");
		set_type =			sharedPref.getString("set_type", "1");
		set_mode =			sharedPref.getString("set_mode", "2");
		set_frets = 		sharedPref.getString("set_frets", "1");
		set_delay =			sharedPref.getString("set_delay", "500");

		set_tablet =		sharedPref.getString("set_tablet", "1");
		set_channel =		sharedPref.getString("set_channel", "0");
		set_sensorv =		sharedPref.getString("set_sensorv", "75");
		set_sensorp =		sharedPref.getString("set_sensorp", "50");
		set_bending =		sharedPref.getString("set_bending", "50");
		set_background =	sharedPref.getString("set_background", "1");
		set_mute_level =	sharedPref.getString("set_mute_level", "33");
		set_trem_level =	sharedPref.getString("set_trem_level", "33");
		set_trem_delay =	sharedPref.getString("set_trem_delay", "100");
		// Each numeric preference is parsed on its own, so one malformed value falls back to its
		// default without affecting the others.
		try { sensorv = Integer.parseInt(set_sensorv); } catch(NumberFormatException e) { sensorv = 75; }
		try { sensorp = Integer.parseInt(set_sensorp); } catch(NumberFormatException e) { sensorp = 50; }
		// Percent string to fraction, clamped to 0..1. For example "33" gives 0.33f and "150"
		// gives 1.0f.
		try { mute_level = ((float) Integer.parseInt(set_mute_level))/100.0f; } catch(NumberFormatException e) { mute_level = 0.33f; }
				if(mute_level < 0.0f ) mute_level = 0.0f;
				if(mute_level > 1.0f ) mute_level = 1.0f;
		try { bending = Integer.parseInt(set_bending); } catch(NumberFormatException e) { bending = 50; }
		try { delay = Integer.parseInt(set_delay); } catch(NumberFormatException e) { delay = 500; }
				// Delays are kept within 1..1000 whatever the stored string says.
				if(delay < 1 ) { delay = 1; } if(delay > 1000 ) { delay = 1000; }
		// Byte.decode accepts "0x" and "#" hex and leading-zero octal. A malformed or out-of-range
		// value (above 127) falls back to 0x01, whereas the stored default "0" decodes to 0.
		try { send_channel = Byte.decode(set_channel); } catch(NumberFormatException e) { send_channel = 0x01; }
		try { trem_level = ((float) Integer.parseInt(set_trem_level))/100.0f; } catch(NumberFormatException e) { trem_level = 0.33f; }
				if(trem_level < 0.0f ) trem_level = 0.0f;
				if(trem_level > 1.0f ) trem_level = 1.0f;
		try { trem_delay = Integer.parseInt(set_trem_delay); } catch(NumberFormatException e) { trem_delay = 100; }
				if(trem_delay < 1 ) { trem_delay = 1; } if(trem_delay > 1000 ) { trem_delay = 1000; }

		ParentWindow.setKeepScreenOn(set_screen);

		// Without velocity sensing every note plays at full pressure.
		if( !set_velocity ) pressure = 1.0f;
		
		volume = 1.0f;

		try { frets = Integer.decode(set_frets); } catch(NumberFormatException e) { frets = 1; }
		// The capo preference is 1-based and Note is 0-based, so "1" becomes index 0. A parse
		// failure also gives 0.
		try { capo = Integer.decode(set_capo)-1; } catch(NumberFormatException e) { capo = 0; }
		try { type = Integer.decode(set_type);  } catch(NumberFormatException e) { type = 1; }
		try { mode = Integer.decode(set_mode);	} catch(NumberFormatException e) { mode = 2; }
		
		// Tone slots 1..6 are used and slot 0 is left alone. All six take Note[capo] as Note
		// stands here, because Note is restored from Note_Backup only further down.
		Tone[1]=Note[capo];Tone[2]=Note[capo];Tone[3]=Note[capo];Tone[4]=Note[capo];Tone[5]=Note[capo];Tone[6]=Note[capo];
		// Modes 2 and above turn on plucking. Only mode 4 sets change.
		if (mode > 1) { set_pluck = true; } else { set_pluck = false; }
		if (mode == 4) { change = true; } else { change = false; }

		// UDP socket for sending 3-byte MIDI messages to the broadcast address
		try
		{
		// Any failure in this block is swallowed. socket, address and packet then keep their
		// previous values, which are null on the very first run, so senders must cope with that.
		socket = new DatagramSocket(9008);
		socket.setBroadcast(true);
		socket.setTrafficClass(0x20);
		// A 1 ms receive timeout and a 1-byte receive buffer keep reads from blocking. The 3-byte
		// send buffer matches one MIDI message.
		socket.setSoTimeout(1);
	    socket.setReceiveBufferSize(1);
		socket.setSendBufferSize(3);
		address = getBroadcastAddress();
	    // The packet wraps midi_note itself, so writing the three bytes of midi_note changes what
	    // the next send carries without building a new packet.
	    packet = new DatagramPacket(midi_note, 3, address, 9000);	
		} catch(Exception e) { }

		try
		{
		// If set_frets does not decode, the exception skips the whole layout change and the
		// previous layout stays.
		if (old_set_frets != Integer.decode(set_frets))
		{
				firstTouch = true;
				old_set_frets = Integer.decode(set_frets);

				switch (Integer.decode(set_frets))
				{
					// Each fret setting shows 0 to 3 extra c4/p4 columns, and set_fret becomes
					// setting + 4 (5..8). The c and p views of each row share one params object,
					// so their weights always match.
					case 1:
						
						// -1 is MATCH_PARENT for width and height. The third argument is the
						// layout weight that shares out the space.
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1, 20);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -1, 20);
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -1, 22);

						set_fret = 5;

						p4_.setVisibility(View.GONE);
						p4__.setVisibility(View.GONE);
						p4___.setVisibility(View.GONE);
						c4_.setVisibility(View.GONE);
						c4__.setVisibility(View.GONE);
						c4___.setVisibility(View.GONE);
						c4.setLayoutParams(params1); p4.setLayoutParams(params1);
						c5.setLayoutParams(params2); p5.setLayoutParams(params2);
						c6.setLayoutParams(params3); p6.setLayoutParams(params3);

						break;
					case 2:
						
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, -1, 20.5f);
						LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(-1, -1, 18.8f);
						LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(-1, -1, 21.3f);

						set_fret = 6;

						p4_.setVisibility(View.VISIBLE);
						p4__.setVisibility(View.GONE);
						p4___.setVisibility(View.GONE);
						c4_.setVisibility(View.VISIBLE);
						c4__.setVisibility(View.GONE);
						c4___.setVisibility(View.GONE);
						c4.setLayoutParams(params4); p4.setLayoutParams(params4);
						c5.setLayoutParams(params5); p5.setLayoutParams(params5);
						c6.setLayoutParams(params6); p6.setLayoutParams(params6);

						break;
					case 3:
						
						LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(-1, -1, 20.5f);
						LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(-1, -1, 18.5f);
						LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(-1, -1, 20.8f);

						set_fret = 7;

						p4_.setVisibility(View.VISIBLE);
						p4__.setVisibility(View.VISIBLE);
						p4___.setVisibility(View.GONE);
						c4_.setVisibility(View.VISIBLE);
						c4__.setVisibility(View.VISIBLE);
						c4___.setVisibility(View.GONE);
						c4.setLayoutParams(params7); p4.setLayoutParams(params7);
						c5.setLayoutParams(params8); p5.setLayoutParams(params8);
						c6.setLayoutParams(params9); p6.setLayoutParams(params9);

						break;
					case 4:
						LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(-1, -1, 20.5f);
						LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(-1, -1, 18.3f);
						LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(-1, -1, 20.4f);

						set_fret = 8;

						p4_.setVisibility(View.VISIBLE);
						p4__.setVisibility(View.VISIBLE);
						p4___.setVisibility(View.VISIBLE);
						c4_.setVisibility(View.VISIBLE);
						c4__.setVisibility(View.VISIBLE);
						c4___.setVisibility(View.VISIBLE);
						c4.setLayoutParams(params10); p4.setLayoutParams(params10);
						c5.setLayoutParams(params11); p5.setLayoutParams(params11);
						c6.setLayoutParams(params12); p6.setLayoutParams(params12);

						break;
				} 
		}
		} catch (Exception e) { } 	
		try
		{
		// Unlike the fret switch, this switch runs on every onStart. A changed tablet setting only
		// additionally resets firstTouch.
		if (staro_tablet != Integer.decode(set_tablet)) { firstTouch = true; staro_tablet = Integer.decode(set_tablet); }

		switch (Integer.decode(set_tablet))
				{
					// Setting 1 hides every spacer. Settings 2..4 show the spacers on one side
					// only, chosen by set_left, with weights 200, 100 and 60. Any other value
					// leaves visibility as it was.
					case 1:
						Prostor.setVisibility(View.GONE);
						Prostor1.setVisibility(View.GONE);
						Prostor2.setVisibility(View.GONE);
						Prostorl.setVisibility(View.GONE);
						Prostorl1.setVisibility(View.GONE);
						Prostorl2.setVisibility(View.GONE);
						break;
					case 2:
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1, 200f);
						if(set_left)
						{
							Prostor.setVisibility(View.GONE);
							Prostor1.setVisibility(View.GONE);
							Prostor2.setVisibility(View.GONE);
							Prostorl.setVisibility(View.VISIBLE);
							Prostorl1.setVisibility(View.VISIBLE);
							Prostorl2.setVisibility(View.VISIBLE);
							Prostorl.setLayoutParams(params1); Prostorl1.setLayoutParams(params1); Prostorl2.setLayoutParams(params1);
						} else {
							Prostorl.setVisibility(View.GONE);
							Prostorl1.setVisibility(View.GONE);
							Prostorl2.setVisibility(View.GONE);
							Prostor.setVisibility(View.VISIBLE);
							Prostor1.setVisibility(View.VISIBLE);
							Prostor2.setVisibility(View.VISIBLE);
							Prostor.setLayoutParams(params1); Prostor1.setLayoutParams(params1); Prostor2.setLayoutParams(params1);
						}
						break;
					case 3:
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -1, 100f);
						if(set_left)
						{
							Prostor.setVisibility(View.GONE);
							Prostor1.setVisibility(View.GONE);
							Prostor2.setVisibility(View.GONE);
							Prostorl.setVisibility(View.VISIBLE);
							Prostorl1.setVisibility(View.VISIBLE);
							Prostorl2.setVisibility(View.VISIBLE);
							Prostorl.setLayoutParams(params2); Prostorl1.setLayoutParams(params2); Prostorl2.setLayoutParams(params2);
						} else {
							Prostorl.setVisibility(View.GONE);
							Prostorl1.setVisibility(View.GONE);
							Prostorl2.setVisibility(View.GONE);
							Prostor.setVisibility(View.VISIBLE);
							Prostor1.setVisibility(View.VISIBLE);
							Prostor2.setVisibility(View.VISIBLE);
							Prostor.setLayoutParams(params2); Prostor1.setLayoutParams(params2); Prostor2.setLayoutParams(params2);
						}
						break;
					case 4:
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -1, 60f);
						if(set_left)
						{
							Prostor.setVisibility(View.GONE);
							Prostor1.setVisibility(View.GONE);
							Prostor2.setVisibility(View.GONE);
							Prostorl.setVisibility(View.VISIBLE);
							Prostorl1.setVisibility(View.VISIBLE);
							Prostorl2.setVisibility(View.VISIBLE);
							Prostorl.setLayoutParams(params3); Prostorl1.setLayoutParams(params3); Prostorl2.setLayoutParams(params3);
						} else {
							Prostorl.setVisibility(View.GONE);
							Prostorl1.setVisibility(View.GONE);
							Prostorl2.setVisibility(View.GONE);
							Prostor.setVisibility(View.VISIBLE);
							Prostor1.setVisibility(View.VISIBLE);
							Prostor2.setVisibility(View.VISIBLE);
							Prostor.setLayoutParams(params3); Prostor1.setLayoutParams(params3); Prostor2.setLayoutParams(params3);
						}
						break;
				} 
		}
		catch (Exception e) { } 	
		try
		{
		// The background is picked by handedness ("r" suffix when left-handed), fret setting
		// (number of underscores = frets - 1) and background choice 1..7. Values outside these
		// ranges leave the current background unchanged.
		if (set_left)
		{
			switch (Integer.decode(set_frets))
					{
						case 1:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background1r);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background2r);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background3r);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background4r);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background5r);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background6r);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background7r);
									break;
							} 
							break;
						case 2:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background_1r);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background_2r);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background_3r);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background_4r);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background_5r);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background_6r);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background_7r);
									break;
							} 
							break;
						case 3:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background__1r);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background__2r);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background__3r);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background__4r);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background__5r);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background__6r);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background__7r);
									break;
							} 
							break;
						case 4:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background___1r);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background___2r);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background___3r);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background___4r);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background___5r);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background___6r);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background___7r);
									break;
							} 
							break;
					} 
		} else {		
				switch (Integer.decode(set_frets))
					{
						case 1:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background1);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background2);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background3);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background4);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background5);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background6);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background7);
									break;
							} 
							break;
						case 2:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background_1);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background_2);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background_3);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background_4);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background_5);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background_6);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background_7);
									break;
							} 
							break;
						case 3:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background__1);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background__2);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background__3);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background__4);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background__5);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background__6);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background__7);
									break;
							} 
							break;
						case 4:
							switch (Integer.decode(set_background))
							{
								case 1:
									ParentWindow.setBackgroundResource(R.drawable.background___1);
									break;
								case 2:
									ParentWindow.setBackgroundResource(R.drawable.background___2);
									break;
								case 3:
									ParentWindow.setBackgroundResource(R.drawable.background___3);
									break;
								case 4:						
									ParentWindow.setBackgroundResource(R.drawable.background___4);
									break;
								case 5:
									ParentWindow.setBackgroundResource(R.drawable.background___5);
									break;
								case 6:
									ParentWindow.setBackgroundResource(R.drawable.background___6);
									break;
								case 7:
									ParentWindow.setBackgroundResource(R.drawable.background___7);
									break;
							}
							break;
					}
				}
		} 
		catch (Exception e) { } 	

		if(set_animation)
		{
			s0.setVisibility(View.VISIBLE); s1.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string1));
			s2.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string2));
			s3.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string3));
			s4.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string4));
		} else { s0.setVisibility(View.GONE); }

		// With both tilt options off, the listener is removed. If sm was never obtained this
		// throws, and the exception is ignored.
		if(!set_sensor && !set_sensor1)
		{
			try {
				sm.unregisterListener(this);
			} catch (Exception e) {}	
		} else  {
			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			List<Sensor> sensors;
			sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
			// A device without an accelerometer only gets a toast, and nothing is registered.
			if (sensors.isEmpty()) {
				Show_Toast(getApplicationContext(), "Sorry, your device doesn't have a tilt sensor", 0);
			} else {
				// Unregister first so that repeated onStart calls do not register this listener
				// twice.
				try {
					sm.unregisterListener(this);
				} catch (Exception e) { }
				sm.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);		
			}
		}	
		// Restores indices 0..12 of Note from Note_Backup, so Note_Backup must hold at least 13
		// entries. Bend for strings 1..6 is reset to no bend.
		for(int i=0;i<13;i++) { Note[i]=Note_Backup[i]; }
		for(int i=1;i<7;i++) { Bend[i]=0f; }
		// Applies only from API 19 onward.
		if (Build.VERSION.SDK_INT > 18) 
				{
					if (set_fullscreen) 
					{
						// In fullscreen mode iUpdate is posted to run on the UI thread.
						iHandler.post(iUpdate);
					} else {
						// Pending iUpdate posts are dropped so that they cannot re-apply
						// fullscreen after it has been turned off.
						iHandler.removeCallbacks(iUpdate);
						// 4 is the value of View.SYSTEM_UI_FLAG_FULLSCREEN.
						myUkulele.this.getWindow().getDecorView().setSystemUiVisibility(4);
					}
				}	
		// Both Handle and Badge start a new slide_task on finger-down. Returning true consumes the
		// gesture, and other actions are passed on. Each onStart replaces the previous listener.
		Handle.setOnTouchListener(new View.OnTouchListener() {
		     
            @Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slide_task slide_task = new slide_task();
                    slide_task.execute();
                    return true;
                }
                return false;
            }
        });
		Badge.setOnTouchListener(new View.OnTouchListener() {
		     
            @Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slide_task slide_task = new slide_task();
                    slide_task.execute();
                    return true;
                }
                return false;
            }
        });
		// dont is cleared only once every setting above has been applied.
		dont = false;
	}
}
