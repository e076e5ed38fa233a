package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "InflateParams"})
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener {

        // Views
        private Dialog dl, dl1;
        private LinearLayout[] Button;

        // Load item...
        public void Load(View v) {
        // The layout is set in onStart, so the dialog's views exist only after dl.show(); every
        // findViewById below has to follow show() or it returns null.
        dl = new Dialog(myUkulele.this, R.style.myDialog) {
                @Override
                public void onStart() {
                        super.onStart();
                        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        // The no-title request must come before setContentView, which is why it
                        // sits above it.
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
                // Button 1 only closes the dialog in both menus.
                @Override
                public void onClick(View V) {
                dl.dismiss();}
        });

        // Button 2
        ((Button) dl.findViewById(R.id.dialog_select_button2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                // Dismiss first so the menu is closed before the track is loaded.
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
        // Load and Save share dl; each handler dismisses whichever dialog dl holds when it is
        // clicked.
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
        // This uses its own field, dl1, so an info dialog can open over a Load or Save dialog
        // without replacing dl.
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
        // Back key and taps outside the dialog also close it, not only the Ok button.
        dl1.setCancelable(true);
        dl1.setCanceledOnTouchOutside(true);
        ((TextView) dl1.findViewById(R.id.dialog_info_text)).setText(text);
        // Without an error the icon stays as the layout defines it.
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
        // Static, so it can be called with any context and no activity instance.
        Toast myToast = new Toast(ctx);
        LayoutInflater myInflater = LayoutInflater.from(ctx);
        // The root is null because a toast view has no parent; toast_dialog must contain
        // dialog_toast_text, or setText below throws on null.
        myToast.setView(myInflater.inflate(R.layout.toast_dialog, null));
        // The duration is passed through unchanged: Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        myToast.setDuration(Duration);
        TextView myText = (TextView) myToast.getView().findViewById(R.id.dialog_toast_text);
        myText.setText(text);
        myToast.show();
        }
}
