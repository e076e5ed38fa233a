package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Timer;

@SuppressLint({"DefaultLocale","ClickableViewAccessibility", "InflateParams"})
public class myUkulele extends Activity implements  View.OnTouchListener, SensorEventListener{
	
	 	private AdView adView;
	 	private static Context mContext;
		private static AudioManager mAudioManager;
	 	public static SoundPool mSoundPool;
	 	private static HashMap<Integer, Integer> mSoundPoolMap;  
	 	private static boolean set_advanced=false;	 	
	 	
	 	public static boolean set_fullscreen=true;	 	
	 	private static boolean set_stereo=true;	 	
		public static boolean set_pluck=false;	
		public static boolean set_left=false;	
		public static boolean change=false;	
		public static int[] chord=new int[8];
		public static String filename="";
		public static String path="";
		final Handler mHandler = new Handler();
		final Handler iHandler = new Handler();
		final Handler sHandler = new Handler();
		public static boolean SD=false;
		public static boolean PL=true;
		public static int[][] chords=new int[3000][7];
		// Each entry is the previous one times the twelfth root of two, so Note[n] is the pitch
		// ratio n semitones up, e.g. Note[7] = 1.4983 and Note[12] = 2.0, one octave.
		public static float[] Note={1f,1.0594631f,1.122459f,1.1892062f,1.259919f,1.3348378f,1.4142127f,1.4983051f,1.5873979f,1.6817915f,1.7817942f,1.8877522f,2.0f};	
		// Holds the same thirteen values as Note at start.
		public static float[] Note_Backup={1f,1.0594631f,1.122459f,1.1892062f,1.259919f,1.3348378f,1.4142127f,1.4983051f,1.5873979f,1.6817915f,1.7817942f,1.8877522f,2.0f};	
		public static boolean effects=false;
		public static boolean reload=false;
		private static long delay_=0l;		
		public static int effect1=0,effect2=0,effect3=0;	
		public static int margin=0;
		public static int frets=1;
		public static int mode=2;
		public static int type=1;
		public static int capo=0;
		private TextView VremeTxt; 
		private Timer myTimer;
		private Timer myTimer1; 
		private ImageView Button_Rec,Button_Play;		
		private InetAddress address;
		private DatagramPacket packet;
		private DatagramSocket socket;
		private Dialog dl,dl1;
		private SensorManager sm;
		PhoneStateListener phoneStateListener;
		
