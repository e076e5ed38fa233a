package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener
{
	public static String filename="";
	public static String path="";
	public static boolean SD=false;

	// The dialog windows
	private Dialog dl;
	private Dialog dl1;

	private LinearLayout s1;
	private LinearLayout s2;
	private LinearLayout[] Button;

	private float[] Track_Volume;
	private long[] Track_TimeOff;
	private float[] Track_Note;
	private long[] Track_Time;
	private int[] Track_String;
	private int[] Track_Fret;

	private int i;
	private int f;
	
	// Shows the save dialog, which lists existing .trg tracks from app storage or from the SD card
	// folder in path, and writes the six Track_ arrays to the chosen file. It is called again
	// while the dialog is open to rebuild the list after a storage switch or a failed SD listing.
	public void Save_Track()
	{	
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
					// The dialog can be rebuilt, so the checkbox is restored from the static SD
					// flag.
					if (SD)((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).setChecked(true);	 
				}  
			};
			// show() must come before any findViewById, because the content view is only set in
			// onStart.
			dl.show();

			TextView title=(TextView)dl.findViewById(R.id.dialog_save_title);
			title.setText("Save track");

			final EditText inputBox1=(EditText)dl.findViewById(R.id.dialog_save_filename);
			final Button bOk=(Button)dl.findViewById(R.id.dialog_save_save);
			
			inputBox1.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int action, KeyEvent event) 
				{
					// Only a real Enter key event triggers save; a soft-keyboard action with a
					// null event is ignored. Returning false lets the default editor handling run
					// as well.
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
				// A dismissed dialog is thrown away and built fresh by the recursive call. A
				// dialog that is still showing is reused, and only its list and listeners are
				// refreshed below.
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
			// The list and the "empty" label are shown in turn, never both.
			list.setVisibility(adapter.isEmpty()?View.GONE:View.VISIBLE);
			((TextView)dl.findViewById(R.id.dialog_save_empty)).setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);	
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) 
				{	
					((EditText)dl.findViewById(R.id.dialog_save_filename)).setText(listitems.get(arg2));
				}
			});

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3) 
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
					
					((TextView)dl1.findViewById(R.id.dialog_box_text)).setText("Delete "+listitems.get(arg2)+"?");
					((ImageView)dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

					((Button)dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View arg0)
						{		
							File f;
							f = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+listitems.get(arg2));
							// A track is a plain file, which has no children to list
							File[] children = f.listFiles();
							if (children != null)for (File child : children)child.delete();
							f.delete();
							 
							// The entry is removed by position after the file is deleted; the
							// empty-label toggle below then reflects the new count.
							listitems.remove(arg2);	
							adapter.notifyDataSetChanged();
							dl1.dismiss();
							Show_Toast(getApplicationContext(),"Deleted",  Toast.LENGTH_SHORT);
							list.setVisibility(adapter.isEmpty()?View.GONE:View.VISIBLE);
							((TextView)dl.findViewById(R.id.dialog_save_empty)).setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);
						}
					});
					((Button)dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View arg0)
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
			
			// The static path remembers the last browsed SD folder between dialogs; an empty path
			// starts at the external storage root.
			if (path.equals(""))path=Environment.getExternalStorageDirectory().getAbsolutePath();
			
			if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath()))listitems.add("../");
			
			File f = new File(path);
			File[] files = f.listFiles();
			
			// If path cannot be listed, listFiles gives null and files.length throws. The catch
			// then falls back to app storage and rebuilds the dialog.
			try
			{
				for (int i = 0;i<files.length;i++)
				{		
					File file = files[i]; 
					// Folders get a leading "/" so the click handler can tell them from files, and
					// the prefix also makes "path + entry" a valid child path. Folders ending in
					// .smp are left out.
					if (file.isDirectory()&&!file.getName().toLowerCase().endsWith(".smp"))listitems.add("/"+file.getName()); 
				}
				for (int i = 0;i<files.length;i++)
				{		
					File file = files[i]; 
					if (!file.isDirectory()&&file.getName().toLowerCase().endsWith(".trg"))listitems.add(file.getName()); 
				}
				// Case-insensitive order puts "../" ('.' is 46) before "/folder" entries ('/' is
				// 47), and both before names starting with a letter or digit.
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
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) 
				{			
					if (listitems.get(arg2).startsWith("../"))
					{
						// Going up drops the last path segment, e.g. "/storage/emulated/0/music"
						// becomes "/storage/emulated/0". "../" is offered only below the storage
						// root.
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
					else if (listitems.get(arg2).startsWith("/"))
					{
						path+=listitems.get(arg2);
						listitems.clear();
						// A subfolder is always below the root, so "../" is always offered here.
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
						// Jump back to the top of the new folder's listing.
						if (list.getCount() != 0)list.setSelectionFromTop(0, 0);
					}else
					{
						((EditText)dl.findViewById(R.id.dialog_save_filename)).setText(listitems.get(arg2));
					}	
				}
			});
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3) 
				{   
					// Only track files can be deleted; folder and "../" entries only show a
					// message.
					if(listitems.get(arg2).toLowerCase().endsWith(".trg"))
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
						
						((TextView)dl1.findViewById(R.id.dialog_box_text)).setText("Delete "+listitems.get(arg2)+"?");
						((ImageView)dl1.findViewById(R.id.dialog_box_icon)).setImageResource(R.drawable.warning);

						((Button)dl1.findViewById(R.id.dialog_box_yes)).setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View arg0)
							{		
								File f;
								f = new File(path+"/"+listitems.get(arg2));
								f.delete();
								listitems.remove(arg2);	
								adapter.notifyDataSetChanged();
								dl1.dismiss();
								Show_Toast(getApplicationContext(),"Deleted",  Toast.LENGTH_SHORT);			
							}
						});
						((Button)dl1.findViewById(R.id.dialog_box_no)).setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View arg0)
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
		
		// Listeners are set again on every call. On a reused dialog this replaces the earlier
		// ones, so a click never runs twice.
		Button bCancel=(Button)dl.findViewById(R.id.dialog_save_cancel);
		bCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				dl.dismiss();
			}
		});	
		
		((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{	
				// Switching storage rebuilds the list in place while the dialog stays open.
				SD=((CheckBox) dl.findViewById(R.id.dialog_save_sdcard)).isChecked();
				Save_Track();		
			}
		});	
		
		Button bSave=(Button)dl.findViewById(R.id.dialog_save_save);
		bSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				String dirname=((EditText) dl.findViewById(R.id.dialog_save_filename)).getText().toString();
				// The name must be non-empty, must not be a single non-word character (matches()
				// tests the whole string), and must not contain a path separator.
				if (dirname.length()!=0&&dirname.matches("\\W")==false&&!dirname.contains("/")&&!dirname.contains("\\"))
				{
					// The extension check ignores case, so "Song.TRG" is kept as typed.
					if (!dirname.toLowerCase().endsWith(".trg")) dirname=dirname+".trg";
					// Kept in the static field because the overwrite handler rebuilds the target
					// path from it.
					filename=dirname;
					
					File directory=new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+dirname);
					if (SD)directory = new File(path+"/"+dirname);	
					
					File f = new File(getApplicationContext().getFilesDir().getAbsolutePath());
					File[] files = f.listFiles();
						
					// A zero first timestamp means nothing has been recorded, so nothing is saved.
					// Track_Time must hold at least one element.
					if (Track_Time[0]!=0)
					{
						// List files and dirs
						if (SD)f = new File(path);
						files = f.listFiles();
						
						for (int j = 0;j<files.length;j++)
						{		
							File file = files[j]; 
							// Names are compared ignoring case. A match asks before overwriting,
							// and the return skips the direct write below.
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
									public void onClick(View arg0)
									{   
										File directory=new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filename);
										if (SD)directory = new File(path+"/"+filename);	
										try
										{
											// The six arrays are written in a fixed order.
											// Whatever reads a track must read them back in the
											// same order and types.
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
									public void onClick(View arg0)
									{	
										dl1.dismiss();
									}
								});
								return;
							}		
						} 
						try
						{
							// No file of that name exists, so write directly. The dialog is
							// dismissed only on success, so the name can be corrected after a
							// failure.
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
}
