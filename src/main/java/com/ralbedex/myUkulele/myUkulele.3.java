package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.net.DatagramSocket;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener,SensorEventListener{
	
    private SensorManager sm;
	private Vibrator v1;
	
	public static SoundPool mSoundPool;
	private float[] Volume;
	private int[] Stream;
	private int[] Stream1;
	private LinearLayout ParentWindow;
	private boolean set_staroleft=false;
	public static boolean set_fullscreen=true;
	private static boolean set_stereo=true;
	public static boolean set_left=false;
	public static boolean effects;
	public static boolean reload;
	public static int effect2;
	public static int effect3;
	public static int type;
	public static boolean change=false;
	public static int[] chord=new int [8];
	private boolean set_staroalt=true;
	private LinearLayout c0;
	private TextView[] cf=new TextView[8];
	final Handler mHandler = new Handler();
	private boolean set_keep=false;
	public static int mode;
	private boolean set_alt=true;
	private boolean dont=false;
	private boolean recording_track=false;
	private boolean playing_track=false;
	private Dialog dl1;
	private String dodatok="  ";
	private DatagramSocket socket;
	private ImageView Button_Rec;
	private ImageView Button_Play;
	private LinearLayout[] Button;
	private AdView adView;
	private int[][] Resource;
	
	// tremolo globals
	private Timer myTimer1;
	private boolean Tick=false;
	
	//track globals
	private long[] Track_Time;
	private long[] Track_TimeOff;
	private float[] Track_Note;
	private int Track_Counter;
	private int[] Track_String;
	private float[] Track_Volume;
	private Timer myTimer;
	private int time=-1;
	
	private float trem_level;
	private int trem_delay;
	private int old_type;
	private boolean set_keypresses=true;
	private int i;
	
	private final Runnable mUpdate;
	
    @Override
	public void onPause() {
    	// With change set, the next onResume shows the chord bar in mode 4.
    	if(change)	mode=4;
    	if(adView!=null){
	    adView.pause();
		}
	    super.onPause();
	};
	
	@SuppressWarnings("deprecation")
	@Override
    public void onResume() {
		if(adView!=null) adView.resume();
    	super.onResume();
	    // A reload rebuilds the pool: 16 streams with effects on, 8 without. The release is
	    // wrapped in try because the pool may already be null.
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
	    
     	// The sounds are reloaded when handedness, type or alt changed since the last load. The
     	// new values are then stored so the next resume can compare against them.
     	if(set_staroleft!=set_left || old_type!=type || set_staroalt!=set_alt){
     		new load().execute();
     		set_staroleft=set_left;
     		old_type=type;
     		set_staroalt=set_alt;
     		}

	    //tremolo
		if(effect3!=0){
			// Any earlier tremolo timer is cancelled first. Otherwise every resume would add
			// another timer, and several would toggle Tick at once.
			if(myTimer1!=null){
				myTimer1.purge();
				myTimer1.cancel();
				myTimer1=null;
				}
			myTimer1=new Timer();
			
		    TimerTask tajmer = new TimerTask(){
		    	public void run() {
		    		// Exceptions are dropped because the pool can be null or released while this
		    		// runs on the timer thread, e.g. during a reload or after onDestroy.
		    		try {
			    		// Tick flips on every timer run, so the volume alternates between full and
			    		// full*trem_level. One tremolo cycle therefore takes 2*trem_delay ms; with
			    		// trem_delay 100 it is 200 ms.
			    		if(Tick == true){
			    			// When effect2>2, Stream1 holds a second stream per index. In stereo
			    			// mode Stream is panned hard left and Stream1 hard right, each at 0.9
			    			// of the stored volume.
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
		    	// trem_delay must be above 0, or scheduleAtFixedRate throws
		    	// IllegalArgumentException.
		    	myTimer1.scheduleAtFixedRate(tajmer, 0,trem_delay);
		}
	    else{
	    	if(myTimer1!=null){
				myTimer1.purge();
				myTimer1.cancel();
				myTimer1=null;
	    		}
	    	}

	    //chordlabel
	    	if(mode>2){
	    	c0.setVisibility(View.VISIBLE);
	    	if(mode>3){
			for(int i=0;i<7;i++){
	    		// Each chord slot packs type*100+root, both 1-based, e.g. 305 gives root 5 and
	    		// type 3. A type of 0 marks an empty slot, so the arrays are only indexed when
	    		// type_num is at least 1.
	    		int root_num=chord[i]%100;
				int type_num=chord[i]/100;
				if(type_num==0) cf[i].setText("");
	    			else{
	    				// The dodatok padding always goes on the side away from the label's
	    				// alignment edge.
	    				if(set_left) cf[i].setText(getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
	    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]+dodatok);
	    	    			else cf[i].setText(dodatok+getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
	    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]);
	    				}
	    			cf[i].setTextColor(Color.argb(175,255,255, 255) );
	    			cf[i].setBackgroundDrawable(null);				
	    			if(set_left) cf[i].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
	    				else cf[i].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
	    			}
		 	}
	    	else{
	    		for(int i=0;i<7;i++){
		    		int root_num=chord[i]%100;
					int type_num=chord[i]/100;
					if(type_num==0){
						cf[i].setText("");
		    			cf[i].setBackgroundResource(R.drawable.back_border1) ;
		    			}
		    			else{	
		    				if(set_left) cf[i].setText(getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
		    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]+dodatok);
		    	    			else cf[i].setText(dodatok+getResources().getStringArray(R.array.chord_roots)[root_num-1]+" "+
		    	    				getResources().getStringArray(R.array.chord_types)[type_num-1]);
		    				// Roots six apart share a colour: 1 and 7, 2 and 8, and so on up to 6
		    				// and 12. Any other root keeps the previous background.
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

    @Override
	public void onDestroy() {
    	try {
			mSoundPool.release();
			mSoundPool=null;
		}
		catch(Exception ignored){}
		
		if(socket!=null) socket.close();
		
		playing_track=false;
		recording_track=false;
		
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
			// This is wrapped in try because sm may never have been set.
			sm.unregisterListener(myUkulele.this);
		}
		catch(Exception ignored){}
		
		try{
			// All eight chord slots are saved so they persist across launches.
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
		// Unless dont is true, destroying this activity kills the whole process, including the
		// static sound pool and settings. about() and the Settings item set dont so that opening
		// those screens does not end the app; back and exit clear it again.
		if(dont==false) android.os.Process.killProcess(android.os.Process.myPid());
	};
	

	
    @Override
	public void onBackPressed() {
		dont=false;
		super.onBackPressed();
    	return;
	}
	
    @Override
    public void onStop(){
        super.onStop();
        // Recording or playback stops when the activity leaves the screen, unless set_keep is on.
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
        // On screens larger than SCREENLAYOUT_SIZE_LARGE the size is briefly reported as LARGE
        // while the menu opens, then put back. The Configuration object is the live one from
        // getResources(), so it must be restored.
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
    
    
    public void rec_track(View v){    
    	if(!recording_track && !playing_track){    			  
			// A zero first time entry means no track is stored. Otherwise the user is asked before
			// the stored track is overwritten.
			if(Track_Time[0]==0){
				
				Button_Rec.setImageResource(R.drawable.record_icon_pressed);
				Button_Play.setImageResource(R.drawable.play_icon_pressed);
	
    			myTimer=new Timer();
    				
   			    // The timer thread only counts seconds. mUpdate is posted through mHandler so it
   			    // runs on the UI thread.
   			    TimerTask tajmer = new TimerTask(){		
					public void run() {
						time++;
						mHandler.post(mUpdate);
			    		}
			    	};																
   			    recording_track=true;
   			    
   			    // The track buffers hold 1000 events and are zeroed before a new recording starts.
   			    for(int i=0; i<1000;i++){
			    	Track_Time[i]=0;
			    	Track_TimeOff[i]=0;
			    	Track_Note[i]=0;
			    	Track_String[i]=0;
			    	Track_Volume[i]=0;   			    	
			    	}
			    	
			    try{
			    	v1.vibrate(33); 
			    	}
			    catch (Exception ignored) {}
			    	
			    myTimer.scheduleAtFixedRate(tajmer, 0, 1000);
				}
				
			else{    
    			dl1 = new Dialog(this, R.style.myDialog) {
    				@SuppressLint({ "InlinedApi", "NewApi" })
    				@Override
    	    		public void onStart() {
    					super.onStart();
    					getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    					requestWindowFeature(Window.FEATURE_NO_TITLE);
    					setContentView(R.layout.box_dialog);
    					// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, hence the SDK
    					// check.
    					if(Build.VERSION.SDK_INT > 18 && set_fullscreen){
    						dl1.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    					}
    					}
    	    		};
    	    	dl1.show();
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
						// The buffers are cleared first, so this call takes the empty-track path
						// and starts recording.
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
       
    public void play_track(View v){    
    	// Playback starts only when idle and a track exists.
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
	    	new play_track_task().execute();
		    }
    	}

    
    public void stop_track(View v){    
        if(recording_track){
        	
        	if(myTimer!=null){
    			myTimer.purge();
    			myTimer.cancel();
    			myTimer=null;
    			recording_track=false;
    			
    			// A zero time entry after the last recorded event marks the end of the track. time
    			// goes back to -1 so the next timer's first tick shows 0.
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
    		// Key indices 1 to 32 are reset to the third drawable of their Resource entry. Index 0
    		// is not touched.
    		for(int ks1=1; ks1<33 ;ks1++){			
    			if(set_keypresses) Button[ks1].setBackgroundResource(Resource[ks1][2]);
    	    }
    	}
    }
}