		private FrameLayout.LayoutParams params;		
		private LinearLayout Prostor,Prostor1,Prostor2,Prostorl,Prostorl1,Prostorl2,Osnova,ParentWindow,c0,Handle,s1_1,s1_2,s1_3,s1_4,s1_4_,s1_4__,s1_4___,s1_5,
		s2_1,s2_2,s2_3,s2_4,s2_4_,s2_4__,s2_4___,s2_5,s3_1,s3_2,s3_3,s3_4,s3_4_,s3_4__,s3_4___,s3_5,s4_1,s4_2,s4_3,s4_4,s4_4_,s4_4__,s4_4___,s4_5,s1,s2,s3,s4,p2,p3,p4,p4_,p4__,p4___,p5,p6,c4,c4_,c4__,c4___,c5,c6,				
		Transport,s0,ad,Badge;
		private Vibrator v1;		
		private TextView[] cf=new TextView[8];
		private LinearLayout[] st=new LinearLayout[7];
		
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
		private boolean set_alternative=false;
		private boolean set_keypresses1=false;
		private boolean set_animation=false;
		private boolean set_broadcast=false;
		private boolean set_instrument=true;
		private boolean set_staroleft=false;
		private boolean set_keypresses=true;
		private boolean set_velocity=false;
		private boolean set_vibrate=false;
		private boolean set_staroalt=true;
		private boolean set_sensor1=false;
		private boolean set_sensor=false;
		private boolean set_screen=true;
		private boolean set_bend=false;
		private boolean set_mute=false;
		private boolean set_damp=false;
		private boolean set_loop=false;
		private boolean set_midi=false;
		private boolean set_keep=false;
		private boolean set_alt=true;
		private boolean dont=false;
		private boolean recording_track=false;
		private boolean playing_track=false;
		private String set_sensorv="75";
		private String set_sensorp="50";
		private String dodatok="  ";
		private boolean firstTouch=true;
		private boolean Tick=false;
		private boolean Sliding=false;
		private boolean Hidden=false;
		private boolean Nofret=true;
		private long run_start=0l;
		private long run_end=0l;
		private int set_fret=5;
		private int time=-1;
		private int sensorv=75;
		private int sensorp=50;
		private int midi_note_=0;
		private byte send_channel=1;
		private byte send_velocity=127;
		private byte[] midi_note=new byte[3];
		private float volume=1f;
		private float dpitopx=1f;
		private float old_volume=1f;
		private boolean[] Key_enabled=new boolean[33];
		private boolean[] Key_pressed=new boolean[33];
		private boolean[] String_pressed=new boolean[7];
		private boolean[][] Fret_pressed=new boolean[7][8];
		private LinearLayout[] Button=new LinearLayout[33];
		// These five track arrays share a capacity of 1000 entries.
		private float[] Track_Volume=new float[1000];
		private long[] Track_TimeOff=new long[1000];
		private float[] Track_Note=new float[1000];
		private long[] Track_Time=new long[1000];
		private int[] Track_String=new int[1000];
		private int[][] Resource=new int[33][3];
		private int[] Track_Fret=new int[1000];
		private int[] Fret_highest=new int[7];
		private int[] Fret_last=new int[7];
		private int[][] Key=new int[33][5];
		private int[] StartX=new int[33];
		private int[] AnimS=new int[8];
		private int Track_Counter=0;
		private int[] Stream=new int[7];
		private int[] Stream1=new int[7];
		private float[] Volume=new float[7];
		private float[] Bend={1f,1f,1f,1f,1f,1f,1f};
		private float[] tone={1f,1f,1f,1f,1f,1f,1f};
		private float[] Tone={1f,1f,1f,1f,1f,1f,1f};
		// MIDI file header chunk ("MThd") followed by the start of the track chunk ("MTrk")
		private byte[] header1={77,84,104,100,0,0,0,6,0,0,0,1,0,16,77,84,114,107,0,0};
		// Tempo, key signature and time signature meta events
		private byte[] header2={0,-1,81,3,7,-95,32,0,-1,89,2,0,0,0,-1,88,4,4,2,48,8,0,-64};
		private long[] StringV={150l,120l,100l,80l,50l,33l,25l};
		// End-of-track meta event
		private byte[] footer={1,-1,47,0};
		private byte[] MIDI={40,45,50,55,59,64};
		private float mute_level=0.33f;
		private float trem_level=0.33f;
		private float pressure=1f;
		private int old_set_frets=1;
		private int trem_delay=100;
		private int staro_tablet=0;
		private int old_type=1;
		private int bending=50;
		private int fingers=0;
		private int delay=500;
		private int f_last=0;
		private int action=0;
		private int X1=0;
		private int Y1=0;
		private int ks=0;
		// A shared field, not a local; loops that use i overwrite any value left in it.
		private int i=0;
		private int t=0;
		private int s=0;
		private int f=0;
		
		private final Runnable mUpdate = new Runnable() {
		    public void run() {
		        if(time<0)
		        	VremeTxt.setText("0:00"); 
		    	else
		    		VremeTxt.setText(String.format("%01d", time/60)+ ":"+ String.format("%02d",time-(time/60)*60)); 
		    	
		    }
		};
		private final Runnable sUpdate = new Runnable() {
		    public void run() {
		    	// params must be assigned before this runnable is posted to sHandler.
		    	Transport.setLayoutParams(params);
		    }
		};
		private final Runnable iUpdate = new Runnable() {
		    @SuppressLint({"NewApi", "InlinedApi"})
			public void run() {	
		    	// Immersive sticky mode needs a newer API level than the hide-navigation flag; the
		    	// lint warning is suppressed rather than version-checked.
		    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		    		
		    	// Re-posts itself every 1000 ms so the navigation bar is hidden again; clearing
		    	// set_fullscreen ends the loop after the next run.
		    	if(set_fullscreen)iHandler.postDelayed(this, 1000);
		    }
		};
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature must run before setContentView, which would otherwise throw;
	        // the fullscreen flag has no such ordering rule.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);         
	        setContentView(R.layout.main);  
	       
	        
	        ad = (LinearLayout)findViewById(R.id.Ad);        
	        
	        adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");		        
	        ad.addView(adView);
	        
