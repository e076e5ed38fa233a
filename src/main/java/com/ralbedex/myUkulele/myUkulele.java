package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses lint warnings for lower-casing without a locale, for touch listeners that never call
 * performClick, and for inflating list rows and toasts with a null parent; all three occur below.
 */
@SuppressLint({"DefaultLocale","ClickableViewAccessibility", "InflateParams"})
public class myUkulele extends Activity implements  View.OnTouchListener, SensorEventListener{
	
	 	// Banner view created in onCreate and placed into the Ad container; the lifecycle methods
	 	// pause, resume and destroy it alongside the activity.
	 	private AdView adView;
	 	// Context stored by initSounds and used by both addSound overloads to load samples; static
	 	// because those methods are static and play_delay calls playSound statically.
	 	private static Context mContext;
		private static AudioManager mAudioManager;
	 	// The single pool every note, echo and chorus stream plays on; initSounds replaces it and
	 	// onResume releases and recreates it when a reload is requested.
	 	public static SoundPool mSoundPool;
	 	// Maps sample slot numbers (0 to 3 and 6 to 9 as the load task fills them) to the sound
	 	// IDs SoundPool.load returned, which playSound looks up.
	 	private static HashMap<Integer, Integer> mSoundPoolMap;  
	 	// Enables the third, quietest echo in play_delay; static because play_delay is a static
	 	// class that cannot read instance fields.
	 	private static boolean set_advanced=false;	 	
	 	
	 	// While true, iUpdate keeps reposting itself to re-hide the navigation bar; also read by
	 	// the rec_track dialog to hide the bars inside the dialog.
	 	public static boolean set_fullscreen=true;	 	
	 	// Stereo chorus pans the main stream hard left and the chorus stream hard right; static so
	 	// play_delay can choose its left and right echo levels.
	 	private static boolean set_stereo=true;	 	
		// True in modes 2 and up: a fret press starts a new sample. False in mode 1, where fret
		// presses only retune strings that are already sounding.
		public static boolean set_pluck=false;	
		// Left-handed play: touch columns are mirrored against chord rows, sample slots, vibration
		// lengths, animations and label alignment.
		public static boolean set_left=false;	
		// Set when mode is 4: touching the first string column then switches to chord mode until
		// all fingers lift, and onPause puts mode back to 4.
		public static boolean change=false;	
		// Eight chord slots, slot 0 for the open row and slots 1 to 7 for fret rows; each value is
		// type*100+root, with type 0 meaning an empty slot. Saved as chord0 to chord7.
		public static int[] chord=new int[8];
		// Name chosen in the last save dialog, kept so an overwrite confirmation that runs later
		// writes to the same file.
		public static String filename="";
		// Current folder of the external-storage browser, shared by the load, track-save and
		// MIDI-save dialogs so they open where the last one left off.
		public static String path="";
		// The three handlers are created with the activity on the UI thread, so runnables posted
		// from timer and AsyncTask threads run there: mHandler for the clock and key highlights,
		// iHandler for immersive mode, sHandler for the panel slide.
		final Handler mHandler = new Handler();
		final Handler iHandler = new Handler();
		final Handler sHandler = new Handler();
		// Whether the file dialogs browse external storage instead of the app's files directory;
		// toggled by the dialogs' check box and reset when storage cannot be listed.
		public static boolean SD=false;
		public static boolean PL=true;
		// Chord table indexed by chord id (type*100+root, up to 2512 in Initialize); columns 1 to
		// 4 hold per-string offsets added to capo when indexing Note.
		public static int[][] chords=new int[3000][7];
		// Playback rates indexed by capo plus fret or chord offset, from 1 (sample unchanged) to
		// 2.0 (double rate); tilt pitch control scales these in place.
		public static float[] Note={1f,1.0594631f,1.122459f,1.1892062f,1.259919f,1.3348378f,1.4142127f,1.4983051f,1.5873979f,1.6817915f,1.7817942f,1.8877522f,2.0f};	
		// Unscaled copy of Note: onStart restores Note from it, and export and playback compare
		// recorded rates against it to find the MIDI key offset.
		public static float[] Note_Backup={1f,1.0594631f,1.122459f,1.1892062f,1.259919f,1.3348378f,1.4142127f,1.4983051f,1.5873979f,1.6817915f,1.7817942f,1.8877522f,2.0f};	
		// effects and reload are public statics checked in onResume: when reload is set the pool
		// is rebuilt with 16 streams if effects is true, otherwise with 8.
		public static boolean effects=false;
		public static boolean reload=false;
		// Computed wait before the next replayed event, in milliseconds.
		private static long delay_=0l;		
		// effect1 picks the sample bank (slot offset effect1 * 6), effect2 the playing effect 0 to
		// 4 (single, two echoes, two choruses) and effect3 turns tremolo on when nonzero; all
		// reset to 0 in onCreate.
		public static int effect1=0,effect2=0,effect3=0;	
		// Current slide offset of the transport panel in dp, set step by step by slide_task.
		public static int margin=0;
		// Fret preference 1 to 4; onStart maps it to set_fret 5 to 8, which shows 4 to 7 fret
		// rows.
		public static int frets=1;
		// Play mode: 1 slides, 2 plucks single notes, 3 plucks chord offsets with colored labels,
		// 4 does the same with plain labels and turns on change.
		public static int mode=2;
		// Sample set 1 or 2 loaded by the load task; also selects the MIDI program byte in
		// Export_MIDI.
		public static int type=1;
		// Index offset into Note: the capo preference minus 1, so 0 means no capo.
		public static int capo=0;
		// Shows elapsed recording or playback time as m:ss, updated by mUpdate.
		private TextView VremeTxt; 
		// myTimer ticks once a second during recording and playback to advance the clock; myTimer1
		// drives the tremolo volume toggling.
		private Timer myTimer;
		private Timer myTimer1; 
		private ImageView Button_Rec,Button_Play;		
		// Broadcast target, reusable packet and socket for UDP MIDI messages, set up in onStart;
		// if that setup fails they keep their earlier values.
		private InetAddress address;
		private DatagramPacket packet;
		private DatagramSocket socket;
		// dl holds the main dialog of a flow (select, load, save or the wait dialog) and dl1 holds
		// confirmations and info boxes; Load_Track, Save_Track and Save_MIDI test whether dl is
		// showing to decide between reusing and rebuilding it.
		private Dialog dl,dl1;
		// Sensor manager, obtained only when a tilt feature is on; it stays null otherwise.
		private SensorManager sm;
		PhoneStateListener phoneStateListener;
		
		// Layout params of the transport panel, fetched by slide_task and applied by sUpdate on
		// the UI thread.
		private FrameLayout.LayoutParams params;		
		// Cell views s<string>_<row> make up the fretboard grid, with row 5 being the open row,
		// while p and c views are fret rows and chord-label rows whose visibility and weights
		// onStart sets.
		private LinearLayout Prostor,Prostor1,Prostor2,Prostorl,Prostorl1,Prostorl2,Osnova,ParentWindow,c0,Handle,s1_1,s1_2,s1_3,s1_4,s1_4_,s1_4__,s1_4___,s1_5,
		s2_1,s2_2,s2_3,s2_4,s2_4_,s2_4__,s2_4___,s2_5,s3_1,s3_2,s3_3,s3_4,s3_4_,s3_4__,s3_4___,s3_5,s4_1,s4_2,s4_3,s4_4,s4_4_,s4_4__,s4_4___,s4_5,s1,s2,s3,s4,p2,p3,p4,p4_,p4__,p4___,p5,p6,c4,c4_,c4__,c4___,c5,c6,				
		Transport,s0,ad,Badge;
		// Vibrator used for per-string buzz lengths on each note and for the short buzz when
		// recording starts.
		private Vibrator v1;		
		// Chord labels: cf[0] for the open row, cf[1] to cf[7] for fret rows, matching the chord
		// slots.
		private TextView[] cf=new TextView[8];
		// String views indexed 1 to 4 by string number so the touch and playback code can animate
		// st[s] directly.
		private LinearLayout[] st=new LinearLayout[7];
		
		// Raw preference strings as read in onStart; each is parsed there into the numeric field
		// of the same purpose, with a default when parsing fails.
		private String set_trem_delay="100";
		private String set_mute_level="33";
		private String set_trem_level="33";
		private String set_background="1";
		private String set_bending="50";
		private String set_delay="500";
		private String set_channel="0";
		private String set_tablet="1";
		private String set_frets="1";
		private String set_type="1";
		private String set_mode="2";
		private String set_capo="1";
		// Uses the reported contact size instead of pressure when velocity sensing is on.
		private boolean set_alternative=false;
		// Highlights open-row cells while touched, separately from set_keypresses, which covers
		// fret cells.
		private boolean set_keypresses1=false;
		private boolean set_animation=false;
		private boolean set_broadcast=false;
		// When off, Export_MIDI writes program 0 instead of the type's program byte.
		private boolean set_instrument=true;
		// Handedness as of the last sample load; onResume reloads when set_left differs, and
		// onStart remeasures the cells when it differs.
		private boolean set_staroleft=false;
		private boolean set_keypresses=true;
		private boolean set_velocity=false;
		private boolean set_vibrate=false;
		// Alternate-sample choice as of the last sample load, compared with set_alt in onResume.
		private boolean set_staroalt=true;
		// set_sensor1 is tilt volume, set_sensor tilt pitch; onStart registers the accelerometer
		// when either is on.
		private boolean set_sensor1=false;
		private boolean set_sensor=false;
		// Keeps the screen on while the activity is shown.
		private boolean set_screen=true;
		private boolean set_bend=false;
		private boolean set_mute=false;
		// Damping stops a string's previous streams before its next note; it also gates MIDI
		// note-offs on release.
		private boolean set_damp=false;
		private boolean set_loop=false;
		private boolean set_midi=false;
		// Keeps recording or playback running when the activity stops.
		private boolean set_keep=false;
		private boolean set_alt=true;
		// When true, onDestroy leaves the process alive; set before opening the about or settings
		// screen and cleared in onStart, on back and on exit.
		private boolean dont=false;
		private boolean recording_track=false;
		private boolean playing_track=false;
		private String set_sensorv="75";
		private String set_sensorp="50";
		// Padding added to chord labels on the side opposite their alignment.
		private String dodatok="  ";
		// Set whenever the fretboard layout may have moved; the next touch or replay calls
		// getCoords to remeasure the cells.
		private boolean firstTouch=true;
		// Tremolo phase: true after the quiet step, so the next tick restores full level.
		private boolean Tick=false;
		// Sliding blocks a second slide while one is running; Hidden tells which way the next
		// slide goes.
		private boolean Sliding=false;
		private boolean Hidden=false;
		// Scratch flag for the open row: true when no fret on that string is held in the current
		// event.
		private boolean Nofret=true;
		// Nanosecond timestamps around one replayed event, used to subtract processing time from
		// the next wait.
		private long run_start=0l;
		private long run_end=0l;
		// Exclusive upper bound of the fret loops in onTouch: 5 to 8 for 4 to 7 fret rows.
		private int set_fret=5;
		// Elapsed seconds shown by mUpdate; -1 displays 0:00 and is what stop_track resets it to.
		private int time=-1;
		// Tilt sensitivities in percent for pitch (sensorp) and volume (sensorv).
		private int sensorv=75;
		private int sensorp=50;
		// Key offset added to the string's base key when building a MIDI note message.
		private int midi_note_=0;
		// MIDI channel OR-ed into the status byte, taken from the channel preference.
		private byte send_channel=1;
		private byte send_velocity=127;
		// Three-byte MIDI message buffer, also the data array of packet, so each send reuses it.
		private byte[] midi_note=new byte[3];
		// Overall volume; tilt volume control changes it and every new note multiplies it by
		// pressure.
		private float volume=1f;
		// Pixels per dp, used to convert the panel's slide margin.
		private float dpitopx=1f;
		// Base from which tilt volume is scaled; only initialized, so tilt scales from full
		// volume.
		private float old_volume=1f;
		// Key_enabled and Key_pressed are indexed by cell 1 to 32: a cell is disabled from its
		// triggering press until the release pass finds it untouched.
		private boolean[] Key_enabled=new boolean[33];
		private boolean[] Key_pressed=new boolean[33];
		// Per event, which strings have a fret held and which string/row pairs are held; rebuilt
		// from scratch on every touch event.
		private boolean[] String_pressed=new boolean[7];
		private boolean[][] Fret_pressed=new boolean[7][8];
		// Cell view per key number 1 to 32, filled by getCoords, whose backgrounds show the finger
		// highlight.
		private LinearLayout[] Button=new LinearLayout[33];
		// The Track_* arrays hold one recorded event per index, up to 1000: time in ms, release
		// flag (0 press, 1 release), rate, string, row and pressure. The first entry whose time is
		// 0 ends the track.
		private float[] Track_Volume=new float[1000];
		private long[] Track_TimeOff=new long[1000];
		private float[] Track_Note=new float[1000];
		private long[] Track_Time=new long[1000];
		private int[] Track_String=new int[1000];
		// Per cell: [1] the pressed background (the finger drawable) and [2] the released
		// background, 0, which removes it.
		private int[][] Resource=new int[33][3];
		private int[] Track_Fret=new int[1000];
		// Highest fret held per string as found by the slide handling; 0 when none.
		private int[] Fret_highest=new int[7];
		// Row last struck per string in pluck mode, 0 after an open-row touch with tilt pitch on;
		// mode 2 tilt retuning uses it.
		private int[] Fret_last=new int[7];
		// Cell bounds per key: [1] left x, [2] top y, [3] width, [4] height, in the space onTouch
		// compares pointer coordinates with.
		private int[][] Key=new int[33][5];
		// X position where a bend began on each cell; 0 means no bend in progress.
		private int[] StartX=new int[33];
		// Animation resources for string columns, indexed 1 to 5 as filled in onCreate.
		private int[] AnimS=new int[8];
		// Index of the next event to write while recording or to replay while playing.
		private int Track_Counter=0;
		// SoundPool stream IDs per string: Stream for the main note, Stream1 for the detuned
		// chorus copy.
		private int[] Stream=new int[7];
		private int[] Stream1=new int[7];
		// Level each string was last struck or muted at; tremolo and mute scale from it, and tilt
		// volume skips strings where it is 0.
		private float[] Volume=new float[7];
		// Bend per string as a fraction of the rate; Tone is each string's current playback rate,
		// tone the rate stored in recorded events.
		private float[] Bend={1f,1f,1f,1f,1f,1f,1f};
		private float[] tone={1f,1f,1f,1f,1f,1f,1f};
		private float[] Tone={1f,1f,1f,1f,1f,1f,1f};
		// MIDI file header chunk ("MThd") followed by the start of the track chunk ("MTrk")
		private byte[] header1={77,84,104,100,0,0,0,6,0,0,0,1,0,16,77,84,114,107,0,0};
		// Tempo, key signature and time signature meta events
		private byte[] header2={0,-1,81,3,7,-95,32,0,-1,89,2,0,0,0,-1,88,4,4,2,48,8,0,-64};
		// Vibration length per string index in ms.
		private long[] StringV={150l,120l,100l,80l,50l,33l,25l};
		// End-of-track meta event
		private byte[] footer={1,-1,47,0};
		// Base MIDI key per string; string s uses MIDI[s - 1], to which the capo and fret or chord
		// offset are added.
		private byte[] MIDI={40,45,50,55,59,64};
		// Fraction of the struck volume a released string keeps when mute is on.
		private float mute_level=0.33f;
		private float trem_level=0.33f;
		// Touch pressure factor for the pointer being processed; 1 without velocity sensing.
		private float pressure=1f;
		// main.xml is laid out for frets 1, so the first onStart changes the layout only for frets 2-4.
		private int old_set_frets=1;
		// Tremolo step length in ms (1 to 1000) and the tablet spacer setting last applied by
		// onStart.
		private int trem_delay=100;
		private int staro_tablet=0;
		// Sample type as of the last load, compared with type in onResume.
		private int old_type=1;
		// Bend sensitivity; the bend formula divides it by 800.
		private int bending=50;
		// Pointers in the current event, 0 on the final lift; action holds the masked event
		// action.
		private int fingers=0;
		// Echo gap in ms for the second echo effect.
		private int delay=500;
		// Row of the last touched cell, read by the tilt handler to retune chord strings.
		private int f_last=0;
		private int action=0;
		// Loop state for onTouch kept in fields: pointer position, cell index, and string and row
		// counters.
		private int X1=0;
		private int Y1=0;
		private int ks=0;
		private int i=0;
		private int t=0;
		private int s=0;
		private int f=0;
		
		// Posted to the UI thread after each timer tick; a negative time shows 0:00, otherwise
		// minutes and zero-padded seconds, e.g. 75 gives 1:15.
		private final Runnable mUpdate = new Runnable() {
		    public void run() {
		        if(time<0)
		        	VremeTxt.setText("0:00"); 
		    	else
		    		VremeTxt.setText(String.format("%01d", time/60)+ ":"+ String.format("%02d",time-(time/60)*60)); 
		    	
		    }
		};
		// Applies the shared params object that slide_task changes on its background thread, so
		// the layout change itself happens on the UI thread.
		private final Runnable sUpdate = new Runnable() {
		    public void run() {
		    	Transport.setLayoutParams(params);
		    }
		};
		// Hides the navigation bar with sticky immersive mode and reposts itself every second
		// while set_fullscreen is true, so the bars disappear again after being revealed.
		private final Runnable iUpdate = new Runnable() {
		    @SuppressLint({"NewApi", "InlinedApi"})
			public void run() {	
		    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		    		
		    	// onStart removes this callback when fullscreen is turned off; this check also
		    	// ends the loop on its next run.
		    	if(set_fullscreen)iHandler.postDelayed(this, 1000);
		    }
		};
		
		// Runs once per activity instance: layout, banner, view lookups, saved chord slots, sound
		// pool, sample loading, call listener and chord table. Settings that can change later are
		// applied in onStart.
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Window flags and the no-title feature are set before setContentView, since window
	        // features must be requested before content is added.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);         
	        setContentView(R.layout.main);  
	       
	        
	        ad = (LinearLayout)findViewById(R.id.Ad);        
	        
	        // The banner is created in code and added into the Ad container; the container only
	        // animates in once an ad has loaded.
	        adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");		        
	        ad.addView(adView);
	        
	        AdRequest adRequest = new AdRequest.Builder().build();		        
	        adView.loadAd(adRequest);
	        adView.setAdListener(new AdListener () {
	            @Override
	            public void onAdLoaded() {	            	
	            	ad.startAnimation(AnimationUtils.loadAnimation(myUkulele.this, R.anim.ad));
	            	}
			});		        
	        
			ParentWindow = (LinearLayout)findViewById(R.id.Parent); 			
			Osnova = (LinearLayout)findViewById(R.id.Osnova); 
	     	
			Prostor = (LinearLayout)findViewById(R.id.Prostor);
			Prostor1 = (LinearLayout)findViewById(R.id.Prostor1); 
			Prostor2 = (LinearLayout)findViewById(R.id.Prostor2);			 
			Prostorl = (LinearLayout)findViewById(R.id.Prostorl);
			Prostorl1 = (LinearLayout)findViewById(R.id.Prostorl1); 
			Prostorl2 = (LinearLayout)findViewById(R.id.Prostorl2);			 
			Transport = (LinearLayout)findViewById(R.id.Transport); 
			Handle= (LinearLayout)findViewById(R.id.Handle);
			Badge= (LinearLayout)findViewById(R.id.Badge);
			VremeTxt = (TextView) findViewById(R.id.VremeTxt);
			// Every fretboard touch arrives at onTouch through this container, which hit-tests the
			// pointers against the bounds that getCoords measures.
			Osnova.setOnTouchListener(this);			
			s1_1= (LinearLayout)findViewById(R.id.s1_1);
			s2_1= (LinearLayout)findViewById(R.id.s2_1);
			s3_1 = (LinearLayout)findViewById(R.id.s3_1);
			s4_1 = (LinearLayout)findViewById(R.id.s4_1);
			s1_2= (LinearLayout)findViewById(R.id.s1_2);			
			s2_2 = (LinearLayout)findViewById(R.id.s2_2);
			s3_2 = (LinearLayout)findViewById(R.id.s3_2);
			s4_2 = (LinearLayout)findViewById(R.id.s4_2);
			s1_3= (LinearLayout)findViewById(R.id.s1_3);			
			s2_3 = (LinearLayout)findViewById(R.id.s2_3);
			s3_3 = (LinearLayout)findViewById(R.id.s3_3);
			s4_3 = (LinearLayout)findViewById(R.id.s4_3);
			s1_4= (LinearLayout)findViewById(R.id.s1_4);			
			s2_4 = (LinearLayout)findViewById(R.id.s2_4);
			s3_4 = (LinearLayout)findViewById(R.id.s3_4);
			s4_4 = (LinearLayout)findViewById(R.id.s4_4);			 
			s1_4_= (LinearLayout)findViewById(R.id.s1_4_);
			s2_4_ = (LinearLayout)findViewById(R.id.s2_4_);
			s3_4_ = (LinearLayout)findViewById(R.id.s3_4_);
			s4_4_ = (LinearLayout)findViewById(R.id.s4_4_);			 
			s1_4__= (LinearLayout)findViewById(R.id.s1_4__);
			s2_4__ = (LinearLayout)findViewById(R.id.s2_4__);
			s3_4__ = (LinearLayout)findViewById(R.id.s3_4__);
			s4_4__ = (LinearLayout)findViewById(R.id.s4_4__);		
			s1_4___= (LinearLayout)findViewById(R.id.s1_4___);
			s2_4___ = (LinearLayout)findViewById(R.id.s2_4___);
			s3_4___ = (LinearLayout)findViewById(R.id.s3_4___);
			s4_4___ = (LinearLayout)findViewById(R.id.s4_4___);
			s1_5= (LinearLayout)findViewById(R.id.s1_5);
			s2_5 = (LinearLayout)findViewById(R.id.s2_5);
			s3_5 = (LinearLayout)findViewById(R.id.s3_5);
			s4_5 = (LinearLayout)findViewById(R.id.s4_5);
		      
			p2 = (LinearLayout)findViewById(R.id.p2);
			p3 = (LinearLayout)findViewById(R.id.p3);
			p4 = (LinearLayout)findViewById(R.id.p4);
			p4_ = (LinearLayout)findViewById(R.id.p4_);
			p4__ = (LinearLayout)findViewById(R.id.p4__);
			p4___ = (LinearLayout)findViewById(R.id.p4___);
			p5 = (LinearLayout)findViewById(R.id.p5);
			p6 = (LinearLayout)findViewById(R.id.p6);
			c0 = (LinearLayout)findViewById(R.id.Chords);
			c4 = (LinearLayout)findViewById(R.id.c4);
			c4_ = (LinearLayout)findViewById(R.id.c4_);
			c4__ = (LinearLayout)findViewById(R.id.c4__);
			c4___ = (LinearLayout)findViewById(R.id.c4___);
			c5 = (LinearLayout)findViewById(R.id.c5);
			c6 = (LinearLayout)findViewById(R.id.c6);
			s0= (LinearLayout)findViewById(R.id.Strings);
			 
