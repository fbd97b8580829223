/*
 * Settings screen for an edge light effect. On creation it starts a banner ad and a full-screen
 * ad, sizes several views in proportion to a 1080x1920 reference screen, and reads saved values
 * from two preference files. It shows those values in seek bars, toggle images, radio images and
 * color buttons, then attaches listeners that write each user change back through the editor et.
 * Other screens are reached by starting them and finishing this one, and the start button passes
 * this activity to My_WallService.setToWallPaper.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalbetra.edgelight.ColorPickerPopup;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.Utill;

public class Edge_Main extends AppCompatActivity {
    /**
     * Pixel size of the current display, read once in onCreate and used as the base for every
     * proportional layout size below.
     */
    int screenheight, screenwidth;

    SeekBar seek_speed, seek_size, seek_ls_size;
    RelativeLayout relative_main, relative_toolbar;

    TextView tv_speed, tv_size, tv_size_ls, tv_top, tv_dash_line, tv_simple_line, tv_notch_set, tv_select_color, tv_bg_set, tv_enable_notch, tv_enable_bg;
    ImageView img_back, img_dash, img_line, img_next1, img_next2, img_start, btn_enable_notch, btn_enable_bg;
    TextView tv_bottom, tv_toolbar;

    LinearLayout layout_dash, layout_line, layout_bg_settings, layout_notch_settings;

    Button btn_color1, btn_color2, btn_color3, btn_color4;

    DisplayMetrics metrics;

    /**
     * These three flags mirror stored booleans; the click listeners flip or set them and then
     * persist the new value, so the field and the preference stay in step.
     */
    boolean is_dash = false;
    boolean is_enable_bg = false;
    boolean is_enable_notch = false;

    SeekBar seek_bottom, seek_top;


    /**
     * pref holds the effect settings in the file "Edge_Light"; pref_st is the file
     * "Staus_Bar_Edge", read here only for main_status and status_height.
     */
    SharedPreferences pref, pref_st;
    SharedPreferences.Editor et, et_st;
    /**
     * These hold the values read in onCreate to seed the views. Each seek-bar listener tracks
     * progress in its own field of the same name, so these fields are not updated when the bars
     * move.
     */
    int speed, size, size_ls, top, bottom, color_a, color_b, color_c, color_d, st_height;
    boolean is_first_time, is_main_on = false;


    private AdView adView;
    AdRequest adRequest;

    InterstitialAd mInterstitialAd;

    /**
     * The ad is shown only if its load has finished. Because onAdLoaded calls this, the
     * interstitial appears as soon as loading completes.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_main);
        // Keeps the display from turning off while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adView = findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The interstitial starts loading right away, and its listener displays it once loaded
        // rather than waiting for a user action.
        mInterstitialAd = new InterstitialAd(Edge_Main.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // heightPixels and widthPixels are the usable display size in pixels for the current
        // orientation.
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        seek_speed = findViewById(R.id.seek_speed);
        seek_size = findViewById(R.id.seek_size);
        seek_ls_size = findViewById(R.id.seek_ls_size);
        seek_top = findViewById(R.id.seek_top);
        seek_bottom = findViewById(R.id.seek_bottom);


        relative_main = findViewById(R.id.relative_main);
        relative_toolbar = findViewById(R.id.relative_toolbar);

        tv_speed = findViewById(R.id.tv_speed);
        tv_size = findViewById(R.id.tv_size);
        tv_size_ls = findViewById(R.id.tv_size_ls);
        tv_top = findViewById(R.id.tv_top);
        tv_bottom = findViewById(R.id.tv_bottom);
        tv_simple_line = findViewById(R.id.tv_simple_line);
        tv_dash_line = findViewById(R.id.tv_dash_line);
        tv_notch_set = findViewById(R.id.tv_notch_set);
        tv_select_color = findViewById(R.id.tv_select_color);
        tv_bg_set = findViewById(R.id.tv_bg_set);
        tv_enable_notch = findViewById(R.id.tv_enable_notch);
        tv_enable_bg = findViewById(R.id.tv_enable_bg);

        layout_dash = findViewById(R.id.layout_dash);
        layout_line = findViewById(R.id.layout_line);

        img_line = findViewById(R.id.img_line);
        img_back = findViewById(R.id.img_back);
        img_dash = findViewById(R.id.img_dash);
        img_next1 = findViewById(R.id.img_next1);
        img_next2 = findViewById(R.id.img_next2);
        img_start = findViewById(R.id.img_start);

        btn_color1 = findViewById(R.id.btn_color1);
        btn_color2 = findViewById(R.id.btn_color2);
        btn_color3 = findViewById(R.id.btn_color3);
        btn_color4 = findViewById(R.id.btn_color4);

        tv_toolbar = findViewById(R.id.tv_toolbar);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        tv_toolbar.setTypeface(tf);
        tv_simple_line.setTypeface(tf);
        tv_dash_line.setTypeface(tf);
        tv_size.setTypeface(tf);
        tv_speed.setTypeface(tf);
        tv_size_ls.setTypeface(tf);
        tv_top.setTypeface(tf);
        tv_bg_set.setTypeface(tf);
        tv_enable_bg.setTypeface(tf);
        tv_bottom.setTypeface(tf);
        tv_enable_notch.setTypeface(tf);
        tv_notch_set.setTypeface(tf);
        tv_select_color.setTypeface(tf);

        layout_bg_settings = findViewById(R.id.layout_bg_settings);
        layout_notch_settings = findViewById(R.id.layout_notch_settings);
        btn_enable_notch = findViewById(R.id.btn_enable_notch);
        btn_enable_bg = findViewById(R.id.btn_enable_bg);

        // Sizes scale as screen * reference / 1080 for widths and / 1920 for heights, multiplying
        // first so integer division keeps precision. For example, on a 720x1280 screen the width
        // becomes 720*1000/1080 = 666 and the top margin 1280*100/1920 = 66.
        RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) relative_main.getLayoutParams();
        lpf.width = screenwidth * 1000 / 1080;
        lpf.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lpf.setMargins(0, screenheight * 100 / 1920, 0, 0);
        relative_main.setLayoutParams(lpf);

        // One params object is applied to all four color buttons, so each gets the same scaled
        // size. On a 1080x1920 screen that is 800x125 px with 20 px above and below. A later
        // change to lpf1 would reach all four buttons.
        LinearLayout.LayoutParams lpf1 = (LinearLayout.LayoutParams) btn_color1.getLayoutParams();
        lpf1.width = screenwidth * 800 / 1080;
        lpf1.height = screenheight * 125 / 1920;
        lpf1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lpf1.setMargins(0, screenheight * 20 / 1920, 0, screenheight * 20 / 1920);
        btn_color1.setLayoutParams(lpf1);
        btn_color2.setLayoutParams(lpf1);
        btn_color3.setLayoutParams(lpf1);
        btn_color4.setLayoutParams(lpf1);


        // The notch and background toggles share this 154x63 reference size object.
        LinearLayout.LayoutParams lpf2 = (LinearLayout.LayoutParams) btn_enable_notch.getLayoutParams();
        lpf2.width = screenwidth * 154 / 1080;
        lpf2.height = screenheight * 63 / 1920;
        lpf2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        btn_enable_notch.setLayoutParams(lpf2);

        btn_enable_bg.setLayoutParams(lpf2);


        // The back arrow and both next arrows share one 90x90 reference size.
        LinearLayout.LayoutParams lpf3 = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        lpf3.width = screenwidth * 90 / 1080;
        lpf3.height = screenheight * 90 / 1920;
        lpf3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        img_back.setLayoutParams(lpf3);
        img_next1.setLayoutParams(lpf3);
        img_next2.setLayoutParams(lpf3);

        // The start image is wider than the arrows, at 182x90 on the reference screen.
        LinearLayout.LayoutParams lpf4 = (LinearLayout.LayoutParams) img_start.getLayoutParams();
        lpf4.width = screenwidth * 182 / 1080;
        lpf4.height = screenheight * 90 / 1920;
        lpf4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        img_start.setLayoutParams(lpf4);


        // Both radio images share one 69x69 reference size so the pair looks identical.
        LinearLayout.LayoutParams lpf5 = (LinearLayout.LayoutParams) img_line.getLayoutParams();
        lpf5.width = screenwidth * 69 / 1080;
        lpf5.height = screenheight * 69 / 1920;
        lpf5.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        img_dash.setLayoutParams(lpf5);
        img_line.setLayoutParams(lpf5);

        // Both editors are created up front. Listeners below write through et and never create
        // their own editor.
        pref_st = getSharedPreferences("Staus_Bar_Edge", MODE_PRIVATE);
        et_st = pref_st.edit();

        pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        et = pref.edit();

        is_main_on = pref_st.getBoolean("main_status", false);
        // When no height has been stored, the status bar height from Utill is used as the default.
        st_height = pref_st.getInt("status_height", Utill.getStausBarHeight(this));

        // If main_status is set, the toolbar is pushed down by st_height so it sits below the
        // status bar. Otherwise only width and height are reset, and any margins from the layout
        // file remain.
        if (is_main_on) {
            RelativeLayout.LayoutParams lpf21 = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            lpf21.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpf21.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpf21.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(lpf21);
        } else {
            RelativeLayout.LayoutParams lpf21 = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            lpf21.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpf21.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(lpf21);
        }


        is_first_time = pref.getBoolean("is_first_time", false);
        is_enable_notch = pref.getBoolean("show_notch", false);
        is_enable_bg = pref.getBoolean("show_bg", false);

        // Defaults apply when a key was never written: speed 10, size 20, size_ls 20, and top and
        // bottom 70.
        speed = pref.getInt("speed", 10);
        size = pref.getInt("size", 20);
        size_ls = pref.getInt("size_ls", 20);

        top = pref.getInt("top", 70);
        bottom = pref.getInt("bottom", 70);


        // Colors are stored as packed ARGB ints; the defaults are red, yellow, blue and green for
        // slots a to d.
        color_a = pref.getInt("color_a", Color.RED);
        color_b = pref.getInt("color_b", Color.YELLOW);

        color_c = pref.getInt("color_c", Color.BLUE);
        color_d = pref.getInt("color_d", Color.GREEN);


        is_dash = pref.getBoolean("is_dash", false);

        // Exactly one of the two radio images shows radio_on, chosen by the stored is_dash flag.
        if (is_dash) {
            img_dash.setImageResource(R.drawable.radio_on);
            img_line.setImageResource(R.drawable.radio_off);
        } else {
            img_line.setImageResource(R.drawable.radio_on);
            img_dash.setImageResource(R.drawable.radio_off);
        }

        btn_color1.setBackgroundColor(color_a);
        btn_color2.setBackgroundColor(color_b);
        btn_color3.setBackgroundColor(color_c);
        btn_color4.setBackgroundColor(color_d);


        if (is_enable_notch) {
            btn_enable_notch.setImageResource(R.drawable.toggel_on);
        } else {
            btn_enable_notch.setImageResource(R.drawable.toggel_off);
        }
        if (is_enable_bg) {
            btn_enable_bg.setImageResource(R.drawable.toggel_on);
        } else {
            btn_enable_bg.setImageResource(R.drawable.toggel_off);
        }

        // Progress is set before any listener is attached, so these initial values trigger no
        // preference writes. SeekBar clamps a stored value that lies outside its range.
        seek_bottom.setProgress(bottom);
        seek_top.setProgress(top);
        seek_speed.setProgress(speed);
        seek_size.setProgress(size);
        seek_ls_size.setProgress(size_ls);

        // Back returns to MainActivity and finishes this activity so it does not stay on the back
        // stack.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(Edge_Main.this, MainActivity.class);
                startActivity(i);
                finish();


            }
        });

        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new My_WallService object is created just to call setToWallPaper with this
                // activity as the context.
                My_WallService wallService = new My_WallService();
                wallService.setToWallPaper(Edge_Main.this);
            }
        });

        // Opens the background image settings and finishes this screen, which is recreated and
        // reloads its preferences on return.
        layout_bg_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Edge_Main.this, BG_Image_Settings.class);
                startActivity(i);
                finish();

            }
        });
        // Same replace-and-finish navigation, here to the notch settings screen.
        layout_notch_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Edge_Main.this, Notch_Settings.class);
                startActivity(i);
                finish();
            }
        });

        // The toggle flips the flag, swaps the image to match, and persists the new state under
        // "show_notch". commit writes synchronously before returning.
        btn_enable_notch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_enable_notch) {
                    is_enable_notch = false;
                    btn_enable_notch.setImageResource(R.drawable.toggel_off);
                } else {
                    is_enable_notch = true;
                    btn_enable_notch.setImageResource(R.drawable.toggel_on);
                }

                et.putBoolean("show_notch", is_enable_notch);
                et.commit();
                et.apply();
            }
        });

        // Same toggle pattern for the background flag, stored under "show_bg".
        btn_enable_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_enable_bg) {
                    is_enable_bg = false;
                    btn_enable_bg.setImageResource(R.drawable.toggel_off);
                } else {
                    is_enable_bg = true;
                    btn_enable_bg.setImageResource(R.drawable.toggel_on);
                }
                et.putBoolean("show_bg", is_enable_bg);
                et.commit();
                et.apply();
            }
        });

        btn_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker always opens at red, whatever color is currently stored for this
                // slot. With alpha enabled, the returned color may be partly transparent. The
                // popup is anchored to the tapped button v.
                new ColorPickerPopup.Builder(Edge_Main.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                // The picked color is saved under color_a and shown on the button
                                // at once; if the picker is cancelled, this callback is not
                                // reached here.
                                et.putInt("color_a", color);
                                et.commit();
                                et.apply();
                                // Logs the color as a signed decimal int; pure red, for example,
                                // prints -65536.
                                Log.e("color", "" + color);
                                btn_color1.setBackgroundColor(color);
                            }
                        });


            }
        });
        // Same picker flow as the first button, but the result is saved under color_b and painted
        // on btn_color2.
        btn_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ColorPickerPopup.Builder(Edge_Main.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_b", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color2.setBackgroundColor(color);
                            }
                        });


            }
        });
        // Same picker flow, saved under color_c for the third button.
        btn_color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ColorPickerPopup.Builder(Edge_Main.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_c", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color3.setBackgroundColor(color);
                            }
                        });

            }
        });
        // Same picker flow, saved under color_d for the fourth button.
        btn_color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ColorPickerPopup.Builder(Edge_Main.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_d", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color4.setBackgroundColor(color);
                            }
                        });


            }
        });


        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This listener-local field starts at the progress already set from preferences, so a
            // touch released without moving writes back the unchanged value.
            int speed = seek_speed.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This updates on every progress change, whether from the user or from code,
                // because the boolean argument is ignored.
                this.speed = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the finger lifts, so one drag produces one write
                // instead of one per step.
                et.putInt("speed", speed);
                et.commit();
                et.apply();
            }
        });

        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same pattern as the speed bar: track locally, then persist under "size" on release.
            int size = seek_size.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.size = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("size", size);
                et.commit();
                et.apply();
            }
        });

        seek_ls_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same pattern, persisted under "size_ls".
            int size_ls = seek_ls_size.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.size_ls = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("size_ls", size_ls);
                et.commit();
                et.apply();
            }
        });

        seek_top.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same pattern, persisted under "top"; the stored default is 70.
            int top = seek_top.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.top = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("top", top);
                et.commit();
                et.apply();
            }
        });

        seek_bottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same pattern, persisted under "bottom"; the stored default is 70.
            int bottom = seek_bottom.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.bottom = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("bottom", bottom);
                et.commit();
                et.apply();
            }
        });

        // Choosing dash always sets the flag to true rather than toggling it, so tapping it again
        // just rewrites the same value and images.
        layout_dash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_dash = true;
                img_dash.setImageResource(R.drawable.radio_on);
                img_line.setImageResource(R.drawable.radio_off);

                et.putBoolean("is_dash", is_dash);
                et.commit();
                et.apply();
            }
        });

        // The line option is the mirror of dash: it forces is_dash false and swaps which radio
        // image is on.
        layout_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_dash = false;
                img_line.setImageResource(R.drawable.radio_on);
                img_dash.setImageResource(R.drawable.radio_off);

                et.putBoolean("is_dash", is_dash);
                et.commit();
                et.apply();

            }
        });


    }

    /**
     * The default back handling finishes this activity. MainActivity is then started explicitly,
     * so back always leads there rather than to whatever screen was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Edge_Main.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
