package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "InflateParams"}) //Prevent lint warnings
public class myUkulele extends Activity implements OnTouchListener, SensorEventListener{

  private LinearLayout[] Button;

  private LinearLayout s1, s2;

	private Dialog dl, dl1;

  private ImageView Button_Play;

  private int[] Track_Fret, Track_String;

  private long[] Track_Time, Track_TimeOff;

  private float[] Track_Note, Track_Volume;

  private int i;
  private int f;

	// Static, so the browsed SD folder and storage choice persist across dialogs and activity
	// instances in the same process.
	public static String path = "";
	public static boolean SD = false;

  //Display the load dialog and get the list of track (TRG) files from either the internal memory or the SD card
	public void Load_Track(){

    // The dialog is reused only while it is showing. A dismissed one is dropped and rebuilt by
    // calling this method again, so a check box click refills the list inside the open dialog.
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

      // show() runs onStart, which sets the content view, so every findViewById on dl has to come
      // after this call.
      dl.show();

      TextView text = (TextView) dl.findViewById(R.id.dialog_load_title);
      // Set only when the dialog is first built; refills keep the existing title.
      text.setText("Load track");
    }else{
      if (!dl.isShowing()){
        dl = null;
        Load_Track();
        return;
      }
    }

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
					// Reuse recycled row views and inflate only when none is given.
					if (convertView == null)
						convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);

					((TextView) convertView).setText(listitems.get(position));

					((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_track, 0, 0, 0);

					return convertView;
				}
			};

			list.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE); //Show the list
			((TextView) dl.findViewById(R.id.dialog_load_empty)).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        // openFileInput reads from the same private files folder listed above.
                        final InputStream is = openFileInput(listitems.get(arg2));
                        final ObjectInputStream ois = openTrackStream(is);

                        // The six arrays must be read in the order they were written. A type
                        // mismatch throws ClassCastException and ends in the catch below.
                        Track_Time = (long[]) ois.readObject();
                        Track_TimeOff = (long[]) ois.readObject();
                        Track_Note = (float[]) ois.readObject();
                        Track_String = (int[]) ois.readObject();
                        Track_Fret = (int[]) ois.readObject();
                        Track_Volume = (float[]) ois.readObject();

                        ois.close();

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
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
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

					((TextView) dl1.findViewById(R.id.dialog_box_text)).setText("Delete " + listitems.get(arg2) + "?");
					((ImageView) dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

					((Button) dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same private files folder the list was built from.
							File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + listitems.get(arg2));
				            f.delete();

							// remove(int) drops the entry at the clicked position, matching the
							// file just deleted.
							listitems.remove(arg2);

							adapter.notifyDataSetChanged();

				            dl1.dismiss();

							Show_Toast(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);
							
							// Swap the list for the empty message once the last track is deleted.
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

			// An empty path means the SD card has not been browsed yet, so start at the storage
			// root.
			if (path.equals("")){
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			}

			// The back entry is only offered below the storage root, so browsing cannot go above
			// it.
			if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
			    listitems.add("../");
			}

			final File f = new File(path);
			final File[] files = f.listFiles();

			// listFiles() returns null when the folder cannot be read, so the loop throws and the
			// dialog falls back to internal memory.
			try { //Make sure the SD card is inserted
				for (File file : files) { //Folders
					if (file.isDirectory() & ! file.getName().toLowerCase().endsWith(".smp")) { //Hide the SMP folders
						// Folders carry a leading "/" so they can be told apart from track files
						// and appended straight to path, e.g. "/storage/emulated/0" + "/Music"
						// gives "/storage/emulated/0/Music".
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

				// Clear the flag before rebuilding, or the call below would try the SD card again.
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
			    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			        if (listitems.get(arg2).startsWith("../")){ //Back
			            // Drop the last path segment, e.g. "/storage/emulated/0/Music" becomes
			            // "/storage/emulated/0".
			            path = path.substring(0, path.lastIndexOf("/"));
			            
			            listitems.clear();
			            
			            if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
			                listitems.add("../");
			            }
			            
			            File f2 = new File(path);
			            
			            // If a folder cannot be listed, only the back entry remains and the error
			            // goes to the log.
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
			                e.printStackTrace();
			            }

			            Collections.sort(listitems, new Comparator<String>(){
			                public int compare(String item1, String item2){
			                    return item1.compareToIgnoreCase(item2);
			                }
			            });

			            adapter.notifyDataSetChanged();
			        }else if (listitems.get(arg2).startsWith("/")){ //Folder
			            path = path + listitems.get(arg2);
			            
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
			            
			            // Jump back to the top of the list after entering a folder.
			            if (list.getCount() != 0){
			            	list.setSelectionFromTop(0, 0);
			            }
			        }else{
			        	File f2 = new File(path + "/" + listitems.get(arg2));
			        	
			        	// Files over 48000 bytes are refused before any deserializing starts.
			        	if (f2.length() > 48000){ //Limit for TRG file size
			        		Show_Info(myUkulele.this, "Invalid track file", false);
			        	}else{
				        	try{
				        		final File f = new File(path + "/" + listitems.get(arg2));
				        		final InputStream is = new FileInputStream(f);
				        		final ObjectInputStream ois = openTrackStream(is);
				        		
				        		// Same read order as the internal memory load: time, time off,
				        		// note, string, fret, volume.
				        		Track_Time = (long[]) ois.readObject();
					            Track_TimeOff = (long[]) ois.readObject();
					            Track_Note = (float[]) ois.readObject();
					            Track_String = (int[]) ois.readObject();
					            Track_Fret = (int[]) ois.readObject();
					            Track_Volume = (float[]) ois.readObject();
					            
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
			 	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
					// Folders and the back entry cannot be deleted.
					if (listitems.get(arg2).toLowerCase().endsWith(".trg")){ //Only track files can be deleted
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
				        
				        ((TextView) dl1.findViewById(R.id.dialog_box_text)).setText("Delete " + listitems.get(arg2) + "?");
						((ImageView) dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);
				        
				        ((Button) dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
					            File f = new File(path + "/" + listitems.get(arg2));
					            f.delete();
					            
					            // Removed by position, since arg2 is the row that was long
					            // clicked.
					            listitems.remove(arg2);
					            
					            adapter.notifyDataSetChanged();
					            
					            dl1.dismiss();
					            
					            Show_Toast(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT);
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
				// Store the choice before rebuilding so the new list reads from the selected
				// storage.
				SD = ((CheckBox) dl.findViewById(R.id.dialog_load_sdcard)).isChecked();
				
				Load_Track();
			}
		});
	}

	//Open a track (TRG) stream that only reads the primitive arrays a track consists of
	private static ObjectInputStream openTrackStream(InputStream is) throws IOException {
		return new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				final String name = desc.getName();
				// Only long[] ("[J"), float[] ("[F") and int[] ("[I") may be resolved. Any other
				// class in the stream throws InvalidClassException before it is loaded, and the
				// load handlers report that as "Load failed".
				if (!name.equals("[J") && !name.equals("[F") && !name.equals("[I")) {
					throw new InvalidClassException(name, "Unexpected class in track file");
				}
				return super.resolveClass(desc);
			}

			// A track holds only plain arrays, so any proxy descriptor is rejected outright.
			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in track file");
			}
		};
	}
	
}