			s1 = (LinearLayout)findViewById(R.id.String3);
			s2 = (LinearLayout)findViewById(R.id.String4);
			s3 = (LinearLayout)findViewById(R.id.String5);
			s4 = (LinearLayout)findViewById(R.id.String6);				
			// cf[0] labels the open row and cf[1] to cf[7] the fret rows, the same order as
			// chord[0] to chord[7] when onResume fills them.
			cf[0] = (TextView) findViewById(R.id.cf5);
			cf[1] = (TextView) findViewById(R.id.cf1);
			cf[2] = (TextView) findViewById(R.id.cf2);
			cf[3] = (TextView) findViewById(R.id.cf3);
			cf[4] = (TextView) findViewById(R.id.cf4);
			cf[5] = (TextView) findViewById(R.id.cf4_);
			cf[6] = (TextView) findViewById(R.id.cf4__);
			cf[7] = (TextView) findViewById(R.id.cf4___);
			
			// st is indexed by string number 1 to 4 so the touch code can animate st[s] directly;
			// index 0 is unused.
			st[1]=s1;
			st[2]=s2;
			st[3]=s3;
			st[4]=s4;
			
		    // set_staroleft and set_staroalt record handedness and the alternate-sample choice for
		    // the samples being loaded; onResume reloads when the current settings differ from
		    // them.
		    SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
		    set_staroleft = Preferences.getBoolean("set_left", false);
		    set_staroalt = Preferences.getBoolean("set_alt", true);
		    set_type = Preferences.getString("set_type", "1");
		    
		    try
			{
		    	// type is read now because the load task started below chooses the sample set by
		    	// it; a value that does not parse falls back to 1.
		    	old_type = Integer.decode(set_type);
			}
			catch(NumberFormatException nfe){old_type = 1;}
		    if(old_type!=type) type=old_type;
	    	
		    // Slot values are type*100+root, e.g. the default 105 is type 1 root 5. Slot 0
		    // defaults to 0, an empty label that selects chords row 0, all open strings.
		    chord[0] = Preferences.getInt("chord0", 0);
		    chord[1] = Preferences.getInt("chord1", 105);
		    chord[2] = Preferences.getInt("chord2", 112);
		    chord[3] = Preferences.getInt("chord3", 502);
		    chord[4] = Preferences.getInt("chord4", 110);
		    chord[5] = Preferences.getInt("chord5", 107);
		    chord[6] = Preferences.getInt("chord6", 203);
		    chord[7] = Preferences.getInt("chord7", 108);
		    
		    // Every cell starts enabled so its first touch triggers; StartX 0 means no bend has
		    // begun on it.
		    i=1;
		    while(i < 33 )
			  {
				 Key_enabled[i]=true;
				 StartX[i]=0;
				 i++;
			  }		    		   
		      
			// Pool with eight simultaneous streams; onResume rebuilds it with sixteen when effects
			// is set.
			initSounds(getBaseContext(),8);	
			
			// These public statics start at zero and false on every creation; onResume acts on
			// whatever values they hold later.
			effect1=0;
			effect2=0;
			effect3=0;			
			
			effects=false;
			reload=false;	
			// Loads the samples on a background thread behind a wait dialog held in dl.
			new load().execute();
					
			// Hardware volume keys adjust the music stream, the stream the pool plays on.
			myUkulele.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    
			// The LCD font is optional: if the asset cannot be loaded the default typeface stays.
			try{
				Typeface tf = Typeface.createFromAsset(getAssets(), "lcd.ttf"); 
				VremeTxt.setTypeface(tf);
				}
			catch (Exception e) {}; 
			
