/*
 * Loads the stored notch width and depth into two sliders and writes each one back to the
 * "Edge_Light" preferences when the finger lifts off it. Both the back arrow and the back key
 * leave for Edge_Main. The "Staus_Bar_Edge" file is only read here, to learn whether the toolbar
 * needs a top margin and how large it should be. Nothing is saved while a slider is being dragged,
 * so My_WallService sees a new value only after release, the next time it reads its settings.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.Utill;

/**
 * Settings screen for the notch: two sliders for its width and depth, stored in the "Edge_Light"
 * preferences as notch_width and notch_height, which My_WallService reads when show_notch is on.
 */
public class Notch_Settings extends AppCompatActivity {

    RelativeLayout relative_toolbar;
    boolean is_main_on = false;
    int st_height;
    TextView tv_width, tv_height, tv_toolbar;
    ImageView img_back;
    SharedPreferences pref, pref_st;
    /**
     * One editor serves both sliders; each release puts a single key and applies it at once.
     */
    SharedPreferences.Editor et;
    SeekBar seek_width, seek_height;
    int notch_width, notch_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notch_settings);

        pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        et = pref.edit();

        pref_st = getSharedPreferences("Staus_Bar_Edge", MODE_PRIVATE);
        is_main_on = pref_st.getBoolean("main_status", false);
        // Falls back to the system status bar height from Utill when no height has been stored.
        st_height = pref_st.getInt("status_height", Utill.getStausBarHeight(this));

        relative_toolbar = findViewById(R.id.relative_toolbar);
        tv_width = findViewById(R.id.tv_width);
        tv_height = findViewById(R.id.tv_height);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        img_back = findViewById(R.id.img_back);
        seek_width = findViewById(R.id.seek_width);
        seek_height = findViewById(R.id.seek_height);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        tv_width.setTypeface(typeface);
        tv_height.setTypeface(typeface);
        tv_toolbar.setTypeface(typeface);

        // The defaults fit a phone's notch on the 1080x1920 reference: 300 px wide, 60 px deep.
        notch_width = pref.getInt("notch_width", 300);
        notch_height = pref.getInt("notch_height", 60);

        // Filled before any listener is attached, so showing the stored values writes nothing
        // back.
        seek_width.setProgress(notch_width);
        seek_height.setProgress(notch_height);

        // When the main overlay is on, the toolbar is pushed down by the status bar height so it
        // is not drawn under the bar.
        if (is_main_on) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(params);
        }

        // Starts a new Edge_Main and finishes this screen, the same way the back key does below.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Notch_Settings.this, Edge_Main.class));
                finish();
            }
        });

        seek_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty: moving the thumb changes nothing stored until onStopTrackingTouch runs.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saved once, when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's current progress is written, so a tap that leaves the thumb in place
                // stores the same value again.
                et.putInt("notch_width", seekBar.getProgress());
                et.apply();
            }
        });
        seek_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("notch_height", seekBar.getProgress());
                et.apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; Edge_Main is then started so the back key
        // lands there, as the back arrow does.
        super.onBackPressed();
        startActivity(new Intent(Notch_Settings.this, Edge_Main.class));
        finish();
    }
}
