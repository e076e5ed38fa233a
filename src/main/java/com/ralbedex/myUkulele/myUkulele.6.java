package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.LinearLayout;
import java.io.FileOutputStream;

/**
 * Activity that takes touch and sensor events; getCoords maps the fret views to hit boxes and
 * Export_MIDI writes the recorded track to a file.
 */
@SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "InflateParams"})
public class myUkulele
	extends Activity
	implements View.OnTouchListener, SensorEventListener
	{		
		public static float[] Note_Backup;
		public static int effect1;
		public static int type;
		private LinearLayout ParentWindow;
		private LinearLayout s1_1, s1_2, s1_3, s1_4, s1_4_, s1_4__, s1_4___, s1_5;
		private LinearLayout s2_1, s2_2, s2_3, s2_4, s2_4_, s2_4__, s2_4___,s2_5;
		private LinearLayout s3_1, s3_2, s3_3, s3_4, s3_4_, s3_4__, s3_4___, s3_5;
		private LinearLayout s4_1, s4_2, s4_3, s4_4, s4_4_, s4_4__, s4_4___, s4_5;
		private LinearLayout p2, p3, p4, p4_, p4__, p4___, p5, p6;
		// Key, Resource and Button are indexed from 1, four entries per fret row in string order
		// s1 to s4, up to entry 32.
		private int[][] Resource;			
		private int[][] Key;		
		private boolean set_instrument = true;
		private boolean set_damp = false;
		// Rows beyond the fourth are read in getCoords only when set_fret is above 5, 6 and 7
		// respectively.
		private int set_fret = 5;	
		private LinearLayout[] Button;	
		// The Track arrays run in parallel by index, and Export_MIDI reads them up to the first
		// zero in Track_Time or 1000 entries.
		private float[] Track_Volume;
		private long[] Track_TimeOff;
		private float[] Track_Note;
		private long[] Track_Time;
		private int[] Track_String;
		private byte[] header1;
		private byte[] header2;
		private byte[] footer;
		private byte[] MIDI;
		private int i;
		private int t;

		
		
		// Reads view positions, so it needs a finished layout pass; before it Android reports
		// zeros. Key[n] holds left, top, width and height.
		public void getCoords()
		{
			// Child views report positions relative to their parent, so the window's left and the
			// row panel's top are added to get comparable coordinates.
			int hOffset = ParentWindow.getLeft();
			int vOffset2 = p2.getTop();
			int vOffset3 = p3.getTop();
			int vOffset4 = p4.getTop();
			int vOffset4_ = 0;
			int vOffset4__ = 0;
			int vOffset4___ = 0;
			// When a row is absent its offset stays 0, but its s*_4_ views are still read below,
			// so they must not be null.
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
		
			// The first row adds no vertical offset.
			Key[1][1] = s1_1.getLeft() + hOffset;
			Key[1][2] = s1_1.getTop();
			Key[1][3] = s1_1.getWidth();
			Key[1][4] = s1_1.getHeight();
			Button[1] = s1_1;
			Resource[1][1] = R.drawable.finger;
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
		
			Key[29][1] = s1_5.getLeft() + hOffset;
			Key[29][2] = s1_5.getTop() + vOffset5;
			Key[29][3] = s1_5.getWidth();
			// The bottom row's height is extended by p6's top.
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
	

		
		/**Writes the recorded track into a MIDI file.*/
		public void Export_MIDI(String midifile)
		{
			try
			{
				// 28 bytes plus 4 per entry, the size of one note event (delta, status, key,
				// velocity). At most 28 + 4 * 1000 = 4028, which fits the two bytes written below.
				int size = 28;
				int i;
				for(i = 0; i < 1000 && Track_Time[i] != 0L; i++){
					size += 4;
				}
				FileOutputStream fos = new FileOutputStream(midifile);
				fos.write(header1);
				/*Track length, high byte then low byte*/
				fos.write(size >> 8);
				fos.write(size);
				fos.write(header2);
				// One program byte follows header2. Both effect1 branches write the same value,
				// and a type other than 1 or 2 writes no byte.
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
				for(i = 0; i < 1000 && Track_Time[i] != 0L; i++){
					if(Track_Note[i] != 0.0F && Track_TimeOff[i] == 0L){
						int delta = 0;
						// The first event always gets delta 0. Gaps are divided by 30 and rounded,
						// so entries 450 apart give 15 ticks.
						if(i > 0){
							delta = delta_ + Math.round((Track_Time[i] - Track_Time[i - 1]) / 30.0F);
						}
						if(delta < 0){
							delta = 0;
						}
						// A one-byte delta in the MIDI variable-length form can hold at most 127,
						// so longer gaps are cut to that.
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
						// One key byte is written per matching entry of Note_Backup, so the event
						// stays four bytes only when exactly one of the 13 entries matches.
						// Track_String counts from 1.
						for(int t = 0; t < 13; t++){
							if(Track_Note[i] == Note_Backup[t]){
								fos.write(MIDI[Track_String[i] - 1] + t);
							}
						}
						// Velocity scales volume to 0 to 127 and truncates, so 0.5 gives 63.
						fos.write((int)(127.0F * Track_Volume[i]));
						// The carried-over gap is used once, by the next written note.
						delta_ = 0;
					}
					else if(i > 0){
						// Entries that are not written still pass their gap on, so the following
						// note keeps its real timing.
						delta_ += Math.round((Track_Time[i] - Track_Time[i - 1]) / 30.0F);
					}
				}
				fos.write(footer);
				fos.flush();
				fos.close();
			}
			catch(Exception e)
			{
				// Any exception, including a failed open or a short array, ends the export with
				// this toast.
				Show_Toast(this, "Save failed", 0);
			}
		}
	}