			try {
				v1=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);	
			     }  catch (Exception e) { e.printStackTrace();}   
			
			// Density converts the panel's slide margin from dp to pixels in slide_task.
			dpitopx = getBaseContext().getResources().getDisplayMetrics().density; 
			Button_Rec=(ImageView) findViewById( R.id.Button_Rec);
			Button_Play=(ImageView) findViewById( R.id.Button_Play);		
			
			// AnimS[5] repeats string 4 so left-handed play, which uses AnimS[6 - s], finds an
			// animation for column 1; index 0 is unused.
			AnimS[1]=R.anim.string1;				
			AnimS[2]=R.anim.string2;
			AnimS[3]=R.anim.string3;
			AnimS[4]=R.anim.string4;
			AnimS[5]=R.anim.string4;	
			
			// Stop playback or recording when a call comes in or is answered
			phoneStateListener = new PhoneStateListener()  {  
			    @Override  
			    public void onCallStateChanged(int state, String incomingNumber)   
			    {  
			        if (state == TelephonyManager.CALL_STATE_RINGING) {  
			            if(playing_track||recording_track)  stop_track(ParentWindow);  
			        }
			        else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {  
			            if(playing_track||recording_track)  stop_track(ParentWindow);  
			        }  
			        super.onCallStateChanged(state, incomingNumber);  
			    }  
			};			
			
			// getSystemService may return null, in which case no call handling is set up;
			// onDestroy removes the listener with LISTEN_NONE.
			TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
		    if(mgr != null) {  
		        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);  
		    }    
		   
			// D-pad centre on Handle toggles the transport panel like a touch does; returning
			// false lets the key event continue to other handlers.
			Handle.setOnKeyListener( new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
							new slide_task().execute();
						return false;
	                }			                	
				});	
			
			// A permit-all thread policy lets onTouch, which runs on the UI thread, send UDP
			// packets without StrictMode objecting to network use there.
			if (android.os.Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			    }
			
			try {
			      // Forces the AsyncTask class to be loaded and initialized now, on the UI thread,
			      // before any task is created; any failure is ignored.
			      Class.forName(     "android.os.AsyncTask");
			    } 
			catch(Throwable ignore){}
		 
			// The disclaimer is only a dialog: creation continues underneath while it is shown.
			Show_Disclaimer();

			// Fills the chord table and starts the first slide of the transport panel.
			Initialize();			
			}			

	// Re-applies every preference each time the activity becomes visible, including on return from
	// another screen. Numbers are parsed with fallbacks and clamps, fret rows and spacers are
	// resized, the background is picked, sensors are re-registered and the UDP socket is reopened.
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
		// Each setting falls back to its default when it does not parse; percentages become
		// fractions, e.g. a mute level of 33 gives 0.33, clamped to 0 to 1.
		try { sensorv = Integer.parseInt(set_sensorv); } catch(NumberFormatException e) { sensorv = 75; }
		try { sensorp = Integer.parseInt(set_sensorp); } catch(NumberFormatException e) { sensorp = 50; }
		try { mute_level = Integer.parseInt(set_mute_level)/100.0f; } catch(NumberFormatException e) { mute_level = 0.33f; }
				if(mute_level < 0.0f ) mute_level = 0.0f;
				if(mute_level > 1.0f ) mute_level = 1.0f;
		try { bending = Integer.parseInt(set_bending); } catch(NumberFormatException e) { bending = 50; }
		try { delay = Integer.parseInt(set_delay); } catch(NumberFormatException e) { delay = 500; }
				// Echo gap and tremolo period are held between 1 and 1000 ms; scheduleAtFixedRate
				// in onResume rejects a period of zero or less.
				if(delay < 1 ) { delay = 1; } if(delay > 1000 ) { delay = 1000; }
		// Byte.decode also accepts hex such as 0x0F; the channel is OR-ed into the status byte
		// 0x90 or 0x80, so only 0 to 15 leave the status intact.
		try { send_channel = Byte.decode(set_channel); } catch(NumberFormatException e) { send_channel = 0x01; }
		try { trem_level = Integer.parseInt(set_trem_level)/100.0f; } catch(NumberFormatException e) { trem_level = 0.33f; }
				if(trem_level < 0.0f ) trem_level = 0.0f;
				if(trem_level > 1.0f ) trem_level = 1.0f;
		try { trem_delay = Integer.parseInt(set_trem_delay); } catch(NumberFormatException e) { trem_delay = 100; }
				if(trem_delay < 1 ) { trem_delay = 1; } if(trem_delay > 1000 ) { trem_delay = 1000; }

		ParentWindow.setKeepScreenOn(set_screen);

		// Without velocity sensing every note plays at full pressure; with it, onTouch recomputes
		// pressure for each pointer.
		if( !set_velocity ) pressure = 1.0f;
		
		// Overall volume is reset to full; tilt volume changes it again on the next sensor event.
		volume = 1.0f;

		try { frets = Integer.decode(set_frets); } catch(NumberFormatException e) { frets = 1; }
		// The capo preference counts from 1, so "1" means index 0 of Note, no capo.
		try { capo = Integer.decode(set_capo)-1; } catch(NumberFormatException e) { capo = 0; }
		try { type = Integer.decode(set_type);  } catch(NumberFormatException e) { type = 1; }
		try { mode = Integer.decode(set_mode);	} catch(NumberFormatException e) { mode = 2; }
		
		// Each string's current rate starts at the capo note, so a slide or strum before any fret
		// touch sounds at the capo pitch.
		Tone[1]=Note[capo];Tone[2]=Note[capo];Tone[3]=Note[capo];Tone[4]=Note[capo];Tone[5]=Note[capo];Tone[6]=Note[capo];
		// Mode 1 leaves set_pluck off: fret presses retune the running sound instead of striking.
		// Mode 4 also sets change, which makes onTouch switch to chord lookups from a touch on the
		// first string column until all fingers lift.
		if (mode > 1) { set_pluck = true; } else { set_pluck = false; }
		if (mode == 4) { change = true; } else { change = false; }

		// UDP socket for sending 3-byte MIDI messages to the broadcast address
		try
		{
		// Any failure in this block is swallowed. address and packet then keep their previous
		// values, which are null on the very first run, so senders must cope with that. The
		// previous socket is closed first, and the port may be shared with another instance.
		if(socket!=null) socket.close();
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(9008));
		socket.setBroadcast(true);
		socket.setTrafficClass(0x20);
		socket.setSoTimeout(1);
	    socket.setReceiveBufferSize(1);
		socket.setSendBufferSize(3);
		address = getBroadcastAddress();
	    packet = new DatagramPacket(midi_note, 3, address, 9000);	
		} catch(Exception e) { }

		try
		{
		// Runs only when the fret setting differs from the last one applied; firstTouch forces
		// getCoords to remeasure because the cells move. A parse failure skips the whole block.
		if (old_set_frets != Integer.decode(set_frets))
		{
				firstTouch = true;
				old_set_frets = Integer.decode(set_frets);

				switch (Integer.decode(set_frets))
				{
					// Fret settings 1 to 4 give set_fret 5 to 8, the exclusive bound of onTouch's
					// fret loop, so 4 to 7 rows are hit-tested; rows hidden here are never tested.
					case 1:
						
						// The third argument is the layout weight that shares out the space.
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20);
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 22);

						set_fret = 5;

						p4_.setVisibility(View.GONE);
						p4__.setVisibility(View.GONE);
						p4___.setVisibility(View.GONE);
						c4_.setVisibility(View.GONE);
						c4__.setVisibility(View.GONE);
						c4___.setVisibility(View.GONE);
						// Chord-label rows and fret rows get the same params, so each label stays
						// level with its fret row.
						c4.setLayoutParams(params1); p4.setLayoutParams(params1);
						c5.setLayoutParams(params2); p5.setLayoutParams(params2);
						c6.setLayoutParams(params3); p6.setLayoutParams(params3);

						break;
					case 2:
						
						// With more rows visible, rows 4 to 6 get weights near 20 each, like the
						// always-visible rows laid out in main.xml.
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20.5f);
						LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 18.8f);
						LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 21.3f);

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
						
						LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20.5f);
						LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 18.5f);
						LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20.8f);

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
						LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20.5f);
						LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 18.3f);
						LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 20.4f);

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
		// Unlike the fret switch, this switch runs on every onStart. A changed tablet setting or hand
		// additionally resets firstTouch, since the spacers then move the fretboard.
		if (staro_tablet != Integer.decode(set_tablet) || set_staroleft != set_left) { firstTouch = true; staro_tablet = Integer.decode(set_tablet); }

		// Settings 2 to 4 show three spacers on the handed side with weight 200, 100 or 60, taking
		// space from the fretboard; setting 1 hides all six spacers.
		switch (Integer.decode(set_tablet))
				{
					case 1:
						Prostor.setVisibility(View.GONE);
						Prostor1.setVisibility(View.GONE);
						Prostor2.setVisibility(View.GONE);
						Prostorl.setVisibility(View.GONE);
						Prostorl1.setVisibility(View.GONE);
						Prostorl2.setVisibility(View.GONE);
						break;
					case 2:
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 200f);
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
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100f);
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
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 60f);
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
		// The background depends on handedness (the r variants), the fret setting (no, one, two or
		// three underscores for 1 to 4) and the background number 1 to 7; values outside those
		// ranges leave the current background.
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

		// With animation on, the strings layer is shown and each string animates once; touches
		// animate single strings afterwards.
		if(set_animation)
		{
			s0.setVisibility(View.VISIBLE); s1.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string1));
			s2.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string2));
			s3.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string3));
			s4.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.string4));
		} else { s0.setVisibility(View.GONE); }

		// With neither tilt feature on, the listener is removed; sm is still null if no tilt
		// feature was ever on, which the catch absorbs.
		if(!set_sensor && !set_sensor1)
		{
			try {
				sm.unregisterListener(this);
			} catch (Exception e) {}	
		} else  {
			// The first accelerometer is used at the fastest rate; unregistering first keeps a
			// repeated onStart from registering twice.
			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			List<Sensor> sensors;
			sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors.isEmpty()) {
				Show_Toast(getApplicationContext(), "Sorry, your device doesn't have a tilt sensor", Toast.LENGTH_SHORT);
			} else {
				try {
					sm.unregisterListener(this);
				} catch (Exception e) { }
				sm.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);		
			}
		}	
		// Tilt pitch scales Note in place, so the unscaled rates are restored and all bends
		// cleared on every start.
		for(int i=0;i<13;i++) { Note[i]=Note_Backup[i]; }
		for(int i=1;i<7;i++) { Bend[i]=0f; }
		// Sticky immersive mode needs API 19 or later; below that the window keeps only the
		// FLAG_FULLSCREEN set in onCreate.
		if (Build.VERSION.SDK_INT > 18) 
				{
					if (set_fullscreen) 
					{
						iHandler.post(iUpdate);
					} else {
						iHandler.removeCallbacks(iUpdate);
						myUkulele.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
				}	
		// Touching Handle or Badge toggles the transport panel; returning true on ACTION_DOWN
		// keeps the rest of that gesture here.
		Handle.setOnTouchListener(new View.OnTouchListener() {
		     
            @Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new slide_task().execute();
                    return true;
                }
                return false;
            }
        });
		Badge.setOnTouchListener(new View.OnTouchListener() {
		     
            @Override
			public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new slide_task().execute();
                    return true;
                }
                return false;
            }
        });
		// dont is cleared on every start; about and the settings menu item set it before leaving,
		// so onDestroy then skips killing the process.
		dont = false;
	}

    @Override
	public void onPause() {
    	// A finger lift with change on returns mode to 2, so pausing puts it back to 4 for the
    	// next session of chord switching.
    	if(change)	mode=4;
    	if(adView!=null){
	    adView.pause();
		}
	    super.onPause();
	};
	
	// Runs after onStart, so the preferences read there are in place. Reloads samples when a
	// reload was requested or handedness, type or alternate sample changed, restarts or stops the
	// tremolo timer, and redraws the chord labels.
	@SuppressWarnings("deprecation")
	@Override
    public void onResume() {
		if(adView!=null) adView.resume();
    	super.onResume();
	    // The old pool is released and a new one created, with 16 streams when effects is on and 8
	    // otherwise, then the samples load again into it; clearing reload makes this happen once
	    // per request.
	    if(effects == true && reload){	
	    	try {
	    		mSoundPool.release();
	        	mSoundPool=null;
	        	} 
	    	catch (Exception ignored) {}
	    	initSounds(getBaseContext(),16);
	    	new load().execute();
	    	reload=false;
	    }   
	    
	    if(effects == false && reload){	
	    	try {
	    		mSoundPool.release();
	    		mSoundPool=null;
	   	     } 
	    	catch (Exception ignored) {}
	    	initSounds(getBaseContext(),8);
	    	new load().execute();    		 
	    	reload=false;
	    }   
	    
     	// Samples are reloaded when handedness, type or alternate sample differ from the last
     	// load, and the new values are remembered for the next comparison.
     	if(set_staroleft!=set_left || old_type!=type || set_staroalt!=set_alt){
     		new load().execute();
     		set_staroleft=set_left;
     		old_type=type;
     		set_staroalt=set_alt;
     		}

	    //tremolo
		if(effect3!=0){
			// Any earlier tremolo timer is cancelled first so that a second timer is not left
			// toggling the same streams.
			if(myTimer1!=null){
				myTimer1.purge();
				myTimer1.cancel();
				myTimer1=null;
				}
			myTimer1=new Timer();
			
		    // Each run flips Tick: one run sets strings 1 to 4 to their stored Volume, the next
		    // multiplies it by trem_level. With trem_delay 100 and trem_level 0.33 the level
		    // alternates between full and a third every 100 ms, one full cycle per 200 ms.
		    TimerTask tajmer = new TimerTask(){
		    	public void run() {
		    		try {
			    		if(Tick == true){
			    			// With stereo chorus the main stream stays hard left and the detuned
			    			// stream hard right at 0.9 of the level, as onTouch set them when
			    			// striking.
			    			if(set_stereo && effect2>2){
			    	        	 	mSoundPool.setVolume(Stream[1],Volume[1]*0.9f,0.0f);
			    	        	 	mSoundPool.setVolume(Stream1[1],0.0f,Volume[1]*0.9f);
			    	        	 	mSoundPool.setVolume(Stream[2],Volume[2]*0.9f,0.0f);
			    	        	 	mSoundPool.setVolume(Stream1[2],0.0f,Volume[2]*0.9f);
			    	        	 	mSoundPool.setVolume(Stream[3],Volume[3]*0.9f,0.0f);
			    	        	 	mSoundPool.setVolume(Stream1[3],0.0f,Volume[3]*0.9f);
			    	        	 	mSoundPool.setVolume(Stream[4],Volume[4]*0.9f,0.0f);
			    	        	 	mSoundPool.setVolume(Stream1[4],0.0f,Volume[4]*0.9f); 
			    			}
			    	    		else{
				    	        	 	// Without stereo chorus both channels get the same level;
				    	        	 	// Stream1 is only changed when a chorus effect (effect2
				    	        	 	// above 2) is running.
				    	        	 	mSoundPool.setVolume(Stream[1], Volume[1], Volume[1]);
				    	        	 	mSoundPool.setVolume(Stream[2], Volume[2], Volume[2]);
				    	        	 	mSoundPool.setVolume(Stream[3], Volume[3], Volume[3]);
				    	        	 	mSoundPool.setVolume(Stream[4], Volume[4], Volume[4]);
				    	        	 	if(effect2>2){
					    	        	 	mSoundPool.setVolume(Stream1[1], Volume[1], Volume[1]);
					    	        	 	mSoundPool.setVolume(Stream1[2], Volume[2], Volume[2]); 
					    	        	 	mSoundPool.setVolume(Stream1[3], Volume[3], Volume[3]); 
					    	        	 	mSoundPool.setVolume(Stream1[4], Volume[4], Volume[4]);
				    	        	 		}
				    	        	 	}		    			
				    			Tick=false;
			    			}
			    		else{
			    			if(set_stereo && effect2>2){
		    	        	 		mSoundPool.setVolume(Stream[1],Volume[1]*0.9f*trem_level,0.0f);
		    	        	 		mSoundPool.setVolume(Stream1[1],0.0f,Volume[1]*0.9f*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[2],Volume[2]*0.9f*trem_level,0.0f);
		    	        	 		mSoundPool.setVolume(Stream1[2],0.0f,Volume[2]*0.9f*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[3],Volume[3]*0.9f*trem_level,0.0f);
		    	        	 		mSoundPool.setVolume(Stream1[3],0.0f,Volume[3]*0.9f*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[4],Volume[4]*0.9f*trem_level,0.0f);
		    	        	 		mSoundPool.setVolume(Stream1[4],0.0f,Volume[4]*0.9f*trem_level);
			    	    		}
			    			else{
		    	        	 		mSoundPool.setVolume(Stream[1], Volume[1]*trem_level, Volume[1]*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[2], Volume[2]*trem_level, Volume[2]*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[3], Volume[3]*trem_level, Volume[3]*trem_level);
		    	        	 		mSoundPool.setVolume(Stream[4], Volume[4]*trem_level, Volume[4]*trem_level);
		    	        	 		if(effect2>2){
			    	        	 		mSoundPool.setVolume(Stream1[1], Volume[1]*trem_level, Volume[1]*trem_level);
			    	        	 		mSoundPool.setVolume(Stream1[2], Volume[2]*trem_level, Volume[2]*trem_level); 
			    	        	 		mSoundPool.setVolume(Stream1[3], Volume[3]*trem_level, Volume[3]*trem_level); 
			    	        	 		mSoundPool.setVolume(Stream1[4], Volume[4]*trem_level, Volume[4]*trem_level);
		    	        	 			}
		    	        	 		} 			
			    			Tick=true;
			    			}
		    	        } 
		    		catch(Exception ignored){}
		    		}
		    	};
		    	// The first toggle runs immediately; the period must be positive, which the clamp
		    	// in onStart ensures.
		    	myTimer1.scheduleAtFixedRate(tajmer, 0,trem_delay);
		}
	    else{
	    	// With tremolo off the timer is cancelled and dropped.
	    	if(myTimer1!=null){
				myTimer1.purge();
				myTimer1.cancel();
				myTimer1=null;
	    		}
	    	}

	    //chordlabel
	    	if(mode>2){
	    	// The label column shows only in chord modes 3 and 4; mode 4 shows plain labels, mode
	    	// 3 adds a colored border per root.
	    	c0.setVisibility(View.VISIBLE);
	    	if(mode>3){
			for(int i=0;i<8;i++){
	    		// The slot value splits into root and type, e.g. 502 gives type 5 and root 2; both
	    		// index their string arrays from 1, and type 0 is an empty slot.
	    		int root_num=chord[i]%100;
				int type_num=chord[i]/100;
				if(type_num==0) cf[i].setText("");
	    			else{
	    				// dodatok pads the side away from the alignment edge: left-handed labels
	    				// are right-aligned with padding after, right-handed ones left-aligned
	    				// with padding before.
	    				if(set_left) cf[i].setText(getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
	    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]+dodatok);
	    	    			else cf[i].setText(dodatok+getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
	    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]);
	    				}
	    			// Text is white at alpha 175 of 255; removing the background clears any border
	    			// left from mode 3.
	    			cf[i].setTextColor(Color.argb(175,255,255, 255) );
	    			cf[i].setBackgroundDrawable(null);				
	    			if(set_left) cf[i].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
	    				else cf[i].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
	    			}
		 	}
	    	else{
	    		for(int i=0;i<8;i++){
		    		int root_num=chord[i]%100;
					int type_num=chord[i]/100;
					// An empty slot in mode 3 still gets the plain border so the row keeps its
					// frame.
					if(type_num==0){
						cf[i].setText("");
		    			cf[i].setBackgroundResource(R.drawable.back_border1) ;
		    			}
		    			else{	
		    				if(set_left) cf[i].setText(getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
		    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]+dodatok);
		    	    			else cf[i].setText(dodatok+getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
		    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]);
		    				// Roots 1 to 6 and 7 to 12 share six border colors, so roots six apart
		    				// look the same, e.g. roots 2 and 8 both get the r border.
		    				switch(root_num){
		    					case 1:
		    					case 7:
		    						cf[i].setBackgroundResource(R.drawable.back_border_g1) ; break;
		    					case 2:
		    					case 8:
			    					cf[i].setBackgroundResource(R.drawable.back_border_r1) ; break;
			    				case 3:
			    				case 9:
		    						cf[i].setBackgroundResource(R.drawable.back_border_b1) ; break;
		    					case 4:
		    					case 10:
		    						cf[i].setBackgroundResource(R.drawable.back_border_y1) ; break;
		    					case 5:
		    					case 11:
		    						cf[i].setBackgroundResource(R.drawable.back_border_m1) ; break;
		    					case 6:
		    					case 12:
		    						cf[i].setBackgroundResource(R.drawable.back_border_c1) ; break;
		    					}
		    				}
		    			cf[i].setTextColor(Color.argb(175,255,255, 255) );		
		    			if(set_left) cf[i].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
		    				else cf[i].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
		    			}
	    		}
	    	}
	    	else c0.setVisibility(View.GONE);
	};

    // Tears everything down and saves the eight chord slots, then kills the process unless dont
    // was set when leaving for another screen.
    @Override
	public void onDestroy() {
    	try {
			// Releasing the pool frees all samples; the static field is nulled so no reference to
			// the released pool remains.
			mSoundPool.release();
			mSoundPool=null;
		}
		catch(Exception ignored){}
		
		if(socket!=null) socket.close();
		
		// Clearing the flags ends the playback loop, which checks playing_track before each event.
		playing_track=false;
		recording_track=false;
		
		// Both timers are cancelled so no further ticks run after destruction.
		if(myTimer!=null){
			myTimer.purge();
			myTimer.cancel();
			myTimer=null;
			}
		
		if(myTimer1!=null){
			myTimer1.purge();
			myTimer1.cancel();
			myTimer1=null;
		}
		
		try {
			// sm is null if no tilt feature was ever on; the catch covers that.
			sm.unregisterListener(myUkulele.this);
		}
		catch(Exception ignored){}
		
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		
		// Chord slots are stored under chord0 to chord7, the keys onCreate reads back with its
		// defaults.
		try{
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    	SharedPreferences.Editor editor=mPreferences.edit();		
			editor.putInt("chord0", chord[0]);
			editor.putInt("chord1", chord[1]);
			editor.putInt("chord2", chord[2]);
			editor.putInt("chord3", chord[3]);
			editor.putInt("chord4", chord[4]);
			editor.putInt("chord5", chord[5]);
			editor.putInt("chord6", chord[6]);
			editor.putInt("chord7", chord[7]);
			editor.commit();
		}
		catch(Exception ignored){}
		
		if(adView!=null) adView.destroy();
		
		super.onDestroy();
		// killProcess ends the whole app process, static fields included, so the next launch
		// starts fresh.
		if(dont==false) android.os.Process.killProcess(android.os.Process.myPid());
	};
	

	
    @Override
	public void onBackPressed() {
		// Back clears dont so the destroy that follows kills the process.
		dont=false;
		super.onBackPressed();
    	return;
	}
	
    @Override
    public void onStop(){
        super.onStop();
        // Unless keep is on, leaving the screen stops any recording or playback.
        if(!set_keep && (playing_track || recording_track)){
        	stop_track(ParentWindow);
        	}
    }
		   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
	
	public void about(View view) {   	
		// dont is set so that if this activity is destroyed while the about screen is open,
		// onDestroy leaves the process running.
		dont=true;
	    startActivity(new Intent(getApplicationContext(),myAbout.class));
    }
	
	public void menu(View view) {   	
	    openOptionsMenu();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // The type, chord, mode and effect screens open without setting dont; only settings and
        // about set it.
        case R.id.guitar_type:
        	startActivity(new Intent(getBaseContext(),myType.class));
        	return true;
        case R.id.chords:
        	startActivity(new Intent(getBaseContext(),myChords.class));
        	return true;
          case R.id.play_mode:
        	startActivity(new Intent(getBaseContext(),myMode.class));
        	return true;
        case R.id.tone_effect:
          	startActivity(new Intent(getBaseContext(),myEffects.class));
        	return true;
        case R.id.settings:
        	dont=true;
        	startActivity(new Intent(getApplicationContext(),Settings.class));
        	return true;
        case R.id.exit:
        	// Exit clears dont, so finishing also kills the process in onDestroy.
        	dont=false;
        	finish();
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void openOptionsMenu(){
        Configuration config = getResources().getConfiguration();
        // Screens above large are reported as large only for the duration of the super call; the
        // original screenLayout is restored right after.
        if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE){
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        	} 
        else {
            super.openOptionsMenu();
        	}
    	}
    
    
    // Starts recording only when idle. With a track already held it first asks to overwrite, and
    // yes clears the arrays and calls this method again, which then takes the empty-track path.
    public void rec_track(View v){    
    	if(!recording_track && !playing_track){    			  
			// A first time of 0 means no track is held: stop_track writes a 0 after the last event
			// and the clearing loops zero everything.
			if(Track_Time[0]==0){
				
				Button_Rec.setImageResource(R.drawable.record_icon_pressed);
				Button_Play.setImageResource(R.drawable.play_icon_pressed);
	
    			// The timer only advances the displayed seconds; event times come from
    			// System.currentTimeMillis in onTouch.
    			myTimer=new Timer();
    				
   			    TimerTask tajmer = new TimerTask(){		
					public void run() {
						// time starts at -1, so the immediate first tick shows 0:00 and each later
						// tick adds one second.
						time++;
						mHandler.post(mUpdate);
			    		}
			    	};																
   			    recording_track=true;
   			    
   			    // All 1000 entries are cleared so a shorter recording is not followed by an older
   			    // one's events; Track_Fret is overwritten event by event instead.
   			    for(int i=0; i<1000;i++){
			    	Track_Time[i]=0;
			    	Track_TimeOff[i]=0;
			    	Track_Note[i]=0;
			    	Track_String[i]=0;
			    	Track_Volume[i]=0;   			    	
			    	}
			    	
			    try{
			    	// A 33 ms buzz confirms the start; failures, e.g. from a missing vibrator, are
			    	// ignored.
			    	v1.vibrate(33); 
			    	}
			    catch (Exception ignored) {}
			    	
			    myTimer.scheduleAtFixedRate(tajmer, 0, 1000);
				}
				
			else{    
    			// The confirmation dialog is kept in dl1; its onStart hides the navigation bar
    			// again on API 19 and up when fullscreen is on.
    			dl1 = new Dialog(this, R.style.myDialog) {
    				@SuppressLint({ "InlinedApi", "NewApi" })
    				@Override
    	    		public void onStart() {
    					super.onStart();
    					getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    					requestWindowFeature(Window.FEATURE_NO_TITLE);
    					setContentView(R.layout.box_dialog);
    					if(Build.VERSION.SDK_INT > 18 && set_fullscreen){
    						dl1.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    					}
    					}
    	    		};
    	    	dl1.show();
				// Views are looked up after show because the content view is only set in the
				// dialog's onStart.
				TextView prompt=(TextView) dl1.findViewById(R.id.dialog_box_text);
				prompt.setText("Overwrite active track?");
				
				Button button = (Button) dl1.findViewById(R.id.dialog_box_yes);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						for(int i=0; i<1000;i++){
							Track_Time[i]=0;
							Track_TimeOff[i]=0;
							Track_Note[i]=0;
							Track_String[i]=0;
							Track_Volume[i]=0;  
							}
						
						dl1.dismiss();
						rec_track(ParentWindow);
					}
					});
				
				button = (Button) dl1.findViewById(R.id.dialog_box_no);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    dl1.dismiss();
						}
    			    });
    			}
    		}
    	}
       
    // Playback needs an idle state and a held track; the timer drives the clock while
    // play_track_task replays from Track_Counter, which stop_track leaves at 0.
    public void play_track(View v){    
    	if(!recording_track && !playing_track && Track_Time[0]!=0){
    	
    		Button_Play.setImageResource(R.drawable.play_icon_pressed);
    		Button_Rec.setImageResource(R.drawable.record_icon_pressed);
    		
    		myTimer=new Timer();
    		    	
		    TimerTask tajmer = new TimerTask(){		
				public void run() {
					time++;
					mHandler.post(mUpdate);
		    		}
		    	};																	
    		playing_track=true;	    		
	    	myTimer.scheduleAtFixedRate(tajmer, 0, 1000);	    
	    	// The task waits between events off the UI thread and calls stop_track when it
	    	// finishes.
	    	new play_track_task().execute();
		    }
    	}

    
    // Ends recording or playback and resets counter, clock and icons; with neither active it does
    // nothing, so the playback task can call it after a user stop without effect.
    public void stop_track(View v){    
        if(recording_track){
        	
        	if(myTimer!=null){
    			myTimer.purge();
    			myTimer.cancel();
    			myTimer=null;
    			recording_track=false;
    			
    			// A 0 time after the last recorded event ends the track; playback and export stop
    			// at the first entry whose time is 0.
    			Track_Time[Track_Counter]=0;
    			Track_Counter=0;   					    	
    			time=-1;
    			mHandler.post(mUpdate);
    	    }
    		Button_Rec.setImageResource(R.drawable.record_icon);
    		Button_Play.setImageResource(R.drawable.play_icon);
    	   }
    		
        if(playing_track){
        	if(myTimer!=null){
    			myTimer.purge();
    			myTimer.cancel();
    			myTimer=null;
    			playing_track=false;
    			Track_Counter=0;   	
    			time=-1;
    			mHandler.post(mUpdate);
    	    	 }
        	Button_Rec.setImageResource(R.drawable.record_icon);
    		Button_Play.setImageResource(R.drawable.play_icon);
    		// Removes the finger highlight from cells 1 to 32 by setting their released
    		// background, 0.
    		for(int ks1=1; ks1<33 ;ks1++){			
    			if(set_keypresses) Button[ks1].setBackgroundResource(Resource[ks1][2]);
    	    }
    	}
    }

        // Load item...
        public void Load(View v) {
        // Select dialog for loading, held in dl: the first button only closes, the second opens
        // Load_Track, the third shows a toast.
        dl = new Dialog(myUkulele.this, R.style.myDialog) {
                @Override
                public void onStart() {
                        super.onStart();
                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        requestWindowFeature(Window.FEATURE_NO_TITLE);
                        setContentView(R.layout.select_dialog);
                }
        };

        // Show Dialog
        dl.show();

        // Set title
        ((TextView) dl.findViewById(R.id.dialog_select_title)).setText("Load item");

        // Close button
        ((Button) dl.findViewById(R.id.dialog_select_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();}
        });

        // Button 1
        ((Button) dl.findViewById(R.id.dialog_select_button1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();}
        });

        // Button 2
        ((Button) dl.findViewById(R.id.dialog_select_button2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                // dl is dismissed before Load_Track runs, so Load_Track finds it not showing and
                // builds its own dialog in dl.
                dl.dismiss();
                Load_Track();}
        });

        // Button 3
        ((Button) dl.findViewById(R.id.dialog_select_button3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();
                Show_Toast(getApplicationContext(), "Coming soon...", Toast.LENGTH_SHORT);}
        });
        }

        // Save item...
        public void Save(View v) {
        // Same select dialog for saving: the second button saves a track and the third exports
        // MIDI.
        dl = new Dialog(myUkulele.this, R.style.myDialog) {
                @Override
                public void onStart() {
                        super.onStart();
                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        requestWindowFeature(Window.FEATURE_NO_TITLE);
                        setContentView(R.layout.select_dialog);
                }
        };

        // Show Dialog
        dl.show();

        // Set title
        ((TextView) dl.findViewById(R.id.dialog_select_title)).setText("Save item");

        // Close button
        ((Button) dl.findViewById(R.id.dialog_select_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();}
        });

        // Button 1
        ((Button) dl.findViewById(R.id.dialog_select_button1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();}
        });

        // Button 2
        ((Button) dl.findViewById(R.id.dialog_select_button2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                // Dismissing first makes Save_Track and Save_MIDI replace dl with a fresh save
                // dialog.
                dl.dismiss();
                Save_Track();}
        });

        // Button 3
        ((Button) dl.findViewById(R.id.dialog_select_button3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl.dismiss();
                Save_MIDI();}
        });
        }

        // Show info dialog
        public void Show_Info(Context ctx, String text, final boolean isError) {
        // The info dialog is stored in dl1, the field confirmation dialogs also use; it closes on
        // OK, on back or on a touch outside.
        dl1 = new Dialog(ctx, R.style.myDialog) {
                @Override
                public void onStart() {
                        super.onStart();
                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        requestWindowFeature(Window.FEATURE_NO_TITLE);
                        setContentView(R.layout.info_dialog);
                }
        };

        // Show dialog
        dl1.show();
        dl1.setCancelable(true);
        dl1.setCanceledOnTouchOutside(true);
        ((TextView) dl1.findViewById(R.id.dialog_info_text)).setText(text);
        // Errors get the warning icon; other messages keep the layout's own icon.
        if (isError) {
        ((ImageView) dl1.findViewById(R.id.dialog_info_icon)).setImageResource(R.drawable.warning);}

        // Ok button
        ((Button) dl1.findViewById(R.id.dialog_info_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                dl1.dismiss();}
        });
        }

        // Show custom toast
        public static void Show_Toast(Context ctx, String text, int Duration) {
        // Builds a toast from the custom toast_dialog layout; static, so it takes the context to
        // inflate with.
        Toast myToast = new Toast(ctx);
        LayoutInflater myInflater = LayoutInflater.from(ctx);
        myToast.setView(myInflater.inflate(R.layout.toast_dialog, null));
        myToast.setDuration(Duration);
        TextView myText = (TextView) myToast.getView().findViewById(R.id.dialog_toast_text);
        myText.setText(text);
        myToast.show();
        }

	// Treats each touch event as a snapshot: key states are cleared, every pointer is hit-tested
	// against the fret cells and then the open row, new contacts play or retune, slide mode finds
	// the highest held fret per string, and keys held before but not now are released. A key stays
	// disabled from its press to its release, so move events never retrigger it.
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {


		// ACTION_MASK strips the pointer index so pointer-down and pointer-up events compare as
		// plain actions.
		action = event.getAction() & MotionEvent.ACTION_MASK;
		
		fingers = event.getPointerCount();
		
		// On the final lift no pointer is processed, so the release passes see every held key as
		// released. On a pointer-up the leaving pointer is still counted, so its key is released
		// on the next event.
		if (action == MotionEvent.ACTION_UP) {
			fingers = 0;
			if (mode==4&&change)
				mode=2;
		} 
		
		
		
		// Bounds are measured lazily because views have no size until laid out; onStart sets
		// firstTouch whenever the layout changes.
		if (firstTouch) {
			getCoords();
			firstTouch = false;
		}

//Set Touch Default
		for (i = 1; i < 33; i++)
			Key_pressed[i] = false;
		for (i = 1; i < 7; i++)
			String_pressed[i] = false;
		// Pressed states are rebuilt for each event, so a cell counts as pressed only while some
		// pointer in this event lies inside it.
		for (i = 1; i < 7; i++)
			for (t = 1; t < 7; t++)
				Fret_pressed[i][t] = false;		
		
//Capacitance
		for (i = 0; i < fingers; i++) {
			X1 = (int)event.getX(i); 
			Y1 = (int)event.getY(i);
				
			// With velocity on, pressure is three times the reported size or pressure, e.g. a
			// reported 0.3 gives 0.9; only the MIDI velocity clips it at 1.
			if (set_velocity) 
				if(set_alternative) {
					pressure=event.getSize(i)*3; 
				}	
				else pressure=event.getPressure(i)*3;
			else pressure = 1;
			
			// ks walks the fret cells in getCoords' order, ks = (f - 1) * 4 + s, e.g. row 3 string
			// 2 is cell 10.
			ks = 1;
			for (f = 1; f < set_fret; f++) {
				for (s = 1; s < 5; s++) {


					// The bounds test is inclusive, so a pointer on the shared edge of two cells
					// matches both.
					if (X1 >= Key[ks][1] && Y1 >= Key[ks][2]
							&& X1 <= (Key[ks][1] + Key[ks][3])
							&& Y1 <= (Key[ks][2] + Key[ks][4])) {

						// f_last remembers the row for the tilt handler, which retunes chord
						// strings from chord[f_last].
						f_last=f;
						
						// With change on, touching the first string column, or column 4 when
						// left-handed, switches to chord lookups until all fingers lift.
						if (set_left) {
							if (s==4&&change) mode=4;
						} else {
							if (s==1&&change) mode=4;
						}


// Bending
						if (Fret_highest[s] < f + 1) {
							
							if (set_bend) {
								// The first contact stores the start x; later move events bend by
								// the horizontal distance travelled relative to the cell width.
								if (StartX[ks] == 0)
									StartX[ks] = X1;
	
								else {
	
									// Bend = distance / width * bending / 800, e.g. a 50 px move
									// on a 100 px cell with bending 50 gives 0.5 * 0.0625 =
									// 0.03125, and the rate rises by that fraction.
									Bend[s] = (float) Math .abs(StartX[ks] - X1)
											/ (Key[ks][3]) * (bending / 800f);
	
									// In chord modes the offset comes from the chord in this row's
									// slot, read mirrored (5 - s) when left-handed; otherwise the
									// offset is the row number.
									if (mode > 2) {
										if (set_left) {
	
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
									
									// A chord entry of 8 marks a string the chord leaves silent,
									// so the pointer's pressure drops to 0 and no sound starts for
									// it below.
									if (set_left) {
										if (mode>2&&chords[chord[f]][5 - s] == 8)
											pressure=0;
									} else {
										if (mode>2&&chords[chord[f]][s] == 8)
											pressure=0;
									}	
									
									
									// The running stream is retuned in place; the chorus stream
									// follows with its detune, 0.25% for effect 3 and 2% for
									// effect 4.
									mSoundPool.setRate(Stream[s], Tone[s]);
									
									if (effect2==3)
										mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
									
									if (effect2==4)
										mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
									
									
									
								}
	
							}
							
							else {							
									// Without bending the key still sets the string's rate, e.g.
									// capo 0 on row 3 gives Note[3].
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
						
						

						// Only the first event of a press gets here; the key is disabled below
						// until the release pass re-enables it.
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

								// The current stream is retuned even in pluck mode, before a new
								// stream replaces it; in slide mode this retune is the whole
								// audible effect of a fret press.
								mSoundPool.setRate(Stream[s], Tone[s]);
								
								if (effect2==3)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
								
								if (effect2==4)
									mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
							
															
							// Pluck mode strikes a new sample on each press; slide mode only
							// retunes the running stream above.
							if (set_pluck) {
								
								// Damping stops the string's previous streams before the new note
								// so notes on one string do not overlap.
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
										
									// Slot effect1 * 6 + (s - 1) picks column s's sample from the
									// bank chosen by effect1, e.g. column 3 in bank 1 is slot 8,
									// as the load task filled it. effect2 selects single, echo,
									// echo with the delay setting, chorus or dual chorus.
									switch (effect2) {

									
									case 0:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										break;
									
									// The first echo repeats the note via play_delay at a fixed 80
									// ms gap; the second uses the delay setting.
									case 1:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute(80f, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;							
									case 2:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute((float) delay, (float) (effect1 * 6 + (s - 1)),
												Tone[s], volume * pressure, volume * pressure);
										break;
										
									// Chorus plays a second stream 0.25% faster, each at 0.8 of
									// the level; the dual chorus uses 2% at 0.9 and pans the pair
									// hard left and right in stereo.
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
									
									// StringV gives the buzz per string, 150 ms for string 1 down
									// to 80 ms for string 4; left-handed play mirrors the index.
									if (set_vibrate) {
										if (set_left)
											v1.vibrate(StringV[5 - s]);
										else
											v1.vibrate(StringV[s]);
									}

									// AnimS[6 - s] mirrors the animation, e.g. left-handed column
									// 1 shows the string 4 animation stored in AnimS[5].
									if (set_animation&&set_pluck) {
										if (set_left)
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[6 - s]));
										else
											st[s].startAnimation(AnimationUtils.loadAnimation(this, AnimS[s]));
									}
							}
								} else {

									// The right-handed branch reads the chord row unmirrored and
									// otherwise repeats the left-handed one.
									if (mode>2&&chords[chord[f]][s] == 8)
										{}
									else {
										
									switch (effect2) {

									
									case 0:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										break;
									
									case 1:
										Stream[s] = playSound((effect1 * 6) + (s - 1), Tone[s], volume * pressure, volume * pressure);
										new play_delay().execute(80f, (float) (effect1 * 6 + (s - 1)),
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
						

							// Volume keeps the level the string was struck at; tremolo and mute
							// scale from it and tilt volume tests it against 0.
							Volume[s] = volume * pressure;

						// Fret_last is the row last struck on the string; mode 2 tilt retuning and
						// the open-row release use it.
						Fret_last[s]=f;	
						
						// In pluck mode the recorded rate is the unbent note for this row, taken
						// from the current Note table.
						if (recording_track) {
							if (mode>2) {
								if (set_left) {
									if (chords[chord[f]][5 - s] != 8)
										tone[s] = Note[capo + chords[chord[f]][5 - s]];
								} else {
									if (chords[chord[f]][s] != 8)
										tone[s] = Note[capo + chords[chord[f]][s]];
								}								
							} else 
								tone[s] = Note[capo + f];
							Track_Note[Track_Counter] = tone[s];
								}
		
							} else {
								// In slide mode a fret press starts no sound, so it is recorded
								// with note 0, which replay and export treat as silent.
								if (recording_track) Track_Note[Track_Counter] = 0;
							}

							// Each event stores wall-clock time, string, row and pressure;
							// recording stops at 999 events, leaving room for the terminating 0
							// time.
							if (recording_track) {
								Track_Time[Track_Counter] = System .currentTimeMillis();
								Track_String[Track_Counter] = s;
								Track_Fret[Track_Counter] = f;
								Track_Volume[Track_Counter] = pressure;

								Track_Counter++;
								if (Track_Counter >= 999)
									stop_track(ParentWindow);
							}

									// MIDI note-on in pluck mode: status 0x90 OR channel, key =
									// string base + capo + offset, velocity = 127 * pressure
									// clipped at 1. E.g. string 1, capo 0, row 3, pressure 0.5
									// sends key 43, velocity 63.
									if (set_midi&set_pluck) {
										if (mode>2) {
									if (set_left) { 
										if (chords[chord[f]][5 - s] != 8)
											midi_note_=capo + chords[chord[f]][5 - s];
									} else {
										
										if (chords[chord[f]][s] != 8)
											midi_note_=capo + chords[chord[f]][s];
									}
									} else 
										midi_note_=capo + f;
												
											
										send_velocity=(byte) (127*(pressure>1 ? 1:pressure));
										midi_note[0]=(byte) (0x90|send_channel);
										midi_note[1]=(byte) (MIDI[s - 1]+midi_note_);
										midi_note[2]=send_velocity;
										// packet wraps midi_note, so setData with the same array
										// sends the three bytes just written.
										packet.setData(midi_note);
										try {
											socket.send(packet);
													} catch (IOException e) {}
										}	
										// Disabling the key makes later move events skip the
										// trigger block until the release pass finds the cell
										// untouched.
										Key_enabled[ks] = false;
							
							// Resource[ks][1] is the finger drawable assigned by getCoords, shown
							// only when fret highlights are on.
							if (set_keypresses)
								Button[ks].setBackgroundResource(Resource[ks][1]);

								}
							// These flags cover this event only; String_pressed also tells the
							// open row that the string is fretted, so a strum keeps the fretted
							// pitch.
							Key_pressed[ks] = true;
							String_pressed[s] = true;
							Fret_pressed[s][f] = true;
						}

					ks++;

				}

			}

			// Cells 29 to 32 form the open row with row 0, so chord lookups read chord[0] and
			// rates start from Note[capo].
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
						
						// Bending on the open row needs pluck mode and no fret held on the string
						// in this event; the bend starts from the open or chord note.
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

							// With tilt pitch on and no fret held on the string, Tone returns to
							// the open or chord note and Fret_last to 0, so tilt retunes the open
							// note.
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
							
						// In pluck mode an unfretted string is struck at its open or chord pitch;
						// a fretted string, or slide mode, keeps the Tone the fret handling set,
						// so the strum plays the fretted note.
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
							
							// The open row sounds in every mode, unlike fret presses, which sound
							// only in pluck mode; a strum plays the same per-effect streams as a
							// fret press.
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
									new play_delay().execute(80f, (float) (effect1 * 6 + (s - 1)),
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

								// Unlike fret presses, open-row strums animate whenever animation
								// is on, slide mode included.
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
										new play_delay().execute(80f, (float) (effect1 * 6 + (s - 1)),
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

							// Outside chord modes the recorded rate uses Fret_highest, the fret
							// slide handling found held, e.g. capo 0 with fret 2 held records
							// Note[2].
							if (recording_track) {
								if (mode>2) {
									if (set_left) {
										if (chords[chord[f]][5 - s] != 8)
											tone[s] = Note[capo + chords[chord[f]][5 - s]];
									} else {
										if (chords[chord[f]][s] != 8)
											tone[s] = Note[capo + chords[chord[f]][s]];
									}								
								} else 
									tone[s] = Note[capo + Fret_highest[s]];

								Track_Time[Track_Counter] = System.currentTimeMillis();															
								Track_Note[Track_Counter] = tone[s];	
								Track_String[Track_Counter]=s;

								// Open-row presses are recorded with row 0; replay highlights cell
								// string + 28 for them.
								Track_Fret[Track_Counter] = f;
								Track_Volume[Track_Counter] = pressure;									
								
								Track_Counter++;
								if (Track_Counter >= 999)
									stop_track(ParentWindow);
		}
							
							// Open-row note-ons are sent in every mode; outside chord modes the
							// key offset is Fret_highest, matching the recorded note.
							if (set_midi) {
								if (mode>2) {
									if (set_left) { 
										if (chords[chord[f]][5 - s] != 8)
											midi_note_ = capo + chords[chord[f]][5 - s];
									} else {
										
										if (chords[chord[f]][s] != 8)
											midi_note_ = capo + chords[chord[f]][s];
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
							
										
							// Disabled until the release pass below finds no pointer on this cell.
							Key_enabled[ks] = false;
							
							// Open-row cells highlight under their own setting, set_keypresses1.
							if (set_keypresses1)
								Button[ks].setBackgroundResource(Resource[ks][1]);

						}

					// Marks the cell as touched in this event whether or not it just triggered,
					// which keeps the release pass off it.
					Key_pressed[ks] = true;
					}
				ks++;
				}
			
		}
				

		// handles finger up

//Steel Guitar Effect
		if (!set_pluck) {
			
			// Frets 1 to 7 are checked in order so the highest held fret wins, e.g. frets 2 and 5
			// held leave Tone[4] at Note[capo + 5] and Fret_highest[4] at 5; an unfretted string
			// resets Fret_highest to 0.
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
		
			// The same scan for strings 3, 2 and 1.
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
		
		// Release pass: a cell that is disabled but untouched in this event was lifted, or the
		// finger slid off it, since the previous event.
		ks = 1;
		for (f = 1; f < set_fret; f++) {
			for (s = 1; s < 5; s++) {
				if (!Key_pressed[ks]&&!Key_enabled[ks]) {
					if (set_bend) {
						StartX[ks] = 0;
						Bend[s] = 0f;
					}
					// Outside chord modes an unfretted string falls back to its open pitch; in
					// slide mode the lines after this glide the running sound down to it.
					if (mode<3&&!String_pressed[s]) Tone[s] = Note[capo];
					
					// In slide mode the running stream follows Tone, which the scan above set to
					// the highest fret still held, or the open note.
					if (!set_pluck) {
						mSoundPool.setRate(Stream[s], Tone[s]);
						
						if (effect2==3)
							mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * 0.0025f);
						
						if (effect2==4)
							mSoundPool.setRate(Stream1[s], Tone[s] + Tone[s] * .02f);
					}
					
					// After a pluck-mode bend the stream's rate is restored to the unbent note of
					// this row.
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

					// Releases are recorded with a release flag of 1, so replay mutes and
					// un-highlights instead of playing, and export skips them.
					if (recording_track) {
						if (mode>2) {
							if (set_left) {
								if (chords[chord[f]][5 - s] != 8)
									tone[s] = Note[capo + chords[chord[f]][5 - s]];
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
					
					// A MIDI note-off (0x80 OR channel, velocity 0) on release is sent only when
					// MIDI, pluck mode and damping are all on.
					if (set_midi&set_pluck&set_damp) {
						if (mode>2) {
					if (set_left) { 
						if (chords[chord[f]][5 - s] != 8)
							midi_note_=capo + chords[chord[f]][5 - s];
					} else {
						
						if (chords[chord[f]][s] != 8)
							midi_note_=capo + chords[chord[f]][s];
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
											
					// Re-enabling the key lets the next touch on it trigger again.
					Key_enabled[ks] = true;
					Fret_pressed[s][f] = false;					
										
					// Mute lowers the still ringing sample to mute_level of its stored level and
					// stores the result, e.g. 0.9 with a mute level of 0.33 becomes about 0.3;
					// tremolo and any later mute scale from that.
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
					
					// The released background is 0, so the highlight is removed.
					if (set_keypresses) Button[ks].setBackgroundResource(Resource[ks][2]);
				}

			ks++;
				
			}
		}

		// Open-row release pass: restore bent rates, re-enable, optionally mute, record with row
		// 10 and send a note-off.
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
								// Outside chord modes the restored rate uses Fret_last, which is 0
								// unless a fret was struck on the string before.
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

						// Open-row mute does not require pluck mode, unlike the fret release.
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
									if (chords[chord[f]][5 - s] != 8)
										tone[s] = Note[capo + chords[chord[f]][5 - s]];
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
							// Open-row releases are stored with row 10, which replay maps back to
							// the open row.
							Track_Fret[Track_Counter] = 10;
							Track_Volume[Track_Counter] = pressure;									
							Track_Counter++;
							if (Track_Counter >= 999)
								stop_track(ParentWindow);
		}							

						// Open-row note-offs need only MIDI and damping; the key offset uses
						// Fret_highest, as the note-on did.
						if (set_midi&set_damp) {
							if (mode>2) {
								if (set_left) { 
									if (chords[chord[f]][5 - s] != 8)
										midi_note_=capo + chords[chord[f]][5 - s];
								} else {
									
									if (chords[chord[f]][s] != 8)
										midi_note_=capo + chords[chord[f]][s];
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
		// Returning false leaves the event to the view's own handling.
		return false;
	}

		
		
		// Measures cells 1 to 32 into Key as x, y, width and height, records each cell view in
		// Button and its pressed and released backgrounds in Resource. Must run after layout;
		// onTouch and play_track_task call it while firstTouch is set.
		public void getCoords()
		{
			// Cell lefts are shifted by the parent window's left and cell tops by the top of their
			// row container, giving positions comparable with the touch coordinates onTouch
			// receives.
			int hOffset = ParentWindow.getLeft();
			int vOffset2 = p2.getTop();
			int vOffset3 = p3.getTop();
			int vOffset4 = p4.getTop();
			// Rows hidden by onStart keep an offset of 0; their cells are measured but never
			// tested, since onTouch's fret loop stops at set_fret - 1.
			int vOffset4_ = 0;
			int vOffset4__ = 0;
			int vOffset4___ = 0;
			if(set_fret > 5){
				vOffset4_ = p4_.getTop();
			}
			if(set_fret > 6){
				vOffset4__ = p4__.getTop();
			}
			if(set_fret > 7){
				vOffset4___ = p4___.getTop();
			}
			int vOffset5 = p5.getTop();
			int vOffset6 = p6.getTop();
		
			// Row 1 cells take no vertical offset.
			Key[1][1] = s1_1.getLeft() + hOffset;
			Key[1][2] = s1_1.getTop();
			Key[1][3] = s1_1.getWidth();
			Key[1][4] = s1_1.getHeight();
			Button[1] = s1_1;
			Resource[1][1] = R.drawable.finger;
			// Every cell gets the finger drawable as pressed background and 0, no background, as
			// released background.
			Resource[1][2] = 0;			
			Key[2][1] = s2_1.getLeft() + hOffset;
			Key[2][2] = s2_1.getTop();
			Key[2][3] = s2_1.getWidth();
			Key[2][4] = s2_1.getHeight();
			Button[2] = s2_1;
			Resource[2][1] = R.drawable.finger;
			Resource[2][2] = 0;			
			Key[3][1] = s3_1.getLeft() + hOffset;
			Key[3][2] = s3_1.getTop();
			Key[3][3] = s3_1.getWidth();
			Key[3][4] = s3_1.getHeight();
			Button[3] = s3_1;
			Resource[3][1] = R.drawable.finger;
			Resource[3][2] = 0;			
			Key[4][1] = s4_1.getLeft() + hOffset;
			Key[4][2] = s4_1.getTop();
			Key[4][3] = s4_1.getWidth();
			Key[4][4] = s4_1.getHeight();
			Button[4] = s4_1;
			Resource[4][1] = R.drawable.finger;
			Resource[4][2] = 0;			
		
			Key[5][1] = s1_2.getLeft() + hOffset;
			Key[5][2] = s1_2.getTop() + vOffset2;
			Key[5][3] = s1_2.getWidth();
			Key[5][4] = s1_2.getHeight();
			Button[5] = s1_2;
			Resource[5][1] = R.drawable.finger;
			Resource[5][2] = 0;			
			Key[6][1] = s2_2.getLeft() + hOffset;
			Key[6][2] = s2_2.getTop() + vOffset2;
			Key[6][3] = s2_2.getWidth();
			Key[6][4] = s2_2.getHeight();
			Button[6] = s2_2;
			Resource[6][1] = R.drawable.finger;
			Resource[6][2] = 0;			
			Key[7][1] = s3_2.getLeft() + hOffset;
			Key[7][2] = s3_2.getTop() + vOffset2;
			Key[7][3] = s3_2.getWidth();
			Key[7][4] = s3_2.getHeight();
			Button[7] = s3_2;
			Resource[7][1] = R.drawable.finger;
			Resource[7][2] = 0;			
			Key[8][1] = s4_2.getLeft() + hOffset;
			Key[8][2] = s4_2.getTop() + vOffset2;
			Key[8][3] = s4_2.getWidth();
			Key[8][4] = s4_2.getHeight();
			Button[8] = s4_2;
			Resource[8][1] = R.drawable.finger;
			Resource[8][2] = 0;			
		
			Key[9][1] = s1_3.getLeft() + hOffset;
			Key[9][2] = s1_3.getTop() + vOffset3;
			Key[9][3] = s1_3.getWidth();
			Key[9][4] = s1_3.getHeight();
			Button[9] = s1_3;
			Resource[9][1] = R.drawable.finger;
			Resource[9][2] = 0;			
			Key[10][1] = s2_3.getLeft() + hOffset;
			Key[10][2] = s2_3.getTop() + vOffset3;
			Key[10][3] = s2_3.getWidth();
			Key[10][4] = s2_3.getHeight();
			Button[10] = s2_3;
			Resource[10][1] = R.drawable.finger;
			Resource[10][2] = 0;			
			Key[11][1] = s3_3.getLeft() + hOffset;
			Key[11][2] = s3_3.getTop() + vOffset3;
			Key[11][3] = s3_3.getWidth();
			Key[11][4] = s3_3.getHeight();
			Button[11] = s3_3;
			Resource[11][1] = R.drawable.finger;
			Resource[11][2] = 0;			
			Key[12][1] = s4_3.getLeft() + hOffset;
			Key[12][2] = s4_3.getTop() + vOffset3;
			Key[12][3] = s4_3.getWidth();
			Key[12][4] = s4_3.getHeight();
			Button[12] = s4_3;
			Resource[12][1] = R.drawable.finger;
			Resource[12][2] = 0;			
		
			Key[13][1] = s1_4.getLeft() + hOffset;
			Key[13][2] = s1_4.getTop() + vOffset4;
			Key[13][3] = s1_4.getWidth();
			Key[13][4] = s1_4.getHeight();
			Button[13] = s1_4;
			Resource[13][1] = R.drawable.finger;
			Resource[13][2] = 0;			
			Key[14][1] = s2_4.getLeft() + hOffset;
			Key[14][2] = s2_4.getTop() + vOffset4;
			Key[14][3] = s2_4.getWidth();
			Key[14][4] = s2_4.getHeight();
			Button[14] = s2_4;
			Resource[14][1] = R.drawable.finger;
			Resource[14][2] = 0;			
			Key[15][1] = s3_4.getLeft() + hOffset;
			Key[15][2] = s3_4.getTop() + vOffset4;
			Key[15][3] = s3_4.getWidth();
			Key[15][4] = s3_4.getHeight();
			Button[15] = s3_4;
			Resource[15][1] = R.drawable.finger;
			Resource[15][2] = 0;			
			Key[16][1] = s4_4.getLeft() + hOffset;
			Key[16][2] = s4_4.getTop() + vOffset4;
			Key[16][3] = s4_4.getWidth();
			Key[16][4] = s4_4.getHeight();
			Button[16] = s4_4;
			Resource[16][1] = R.drawable.finger;
			Resource[16][2] = 0;	
			
			Key[17][1] = s1_4_.getLeft() + hOffset;
			Key[17][2] = s1_4_.getTop() + vOffset4_;
			Key[17][3] = s1_4_.getWidth();
			Key[17][4] = s1_4_.getHeight();
			Button[17] = s1_4_;
			Resource[17][1] = R.drawable.finger;
			Resource[17][2] = 0;			
			Key[18][1] = s2_4_.getLeft() + hOffset;
			Key[18][2] = s2_4_.getTop() + vOffset4_;
			Key[18][3] = s2_4_.getWidth();
			Key[18][4] = s2_4_.getHeight();
			Button[18] = s2_4_;
			Resource[18][1] = R.drawable.finger;
			Resource[18][2] = 0;			
			Key[19][1] = s3_4_.getLeft() + hOffset;
			Key[19][2] = s3_4_.getTop() + vOffset4_;
			Key[19][3] = s3_4_.getWidth();
			Key[19][4] = s3_4_.getHeight();
			Button[19] = s3_4_;
			Resource[19][1] = R.drawable.finger;
			Resource[19][2] = 0;			
			Key[20][1] = s4_4_.getLeft() + hOffset;
			Key[20][2] = s4_4_.getTop() + vOffset4_;
			Key[20][3] = s4_4_.getWidth();
			Key[20][4] = s4_4_.getHeight();
			Button[20] = s4_4_;
			Resource[20][1] = R.drawable.finger;
			Resource[20][2] = 0;	
			
			Key[21][1] = s1_4__.getLeft() + hOffset;
			Key[21][2] = s1_4__.getTop() + vOffset4__;
			Key[21][3] = s1_4__.getWidth();
			Key[21][4] = s1_4__.getHeight();
			Button[21] = s1_4__;
			Resource[21][1] = R.drawable.finger;
			Resource[21][2] = 0;			
			Key[22][1] = s2_4__.getLeft() + hOffset;
			Key[22][2] = s2_4__.getTop() + vOffset4__;
			Key[22][3] = s2_4__.getWidth();
			Key[22][4] = s2_4__.getHeight();
			Button[22] = s2_4__;
			Resource[22][1] = R.drawable.finger;
			Resource[22][2] = 0;			
			Key[23][1] = s3_4__.getLeft() + hOffset;
			Key[23][2] = s3_4__.getTop() + vOffset4__;
			Key[23][3] = s3_4__.getWidth();
			Key[23][4] = s3_4__.getHeight();
			Button[23] = s3_4__;
			Resource[23][1] = R.drawable.finger;
			Resource[23][2] = 0;			
			Key[24][1] = s4_4__.getLeft() + hOffset;
			Key[24][2] = s4_4__.getTop() + vOffset4__;
			Key[24][3] = s4_4__.getWidth();
			Key[24][4] = s4_4__.getHeight();
			Button[24] = s4_4__;
			Resource[24][1] = R.drawable.finger;
			Resource[24][2] = 0;				
			
			Key[25][1] = s1_4___.getLeft() + hOffset;
			Key[25][2] = s1_4___.getTop() + vOffset4___;
			Key[25][3] = s1_4___.getWidth();
			Key[25][4] = s1_4___.getHeight();
			Button[25] = s1_4___;
			Resource[25][1] = R.drawable.finger;
			Resource[25][2] = 0;			
			Key[26][1] = s2_4___.getLeft() + hOffset;
			Key[26][2] = s2_4___.getTop() + vOffset4___;
			Key[26][3] = s2_4___.getWidth();
			Key[26][4] = s2_4___.getHeight();
			Button[26] = s2_4___;
			Resource[26][1] = R.drawable.finger;
			Resource[26][2] = 0;			
			Key[27][1] = s3_4___.getLeft() + hOffset;
			Key[27][2] = s3_4___.getTop() + vOffset4___;
			Key[27][3] = s3_4___.getWidth();
			Key[27][4] = s3_4___.getHeight();
			Button[27] = s3_4___;
			Resource[27][1] = R.drawable.finger;
			Resource[27][2] = 0;			
			Key[28][1] = s4_4___.getLeft() + hOffset;
			Key[28][2] = s4_4___.getTop() + vOffset4___;
			Key[28][3] = s4_4___.getWidth();
			Key[28][4] = s4_4___.getHeight();
			Button[28] = s4_4___;
			Resource[28][1] = R.drawable.finger;
			Resource[28][2] = 0;				
		
			// Open-row heights are increased by the top of p6, making their hit area taller than
			// the cells themselves.
			Key[29][1] = s1_5.getLeft() + hOffset;
			Key[29][2] = s1_5.getTop() + vOffset5;
			Key[29][3] = s1_5.getWidth();
			Key[29][4] = s1_5.getHeight() + vOffset6;
			Button[29] = s1_5;
			Resource[29][1] = R.drawable.finger;
			Resource[29][2] = 0;			
			Key[30][1] = s2_5.getLeft() + hOffset;
			Key[30][2] = s2_5.getTop() + vOffset5;
			Key[30][3] = s2_5.getWidth();
			Key[30][4] = s2_5.getHeight() + vOffset6;
			Button[30] = s2_5;
			Resource[30][1] = R.drawable.finger;
			Resource[30][2] = 0;			
			Key[31][1] = s3_5.getLeft() + hOffset;
			Key[31][2] = s3_5.getTop() + vOffset5;
			Key[31][3] = s3_5.getWidth();
			Key[31][4] = s3_5.getHeight() + vOffset6;
			Button[31] = s3_5;
			Resource[31][1] = R.drawable.finger;
			Resource[31][2] = 0;			
			Key[32][1] = s4_5.getLeft() + hOffset;
			Key[32][2] = s4_5.getTop() + vOffset5;
			Key[32][3] = s4_5.getWidth();
			Key[32][4] = s4_5.getHeight() + vOffset6;
			Button[32] = s4_5;
			Resource[32][1] = R.drawable.finger;
			Resource[32][2] = 0;
		}
	

		
		/**Writes the recorded track into a MIDI file, and says whether it did.*/
		public boolean Export_MIDI(String midifile)
		{
			try
			{
				// 28 bytes plus 4 per note-on written below, the size of one note event (delta,
				// status, key, velocity). At most 28 + 4 * 1000 = 4028, which fits the two bytes
				// written below.
				int size = 28;
				int i;
				// The counting pass must match the writing pass: both stop at the first 0 time and
				// count only entries with a nonzero rate and release flag 0.
				for(i = 0; i < 1000 && Track_Time[i] != 0L; i++){
					if(Track_Note[i] != 0.0F && Track_TimeOff[i] == 0L) size += 4;
				}
				FileOutputStream fos = new FileOutputStream(midifile);
				fos.write(header1);
				/*Track length, high byte then low byte*/
				fos.write(size >> 8);
				// write(int) keeps only the low 8 bits, e.g. a size of 4028 goes out as 15 and
				// then 188.
				fos.write(size);
				// header2 is 23 bytes; with the one program byte written next and the 4-byte
				// footer it makes the 28 counted above, e.g. 10 notes give a length of 68.
				fos.write(header2);
				// The program byte is 0 when instrument output is off, otherwise 107 for type 1
				// and 105 for type 2; both effect1 branches write the same values.
				if(!set_instrument){
					fos.write(0);
				}
				else if(effect1 == 0){
					switch(type){
						case 1:
							fos.write(107);
							break;
						case 2:
							fos.write(105);
							break;
						default:
							break;
					}
				}
				else{
					switch(type){
						case 1:
							fos.write(107);
							break;
						case 2:
							fos.write(105);
							break;
						default:
							break;
					}
				}
				/*Time of skipped events, carried over to the next written note*/
				int delta_ = 0;
				// Deltas are in 30 ms ticks, e.g. a 300 ms gap gives 10; gaps before skipped
				// releases and silent entries accumulate in delta_ and go into the next written
				// note.
				for(i = 0; i < 1000 && Track_Time[i] != 0L; i++){
					if(Track_Note[i] != 0.0F && Track_TimeOff[i] == 0L){
						int delta = 0;
						if(i > 0){
							delta = delta_ + Math.round((Track_Time[i] - Track_Time[i - 1]) / 30.0F);
						}
						if(delta < 0){
							delta = 0;
						}
						// Clamping to 127 keeps each delta in one byte, the most a single MIDI
						// variable-length byte holds; longer gaps are shortened.
						if(delta > 127){
							delta = 127;
						}
						fos.write(delta);
						if(Track_TimeOff[i] == 0L){
							fos.write(144);
						}
						else if(set_damp){
							fos.write(128);
						}
						else{
							fos.write(144);
						}
						// The key is the string's base key plus the Note_Backup index whose rate
						// equals the recorded one, e.g. string 2 with Note_Backup[3] gives 45 + 3
						// = 48.
						for(int t = 0; t < 13; t++){
							if(Track_Note[i] == Note_Backup[t]){
								fos.write(MIDI[Track_String[i] - 1] + t);
							}
						}
						// Velocity is 127 times the recorded pressure, truncated to an int.
						fos.write((int)(127.0F * Track_Volume[i]));
						delta_ = 0;
					}
					else if(i > 0){
						delta_ += Math.round((Track_Time[i] - Track_Time[i - 1]) / 30.0F);
					}
				}
				fos.write(footer);
				fos.flush();
				fos.close();
				return true;
			}
			catch(Exception e)
			{
				// Any I/O failure shows a toast and returns false, which keeps the save dialog
				// open in Save_MIDI.
				Show_Toast(this, "Save failed", Toast.LENGTH_SHORT);
				return false;
			}
		}

  //Display the load dialog and get the list of track (TRG) files from either the internal memory or the SD card
	public void Load_Track(){

    // dl is reused only while showing, which happens when the check box calls this method again to
    // refill the list; a dismissed or foreign dialog is dropped and the method restarts with a new
    // one.
    if (dl == null){
      dl = new Dialog(this, R.style.myDialog){
        @Override
        public void onStart(){
          super.onStart();
          getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.load_dialog);

					//Keep the previous state of the SD card check box
					if (SD){ //SD card
						((CheckBox) dl.findViewById(R.id.dialog_load_sdcard)).setChecked(true);
					}
        }
      };

      dl.show();

      TextView text = (TextView) dl.findViewById(R.id.dialog_load_title);
      text.setText("Load track");
    }else{
      if (!dl.isShowing()){
        dl = null;
        Load_Track();
        return;
      }
    }

		// Internal storage: only .trg files directly in the app's files directory are listed,
		// sorted ignoring case.
		if (!SD){ //Internal memory
			final List<String> listitems = new ArrayList<>();

			final File f = getApplicationContext().getFilesDir();
			final File[] files = f.listFiles();

			for (File file : files) {
				if (!file.isDirectory() & file.getName().toLowerCase().endsWith(".trg")){ //Show only the track (TRG) files
					listitems.add(file.getName());
				}
			}

			//Sort the list of files
			Collections.sort(listitems, new Comparator<String>() {
				public int compare(String item1, String item2) {
					return item1.compareToIgnoreCase(item2);
				}
			});

			final ListView list = (ListView) dl.findViewById(R.id.dialog_load_list);

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, listitems) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null)
						convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);

					((TextView) convertView).setText(listitems.get(position));

					((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);

					return convertView;
				}
			};

			// List and empty message swap visibility depending on whether any file was found.
			list.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE); //Show the list
			((TextView) dl.findViewById(R.id.dialog_load_empty)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The six arrays are read in the order Save_Track writes them; a read
                        // error or a class other than a primitive array shows Load failed and
                        // keeps the held track.
                        final InputStream is = openFileInput(listitems.get(position));
                        final ObjectInputStream ois = openTrackStream(is);

                        long[] time = (long[]) ois.readObject();
                        long[] timeOff = (long[]) ois.readObject();
                        float[] notes = (float[]) ois.readObject();
                        int[] strings = (int[]) ois.readObject();
                        int[] frets = (int[]) ois.readObject();
                        float[] volumes = (float[]) ois.readObject();
                        // The held track is replaced only once all six have been read.
                        Track_Time = time; Track_TimeOff = timeOff; Track_Note = notes;
                        Track_String = strings; Track_Fret = frets; Track_Volume = volumes;

                        ois.close();

                        // The play icon returns to its idle image now that a track is held.
                        Button_Play.setImageResource(R.drawable.play_icon);

                        Show_Toast(getApplicationContext(), "Loaded", Toast.LENGTH_SHORT);

                        dl.dismiss();
                    } catch (Exception e) {
                        Show_Info(myUkulele.this, "Load failed", true);
                    }
				}
			});

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { //Delete a track (TRG) file on long click
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					dl1 = new Dialog(myUkulele.this, R.style.myDialog){
						@Override
						public void onStart(){
							super.onStart();
							getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
							requestWindowFeature(Window.FEATURE_NO_TITLE);
							setContentView(R.layout.box_dialog);
						}
					};

					dl1.show();

					((TextView) dl1.findViewById(R.id.dialog_box_text)).setText("Delete " + listitems.get(position) + "?");
					((ImageView) dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

					((Button) dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The file is rebuilt from the files directory and the listed name;
							// afterwards the row is removed by position and the list refreshed.
							File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + listitems.get(position));
				            f.delete();

							listitems.remove(position);

							adapter.notifyDataSetChanged();

				            dl1.dismiss();

							Show_Toast(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);
							
							list.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE); //Show the list
							((TextView) dl.findViewById(R.id.dialog_load_empty)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
				        }
				    });

					((Button) dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
				            dl1.dismiss();
				        }
				    });

					return true;
				}
			});
		}else{ //SD card
			final List<String> listitems = new ArrayList<>();

			// SD browsing starts at the external storage root; path keeps the current folder
			// across dialogs.
			if (path.equals("")){
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			}

			// The ../ entry is offered everywhere except the storage root, so browsing cannot
			// climb above it.
			if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
			    listitems.add("../");
			}

			final File f = new File(path);
			final File[] files = f.listFiles();

			// listFiles returns null when the folder cannot be read, e.g. without storage, and the
			// loop then throws; the catch switches to internal storage and rebuilds the dialog.
			try { //Make sure the SD card is inserted
				for (File file : files) { //Folders
					// Folders are listed with a leading slash, which also tells the click handler
					// and the icons that they are folders; names ending in .smp are left out.
					if (file.isDirectory() & ! file.getName().toLowerCase().endsWith(".smp")) { //Hide the SMP folders
						listitems.add("/" + file.getName());
					}
				}

				for (File file : files) {
					if (!file.isDirectory() & file.getName().toLowerCase().endsWith(".trg")) { //Show only the track (TRG) files
						listitems.add(file.getName());
					}
				}

				//Sort the list of files
				Collections.sort(listitems, new Comparator<String>() {
					public int compare(String item1, String item2) {
						return item1.compareToIgnoreCase(item2);
					}
				});
			}catch(Exception e) {
				Show_Toast(getApplicationContext(), "No SD card inserted", Toast.LENGTH_SHORT);

				//Get back to the internal memory
				((CheckBox) dl.findViewById(R.id.dialog_load_sdcard)).setChecked(false);

				SD = false;

				Load_Track();

				return;
			}

			final ListView list = (ListView) dl.findViewById(R.id.dialog_load_list);

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, listitems){
			    @Override
			    public View getView(int position, View convertView, ViewGroup parent){
			      if (convertView == null)
			        convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);

			      ((TextView) convertView).setText(listitems.get(position));

				  // Icons are chosen by prefix or suffix: ../ back, / folder, .trg track.
				  if (listitems.get(position).startsWith("../")){ //Back arrow
					  ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
				  }

			      if (listitems.get(position).startsWith("/")){ //Folder
			        ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder, 0, 0, 0);
			      }

			      if (listitems.get(position).toLowerCase().endsWith(".trg")){ //Track file
			        ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);
			      }

			      return convertView;
			    }
			  };
			
			list.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE); //Show the list
			((TextView) dl.findViewById(R.id.dialog_load_empty)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
			
			list.setAdapter(adapter);
		
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        // Going back cuts the last /name from path and relists; the root check decides
			        // again whether ../ is offered.
			        if (listitems.get(position).startsWith("../")){ //Back
			            path = path.substring(0, path.lastIndexOf("/"));
			            
			            listitems.clear();
			            
			            if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
			                listitems.add("../");
			            }
			            
			            File f2 = new File(path);
			            
			            try{
		            		final File[] files = f2.listFiles();

			    			for (File file : files) { //Folders
			    				if (file.isDirectory() & !file.getName().toLowerCase().endsWith(".smp")) { //Hide the SMP folders
					                listitems.add("/" + file.getName());
			            		}
			    			}
			    			
			            	for (File file : files) {
			                    if (!file.isDirectory() & file.getName().toLowerCase().endsWith(".trg")) { //Show only the track (TRG) files
			                        listitems.add(file.getName());
			                    }
			                }
			            }catch (Exception e){
			                // A folder that cannot be listed leaves the list with whatever entries
			                // were added before the failure.
			                e.printStackTrace();
			            }

			            Collections.sort(listitems, new Comparator<String>(){
			                public int compare(String item1, String item2){
			                    return item1.compareToIgnoreCase(item2);
			                }
			            });

			            adapter.notifyDataSetChanged();
			        }else if (listitems.get(position).startsWith("/")){ //Folder
			            // A folder entry already starts with a slash, so it is appended to path as
			            // it is.
			            path = path + listitems.get(position);
			            
			            listitems.clear();
			            
		                listitems.add("../");
			            
			            File f2 = new File(path);
			            
			            try{
		            		final File[] files = f2.listFiles();
			            	
			    			for (File file : files) { //Folders
			    				if (file.isDirectory() & ! file.getName().toLowerCase().endsWith(".smp")) { //Hide the SMP folders
					                listitems.add("/" + file.getName());
			            		}
			    			}
			            	
			            	for (File file : files) {
			                    if (!file.isDirectory() && file.getName().toLowerCase().endsWith(".trg")) { //Show only the track (TRG) files
			                        listitems.add(file.getName());
			                    }
			                }
			            }catch (Exception e){
			                e.printStackTrace();
			            }
			            
			            Collections.sort(listitems, new Comparator<String>(){
			                public int compare(String item1, String item2){
			                    return item1.compareToIgnoreCase(item2);
			                }
			            });
		
			            adapter.notifyDataSetChanged();
			            
			            // The list scrolls back to the top after entering a folder.
			            if (list.getCount() != 0){
			            	list.setSelectionFromTop(0, 0);
			            }
			        }else{
			        	File f2 = new File(path + "/" + listitems.get(position));
			        	
			        	// Files larger than 48000 bytes are rejected before reading.
			        	if (f2.length() > 48000){ //Limit for TRG file size
			        		Show_Info(myUkulele.this, "Invalid track file", false);
			        	}else{
				        	try{
				        		final File f = new File(path + "/" + listitems.get(position));
				        		final InputStream is = new FileInputStream(f);
				        		final ObjectInputStream ois = openTrackStream(is);
				        		
				        		long[] time = (long[]) ois.readObject();
					            long[] timeOff = (long[]) ois.readObject();
					            float[] notes = (float[]) ois.readObject();
					            int[] strings = (int[]) ois.readObject();
					            int[] frets = (int[]) ois.readObject();
					            float[] volumes = (float[]) ois.readObject();
					            Track_Time = time; Track_TimeOff = timeOff; Track_Note = notes;
					            Track_String = strings; Track_Fret = frets; Track_Volume = volumes;
					            
					            ois.close();
		
					            Button_Play.setImageResource(R.drawable.play_icon);

								Show_Toast(getApplicationContext(), "Loaded", Toast.LENGTH_SHORT);

					            dl.dismiss();
				        	}catch(Exception e){
				        		Show_Info(myUkulele.this, "Load failed", true);
				        	}
			        	}
			            
			        }
			    }
			});
			
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { //Delete a track (TRG) file on long click
				@Override
			 	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					// Only .trg files can be deleted; folders and ../ get an info message.
					if (listitems.get(position).toLowerCase().endsWith(".trg")){ //Only track files can be deleted
						dl1 = new Dialog(myUkulele.this, R.style.myDialog){
				            @Override
				            public void onStart(){
				                super.onStart();
				                getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				                requestWindowFeature(Window.FEATURE_NO_TITLE);
				                setContentView(R.layout.box_dialog);
				            }
				        };
				        
				        dl1.show();
				        
				        ((TextView) dl1.findViewById(R.id.dialog_box_text)).setText("Delete " + listitems.get(position) + "?");
						((ImageView) dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);
				        
				        ((Button) dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
					            File f = new File(path + "/" + listitems.get(position));
					            f.delete();
					            
					            // Removed by index: position is the row that was long clicked.
					            listitems.remove(position);
					            
					            adapter.notifyDataSetChanged();
					            
					            dl1.dismiss();
					            
					            Show_Toast(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);
					            
					            list.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
					            ((TextView) dl.findViewById(R.id.dialog_load_empty)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
					        }
					    });
				        
				        ((Button) dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
					            dl1.dismiss();
					        }
					    });
					}else{
						Show_Info(myUkulele.this, "Cannot delete this", false);
					}
					
			        return true;
			    }
			});
		}
		
		((Button) dl.findViewById(R.id.dialog_load_cancel)).setOnClickListener(new OnClickListener() { //Cancel
			@Override
			public void onClick(View v) {
	        	dl.dismiss();
	        }
	    });
		
		((CheckBox) dl.findViewById(R.id.dialog_load_sdcard)).setOnClickListener(new OnClickListener() { //Switch to / from the SD card
			@Override
			public void onClick(View v) {
				// The check box stores the choice in the static SD flag and refills the still
				// showing dialog.
				SD = ((CheckBox) dl.findViewById(R.id.dialog_load_sdcard)).isChecked();
				
				Load_Track();
			}
		});
	}

	//Open a track (TRG) stream that only reads the primitive arrays a track consists of
	private static ObjectInputStream openTrackStream(InputStream is) throws IOException {
		// Only [J, [F and [I, the JVM names of long[], float[] and int[], may be resolved; any
		// other class or a proxy makes readObject throw InvalidClassException before that class is
		// loaded.
		return new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				final String name = desc.getName();
				if (!name.equals("[J") && !name.equals("[F") && !name.equals("[I")) {
					throw new InvalidClassException(name, "Unexpected class in track file");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in track file");
			}
		};
	}

	// Shows or refills the track save dialog with the .trg files of internal storage or the
	// current SD folder. Tapping a file copies its name, a long press deletes it, and the save
	// button checks the name and writes the six track arrays, asking first when the name exists.
	public void Save_Track()
	{	
		// As in Load_Track, a showing dl is refilled and anything else is replaced.
		if (dl==null)
		{
			dl = new Dialog(myUkulele.this,R.style.myDialog) 
			{  
				@Override public void onStart()
				{  
					super.onStart();  
					this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					setContentView(R.layout.save_dialog);
					// The check box reflects the stored SD choice whenever the dialog starts.
					if (SD)((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).setChecked(true);	 
				}  
			};
			dl.show();

			TextView title=(TextView)dl.findViewById(R.id.dialog_save_title);
			title.setText("Save track");

			final EditText inputBox1=(EditText)dl.findViewById(R.id.dialog_save_filename);
			final Button bOk=(Button)dl.findViewById(R.id.dialog_save_save);
			
			// Enter in the name field hides the keyboard and presses save.
			inputBox1.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int action, KeyEvent event) 
				{
					// event is null for editor actions without a key event, so only an Enter key
					// press saves.
					if (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
					{
						InputMethodManager in=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(v.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						bOk.performClick();
					}
					return false;		
				} 
			});
		}else
		{
			if (!dl.isShowing())
			{
				dl=null;
				Save_Track();
				return;
			}
		}	

		if (SD==false)
		{
			final List<String> listitems = new ArrayList<String>();

			File f = getApplicationContext().getFilesDir();
			File[] files = f.listFiles();
			for (int i = 0;i<files.length;i++)
			{		
				File file = files[i]; 
				if (!file.isDirectory()&&file.getName().toLowerCase().endsWith(".trg"))listitems.add(file.getName()); 
			}
			
			Collections.sort(listitems, new Comparator<String>()
			{
				public int compare(String s1, String s2) 
				{
					return s1.compareToIgnoreCase(s2);	
				}
			});
			
			final ListView list= (ListView) dl.findViewById(R.id.dialog_save_list);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item,listitems)
			{
				public View getView(int position, View convertView, ViewGroup parent) 
				{
					View view = convertView;
					if (view == null) 
					{
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						view = inflater.inflate(R.layout.list_item, null);
					}	
					((TextView) view).setText(listitems.get(position));
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);
					return view;
				}
			};
			list.setVisibility(adapter.isEmpty()?View.GONE:View.VISIBLE);
			((TextView)dl.findViewById(R.id.dialog_save_empty)).setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);	
			list.setAdapter(adapter);
			// Tapping a file only copies its name into the field; saving still needs the button.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) 
				{	
					((EditText)dl.findViewById(R.id.dialog_save_filename)).setText(listitems.get(position));
				}
			});

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
				{   
					dl1 = new Dialog(myUkulele.this,R.style.myDialog) 
					{  
						@Override public void onStart()
						{  
							super.onStart();  
							this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
							requestWindowFeature(Window.FEATURE_NO_TITLE);
							setContentView(R.layout.box_dialog);
						}  
					};
					dl1.show();
					
					((TextView)dl1.findViewById(R.id.dialog_box_text)).setText("Delete "+listitems.get(position)+"?");
					((ImageView)dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

					((Button)dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{		
							File f;
							f = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+listitems.get(position));
							// A track is a plain file, which has no children to list
							File[] children = f.listFiles();
							if (children != null)for (File child : children)child.delete();
							f.delete();
							 
							listitems.remove(position);	
							adapter.notifyDataSetChanged();
							dl1.dismiss();
							Show_Toast(getApplicationContext(),"Deleted",  Toast.LENGTH_SHORT);
							list.setVisibility(adapter.isEmpty()?View.GONE:View.VISIBLE);
							((TextView)dl.findViewById(R.id.dialog_save_empty)).setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);
						}
					});
					((Button)dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{	
							dl1.dismiss();
						}
					});
	
					return true;
				}
			});			
		}
		else
		{
			final List<String> listitems = new ArrayList<String>();
			
			// path is shared with Load_Track and Save_MIDI, so all three browsers open in the same
			// folder.
			if (path.equals(""))path=Environment.getExternalStorageDirectory().getAbsolutePath();
			
			if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))listitems.add("../");
			
			File f = new File(path);
			File[] files = f.listFiles();
			
			try
			{
				for (int i = 0;i<files.length;i++)
				{		
					File file = files[i]; 
					if (file.isDirectory()&&!file.getName().toLowerCase().endsWith(".smp"))listitems.add("/"+file.getName()); 
				}
				for (int i = 0;i<files.length;i++)
				{		
					File file = files[i]; 
					if (!file.isDirectory()&&file.getName().toLowerCase().endsWith(".trg"))listitems.add(file.getName()); 
				}
				Collections.sort(listitems, new Comparator<String>()
				{
					public int compare(String s1, String s2) 
					{
						return s1.compareToIgnoreCase(s2);	
					}
				});
			} catch (Exception e)
			{
				Show_Toast(getApplicationContext(),"No SD card inserted",  Toast.LENGTH_SHORT);
				((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).setChecked(false);
				SD=false;
				Save_Track();
				return;
			}
			
			final ListView list= (ListView) dl.findViewById(R.id.dialog_save_list);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item,listitems)
			{
				public View getView(int position, View convertView, ViewGroup parent) 
				{
					View view = convertView;
					if (view == null) 
					{
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						view = inflater.inflate(R.layout.list_item, null);
					}	
					((TextView) view).setText(listitems.get(position));
					if (listitems.get(position).startsWith("../"))((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
					if (listitems.get(position).startsWith("/"))((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder, 0, 0, 0);
					if (listitems.get(position).toLowerCase().endsWith(".trg"))((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);
					return view;
				}
			};
			list.setVisibility(adapter.isEmpty()?View.GONE:View.VISIBLE);
			((TextView)dl.findViewById(R.id.dialog_save_empty)).setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) 
				{			
					// Folder navigation works as in Load_Track; a file entry only fills the name
					// field.
					if (listitems.get(position).startsWith("../"))
					{
						path=path.substring(0,path.lastIndexOf("/"));
						listitems.clear();
						if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))listitems.add("../");
						File f = new File(path);

						try
						{
							File[] files = f.listFiles();
							for (int i = 0;i<files.length;i++)
							{	
								File file = files[i]; 
								if (file.isDirectory()&&!file.getName().toLowerCase().endsWith(".smp"))listitems.add("/"+file.getName()); 
							}
							for (int i = 0;i<files.length;i++)
							{	
								File file = files[i]; 
								if (!file.isDirectory()&&file.getName().toLowerCase().endsWith(".trg"))listitems.add(file.getName()); 
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						Collections.sort(listitems, new Comparator<String>()
						{
							public int compare(String s1, String s2) 
							{
								return s1.compareToIgnoreCase(s2);	
							}
						});	
						adapter.notifyDataSetChanged();
					} 
					else if (listitems.get(position).startsWith("/"))
					{
						path+=listitems.get(position);
						listitems.clear();
						listitems.add("../");
						File f = new File(path);
						
						try
						{
							File[] files = f.listFiles();
							for (int i = 0;i<files.length;i++)
							{	
								File file = files[i]; 
								if (file.isDirectory()&&!file.getName().toLowerCase().endsWith(".smp"))listitems.add("/"+file.getName()); 
							}
							for (int i = 0;i<files.length;i++)
							{	
								File file = files[i]; 
								if (!file.isDirectory()&&file.getName().toLowerCase().endsWith(".trg"))listitems.add(file.getName()); 
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						Collections.sort(listitems, new Comparator<String>()
						{
							public int compare(String s1, String s2) 
							{
								return s1.compareToIgnoreCase(s2);	
							}
						});
						
						
						adapter.notifyDataSetChanged();
						if (list.getCount() != 0)list.setSelectionFromTop(0, 0);
					}else
					{
						((EditText)dl.findViewById(R.id.dialog_save_filename)).setText(listitems.get(position));
					}	
				}
			});
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
				{   
					// Only .trg files can be deleted; the file is removed from the current folder
					// and its row by position.
					if(listitems.get(position).toLowerCase().endsWith(".trg"))
					{
						dl1 = new Dialog(myUkulele.this,R.style.myDialog) 
						{  
							@Override public void onStart()
							{  
								super.onStart();  
								this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
								requestWindowFeature(Window.FEATURE_NO_TITLE);
								setContentView(R.layout.box_dialog);
							}  
						};
						dl1.show();
						
						((TextView)dl1.findViewById(R.id.dialog_box_text)).setText("Delete "+listitems.get(position)+"?");
						((ImageView)dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

						((Button)dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{		
								File f;
								f = new File(path+"/"+listitems.get(position));
								f.delete();
								listitems.remove(position);	
								adapter.notifyDataSetChanged();
								dl1.dismiss();
								Show_Toast(getApplicationContext(),"Deleted",  Toast.LENGTH_SHORT);			
							}
						});
						((Button)dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{	
								dl1.dismiss();
							}
						});
					}else
					{
						Show_Info(myUkulele.this,"Cannot delete this",false);
					}			
					return true;
				}
			});
		}	
		
		Button bCancel=(Button)dl.findViewById(R.id.dialog_save_cancel);
		bCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dl.dismiss();
			}
		});	
		
		((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				SD=((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).isChecked();
				Save_Track();		
			}
		});	
		
		Button bSave=(Button)dl.findViewById(R.id.dialog_save_save);
		bSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String dirname=((EditText) dl.findViewById(R.id.dialog_save_filename)).getText().toString();
				// Name rules: not empty, not a single non-word character (matches tests the whole
				// string), no slash or backslash, e.g. a-b passes and - alone does not.
				if (dirname.length()!=0&&dirname.matches("\\W")==false&&!dirname.contains("/")&&!dirname.contains("\\"))
				{
					// .trg is added unless the name already ends with it in any case, e.g. song
					// becomes song.trg and Song.TRG stays.
					if (!dirname.toLowerCase().endsWith(".trg")) dirname=dirname+".trg";
					// filename keeps the chosen name for the overwrite handler, which runs later.
					filename=dirname;
					
					File directory=new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+dirname);
					if (SD)directory = new File(path+"/"+dirname);	
					
					File f = new File(getApplicationContext().getFilesDir().getAbsolutePath());
					File[] files = f.listFiles();
						
					// Nothing is written without a held track, i.e. while the first time is 0.
					if (Track_Time[0]!=0)
					{
						// List files and dirs
						if (SD)f = new File(path);
						files = f.listFiles();
						// A folder that can't be listed holds no name to ask about.
						if (files==null) files = new File[0];
						
						for (int j = 0;j<files.length;j++)
						{		
							File file = files[j]; 
							// Names are compared ignoring case, so song.trg counts as existing
							// when Song.trg is there; the overwrite dialog then does the writing
							// and this handler returns.
							if (!file.isDirectory()&&dirname.toLowerCase().equals(file.getName().toLowerCase()))
							{
								//Dialog
								dl1 = new Dialog(myUkulele.this,R.style.myDialog) 
								{  
									@Override public void onStart()
									{  
										super.onStart();  
										this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
										requestWindowFeature(Window.FEATURE_NO_TITLE);
										setContentView(R.layout.box_dialog);
									}  
								};
								dl1.show();
								
								((TextView)dl1.findViewById(R.id.dialog_box_text)).setText("Track exists, overwrite?");
								((ImageView)dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

								((Button)dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{   
										File directory=new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filename);
										if (SD)directory = new File(path+"/"+filename);	
										try
										{
											// Arrays are written in the order Load_Track reads
											// them: times, release flags, rates, strings, rows,
											// pressures.
											OutputStream os = new FileOutputStream(directory);
											ObjectOutputStream oos = new ObjectOutputStream(os);
											oos.writeObject(Track_Time);
											oos.writeObject(Track_TimeOff);
											oos.writeObject(Track_Note);
											oos.writeObject(Track_String);
											oos.writeObject(Track_Fret);
											oos.writeObject(Track_Volume);
											oos.close();
											dl1.dismiss();
											dl.dismiss();
											Show_Toast(getApplicationContext(),"Saved",Toast.LENGTH_SHORT);	
										}catch (Exception e)
										{
											Show_Info(myUkulele.this,"Save failed",true);	
										}
									}
								});
								((Button)dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{	
										dl1.dismiss();
									}
								});
								return;
							}		
						} 
						try
						{
							// A new name is written directly; a failure leaves the save dialog
							// open.
							OutputStream os = new FileOutputStream(directory);
							ObjectOutputStream oos = new ObjectOutputStream(os);
							oos.writeObject(Track_Time);
							oos.writeObject(Track_TimeOff);
							oos.writeObject(Track_Note);
							oos.writeObject(Track_String);
							oos.writeObject(Track_Fret);
							oos.writeObject(Track_Volume);
							oos.close();
							dl.dismiss();
							Show_Toast(getApplicationContext(),"Saved",Toast.LENGTH_SHORT);	
						}catch (Exception e)
						{
							Show_Info(myUkulele.this,"Save failed",true);	
						}					
					}else
					{
						Show_Info(myUkulele.this,"No active track",false);	
					}	
				}else
				{
					Show_Info(myUkulele.this,"Invalid filename",false);	
				}	
			}
		});		
	}

	// Same dialog flow as Save_Track for .mid files; the save button checks the name, asks before
	// overwriting an existing file and calls Export_MIDI, closing the dialogs only when it
	// succeeds.
	public void Save_MIDI()
	{		
		// Creating untitled dialog		
		if (dl == null) 
		{
			dl = new Dialog(this, R.style.myDialog) 
			{						
				@Override
				public void onStart() 
				{
			        super.onStart();
			        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			        requestWindowFeature(Window.FEATURE_NO_TITLE);
			        setContentView(R.layout.save_dialog);
			        
			        if (SD)
			        {
			        	CheckBox t = (CheckBox) dl.findViewById(R.id.dialog_save_sdcard);
			        	t.setChecked(true);
			        }
				}	        
			};		
			
			dl.show();			
			
			TextView title1 			= 	(TextView) dl.findViewById(R.id.dialog_save_title);
			title1.setText("Save MIDI");
			
			final EditText inputBox1 	= 	(EditText) dl.findViewById(R.id.dialog_save_filename);														
			
			final Button bOk = (Button) dl.findViewById(R.id.dialog_save_save);
			
			inputBox1.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					if (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) 
			        {
						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            	        in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						
            	        bOk.performClick();  
			        }            	                	        
					return false;
			    }
			});
		}
		else if (!dl.isShowing())
		{
			dl 		= 	null;
			Save_MIDI();
			
			return;
		}
		
		// View files in the internal storage
		if (!SD)
		{
			// Show the list of MIDI files
			File f1 = getApplicationContext().getFilesDir();				
			File[] files = f1.listFiles();
			
			final List<String> listitems = new ArrayList<String>();
	    	
			for (int i=0; i<files.length; i++)
	    	{
	    		File file = files[i];    		   
	    		
	    		if(!file.isDirectory())    		
	    		{
	    			if(file.getName().toLowerCase().endsWith(".mid"))	    			
	    				listitems.add(file.getName());
	    		}    	    	
	    	}
	    	
			Collections.sort(listitems, new Comparator<String>() 
	    	{
				@Override
				public int compare(String s1, String s2) 
				{
					return s1.compareToIgnoreCase(s2);
				}
			});
	    	
			final ListView list = (ListView) dl.findViewById(R.id.dialog_save_list);
	    	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, listitems)
	    	{
				@Override
			    public View getView(int position, View convertView, ViewGroup parent)
			    { 
			        View view = convertView;			        
			        if (view == null) 
			        {			            
			            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            view = inflater.inflate(R.layout.list_item, null);
			        }
			        
			        TextView text 	= (TextView) view;
		            text.setText(listitems.get(position));
		            
		            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);	
	
			        return view; 
			    }
			};
			
			// Hides the list when no file was found; adapter and listitems hold the same list, so
			// both tests agree.
			list.setVisibility(adapter.isEmpty() ? listitems.isEmpty()?View.GONE:View.VISIBLE : View.VISIBLE);	
			
			TextView empty1 = (TextView) dl.findViewById(R.id.dialog_save_empty);				
			empty1.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);	
	    	
	    	list.setAdapter(adapter);
	    	    	
	    	list.setOnItemClickListener(new OnItemClickListener()   
	 	    {
	 	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	 	        {
	 	        	final EditText inputBox = (EditText) dl.findViewById(R.id.dialog_save_filename);
	 	        	inputBox.setText(listitems.get(position));
	 	        }
	 	    });
	 	    
	    	list.setOnItemLongClickListener(new OnItemLongClickListener() 
	    	{
	        	@Override
	        	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
	        	{				
	        		// Creating untitled dialog		
	        		dl1 = new Dialog(myUkulele.this, R.style.myDialog) 
	        		{						
	        			@Override
	        			public void onStart() 
	        			{
	        				super.onStart();
	        				getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	        				requestWindowFeature(Window.FEATURE_NO_TITLE);
	        				setContentView(R.layout.box_dialog);
	        			}	        
	        		};
	        		
	        		dl1.show();
	        		
	        		TextView 	title1 		= 	(TextView) dl1.findViewById(R.id.dialog_box_text);
	        		ImageView 	icon1 		= 	(ImageView) dl1.findViewById(R.id.dialog_box_icon);
	        		
	        		title1.setText("Delete " + listitems.get(position) + "?");
	        		icon1.setImageResource(R.drawable.warning);
	        		
	        		Button bYes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
	        		Button bNo 		= 	(Button) dl1.findViewById(R.id.dialog_box_no);			
	        																							
	        		bYes.setOnClickListener(new View.OnClickListener() 
	        		{						
	        			@Override
	        			public void onClick(View v) 
	        			{						
	        				File tempFile;         		    		    
	        		    	// The file is removed from the files directory and its row by
	        		    	// position, then the list and empty message are updated.
	        		    	tempFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + listitems.get(position));
	    	        		tempFile.delete();
	    	        		
	    	        		listitems.remove(position);
	    	        		
	    	        		adapter.notifyDataSetChanged();
	    	        		
	    	        		dl1.dismiss();
	    	        		Show_Toast (getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);
	    	        		
	    	        		list.setVisibility(adapter.isEmpty() ? listitems.isEmpty()?View.GONE:View.VISIBLE : View.VISIBLE);	
	    	        		
	    	        		TextView empty1 = (TextView) dl.findViewById(R.id.dialog_save_empty);				
	    	        		empty1.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);	
	        			}
	        		});
	        		
	        		bNo.setOnClickListener(new View.OnClickListener() 
	        		{						
	        			@Override
	        			public void onClick(View v) 
	        			{							
	        				dl1.dismiss();
	        			}
	        		});	
	        		
					return true;
				}
			});			
		}
		else
		{
			// Show the list of folders and MIDI files
			final List<String> listitems = new ArrayList<String>();
	    	
			if (path.equals(""))
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			
    		if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
    			listitems.add("../");
			
			File f1 = new File(path);				
			File[] files = f1.listFiles();
						
			try
			{
				for (int i=0; i<files.length; i++)
		    	{
		    		File file = files[i];    		   
		    		
		    		if(file.isDirectory())    		
		    		{
		    			if(!file.getName().toLowerCase().endsWith(".smp"))	    			
		    				listitems.add("/" + file.getName());
		    		}    	    	
		    	} 
		    	
		    	for (int i=0; i<files.length; i++)
		    	{
		    		File file = files[i];    		   
		    		
		    		if(!file.isDirectory())    		
		    		{
		    			if(file.getName().toLowerCase().endsWith(".mid"))	    			
		    				listitems.add(file.getName());
		    		}    	    	
		    	}
		    	
				Collections.sort(listitems, new Comparator<String>() 
		    	{
					@Override
					public int compare(String s1, String s2) 
					{
						return s1.compareToIgnoreCase(s2);
					}
				});
			}
			catch (Exception e1)
	 		{    									
	 			Show_Toast (getApplicationContext(), "No SD card inserted", Toast.LENGTH_SHORT);	 			
	 			final CheckBox t = (CheckBox) dl.findViewById(R.id.dialog_save_sdcard);
	 			t.setChecked(false);
	 			
	 			SD = false;			
	 			
	 			Save_MIDI();
	 			return;
	 		}		    	
						
			final ListView list = (ListView) dl.findViewById(R.id.dialog_save_list);						
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, listitems)
	    	{
				@Override
			    public View getView(int position, View convertView, ViewGroup parent)
			    { 
			        View view = convertView;			        
			        if (view == null) 
			        {			            
			            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            view = inflater.inflate(R.layout.list_item, null);
			        }
			        
			        TextView text 	= (TextView) view;
		            text.setText(listitems.get(position));
		            		            
		            if (listitems.get(position).startsWith("../"))
		            	text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);	
		            
		            if (listitems.get(position).startsWith("/"))
		            	text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder, 0, 0, 0);	
		            
		            if (listitems.get(position).toLowerCase().endsWith(".mid"))
		            	text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);	
					
			        return view; 
			    }
			};
			
			list.setVisibility(adapter.isEmpty() ? listitems.isEmpty()?View.GONE:View.VISIBLE : View.VISIBLE);	
			
			TextView empty1 = (TextView) dl.findViewById(R.id.dialog_save_empty);				
			empty1.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);	
						
	    	list.setAdapter(adapter);											
	    	
	    	// Folder navigation works as in Load_Track; a file entry only fills the name field.
	    	list.setOnItemClickListener(new OnItemClickListener()   
	 	    {
	 	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	 	        {
	 	        	if (listitems.get(position).startsWith("../"))
	 	    		{
	 	    			path = path.substring(0, path.lastIndexOf("/"));
	 	    			listitems.clear();
	 	    			
	 	    			if(!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
	 						listitems.add("../");
	 					
	 					File f1 = new File(path);				
	 				    	
	 					try
	 					{
	 						File[] files = f1.listFiles();
	 						
	 						for (int i=0; i<files.length; i++)
	 				    	{
	 				    		File file = files[i];    		   
	 				    		
	 				    		if(file.isDirectory())    		
	 				    		{
	 				    			if(!file.getName().toLowerCase().endsWith(".smp"))	    			
	 				    				listitems.add("/" + file.getName());
	 				    		}    	    	
	 				    	} 
	 					    	
	 				    	for (int i=0; i<files.length; i++)
	 				    	{
	 				    		File file = files[i];    		   
	 				    		
	 				    		if(!file.isDirectory())    		
	 				    		{
	 				    			if(file.getName().toLowerCase().endsWith(".mid"))	    			
	 				    				listitems.add(file.getName());
	 				    		}    	    	
	 				    	}
	 					}
	 					catch (Exception e)
	 					{
	 						e.printStackTrace();
	 					}
	 					
	 					Collections.sort(listitems, new Comparator<String>() 
	 			    	{
	 						@Override
	 						public int compare(String s1, String s2) 
	 						{
	 							return s1.compareToIgnoreCase(s2);
	 						}
	 					});									 					
	 					
	 					adapter.notifyDataSetChanged();
	 	    		}
	 	    		else if (listitems.get(position).startsWith("/"))
	 	    		{
	 	    			path += listitems.get(position);
	 	    			
	 	    			listitems.clear();										
	 					listitems.add("../");
	 					
	 					File f1 = new File(path);				
	 				    	
	 					try
	 					{
	 						File[] files = f1.listFiles();
	 						
	 						for (int i=0; i<files.length; i++)
	 				    	{
	 				    		File file = files[i];    		   
	 				    		
	 				    		if(file.isDirectory())    		
	 				    		{
	 				    			if(!file.getName().toLowerCase().endsWith(".smp"))	    			
	 				    				listitems.add("/" + file.getName());
	 				    		}    	    	
	 				    	} 
	 					    	
	 				    	for (int i=0; i<files.length; i++)
	 				    	{
	 				    		File file = files[i];    		   
	 				    		
	 				    		if(!file.isDirectory())    		
	 				    		{
	 				    			if(file.getName().toLowerCase().endsWith(".mid"))	    			
	 				    				listitems.add(file.getName());
	 				    		}    	    	
	 				    	}
	 					}
	 					catch (Exception e)
	 					{
	 						e.printStackTrace();
	 					}
	 					
	 					Collections.sort(listitems, new Comparator<String>() 
	 			    	{
	 						@Override
	 						public int compare(String s1, String s2) 
	 						{
	 							return s1.compareToIgnoreCase(s2);
	 						}
	 					});									
	 					
	 					adapter.notifyDataSetChanged();
	 					
	 					if (list.getCount() != 0)
	 						list.setSelectionFromTop(0,0);
	 	    		}
	 	    		else
	 	    		{
	 	    			final EditText inputBox = (EditText) dl.findViewById(R.id.dialog_save_filename);
	 				    inputBox.setText(listitems.get(position));
	 	    		}
	 	        }
	 	    });
	 	    
	    	list.setOnItemLongClickListener(new OnItemLongClickListener() 
	    	{
	        	@Override
	        	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
	        	{				
	        		// Only .mid files can be deleted; anything else gets an info message.
	        		if (listitems.get(position).toLowerCase().endsWith(".mid")) 
	        		{
	        			// Creating untitled dialog		
	        			dl1 = new Dialog(myUkulele.this, R.style.myDialog) 
	        			{						
	        				@Override
	        				public void onStart() 
	        				{
	        					super.onStart();
	        					getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	        					requestWindowFeature(Window.FEATURE_NO_TITLE);
	        					setContentView(R.layout.box_dialog);
	        				}	        
	        			};
	        		
	        			dl1.show();
	        		
	        			TextView 	title1 		= 	(TextView) dl1.findViewById(R.id.dialog_box_text);
	        			ImageView 	icon1 		= 	(ImageView) dl1.findViewById(R.id.dialog_box_icon);
	        		
	        			title1.setText("Delete " + listitems.get(position) + "?");
	        			icon1.setImageResource(R.drawable.warning);
	        		
	        			Button bYes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
	        			Button bNo 		= 	(Button) dl1.findViewById(R.id.dialog_box_no);			
	        																							
	        			bYes.setOnClickListener(new View.OnClickListener() 
	        			{						
	        				@Override
	        				public void onClick(View v) 
	        				{						
	        					File tempFile;         		    		    
	        		    		tempFile = new File(path + "/" + listitems.get(position));
	    	        			tempFile.delete();
	    	        		
	    	        			listitems.remove(position);
	    	        		
	    	        			adapter.notifyDataSetChanged();
	    	        		
	    	        			dl1.dismiss();
	    	        			Show_Toast (getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);	    	        			
	        				}
	        			});
	        		
	        			bNo.setOnClickListener(new View.OnClickListener() 
	        			{						
	        				@Override
	        				public void onClick(View v) 
	        				{							
	        					dl1.dismiss();
	        				}
	        			});	
	        		}
	        		else
					{
	        			Show_Info (myUkulele.this, "Cannot delete this", false);
	        		}
	        		
					return true;
				}
			});			
		}
		
		Button cancel = (Button) dl.findViewById(R.id.dialog_save_cancel);
		cancel.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				dl.dismiss();							
			}
		});	
		
		final CheckBox t = (CheckBox) dl.findViewById(R.id.dialog_save_sdcard);
		t.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				SD = t.isChecked();							
				Save_MIDI();
			}
		});
		
		Button bOk = (Button) dl.findViewById(R.id.dialog_save_save);
		bOk.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{	
				final EditText inputBox = (EditText) dl.findViewById(R.id.dialog_save_filename);
				String dirname			= 	inputBox.getText().toString(); 				
				
				// Same name rules as Save_Track: empty, a single non-word character or any slash
				// or backslash is rejected.
				if (dirname.length()==0 || dirname.matches("\\W") || dirname.contains("/") || dirname.contains("\\"))
				{
					Show_Info (myUkulele.this, "Invalid filename", false);
					return;
				}	
										
				// .mid is appended unless present, e.g. tune becomes tune.mid.
				if (!dirname.toLowerCase().endsWith(".mid"))
					dirname += ".mid";
										
				filename = dirname;
		    	File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + dirname);
				
		    	if (SD)
		    		file = new File(path + "/" + dirname);
		    	
		    	File f1 = getApplicationContext().getFilesDir();				
				f1.listFiles();
				
				// Empty track, not worth saving as MIDI
	    		if (Track_Time[0] == 0)
				{
					Show_Info (myUkulele.this, "No active track", false);
					return;
				}		
	    		
		    	// Check if the file already exists
				if (SD)
					f1 = new File(path);				
				
				// The existence check lists the target folder, skips folders and compares names
				// ignoring case.
				File [] files = f1.listFiles();										
				// A folder that can't be listed holds no name to ask about.
				if (files == null)
					files = new File[0];
				for (int i=0; i<files.length; i++)
		    	{
		    		File temp = files[i];
		    		if(temp.isDirectory())    		
		    		{}
		    		else
		    		{
		    			if (dirname.toLowerCase().equals(temp.getName().toLowerCase()))
		    			{
		    				// Creating untitled dialog		
		    				dl1 = new Dialog(myUkulele.this, R.style.myDialog) 
		    				{						
		    					@Override
		    					public void onStart() 
		    					{
		    						super.onStart();
		    						getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		    						requestWindowFeature(Window.FEATURE_NO_TITLE);
		    						setContentView(R.layout.box_dialog);
		    					}	        
		    				};
		    		
		    				dl1.show();
		    		
		    				TextView 	title1 		= 	(TextView) dl1.findViewById(R.id.dialog_box_text);
		    				ImageView 	icon1 		= 	(ImageView) dl1.findViewById(R.id.dialog_box_icon);
		    		
		    				title1.setText("File exists, overwrite?");
		    				icon1.setImageResource(R.drawable.warning);
		    		
		    				Button bYes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
		    				Button bNo 		= 	(Button) dl1.findViewById(R.id.dialog_box_no);			
		    																							
		    				bYes.setOnClickListener(new View.OnClickListener() 
		    				{						
		    					@Override
		    					public void onClick(View v) 
		    					{						
		    						// The overwrite path builds the file from filename and path,
		    						// and returns without closing anything if the export fails.
		    						if (SD) {
			    		    			if (!Export_MIDI (new File(path + "/" + filename).getAbsolutePath())) return;
		    						} else
			    		    			if (!Export_MIDI (new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + filename).getAbsolutePath())) return;     	        			
	    	        		
		    						dl1.dismiss();
		    						dl.dismiss();
		    						Show_Toast (getApplicationContext(), "Saved", Toast.LENGTH_SHORT);
	
		    					}
		    				});
		    		
		    				bNo.setOnClickListener(new View.OnClickListener() 
		    				{						
		    					@Override
		    					public void onClick(View v) 
		    					{							
		    						dl1.dismiss();
		    					}
		    				});	
		    				
			    			return;
		    			}
		    		}
		    	}
				
				// File doesn't exist. A failed export keeps the dialog open.
				if (!Export_MIDI (file.getAbsolutePath()))
					return;
				
				dl.dismiss();
				Show_Toast (getApplicationContext(), "Saved", Toast.LENGTH_SHORT);
			}
		});
	}

	// Shows the disclaimer dialog until it has been accepted
	private void Show_Disclaimer()
	{
		// firstTime defaults to true, so the dialog shows until Yes stores false; closing it with
		// back stores nothing, so it appears again next launch.
		SharedPreferences mPreferences 	=	PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean firstTime 				=	mPreferences.getBoolean("firstTime", true);
		if (firstTime)
		{
			// Creating disclaimer dialog		
			dl1 = new Dialog(this, R.style.myDialog) 
			{						
				@Override
				public void onStart() 
				{
			        super.onStart();
			        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			        requestWindowFeature(Window.FEATURE_NO_TITLE);
			        setContentView(R.layout.box_disclaimer);
			        
				}	       
				
			};
			
			dl1.show();
			
			Button yes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
			yes.setOnClickListener(new View.OnClickListener() 
			{					
				@Override
				public void onClick(View v) 
				{						
					SharedPreferences mPreferences 	=	PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor	=	mPreferences.edit();
					editor.putBoolean("firstTime", false);
					editor.commit();
					
					dl1.dismiss();										
				}
			});
			
			Button no 	= 	(Button) dl1.findViewById(R.id.dialog_box_no);
			no.setOnClickListener(new View.OnClickListener() 
			{					
				@Override
				public void onClick(View v) 
				{						
					dl1.dismiss();			
					// Declining finishes the activity; dont is false at this point, so onDestroy
					// also kills the process.
					finish();
				}
			});			
		}
	}

	// Creates a pool with poly simultaneous streams on the music stream and an empty slot map; a
	// previous pool must be released by the caller, as onResume does.
	@SuppressLint("UseSparseArrays")
	public static final void initSounds(Context theContext, int poly) 
	{ 
		mContext		=	theContext;
		
	     // Initializes the sound pool
		mSoundPool 		=	new SoundPool(poly, AudioManager.STREAM_MUSIC, 0);	     
	    mSoundPoolMap 	= 	new HashMap<Integer, Integer>();
	    
	    mAudioManager 	= 	(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	// Loads a raw resource at priority 1 and maps the slot to the returned sound ID; SoundPool
	// decodes the sample in the background after load returns.
	public static final void addSound(int Index, int SoundID)
	{
		try
		{
			mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));								
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Same as above for a file in the app's files directory, given by name.
	public static final void addSound(int Index, String fileName)
	{
		try
		{	
			mSoundPoolMap.put(Index, mSoundPool.load(mContext.getFilesDir() + "/"  + fileName, 1));								
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Plays the sample in slot index at the given rate and channel volumes, priority 1, no loop,
	// and returns the stream ID; an unmapped slot or missing pool is caught and gives 0, the ID
	// SoundPool returns for a failed play.
	public static final int playSound(int index, float rate, float volumeL, float volumeR)
	{       								
		int t=0;
		try
		{
			t = mSoundPool.play(mSoundPoolMap.get(index), volumeL, volumeR, 1, 0, rate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return t;							
	}	
	
	// Builds the subnet broadcast address from the Wi-Fi DHCP info: ip AND netmask keeps the
	// network bits and OR NOT netmask sets all host bits. The first octet is taken from the lowest
	// byte, so shifts of 0, 8, 16 and 24 give the octets in order.
	InetAddress getBroadcastAddress() throws IOException 
	{		
		WifiManager wifi 		= 	(WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);	
	    DhcpInfo dhcp 			= 	wifi.getDhcpInfo();

	    int broadcast 			= 	(dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
	    byte[] quads 			= 	new byte[4];
	    for (int k = 0; k < 4; k++)
	      quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
	    
	    // The broadcast setting sends to the all-ones address instead of the subnet one.
	    if (set_broadcast)
	    	quads[0] = quads[1] = quads[2] = quads[3] = (byte) 255;
	    
	    return InetAddress.getByAddress(quads);
	}

	// Accuracy changes are ignored.
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}	

	// Tilt pitch scales all Note rates by one factor and retunes the running streams; tilt volume
	// sets the overall volume and applies it to sounding strings.
	@Override
	public void onSensorChanged(SensorEvent event) {
		int s;
		
		if (set_sensor) {
			float p = 1;
			// values[1] is the accelerometer y axis; e.g. 4.9 with sensitivity 50 gives p = 1 +
			// 0.098 * 0.5 = 1.049, raising every rate by about 5%.
			p += event.values[1] / 50f * (sensorp / 100f);
			
			for (int i = 0; i < 13;i++){
				Note[i] = Note_Backup[i] * p;
				// Rates are kept within 0.5 to 2, the range SoundPool accepts.
				if (Note[i] > 2)
					Note[i] = 2;
				if (Note[i] < 0.5)
					Note[i] = 0.5f;
			}
			// Mode 1 retunes from the highest held fret, mode 2 from the last struck row, chord
			// modes from the chord of the last touched row.
			for (s = 1; s < 7; s++) {
				if (mode == 1) 
					try {
						if (set_bend) {
							mSoundPool.setRate(Stream[s], Note[capo + Fret_highest[s]] +
									Note[capo + Fret_highest[s]] * Bend[s]);
							if (myUkulele.effect2 == 3)
								mSoundPool.setRate(Stream1[s], 	Note[capo + Fret_highest[s]] +
									Note[capo + Fret_highest[s]] * Bend[s] +
											Note[capo + Fret_highest[s]] * .0025f);
							if (myUkulele.effect2 == 4)
								mSoundPool.setRate(Stream1[s], 	Note[capo + Fret_highest[s]] +
									Note[capo + Fret_highest[s]] * Bend[s] +
											Note[capo + Fret_highest[s]] * .02f);
						}
						else {
							mSoundPool.setRate(Stream[s],Note[capo + Fret_highest[s]]);
							if (myUkulele.effect2 == 3)
								mSoundPool.setRate(Stream1[s],Note[capo + Fret_highest[s]] +
										Note[capo + Fret_highest[s]] * .0025f);
							if (myUkulele.effect2 == 4)
								mSoundPool.setRate(Stream1[s],Note[capo + Fret_highest[s]] +
										Note[capo + Fret_highest[s]] * .02f);
						}
					} 
					catch (Exception e) {					}
				
				if (mode == 2) 
					try{
						if (set_bend) {
							mSoundPool.setRate(Stream[s], Note[capo + Fret_last[s]] +
								 Note[capo + Fret_last[s]] * Bend[s]);
							if (myUkulele.effect2 == 3)
								mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] +
										Note[capo + Fret_last[s]] * Bend[s] +
												Note[capo + Fret_last[s]] * .0025f);
							if (myUkulele.effect2 == 4)
								mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] +
										Note[capo + Fret_last[s]] * Bend[s] +
												Note[capo + Fret_last[s]] * .02f);
						}
						else {
							mSoundPool.setRate(Stream[s], Note[capo + Fret_last[s]]);
							if (myUkulele.effect2 == 3)
								mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] +
										Note[capo + Fret_last[s]] * .0025f);
							if (myUkulele.effect2 == 4)
								mSoundPool.setRate(Stream1[s], Note[capo + Fret_last[s]] +
										Note[capo + Fret_last[s]] * .02f);
						}
					} catch (Exception e) {	}
				
				// Chord retuning also runs while change is on, even when a lift has put mode back
				// to 2.
				if (mode > 2 || change) 
					try{
						if (set_bend) {
							if (set_left) {					
								// A chord entry of 8 skips that string and leaves its rate and
								// Tone unchanged. Left-handed play reads the chord row mirrored
								// (5-s).
								if (chords[chord[f_last]][5-s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][5-s]] +
											 Note[capo + chords[chord[f_last]][5-s]] * Bend[s];
									mSoundPool.setRate(Stream[s],Note[capo + chords[chord[f_last]][5-s]] +
											 Note[capo + chords[chord[f_last]][5-s]] * Bend[s]);
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s],  Note[capo + chords[chord[f_last]][5-s]] +
												Note[capo + chords[chord[f_last]][5-s]] * Bend[s] +
														Note[capo + chords[chord[f_last]][5-s]] * .0025f); 
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s],  Note[capo + chords[chord[f_last]][5-s]] +
												Note[capo + chords[chord[f_last]][5-s]] * Bend[s] +
														Note[capo + chords[chord[f_last]][5-s]] * .02f); 
								}					
							}
							else {
								if (chords[chord[f_last]][s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][s]] +
											  Note[capo + chords[chord[f_last]][s]] * Bend[s];
									mSoundPool.setRate(Stream[s],
										Note[capo + chords[chord[f_last]][s]] +
										Note[capo + chords[chord[f_last]][s]] * Bend[s] );
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f_last]][s]] +
													Note[capo + chords[chord[f_last]][s]] * Bend[s] +
															Note[capo + chords[chord[f_last]][s]] * .0025f);
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f_last]][s]] +
												Note[capo + chords[chord[f_last]][s]] * Bend[s] +
														Note[capo + chords[chord[f_last]][s]] * .02f);
								}
							}
						}
						else { 		
							if (set_left ) {					
								if (chords[chord[f_last]][5-s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][5-s]];
									mSoundPool.setRate(Stream[s], Note[ capo + chords[chord[f_last]][5-s]]);
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s], Note[ capo + chords[chord[f_last]][5-s]] +
											Note[ capo + chords[chord[f_last]][5-s]] * .0025f); 
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s], Note[ capo + chords[chord[f_last]][5-s]] +
												Note[ capo + chords[chord[f_last]][5-s]] * .02f); 
								}
							}
							else {
								if (chords[chord[f_last]][s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][s]];
									mSoundPool.setRate(Stream[s], Note[capo + chords[chord[f_last]][s]]);	
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f_last]][s]] +
										Note[capo + chords[chord[f_last]][s]] * .0025f);
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s], Note[capo + chords[chord[f_last]][s]] +
												Note[capo + chords[chord[f_last]][s]] * .02f);
								}
							}									
						}
					} catch (Exception e) {	}				
				
			}
		}
		if (set_sensor1) 
		{
			// values[0] is the x axis; e.g. -4 with sensitivity 75 gives 1 + (-0.5 * 0.75) =
			// 0.625, clamped to 0 to 1.
			volume = old_volume +
					old_volume * (event.values[0] / 8f) * (sensorv / 100f);

			if (volume > 1) 
				volume = 1;
			
			if (volume <0) 
				volume = 0;
		
			for (s = 1; s < 7; s++) 
				try {
					// Tilt volume is applied only without tremolo, and only to strings whose
					// stored Volume is nonzero.
					if (myUkulele.effect3==0) {
						if (set_stereo && effect2 > 2) {
							if (Volume[s]!=0) {
								mSoundPool.setVolume(Stream[s],volume * 0.9f, 0);
								mSoundPool.setVolume(Stream1[s],0, volume * 0.9f);
							}
						}
						else {
							if (Volume[s]!=0) {
								mSoundPool.setVolume(Stream[s],volume, volume);
								if (effect2 > 2)
									mSoundPool.setVolume(Stream1[s],volume, volume);
							}
						}
					}
							
				} catch (Exception e) {}
			 }
		 }

    // Row type*100+root holds offsets added to capo in Note lookups, e.g. chords[105] = {4,4,4,2}
    // plays strings 1 to 4 at Note[4], Note[4], Note[4] and Note[2] without capo; rows not set
    // stay 0, open strings.
    private void Initialize() {
        // each row holds the fret positions of strings 1 to 4 for one chord id
        chords[0][1] = 0;chords[0][2] = 0;chords[0][3] = 0;chords[0][4] = 0;
        chords[101][1] = 0; chords[101][2] = 0; chords[101][3] = 0; chords[101][4] = 3;
        chords[102][1] = 1; chords[102][2] = 1; chords[102][3] = 1; chords[102][4] = 4;
        chords[103][1] = 2; chords[103][2] = 2; chords[103][3] = 2; chords[103][4] = 0;
        chords[104][1] = 0; chords[104][2] = 3; chords[104][3] = 3; chords[104][4] = 1;
        chords[105][1] = 4; chords[105][2] = 4; chords[105][3] = 4; chords[105][4] = 2;
        chords[106][1] = 2; chords[106][2] = 0; chords[106][3] = 1; chords[106][4] = 0;
        chords[107][1] = 3; chords[107][2] = 1; chords[107][3] = 2; chords[107][4] = 1;
        chords[108][1] = 0; chords[108][2] = 2; chords[108][3] = 3; chords[108][4] = 2;
        chords[109][1] = 1; chords[109][2] = 3; chords[109][3] = 4; chords[109][4] = 3;
        chords[110][1] = 2; chords[110][2] = 1; chords[110][3] = 0; chords[110][4] = 0;
        chords[111][1] = 3; chords[111][2] = 2; chords[111][3] = 1; chords[111][4] = 1;
        chords[112][1] = 4; chords[112][2] = 3; chords[112][3] = 2; chords[112][4] = 2;
        chords[201][1] = 0; chords[201][2] = 0; chords[201][3] = 0; chords[201][4] = 2;
        chords[202][1] = 1; chords[202][2] = 1; chords[202][3] = 1; chords[202][4] = 3;
        chords[203][1] = 2; chords[203][2] = 2; chords[203][3] = 2; chords[203][4] = 4;
        chords[204][1] = 3; chords[204][2] = 3; chords[204][3] = 3; chords[204][4] = 5;
        chords[205][1] = 1; chords[205][2] = 3; chords[205][3] = 0; chords[205][4] = 2;
        chords[206][1] = 2; chords[206][2] = 4; chords[206][3] = 1; chords[206][4] = 3;
        chords[207][1] = 3; chords[207][2] = 5; chords[207][3] = 2; chords[207][4] = 4;
        chords[208][1] = 0; chords[208][2] = 2; chords[208][3] = 2; chords[208][4] = 2;
        chords[209][1] = 1; chords[209][2] = 3; chords[209][3] = 3; chords[209][4] = 3;
        chords[210][1] = 1; chords[210][2] = 1; chords[210][3] = 0; chords[210][4] = 0;
        chords[211][1] = 3; chords[211][2] = 2; chords[211][3] = 1; chords[211][4] = 0;
        chords[212][1] = 4; chords[212][2] = 3; chords[212][3] = 2; chords[212][4] = 1;
        chords[1101][1] = 4; chords[1101][2] = 3; chords[1101][3] = 3; chords[1101][4] = 3;
        chords[1102][1] = 1; chords[1102][2] = 1; chords[1102][3] = 0; chords[1102][4] = 3;
        chords[1103][1] = 2; chords[1103][2] = 2; chords[1103][3] = 1; chords[1103][4] = 4;
        chords[1104][1] = 3; chords[1104][2] = 3; chords[1104][3] = 2; chords[1104][4] = 5;
        chords[1105][1] = 0; chords[1105][2] = 3; chords[1105][3] = 0; chords[1105][4] = 2;
        chords[1106][1] = 1; chords[1106][2] = 4; chords[1106][3] = 1; chords[1106][4] = 3;
        chords[1107][1] = 2; chords[1107][2] = 5; chords[1107][3] = 2; chords[1107][4] = 4;
        chords[1108][1] = 0; chords[1108][2] = 2; chords[1108][3] = 2; chords[1108][4] = 1;
        chords[1109][1] = 0; chords[1109][2] = 3; chords[1109][3] = 4; chords[1109][4] = 2;
        chords[1110][1] = 1; chords[1110][2] = 0; chords[1110][3] = 0; chords[1110][4] = 0;
        chords[1111][1] = 2; chords[1111][2] = 1; chords[1111][3] = 1; chords[1111][4] = 1;
        chords[1112][1] = 3; chords[1112][2] = 2; chords[1112][3] = 2; chords[1112][4] = 2;
        chords[501][1] = 0; chords[501][2] = 3; chords[501][3] = 3; chords[501][4] = 3;
        chords[502][1] = 1; chords[502][2] = 4; chords[502][3] = 4; chords[502][4] = 4;
        chords[503][1] = 2; chords[503][2] = 2; chords[503][3] = 1; chords[503][4] = 0;
        chords[504][1] = 3; chords[504][2] = 3; chords[504][3] = 2; chords[504][4] = 1;
        chords[505][1] = 0; chords[505][2] = 4; chords[505][3] = 3; chords[505][4] = 2;
        chords[506][1] = 1; chords[506][2] = 0; chords[506][3] = 1; chords[506][4] = 3;
        chords[507][1] = 2; chords[507][2] = 1; chords[507][3] = 2; chords[507][4] = 0;
        chords[508][1] = 0; chords[508][2] = 2; chords[508][3] = 3; chords[508][4] = 1;
        chords[509][1] = 1; chords[509][2] = 3; chords[509][3] = 4; chords[509][4] = 2;
        chords[510][1] = 2; chords[510][2] = 0; chords[510][3] = 0; chords[510][4] = 0;
        chords[511][1] = 3; chords[511][2] = 1; chords[511][3] = 1; chords[511][4] = 1;
        chords[512][1] = 4; chords[512][2] = 2; chords[512][3] = 2; chords[512][4] = 2;
        chords[601][1] = 0; chords[601][2] = 3; chords[601][3] = 3; chords[601][4] = 0;
        chords[602][1] = 1; chords[602][2] = 4; chords[602][3] = 4; chords[602][4] = 1;
        chords[603][1] = 2; chords[603][2] = 2; chords[603][3] = 1; chords[603][4] = 2;
        chords[604][1] = 3; chords[604][2] = 0; chords[604][3] = 2; chords[604][4] = 1;
        chords[605][1] = 4; chords[605][2] = 4; chords[605][3] = 3; chords[605][4] = 4;
        chords[606][1] = 1; chords[606][2] = 2; chords[606][3] = 1; chords[606][4] = 3;
        chords[607][1] = 2; chords[607][2] = 3; chords[607][3] = 2; chords[607][4] = 4;
        chords[608][1] = 0; chords[608][2] = 2; chords[608][3] = 0; chords[608][4] = 1;
        chords[609][1] = 1; chords[609][2] = 3; chords[609][3] = 1; chords[609][4] = 2;
        chords[610][1] = 2; chords[610][2] = 0; chords[610][3] = 2; chords[610][4] = 0;
        chords[611][1] = 3; chords[611][2] = 1; chords[611][3] = 3; chords[611][4] = 1;
        chords[612][1] = 1; chords[612][2] = 2; chords[612][3] = 2; chords[612][4] = 2;
        chords[701][1] = 3; chords[701][2] = 3; chords[701][3] = 3; chords[701][4] = 3;
        chords[702][1] = 1; chords[702][2] = 4; chords[702][3] = 4; chords[702][4] = 2;
        chords[703][1] = 2; chords[703][2] = 2; chords[703][3] = 1; chords[703][4] = 3;
        chords[704][1] = 3; chords[704][2] = 1; chords[704][3] = 2; chords[704][4] = 1;
        chords[705][1] = 0; chords[705][2] = 2; chords[705][3] = 0; chords[705][4] = 2;
        chords[706][1] = 1; chords[706][2] = 3; chords[706][3] = 1; chords[706][4] = 3;
        chords[707][1] = 2; chords[707][2] = 4; chords[707][3] = 2; chords[707][4] = 4;
        chords[708][1] = 0; chords[708][2] = 2; chords[708][3] = 1; chords[708][4] = 1;
        chords[709][1] = 1; chords[709][2] = 3; chords[709][3] = 2; chords[709][4] = 2;
        chords[710][1] = 0; chords[710][2] = 0; chords[710][3] = 0; chords[710][4] = 0;
        chords[711][1] = 3; chords[711][2] = 1; chords[711][3] = 4; chords[711][4] = 1;
        chords[712][1] = 2; chords[712][2] = 2; chords[712][3] = 2; chords[712][4] = 2;

        chords[801][1] = 5; chords[801][2] = 3; chords[801][3] = 3; chords[801][4] = 5;
        chords[802][1] = 1; chords[802][2] = 3; chords[802][3] = 0; chords[802][4] = 4;
        chords[803][1] = 2; chords[803][2] = 5; chords[803][3] = 0; chords[803][4] = 5;
        chords[804][1] = 3; chords[804][2] = 5; chords[804][3] = 2; chords[804][4] = 6;
        chords[805][1] = 0; chords[805][2] = 4; chords[805][3] = 2; chords[805][4] = 2;
        chords[806][1] = 0; chords[806][2] = 5; chords[806][3] = 4; chords[806][4] = 3;
        chords[807][1] = 1; chords[807][2] = 1; chords[807][3] = 2; chords[807][4] = 0;
        chords[808][1] = 2; chords[808][2] = 2; chords[808][3] = 3; chords[808][4] = 1;
        chords[809][1] = 3; chords[809][2] = 3; chords[809][3] = 4; chords[809][4] = 2;
        chords[810][1] = 2; chords[810][2] = 0; chords[810][3] = 0; chords[810][4] = 2;
        chords[811][1] = 3; chords[811][2] = 1; chords[811][3] = 1; chords[811][4] = 3;
        chords[812][1] = 4; chords[812][2] = 2; chords[812][3] = 2; chords[812][4] = 4;

        chords[1701][1] = 2; chords[1701][2] = 3; chords[1701][3] = 2; chords[1701][4] = 3;
        chords[1702][1] = 0; chords[1702][2] = 1; chords[1702][3] = 0; chords[1702][4] = 1;
        chords[1703][1] = 1; chords[1703][2] = 2; chords[1703][3] = 1; chords[1703][4] = 2;
        chords[1704][1] = 2; chords[1704][2] = 3; chords[1704][3] = 2; chords[1704][4] = 3;
        chords[1705][1] = 3; chords[1705][2] = 4; chords[1705][3] = 3; chords[1705][4] = 4;
        chords[1706][1] = 4; chords[1706][2] = 5; chords[1706][3] = 4; chords[1706][4] = 5;
        chords[1707][1] = 5; chords[1707][2] = 6; chords[1707][3] = 5; chords[1707][4] = 6;
        chords[1708][1] = 0; chords[1708][2] = 1; chords[1708][3] = 0; chords[1708][4] = 1;
        chords[1709][1] = 1; chords[1709][2] = 2; chords[1709][3] = 1; chords[1709][4] = 2;
        chords[1710][1] = 2; chords[1710][2] = 3; chords[1710][3] = 2; chords[1710][4] = 3;
        chords[1711][1] = 3; chords[1711][2] = 4; chords[1711][3] = 3; chords[1711][4] = 4;
        chords[1712][1] = 4; chords[1712][2] = 5; chords[1712][3] = 4; chords[1712][4] = 5;
        chords[1201][1] = 1; chords[1201][2] = 0; chords[1201][3] = 0; chords[1201][4] = 3;
        chords[1202][1] = 2; chords[1202][2] = 1; chords[1202][3] = 1; chords[1202][4] = 0;
        chords[1203][1] = 3; chords[1203][2] = 2; chords[1203][3] = 2; chords[1203][4] = 1;
        chords[1204][1] = 0; chords[1204][2] = 3; chords[1204][3] = 3; chords[1204][4] = 2;
        chords[1205][1] = 1; chords[1205][2] = 0; chords[1205][3] = 0; chords[1205][4] = 3;
        chords[1206][1] = 2; chords[1206][2] = 1; chords[1206][3] = 1; chords[1206][4] = 0;
        chords[1207][1] = 3; chords[1207][2] = 2; chords[1207][3] = 2; chords[1207][4] = 1;
        chords[1208][1] = 0; chords[1208][2] = 3; chords[1208][3] = 3; chords[1208][4] = 2;
        chords[1209][1] = 1; chords[1209][2] = 0; chords[1209][3] = 0; chords[1209][4] = 3;
        chords[1210][1] = 2; chords[1210][2] = 1; chords[1210][3] = 1; chords[1210][4] = 0;
        chords[1211][1] = 3; chords[1211][2] = 2; chords[1211][3] = 2; chords[1211][4] = 1;
        chords[1212][1] = 0; chords[1212][2] = 3; chords[1212][3] = 3; chords[1212][4] = 2;
        chords[1501][1] = 0; chords[1501][2] = 2; chords[1501][3] = 3; chords[1501][4] = 3;
        chords[1502][1] = 1; chords[1502][2] = 3; chords[1502][3] = 4; chords[1502][4] = 4;
        chords[1503][1] = 2; chords[1503][2] = 2; chords[1503][3] = 0; chords[1503][4] = 0;
        chords[1504][1] = 3; chords[1504][2] = 3; chords[1504][3] = 1; chords[1504][4] = 1;
        chords[1505][1] = 4; chords[1505][2] = 4; chords[1505][3] = 2; chords[1505][4] = 2;
        chords[1506][1] = 0; chords[1506][2] = 0; chords[1506][3] = 1; chords[1506][4] = 3;
        chords[1507][1] = 1; chords[1507][2] = 1; chords[1507][3] = 2; chords[1507][4] = 4;
        chords[1508][1] = 0; chords[1508][2] = 2; chords[1508][3] = 3; chords[1508][4] = 0;
        chords[1509][1] = 1; chords[1509][2] = 3; chords[1509][3] = 4; chords[1509][4] = 1;
        chords[1510][1] = 2; chords[1510][2] = 4; chords[1510][3] = 5; chords[1510][4] = 2;
        chords[1511][1] = 3; chords[1511][2] = 0; chords[1511][3] = 1; chords[1511][4] = 1;
        chords[1512][1] = 4; chords[1512][2] = 1; chords[1512][3] = 2; chords[1512][4] = 2;
        chords[1601][1] = 0; chords[1601][2] = 0; chords[1601][3] = 1; chords[1601][4] = 3;
        chords[1602][1] = 1; chords[1602][2] = 1; chords[1602][3] = 2; chords[1602][4] = 4;
        chords[1603][1] = 0; chords[1603][2] = 2; chords[1603][3] = 3; chords[1603][4] = 0;
        chords[1604][1] = 1; chords[1604][2] = 3; chords[1604][3] = 4; chords[1604][4] = 1;
        chords[1605][1] = 2; chords[1605][2] = 4; chords[1605][3] = 5; chords[1605][4] = 2;
        chords[1606][1] = 3; chords[1606][2] = 0; chords[1606][3] = 1; chords[1606][4] = 1;
        chords[1607][1] = 4; chords[1607][2] = 1; chords[1607][3] = 2; chords[1607][4] = 2;
        chords[1608][1] = 0; chords[1608][2] = 2; chords[1608][3] = 3; chords[1608][4] = 3;
        chords[1609][1] = 1; chords[1609][2] = 3; chords[1609][3] = 4; chords[1609][4] = 4;
        chords[1610][1] = 2; chords[1610][2] = 2; chords[1610][3] = 0; chords[1610][4] = 0;
        chords[1611][1] = 3; chords[1611][2] = 3; chords[1611][3] = 1; chords[1611][4] = 1;
        chords[1612][1] = 4; chords[1612][2] = 4; chords[1612][3] = 2; chords[1612][4] = 2;
        chords[1801][1] = 0; chords[1801][2] = 0; chords[1801][3] = 0; chords[1801][4] = 0;
        chords[1802][1] = 1; chords[1802][2] = 1; chords[1802][3] = 1; chords[1802][4] = 1;
        chords[1803][1] = 2; chords[1803][2] = 2; chords[1803][3] = 2; chords[1803][4] = 2;
        chords[1804][1] = 3; chords[1804][2] = 3; chords[1804][3] = 3; chords[1804][4] = 3;
        chords[1805][1] = 1; chords[1805][2] = 1; chords[1805][3] = 0; chords[1805][4] = 2;
        chords[1806][1] = 2; chords[1806][2] = 2; chords[1806][3] = 1; chords[1806][4] = 3;
        chords[1807][1] = 3; chords[1807][2] = 3; chords[1807][3] = 2; chords[1807][4] = 4;
        chords[1808][1] = 0; chords[1808][2] = 2; chords[1808][3] = 0; chords[1808][4] = 2;
        chords[1809][1] = 1; chords[1809][2] = 3; chords[1809][3] = 1; chords[1809][4] = 3;
        chords[1810][1] = 2; chords[1810][2] = 1; chords[1810][3] = 2; chords[1810][4] = 0;
        chords[1811][1] = 0; chords[1811][2] = 2; chords[1811][3] = 1; chords[1811][4] = 1;
        chords[1812][1] = 1; chords[1812][2] = 3; chords[1812][3] = 2; chords[1812][4] = 2;
        chords[1901][1] = 2; chords[1901][2] = 2; chords[1901][3] = 0; chords[1901][4] = 3;
        chords[1902][1] = 3; chords[1902][2] = 3; chords[1902][3] = 1; chords[1902][4] = 4;
        chords[1903][1] = 4; chords[1903][2] = 4; chords[1903][3] = 2; chords[1903][4] = 5;
        chords[1904][1] = 0; chords[1904][2] = 3; chords[1904][3] = 1; chords[1904][4] = 3;
        chords[1905][1] = 1; chords[1905][2] = 4; chords[1905][3] = 2; chords[1905][4] = 4;
        chords[1906][1] = 0; chords[1906][2] = 2; chords[1906][3] = 1; chords[1906][4] = 0;
        chords[1907][1] = 1; chords[1907][2] = 3; chords[1907][3] = 2; chords[1907][4] = 1;
        chords[1908][1] = 2; chords[1908][2] = 4; chords[1908][3] = 3; chords[1908][4] = 2;
        chords[1909][1] = 1; chords[1909][2] = 0; chords[1909][3] = 1; chords[1909][4] = 1;
        chords[1910][1] = 2; chords[1910][2] = 1; chords[1910][3] = 2; chords[1910][4] = 2;
        chords[1911][1] = 3; chords[1911][2] = 2; chords[1911][3] = 3; chords[1911][4] = 3;
        chords[1912][1] = 4; chords[1912][2] = 3; chords[1912][3] = 4; chords[1912][4] = 4;
        chords[2001][1] = 0; chords[2001][2] = 0; chords[2001][3] = 0; chords[2001][4] = 1;
        chords[2002][1] = 1; chords[2002][2] = 1; chords[2002][3] = 1; chords[2002][4] = 2;
        chords[2003][1] = 2; chords[2003][2] = 2; chords[2003][3] = 2; chords[2003][4] = 3;
        chords[2004][1] = 3; chords[2004][2] = 1; chords[2004][3] = 3; chords[2004][4] = 1;
        chords[2005][1] = 1; chords[2005][2] = 2; chords[2005][3] = 0; chords[2005][4] = 2;
        chords[2006][1] = 2; chords[2006][2] = 3; chords[2006][3] = 1; chords[2006][4] = 3;
        chords[2007][1] = 3; chords[2007][2] = 4; chords[2007][3] = 2; chords[2007][4] = 1;
        chords[2008][1] = 0; chords[2008][2] = 2; chords[2008][3] = 1; chords[2008][4] = 2;
        chords[2009][1] = 1; chords[2009][2] = 0; chords[2009][3] = 2; chords[2009][4] = 3;
        chords[2010][1] = 0; chords[2010][2] = 1; chords[2010][3] = 0; chords[2010][4] = 0;
        chords[2011][1] = 1; chords[2011][2] = 2; chords[2011][3] = 1; chords[2011][4] = 1;
        chords[2012][1] = 2; chords[2012][2] = 3; chords[2012][3] = 2; chords[2012][4] = 2;
        chords[2101][1] = 0; chords[2101][2] = 0; chords[2101][3] = 1; chords[2101][4] = 1;
        chords[2102][1] = 1; chords[2102][2] = 1; chords[2102][3] = 2; chords[2102][4] = 2;
        chords[2103][1] = 2; chords[2103][2] = 2; chords[2103][3] = 3; chords[2103][4] = 3;
        chords[2104][1] = 3; chords[2104][2] = 3; chords[2104][3] = 4; chords[2104][4] = 4;
        chords[2105][1] = 2; chords[2105][2] = 2; chords[2105][3] = 0; chords[2105][4] = 2;
        chords[2106][1] = 3; chords[2106][2] = 3; chords[2106][3] = 1; chords[2106][4] = 3;
        chords[2107][1] = 4; chords[2107][2] = 4; chords[2107][3] = 2; chords[2107][4] = 4;
        chords[2108][1] = 0; chords[2108][2] = 2; chords[2108][3] = 1; chords[2108][4] = 3;
        chords[2109][1] = 1; chords[2109][2] = 3; chords[2109][3] = 2; chords[2109][4] = 4;
        chords[2110][1] = 0; chords[2110][2] = 2; chords[2110][3] = 0; chords[2110][4] = 0;
        chords[2111][1] = 1; chords[2111][2] = 3; chords[2111][3] = 1; chords[2111][4] = 1;
        chords[2112][1] = 2; chords[2112][2] = 4; chords[2112][3] = 2; chords[2112][4] = 2;
        chords[2201][1] = 3; chords[2201][2] = 4; chords[2201][3] = 2; chords[2201][4] = 3;
        chords[2202][1] = 0; chords[2202][2] = 1; chords[2202][3] = 1; chords[2202][4] = 2;
        chords[2203][1] = 1; chords[2203][2] = 2; chords[2203][3] = 2; chords[2203][4] = 3;
        chords[2204][1] = 2; chords[2204][2] = 3; chords[2204][3] = 3; chords[2204][4] = 4;
        chords[2205][1] = 1; chords[2205][2] = 2; chords[2205][3] = 0; chords[2205][4] = 1;
        chords[2206][1] = 2; chords[2206][2] = 3; chords[2206][3] = 1; chords[2206][4] = 2;
        chords[2207][1] = 3; chords[2207][2] = 4; chords[2207][3] = 2; chords[2207][4] = 3;
        chords[2208][1] = 0; chords[2208][2] = 1; chords[2208][3] = 1; chords[2208][4] = 2;
        chords[2209][1] = 1; chords[2209][2] = 2; chords[2209][3] = 2; chords[2209][4] = 3;
        chords[2210][1] = 2; chords[2210][2] = 3; chords[2210][3] = 3; chords[2210][4] = 4;
        chords[2211][1] = 1; chords[2211][2] = 2; chords[2211][3] = 0; chords[2211][4] = 1;
        chords[2212][1] = 2; chords[2212][2] = 3; chords[2212][3] = 1; chords[2212][4] = 2;
        chords[2301][1] = 1; chords[2301][2] = 0; chords[2301][3] = 0; chords[2301][4] = 1;
        chords[2302][1] = 2; chords[2302][2] = 1; chords[2302][3] = 1; chords[2302][4] = 2;
        chords[2303][1] = 3; chords[2303][2] = 2; chords[2303][3] = 2; chords[2303][4] = 3;
        chords[2304][1] = 4; chords[2304][2] = 3; chords[2304][3] = 3; chords[2304][4] = 4;
        chords[2305][1] = 1; chords[2305][2] = 2; chords[2305][3] = 0; chords[2305][4] = 3;
        chords[2306][1] = 2; chords[2306][2] = 3; chords[2306][3] = 1; chords[2306][4] = 4;
        chords[2307][1] = 3; chords[2307][2] = 4; chords[2307][3] = 2; chords[2307][4] = 5;
        chords[2308][1] = 0; chords[2308][2] = 3; chords[2308][3] = 1; chords[2308][4] = 2;
        chords[2309][1] = 1; chords[2309][2] = 4; chords[2309][3] = 2; chords[2309][4] = 3;
        chords[2310][1] = 0; chords[2310][2] = 1; chords[2310][3] = 1; chords[2310][4] = 0;
        chords[2311][1] = 1; chords[2311][2] = 2; chords[2311][3] = 2; chords[2311][4] = 1;
        chords[2312][1] = 2; chords[2312][2] = 3; chords[2312][3] = 3; chords[2312][4] = 2;
        chords[2401][1] = 0; chords[2401][2] = 2; chords[2401][3] = 0; chords[2401][4] = 1;
        chords[2402][1] = 1; chords[2402][2] = 3; chords[2402][3] = 1; chords[2402][4] = 2;
        chords[2403][1] = 2; chords[2403][2] = 4; chords[2403][3] = 2; chords[2403][4] = 3;
        chords[2404][1] = 0; chords[2404][2] = 1; chords[2404][3] = 1; chords[2404][4] = 1;
        chords[2405][1] = 1; chords[2405][2] = 2; chords[2405][3] = 2; chords[2405][4] = 2;
        chords[2406][1] = 2; chords[2406][2] = 3; chords[2406][3] = 3; chords[2406][4] = 3;
        chords[2407][1] = 1; chords[2407][2] = 1; chords[2407][3] = 0; chords[2407][4] = 1;
        chords[2408][1] = 2; chords[2408][2] = 2; chords[2408][3] = 1; chords[2408][4] = 2;
        chords[2409][1] = 3; chords[2409][2] = 3; chords[2409][3] = 2; chords[2409][4] = 3;
        chords[2410][1] = 0; chords[2410][2] = 1; chords[2410][3] = 0; chords[2410][4] = 2;
        chords[2411][1] = 1; chords[2411][2] = 2; chords[2411][3] = 1; chords[2411][4] = 3;
        chords[2412][1] = 2; chords[2412][2] = 3; chords[2412][3] = 2; chords[2412][4] = 4;
        chords[2501][1] = 3; chords[2501][2] = 3; chords[2501][3] = 2; chords[2501][4] = 3;
        chords[2502][1] = 0; chords[2502][2] = 1; chords[2502][3] = 0; chords[2502][4] = 2;
        chords[2503][1] = 1; chords[2503][2] = 2; chords[2503][3] = 1; chords[2503][4] = 3;
        chords[2504][1] = 2; chords[2504][2] = 3; chords[2504][3] = 2; chords[2504][4] = 4;
        chords[2505][1] = 0; chords[2505][2] = 2; chords[2505][3] = 0; chords[2505][4] = 1;
        chords[2506][1] = 1; chords[2506][2] = 3; chords[2506][3] = 1; chords[2506][4] = 2;
        chords[2507][1] = 2; chords[2507][2] = 4; chords[2507][3] = 2; chords[2507][4] = 3;
        chords[2508][1] = 0; chords[2508][2] = 1; chords[2508][3] = 1; chords[2508][4] = 1;
        chords[2509][1] = 1; chords[2509][2] = 2; chords[2509][3] = 2; chords[2509][4] = 2;
        chords[2510][1] = 2; chords[2510][2] = 3; chords[2510][3] = 3; chords[2510][4] = 3;
        chords[2511][1] = 1; chords[2511][2] = 1; chords[2511][3] = 0; chords[2511][4] = 1;
        chords[2512][1] = 2; chords[2512][2] = 2; chords[2512][3] = 1; chords[2512][4] = 2;

        // start the slide task
        new slide_task().execute();
    }


	
	// Toggles the transport panel by moving its top margin between 0 and -39 dp in 40 steps of 10
	// ms on a background thread; each step posts sUpdate to apply the margin on the UI thread.
	private class slide_task extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(String... args) {

			// Sliding makes a tap during a slide do nothing; Hidden starts false, so the slide
			// started by Initialize hides the panel.
			if(!Sliding) {
				Sliding = true;
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				params = (FrameLayout.LayoutParams) Transport.getLayoutParams();

				if(Hidden) {
					for (int x = -39; x < 1; x++) {
						margin = x;
						// margin is in dp and converted with the density, e.g. -39 on a density of
						// 2 gives -78 px.
						params.setMargins(0, (int) (margin * dpitopx), 0, 0);
						// All steps share one params object, so a step that runs late applies
						// whatever margin is current by then.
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

	// Replays the held track from Track_Counter on a background thread at maximum priority,
	// waiting the recorded gap between events; sounds start here directly while key highlights are
	// posted to the UI thread.
	private class play_track_task extends AsyncTask<String, Void, Void> {
		/**
		 * The task's own pressure shadows the activity's, so replay leaves the live touch pressure
		 * untouched.
		 */
		int stringNo = 0, fretNo = 0;
		float note = 1f, pressure = 1f;

		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(String... args) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // Process playback at the max available priority

			if (firstTouch) {  // If this is first time touched, need to get the positions of each fret
				getCoords();
				firstTouch = false;
			}

			// The loop ends at the first 0 time or when stop_track clears playing_track.
			while (Track_Time[Track_Counter] != 0 && playing_track) {
				run_start = System.nanoTime();  // record start time in ns

				note = Track_Note[Track_Counter];  // Load note pitch from track
				stringNo = Track_String[Track_Counter];
				fretNo = Track_Fret[Track_Counter];  // Load fret number from track
				pressure = Track_Volume[Track_Counter];  // Load pressure level from track

				if (fretNo == 10) fretNo = 0;  // fret 10 is treated as fret 0

				if (Track_TimeOff[Track_Counter] == 0) {  // check if this is a fret release or press
					// the following code is done at fret press...

					if (Track_Note[Track_Counter] != 0) { // play sound

						if(set_damp) {  // dampen string
							try {
								mSoundPool.stop(Stream[stringNo]);
								if (effect2 > 2) mSoundPool.stop(Stream1[stringNo]);
							} catch (Exception ignored) {}
						}


						switch (effect2) { // depending on effect selected, branch code accordingly
							case 0:  // single
								// Replay uses the activity's current overall volume, so tilt
								// volume still applies, times the recorded pressure.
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
								Stream1[stringNo] = playSound((effect1 * 6) + (stringNo-1), note + (note * 0.0025f), volume * pressure * 0.8f, volume * pressure * 0.8f);
								break;
							case 4:  // chorus dual
								Stream[stringNo] = playSound((effect1 * 6) + (stringNo-1), note, volume * pressure * 0.9f, volume * pressure * 0.9f);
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
							// e.g. string 1 uses StringV[4].
							if (set_left) v1.vibrate(StringV[5 - stringNo]);
							else v1.vibrate(StringV[stringNo]);
						}

						try {
							// Animate the plucked string
							if (set_animation && set_pluck) {
								if (set_left)
									st[stringNo].startAnimation(AnimationUtils.loadAnimation(myUkulele.this, AnimS[6 - stringNo]));
								else
									st[stringNo].startAnimation(AnimationUtils.loadAnimation(myUkulele.this, AnimS[stringNo]));
							}
						} catch (Exception ignored) { }
					}

					// Open-row events highlight cell string + 28, e.g. string 1 is cell 29; fret
					// events use (row - 1) * 4 + string, getCoords' numbering.
					if (fretNo == 0) {  // strum strings selected, so press them for display
						if (set_keypresses1) mHandler.post(new Press(stringNo + 28));
					} else {
						if (set_keypresses) mHandler.post(new Press(((fretNo - 1) * 4) + stringNo));
					}

					if (set_midi) {  // send MIDI note
						int t;
						// t is the Note_Backup index of the recorded rate; the key sent is the
						// string's base key plus t.
						for (t = 0; t < 13; t++) {
							if (Track_Note[Track_Counter] == Note_Backup[t]) break;
						}

						if (Track_Volume[Track_Counter] > 1)
							send_velocity = 127;  // clip MIDI values > 127
						else
							send_velocity = (byte) (Track_Volume[Track_Counter] * 127);

						midi_note[0] = (byte) (0x90 | send_channel);
						midi_note[1] = (byte) (MIDI[stringNo - 1] + t);
						midi_note[2] = send_velocity;
						packet.setData(midi_note);
						try {
							socket.send(packet);
						} catch (IOException ignored) { }

					}
				} else {  // MUTE
					// Mute during replay scales from the recorded pressure rather than from the
					// level the note was struck at.
					if (set_mute) {  // mute the string if note is playing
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
				if (Track_Counter >= 999) break;  // exit playback if beyond end of memory limit

				// With looping, the counter wraps to the start after a 500 ms pause and the clock
				// resets.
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
					// The wait is the recorded gap minus the time spent on this event, e.g. a 250
					// ms gap after 3 ms of work sleeps 247 ms; a negative result plays the next
					// event at once.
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

	// Plays a note's echoes: after args[0] ms it replays slot args[1] at rate args[2] with reduced
	// copies of levels args[3] and args[4], again after the same gap, and a third time with
	// set_advanced. The echo stream IDs are discarded, so damping, mute and tremolo never reach
	// them.
	public static class play_delay extends AsyncTask<Float, Void, Void> {
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(Float... args) {

			try {
				Thread.sleep(args[0].longValue());
			} catch (InterruptedException ignored) {}

			// Stereo echoes alternate sides: left/3 right/8, then left/36 right/12, then left/48
			// right/120. Mono divides both sides by 4, 16 and 72, e.g. 0.9 gives 0.225, 0.05625
			// and 0.0125.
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

	// Posted through mHandler during replay so the highlight is set on the UI thread; key1 is a
	// cell number 1 to 32.
	public final class Press implements Runnable {
		private int key1 = 1;

		Press(int which) { key1 = which; }

		@Override
		public void run() {
			Button[key1].setBackgroundResource(Resource[key1][1]);
		}
	}

	// Posted the same way to remove the highlight; the released background 0 clears it.
	public final class UnPress implements Runnable {
		private int key1 = 1;

		UnPress(int which) { key1 = which; }

		@Override
		public void run() { Button[key1].setBackgroundResource(Resource[key1][2]); }
	}

	// Loads the samples for the current type and handedness into slots 0 to 3 (string samples) and
	// 6 to 9 (strum samples) behind a wait dialog.
	private class load extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The wait dialog goes into dl, the field the load and save dialogs also use.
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
		protected Void doInBackground(String... args) {

			// Left-handed loading reverses the strings, so slot 0, played by touch column 1, holds
			// string 4's sample; set_alt picks between two sample variants for string 1.
			if(set_left) {
				switch (type) {
					case 1:  // load tone set 1 sounds
						addSound(0,R.raw.t1_s4);  // Load String 4
						addSound(1,R.raw.t1_s3);  // Load String 3
						addSound(2,R.raw.t1_s2);  // Load String 2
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
					// Types other than 1 and 2 load nothing.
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
			// Closes the dialog in dl once all samples have been queued for loading.
			dl.dismiss();

		}
	}
}
