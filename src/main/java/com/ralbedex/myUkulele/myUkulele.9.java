package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * This activity hosts the MIDI save dialog, the first-run disclaimer and the static SoundPool
 * helpers.
 */
@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public
class myUkulele extends Activity implements OnTouchListener,SensorEventListener
{
	// filename is the last name saved. path is the external folder being browsed. SD selects
	// external storage over the internal files directory.
	public static String			filename		=		"";
	public static String 			path 			= 		"";	
	public static boolean 			SD 				= 		false;
	
	private Dialog 					dl;
	private Dialog 					dl1;
	
	// Builds or reuses the save dialog and lists the ".mid" files from either internal or external
	// storage. Tapping an entry picks a name or enters a folder; a long press offers deletion.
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
			
			// show() must come before any findViewById on dl, because setContentView runs in
			// onStart. Looking up views earlier would return null.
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
					// Soft keyboard actions usually arrive with a null event, so only a hardware
					// Enter triggers Save here. Returning false lets the default editor handling
					// continue.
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
			// The dialog exists but has been closed. Its content is only set in onStart, so it is
			// dropped and rebuilt through one recursive call. The recursion ends because dl is
			// non-null again after the first branch.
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
	    	
			// The sort ignores case, so "b.mid" and "B.mid" sit next to each other.
			Collections.sort(listitems, new Comparator<String>() 
	    	{
				@Override
				public int compare(String s1, String s2) 
				{
					return s1.compareToIgnoreCase(s2);
				}
			});
	    	
			final ListView list = (ListView) dl.findViewById(R.id.dialog_save_list);
	    	// Rows reuse convertView when given. The list_item layout's root is cast straight to a
	    	// TextView.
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
			
			// The list is hidden only when it has no entries; in that case the "empty" label is
			// shown instead.
			list.setVisibility(adapter.isEmpty() ? listitems.isEmpty()?View.GONE:View.VISIBLE : View.VISIBLE);	
			
