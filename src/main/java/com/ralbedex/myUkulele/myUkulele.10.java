package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.View;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener {

    public static SoundPool mSoundPool;

    private static boolean set_stereo = true;
	public static boolean set_left = false;
	public static boolean change = false;
    public static int[] chord = {0,0,0,0,0,0,0,0};
	
	public static int[][] chords;
	public static float Note[]; 
	public static float Note_Backup[];
    private boolean set_sensor1, set_sensor, set_bend;
    private int sensorv = 75, sensorp = 50;
    private float volume = 1.0f, old_volume = 1.0f; 
    public static int effect2, effect3,  mode, capo;
    
    private int f_last;
    private int i;

    private int[] Fret_highest, Stream, Stream1, Fret_last;
    private float[] Volume, Bend;
    private float Tone[];

	
	// Axis 1 bends the pitch of every sounding string and axis 0 scales volume; each is active
	// only when its flag is set.
	@Override
	public void onSensorChanged(SensorEvent event) {
		int s;
		
		if (set_sensor) {
			float p = 1;
			// Pitch factor is 1 plus axis 1 scaled by sensorp percent. For example, values[1]=5
			// and sensorp=50 give 1 + 0.1*0.5 = 1.05.
			p += event.values[1] / 50f * (sensorp / 100f);
			
			for (int i = 0; i < 13;i++){
				// Scales from Note_Backup, so repeated sensor events don't compound. Results are
				// clamped to 0.5..2, SoundPool's accepted rate range.
				Note[i] = Note_Backup[i] * p;
				if (Note[i] > 2)
					Note[i] = 2;
				if (Note[i] < 0.5)
					Note[i] = 0.5f;
			}
			// Strings are indexed 1 to 6, so slot 0 of the per-string arrays is not used here.
			for (s = 1; s < 7; s++) {
				if (mode == 1) 
					try {
						if (set_bend) {
							mSoundPool.setRate(Stream[s], Note[capo + Fret_highest[s]] +
									Note[capo + Fret_highest[s]] * Bend[s]);
							// Effects 3 and 4 run a second stream detuned above the main one, by
							// 0.25% or 2% of the note rate.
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
				
				// Chord modes, or a pending change, take each string's fret from the selected
				// chord. Tone keeps the rate that was applied.
				if (mode > 2 || change) 
					try{
						if (set_bend) {
							if (set_left) {					
								// A chord entry of 8 skips that string and leaves its rate and
								// Tone unchanged. Left-handed play reads the chord row mirrored
								// (7-s).
								if (chords[chord[f_last]][7-s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][7-s]] +
											 Note[capo + chords[chord[f_last]][7-s]] * Bend[s];
									mSoundPool.setRate(Stream[s],Note[capo + chords[chord[f_last]][7-s]] +
											 Note[capo + chords[chord[f_last]][7-s]] * Bend[s]);
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s],  Note[capo + chords[chord[f_last]][7-s]] +
												Note[capo + chords[chord[f_last]][7-s]] * Bend[s] +
														Note[capo + chords[chord[f_last]][7-s]] * .0025f); 
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s],  Note[capo + chords[chord[f_last]][7-s]] +
												Note[capo + chords[chord[f_last]][7-s]] * Bend[s] +
														Note[capo + chords[chord[f_last]][7-s]] * .02f); 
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
								if (chords[chord[f_last]][7-s]!=8) {
									Tone[s] = Note[capo + chords[chord[f_last]][7-s]];
									mSoundPool.setRate(Stream[s], Note[ capo + chords[chord[f_last]][7-s]]);
									if (myUkulele.effect2 == 3)
										mSoundPool.setRate(Stream1[s], Note[ capo + chords[chord[f_last]][7-s]] +
											Note[ capo + chords[chord[f_last]][7-s]] * .0025f); 
									if (myUkulele.effect2 == 4)
										mSoundPool.setRate(Stream1[s], Note[ capo + chords[chord[f_last]][7-s]] +
												Note[ capo + chords[chord[f_last]][7-s]] * .02f); 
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
			// Volume is recomputed from old_volume each event rather than from the last result.
			// For example, values[0]=4 and sensorv=75 give 1 + 1*0.5*0.75 = 1.375, which is
			// clamped to 1.
			volume = old_volume +
					old_volume * (event.values[0] / 8f) * (sensorv / 100f);

			if (volume > 1) 
				volume = 1;
			
			if (volume <0) 
				volume = 0;
		
			for (s = 1; s < 7; s++) 
				try {
					if (myUkulele.effect3==0) {
						// In stereo with a second stream, the main stream plays only left and the
						// detuned one only right, each at 90%.
						if (set_stereo && effect2 > 2) {
							// Strings whose Volume is 0 are not touched, so they stay silent.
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
		
}