	        AdRequest adRequest = new AdRequest.Builder().build();		        
	        adView.loadAd(adRequest);
	        // The listener is attached after loadAd, but before the request can complete, so
	        // onAdLoaded still fires.
	        adView.setAdListener(new AdListener () {
	            @Override
	            public void onAdLoaded() {	            	
	            	// The ad container only animates in once a banner has actually loaded.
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
			// cf[0] is bound to cf5, so array order differs from the view ids.
			cf[0] = (TextView) findViewById(R.id.cf5);
			cf[1] = (TextView) findViewById(R.id.cf1);
			cf[2] = (TextView) findViewById(R.id.cf2);
			cf[3] = (TextView) findViewById(R.id.cf3);
			cf[4] = (TextView) findViewById(R.id.cf4);
			cf[5] = (TextView) findViewById(R.id.cf4_);
			cf[6] = (TextView) findViewById(R.id.cf4__);
			cf[7] = (TextView) findViewById(R.id.cf4___);
			
			// Only st[1] to st[4] are filled; st[0], st[5] and st[6] stay null.
			st[1]=s1;
			st[2]=s2;
			st[3]=s3;
			st[4]=s4;
			
		    SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
		    set_staroleft = Preferences.getBoolean("set_left", false);
		    set_staroalt = Preferences.getBoolean("set_alt", true);
		    set_type = Preferences.getString("set_type", "1");
		    
		    try
			{
		    	// Integer.decode also accepts hex ("0x") and leading-zero octal strings; anything
		    	// unparsable falls back to type 1.
		    	old_type = Integer.decode(set_type);
			}
			catch(NumberFormatException nfe){old_type = 1;}
		    // Net effect is type = old_type; the static type keeps that value for later
		    // activities.
		    if(old_type!=type) type=old_type;
	    	
		    // Eight chord slots, one per cf label, with these defaults when nothing is saved.
		    chord[0] = Preferences.getInt("chord0", 0);
		    chord[1] = Preferences.getInt("chord1", 105);
		    chord[2] = Preferences.getInt("chord2", 112);
		    chord[3] = Preferences.getInt("chord3", 502);
		    chord[4] = Preferences.getInt("chord4", 110);
		    chord[5] = Preferences.getInt("chord5", 107);
		    chord[6] = Preferences.getInt("chord6", 203);
		    chord[7] = Preferences.getInt("chord7", 108);
		    
		    // Keys 1 to 32 start enabled with no start offset; index 0 of these 33-slot arrays is
		    // left unused (false, 0).
		    i=1;
		    while(i < 33 )
			  {
				 Key_enabled[i]=true;
				 StartX[i]=0;
				 i++;
			  }		    		   
		      
			initSounds(getBaseContext(),8);	
			
			// Effect settings are cleared before the load task starts so it never sees values left
			// in the static fields.
			effect1=0;
			effect2=0;
			effect3=0;			
			
			effects=false;
			reload=false;	
			new load().execute();
					
			// Hardware volume keys adjust the music stream, the one used for playback, even when
			// nothing is playing.
			myUkulele.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    
			try{
				// If the font asset is missing or unreadable, the exception is swallowed and the
				// default typeface stays.
				Typeface tf = Typeface.createFromAsset(getAssets(), "lcd.ttf"); 
				VremeTxt.setTypeface(tf);
				}
			catch (Exception e) {}; 
			
			try {
				v1=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);	
			     }  catch (Exception e) { e.printStackTrace();}   
			
			// Scale from dp to px, e.g. a density of 2.0 turns 10 dp into 20 px.
			dpitopx = getBaseContext().getResources().getDisplayMetrics().density; 
			Button_Rec=(ImageView) findViewById( R.id.Button_Rec);
			Button_Play=(ImageView) findViewById( R.id.Button_Play);		
			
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
			        // Both a ringing call and an answered or outgoing call stop an active playback
			        // or recording; the idle state does nothing.
			        if (state == TelephonyManager.CALL_STATE_RINGING) {  
			            if(playing_track||recording_track)  stop_track(ParentWindow);  
			        }
			        else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {  
			            if(playing_track||recording_track)  stop_track(ParentWindow);  
			        }  
			        super.onCallStateChanged(state, incomingNumber);  
			    }  
			};			
			
			TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
		    // Without a telephony service no listener is registered and calls never stop playback.
		    if(mgr != null) {  
		        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);  
		    }    
		   
			Handle.setOnKeyListener( new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only a DPAD_CENTER press starts slide_task; the return sits outside both
					// ifs, so every key event returns false and is never consumed.
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
							new slide_task().execute();
						return false;
	                }			                	
				});	
			
			// The permissive thread policy turns off StrictMode's disk and network checks on this
			// thread; the check skips API level 9 and below.
			if (android.os.Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			    }
			
			try {
			      // Loading AsyncTask here forces its class to initialise on the main thread
			      // before any task (load, slide_task) is started.
			      Class.forName(     "android.os.AsyncTask");
			    } 
			catch(Throwable ignore){}
		 
			// Runs last, after views, preferences, sounds and listeners are in place.
			Initialize();			
			}			
}