			TextView empty1 = (TextView) dl.findViewById(R.id.dialog_save_empty);				
			empty1.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);	
	    	
	    	list.setAdapter(adapter);
	    	    	
	    	list.setOnItemClickListener(new OnItemClickListener()   
	 	    {
	 	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	 	        {
	 	        	final EditText inputBox = (EditText) dl.findViewById(R.id.dialog_save_filename);
	 	        	inputBox.setText(listitems.get(arg2));
	 	        }
	 	    });
	 	    
	    	list.setOnItemLongClickListener(new OnItemLongClickListener() 
	    	{
	        	@Override
	        	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) 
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
	        		
	        		title1.setText("Delete " + listitems.get(arg2) + "?");
	        		icon1.setImageResource(R.drawable.warning);
	        		
	        		Button bYes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
	        		Button bNo 		= 	(Button) dl1.findViewById(R.id.dialog_box_no);			
	        																							
	        		bYes.setOnClickListener(new View.OnClickListener() 
	        		{						
	        			@Override
	        			public void onClick(View v) 
	        			{						
	        				File tempFile;         		    		    
	        		    	tempFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + listitems.get(arg2));
	    	        		tempFile.delete();
	    	        		
	    	        		// The row is removed by the index captured at long-click time, after
	    	        		// the file has been deleted. This keeps listitems and the adapter in
	    	        		// step.
	    	        		listitems.remove(arg2);
	    	        		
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
	    	
			// An empty path means browsing starts at the external storage root. The value is
			// static, so the last folder is kept between dialog openings.
			if (path.equals(""))
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			
    		// The "../" entry appears only below the storage root. Under compareToIgnoreCase,
    		// "../" ('.' is 0x2E) sorts ahead of folder entries ('/' is 0x2F), which sort ahead of
    		// names starting with a digit or a letter.
    		if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
    			listitems.add("../");
			
			File f1 = new File(path);				
			File[] files = f1.listFiles();
						
			try
			{
				// listFiles returns null when the folder cannot be read, for example when there is
				// no external storage. files.length then throws, and the catch below falls back to
				// internal storage.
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
	 			
	 			// With SD now false, this call takes the internal-storage branch. dl is still
	 			// showing, so the dialog is reused rather than rebuilt.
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
		            		            
		            // The icon is chosen from the entry's prefix or suffix. Checks further down
		            // override earlier ones when more than one matches.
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
	    	
	    	list.setOnItemClickListener(new OnItemClickListener()   
	 	    {
	 	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	 	        {
	 	        	if (listitems.get(arg2).startsWith("../"))
	 	    		{
	 	    			// Going up drops the last segment, for example "/storage/emulated/0/Music"
	 	    			// becomes "/storage/emulated/0". The result is then compared with the root
	 	    			// to decide whether "../" is offered again.
	 	    			path = path.substring(0, path.lastIndexOf("/"));
	 	    			listitems.clear();
	 	    			
	 	    			if(!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
	 						listitems.add("../");
	 					
	 					File f1 = new File(path);				
	 				    	
	 					// An unreadable folder leaves only the "../" entry (or nothing at the
	 					// root), because the null result of listFiles is caught here.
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
	 	    		else if (listitems.get(arg2).startsWith("/"))
	 	    		{
	 	    			// Folder entries already carry a leading "/", so appending "/Music" to the
	 	    			// current path yields the child folder.
	 	    			path += listitems.get(arg2);
	 	    			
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
	 					
	 					// After entering a folder, the list scrolls back to the top so the new
	 					// contents start at "../".
	 					if (list.getCount() != 0)
	 						list.setSelectionFromTop(0,0);
	 	    		}
	 	    		else
	 	    		{
	 	    			final EditText inputBox = (EditText) dl.findViewById(R.id.dialog_save_filename);
	 				    inputBox.setText(listitems.get(arg2));
	 	    		}
	 	        }
	 	    });
	 	    
	    	list.setOnItemLongClickListener(new OnItemLongClickListener() 
	    	{
	        	@Override
	        	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) 
	        	{				
	        		// Only ".mid" entries can be deleted. Folder entries and "../" get an info
	        		// message instead.
	        		if (listitems.get(arg2).toLowerCase().endsWith(".mid")) 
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
	        		
	        			title1.setText("Delete " + listitems.get(arg2) + "?");
	        			icon1.setImageResource(R.drawable.warning);
	        		
	        			Button bYes 	= 	(Button) dl1.findViewById(R.id.dialog_box_yes);
	        			Button bNo 		= 	(Button) dl1.findViewById(R.id.dialog_box_no);			
	        																							
	        			bYes.setOnClickListener(new View.OnClickListener() 
	        			{						
	        				@Override
	        				public void onClick(View v) 
	        				{						
	        					File tempFile;         		    		    
	        		    		// Deletion is relative to the folder currently browsed, not the
	        		    		// internal files directory.
	        		    		tempFile = new File(path + "/" + listitems.get(arg2));
	    	        			tempFile.delete();
	    	        		
	    	        			listitems.remove(arg2);
	    	        		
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
				// Toggling storage rebuilds the list for the other location. Since dl is still
				// showing, the listeners are attached again to the same dialog.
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
				
				// matches("\\W") is true only when the whole name is a single non-word character
				// such as "." or "-". Slashes are rejected so a name cannot point into another
				// folder.
				if (dirname.length()==0 || dirname.matches("\\W") || dirname.contains("/") || dirname.contains("\\"))
				{
					Show_Info (myUkulele.this, "Invalid filename", false);
					return;
				}	
										
				// The extension is added only when it is missing, in any case. For example, "song"
				// becomes "song.mid" and "Song.MID" is kept as it is.
				if (!dirname.toLowerCase().endsWith(".mid"))
					dirname += ".mid";
										
				// Kept in a static so the overwrite dialog's Yes handler can rebuild the same
				// target path.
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
				
				// The existing-name check ignores case. On a match, saving waits for the overwrite
				// answer and returns here; Export_MIDI runs only on Yes.
				File [] files = f1.listFiles();										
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
		    						if (SD)
			    		    			Export_MIDI (new File(path + "/" + filename).getAbsolutePath());
			    		    		else
			    		    			Export_MIDI (new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + filename).getAbsolutePath());     	        			
	    	        		
		    						dl1.dismiss();
		    						// Both the confirmation and the save dialog are closed once
		    						// the file has been written.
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
				
				// File doesn't exist
				Export_MIDI (file.getAbsolutePath());
				
				dl.dismiss();
				Show_Toast (getApplicationContext(), "Saved", Toast.LENGTH_SHORT);
			}
		});
	}
	
	private LinearLayout 			s1;
	private LinearLayout 			s2;
		
	// Shows the disclaimer dialog until it has been accepted
	private void Show_Disclaimer()
	{
		// firstTime defaults to true, so the disclaimer is shown until it has been accepted once.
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
					// commit() writes synchronously, so the flag is stored before the dialog
					// closes.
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
					// Declining the disclaimer closes the activity.
					finish();
				}
			});			
		}
	}
	
	private int 					i;
	private long[] 					Track_Time;
	
	// Sound pool
	public static SoundPool 		mSoundPool;	
	private static Context 			mContext;
	private static AudioManager 	mAudioManager;
	
    private static HashMap<Integer, Integer> mSoundPoolMap;
	
	@SuppressLint("UseSparseArrays")
	public static final void initSounds(Context theContext, int poly) 
	{ 
		mContext		=	theContext;
		
	     // Initializes the sound pool
		mSoundPool 		=	new SoundPool(poly, AudioManager.STREAM_MUSIC, 0);	     
	    mSoundPoolMap 	= 	new HashMap<Integer, Integer>();
	    
	    mAudioManager 	= 	(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public static final void addSound(int Index, int SoundID)
	{
		try
		{
			// load() returns an ID right away and loads in the background, so a sound may not play
			// until loading has finished. Failures are logged and leave no entry for Index.
			mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));								
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static final void addSound(int Index, String fileName)
	{
		try
		{	
			// fileName is resolved inside the app's internal files directory.
			mSoundPoolMap.put(Index, mSoundPool.load(mContext.getFilesDir() + "/"  + fileName, 1));								
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static final int playSound(int index, float rate, float volumeL, float volumeR)
	{       								
		int t=0;
		try
		{
			// An unknown index unboxes a null and throws; the catch then returns 0. Priority 1,
			// loop 0 plays the sound once; rate scales the pitch.
			t = mSoundPool.play(mSoundPoolMap.get(index), volumeL, volumeR, 1, 0, rate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return t;							
	}	
	
	InetAddress getBroadcastAddress() throws IOException 
	{		
		WifiManager wifi 		= 	(WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);	
	    DhcpInfo dhcp 			= 	wifi.getDhcpInfo();

	    int broadcast 			= 	(dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
	    byte[] quads 			= 	new byte[4];
	    for (int k = 0; k < 4; k++)
	      quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
	    
	    if (set_broadcast)
	    	quads[0] = quads[1] = quads[2] = quads[3] = (byte) 255;
	    
	    return InetAddress.getByAddress(quads);
	}
	
	private boolean set_broadcast = false;
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}	
	
	private LinearLayout [] Button;
	private int f;
}
