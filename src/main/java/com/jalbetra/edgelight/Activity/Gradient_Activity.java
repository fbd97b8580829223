/*
 * Settings screen for a gradient edge effect. It lets the user choose a two-color set, a
 * four-color set, a frame drawable, a frame background color, a left-or-top position flag and a
 * preset gradient, and it saves each choice to the "Staus_Bar_Edge" preferences as soon as it is
 * made. onCreate sizes every view against a 1080x1920 reference screen, loads the stored values
 * into the buttons, and attaches all listeners. Both apply buttons and setGradient store a
 * gradient_with mode (2, 4 or 0) and then start StatusBar_Service. setFrame and setGradient are
 * public callbacks that close their dialog before saving the pick, and back navigation always
 * opens Selection_Activity and finishes this screen.
 */
package com.jalbetra.edgelight.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.ColorPickerPopup;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.StatusBar_Service;
import com.jalbetra.edgelight.Utill;
import com.jalbetra.edgelight.adapter.Default_Gradient_Adapter;
import com.jalbetra.edgelight.adapter.Gradient_Frame_Adapter;

/**
 * onCreate fills every field, and the shared editor et is used by all the listeners as well as by
 * setFrame and setGradient. Those two public methods therefore depend on onCreate having run
 * first, because until then et is null.
 */
public class Gradient_Activity extends AppCompatActivity {
    RelativeLayout relative_toolbar;
    RelativeLayout relative_four;
    RelativeLayout relative_two;

    ImageView img_back;
    ImageView btn_apply;
    Button btn_frame_bg;
    Button btn_frame1;
    Button btn_color1;
    Button btn_color2;
    TextView tv_frame;
    TextView tv_frame_bg;
    TextView tv_toolbar;
    TextView tv_select_gr;
    TextView tv_title2;
    TextView tv_title1;
    TextView tv_left;
    TextView tv_top;
    ImageView img_left,img_top;

    ImageView btn_apply2;
    ImageView btn_gradient;

    Button btn_color_1;
    Button btn_color_2;
    Button btn_color_3;
    Button btn_color_4;
    LinearLayout layout_position, layout_left, layout_top, layout_frame, layout_bg;


    /**
     * The screen size is captured once in onCreate. It is reused by every sizing formula,
     * including the ones inside click handlers that build dialogs later.
     */
    DisplayMetrics metrics;
    int screenheight;
    int screenwidth;

    /**
     * A single editor serves the whole screen, and each write calls commit so the value reaches
     * disk before the next step runs.
     */
    SharedPreferences pref;
    SharedPreferences.Editor et;

    /**
     * This is the status bar height in pixels, taken from the stored "status_height" value or
     * measured by Utill when that key is absent.
     */
    int st_height;

    /**
     * These fields hold the two-color set as it was stored when the screen opened. The pick
     * handlers write to prefs and repaint the buttons but never update these fields.
     */
    int color1;
    int color2;
    /**
     * These hold the four-color set, read from "color_1" to "color_4", with red, yellow, green and
     * blue as the defaults.
     */
    int color_1;
    int color_2;
    int color_3;
    int color_4;
    /**
     * Defaults to 0, which as an Android color int is fully transparent, so the button shows no
     * fill until the user picks a color.
     */
    int frame_bg;

    /**
     * This index into frame_arr is only valid from 0 to 9.
     */
    int frame_num;
    /**
     * Mode stored under "gradient_with". This screen writes 2 from btn_apply, 4 from btn_apply2
     * and 0 from setGradient.
     */
    int gradient_with;
    /**
     * A value of 0 selects the left option. Any other value selects top.
     */
    int is_left;

    /**
     * The dialogs are kept in fields so that setFrame, setGradient, the back handlers and
     * onDestroy can dismiss them. Each button click replaces the field with a new Dialog.
     */
    Dialog d_frame;
    Dialog d_gradient;
    /**
     * Eight preset gradient drawables, passed as a whole to Default_Gradient_Adapter.
     */
    int[] default_grad = {R.drawable.gr_1, R.drawable.gr_2, R.drawable.gr_3, R.drawable.gr_4, R.drawable.gr_5, R.drawable.gr_6, R.drawable.gr_7, R.drawable.gr_8};

    /**
     * Ten frame drawables, with frame1 at index 0. A stored frameNum outside 0 to 9 makes the
     * lookups in onCreate and setFrame throw.
     */
    int[] frame_arr = {R.drawable.frame1,R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9};

    /**
     * Mirrors the "main_status" pref. When it is true, the toolbar is pushed down by st_height.
     */
    boolean is_main_on = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient);

        // Keeps the display on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        relative_toolbar = findViewById(R.id.relative_toolbar);

        btn_apply = findViewById(R.id.btn_apply);
        img_back = findViewById(R.id.img_back);
        btn_frame_bg = findViewById(R.id.btn_frame_bg);
        btn_frame1 = findViewById(R.id.btn_frame1);
        btn_color1 = findViewById(R.id.btn_color1);
        btn_color2 = findViewById(R.id.btn_color2);
        tv_frame = findViewById(R.id.tv_frame);
        tv_frame_bg = findViewById(R.id.tv_frame_bg);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        tv_select_gr = findViewById(R.id.tv_select_gr);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_left = findViewById(R.id.tv_left);
        tv_top = findViewById(R.id.tv_top);


        btn_apply2 = findViewById(R.id.btn_apply2);
        btn_gradient = findViewById(R.id.btn_gradient);
        btn_color_1 = findViewById(R.id.btn_color_1);
        btn_color_2 = findViewById(R.id.btn_color_2);
        btn_color_3 = findViewById(R.id.btn_color_3);
        btn_color_4 = findViewById(R.id.btn_color_4);
        layout_position = findViewById(R.id.layout_position);
        layout_left = findViewById(R.id.layout_left);
        layout_top = findViewById(R.id.layout_top);
        layout_frame = findViewById(R.id.layout_frame);
        layout_bg = findViewById(R.id.layout_bg);
        relative_four = findViewById(R.id.relative_four_color);
        relative_two = findViewById(R.id.relative_two);

        img_left = findViewById(R.id.img_left);
        img_top = findViewById(R.id.img_top);


        // Every size below is a fraction of this real size, computed as value * real / 1080 for
        // widths or value * real / 1920 for heights.
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        // The multiply happens before the integer divide. For example, on a 720x1280 screen the
        // width is 271*720/1080 = 180 (180.67 truncated) and the height is 91*1280/1920 = 60.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_apply.getLayoutParams();
        params.width = screenwidth * 271 / 1080;
        params.height = screenheight * 91 / 1920;
        params.gravity = Gravity.CENTER;
        btn_apply.setLayoutParams(params);
        // btn_apply2 receives the same params object as btn_apply, so both buttons share one size,
        // and any later change to params affects both.
        btn_apply2.setLayoutParams(params);

        LinearLayout.LayoutParams paramsback = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        paramsback.width = screenwidth * 90 / 1080;
        paramsback.height = screenheight * 90 / 1920;
        paramsback.gravity = Gravity.CENTER;
        img_back.setLayoutParams(paramsback);

        RelativeLayout.LayoutParams paramsGr = (RelativeLayout.LayoutParams) btn_gradient.getLayoutParams();
        paramsGr.width = screenwidth * 581 / 1080;
        paramsGr.height = screenheight * 92 / 1920;
        paramsGr.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_gradient.setLayoutParams(paramsGr);

        // img_left and img_top share one square-by-reference size object: 69/1080 of the width and
        // 69/1920 of the height.
        LinearLayout.LayoutParams paramsr = (LinearLayout.LayoutParams) img_left.getLayoutParams();
        paramsr.width = screenwidth * 69 / 1080;
        paramsr.height = screenheight * 69 / 1920;
        paramsr.gravity = Gravity.CENTER;
        img_left.setLayoutParams(paramsr);
        img_top.setLayoutParams(paramsr);

        // This single params object is assigned to eight buttons, so all of them stay exactly the
        // same size. Editing paramsC later would resize all eight.
        LinearLayout.LayoutParams paramsC = (LinearLayout.LayoutParams) btn_color_1.getLayoutParams();
        paramsC.width = screenwidth * 351 / 1080;
        paramsC.height = screenheight * 91 / 1920;
        paramsC.gravity = Gravity.CENTER;
        btn_color_1.setLayoutParams(paramsC);
        btn_color_2.setLayoutParams(paramsC);
        btn_color_3.setLayoutParams(paramsC);
        btn_color_4.setLayoutParams(paramsC);
        btn_color1.setLayoutParams(paramsC);
        btn_color2.setLayoutParams(paramsC);
        btn_frame_bg.setLayoutParams(paramsC);
        btn_frame1.setLayoutParams(paramsC);

        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
        paramsL.width = screenwidth * 700 / 1080;
        paramsL.height = screenheight * 100 / 1920;
        paramsL.gravity = Gravity.CENTER;
        layout_left.setLayoutParams(paramsL);
        layout_top.setLayoutParams(paramsL);

        // layout_position is placed below layout_frame, with a 70/1920 screen-height margin above
        // and below it.
        RelativeLayout.LayoutParams paramsP = (RelativeLayout.LayoutParams) layout_position.getLayoutParams();
        paramsP.width = screenwidth * 1000 / 1080;
        paramsP.height = screenheight * 300 / 1920;
        paramsP.addRule(RelativeLayout.BELOW, R.id.layout_frame);
        paramsP.setMargins(0, screenheight * 70 / 1920, 0, screenheight * 70 / 1920);
        layout_position.setLayoutParams(paramsP);

        RelativeLayout.LayoutParams paramsBg = (RelativeLayout.LayoutParams) layout_bg.getLayoutParams();
        paramsBg.width = screenwidth * 900 / 1080;
        paramsBg.height = screenheight * 100 / 1920;
        paramsBg.setMargins(0, screenheight * 100 / 1920, 0, screenheight * 70 / 1920);
        layout_bg.setLayoutParams(paramsBg);

        RelativeLayout.LayoutParams paramsF = (RelativeLayout.LayoutParams) layout_frame.getLayoutParams();
        paramsF.width = screenwidth * 900 / 1080;
        paramsF.height = screenheight * 100 / 1920;
        layout_frame.setLayoutParams(paramsF);

        RelativeLayout.LayoutParams paramsT = (RelativeLayout.LayoutParams) relative_two.getLayoutParams();
        paramsT.width = screenwidth * 900 / 1080;
        paramsT.height = screenheight * 400 / 1920;
        paramsT.setMargins(0, screenheight * 20 / 1920, 0, 0);
        relative_two.setLayoutParams(paramsT);

        RelativeLayout.LayoutParams paramsFr = (RelativeLayout.LayoutParams) relative_four.getLayoutParams();
        paramsFr.width = screenwidth * 900 / 1080;
        paramsFr.height = screenheight * 430 / 1920;
        relative_four.setLayoutParams(paramsFr);

        RelativeLayout.LayoutParams paramsTi2 = (RelativeLayout.LayoutParams) tv_title2.getLayoutParams();
        paramsTi2.width = screenwidth * 900 / 1080;
        paramsTi2.height = screenheight * 100 / 1920;
        tv_title2.setLayoutParams(paramsTi2);

        RelativeLayout.LayoutParams paramsT1 = (RelativeLayout.LayoutParams) tv_title1.getLayoutParams();
        paramsT1.width = screenwidth * 900 / 1080;
        paramsT1.height = screenheight * 100 / 1920;
        tv_title1.setLayoutParams(paramsT1);

        // Every setting read and written on this screen lives in this one private preferences
        // file.
        pref = getSharedPreferences("Staus_Bar_Edge", MODE_PRIVATE);
        et = pref.edit();

        // When main_status is on, the top margin of the toolbar is set to the status bar height.
        // Otherwise only its width and height are reset, and the margin from the layout is kept.
        is_main_on = pref.getBoolean("main_status", false);
        st_height = pref.getInt("status_height", Utill.getStausBarHeight(this));
        if (is_main_on) {
            RelativeLayout.LayoutParams params_main = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params_main.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params_main.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params_main.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(params_main);
        } else {
            RelativeLayout.LayoutParams params_main = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params_main.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params_main.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(params_main);
        }


        // Stores 2 under "Func" each time this screen is created, before the user makes any
        // choice.
        et.putInt("Func", 2);
        et.commit();
        et.apply();

        // Restores the saved picks. When a key is absent, the default shown here is used, so a
        // first run starts with red and yellow and with frame index 0.
        color1 = pref.getInt("color1", Color.RED);
        color2 = pref.getInt("color2", Color.YELLOW);
        frame_num = pref.getInt("frameNum", 0);

        color_1 = pref.getInt("color_1", Color.RED);
        color_2 = pref.getInt("color_2", Color.YELLOW);
        color_3 = pref.getInt("color_3", Color.GREEN);
        color_4 = pref.getInt("color_4", Color.BLUE);

        frame_bg = pref.getInt("frame_bg", 0);

        gradient_with = pref.getInt("gradient_with", 2);

        // The radio icons are set to match the stored flag. Only the value 0 lights the left icon.
        is_left = pref.getInt("is_left", 0);
        if(is_left==0) {
            img_left.setImageResource(R.drawable.radio_on);
            img_top.setImageResource(R.drawable.radio_off);
        }
        else {
            img_left.setImageResource(R.drawable.radio_off);
            img_top.setImageResource(R.drawable.radio_on);
        }



        btn_frame_bg.setBackgroundColor(frame_bg);
        btn_color1.setBackgroundColor(color1);
        btn_color2.setBackgroundColor(color2);
        // The saved frame index is looked up directly in the array, with no bounds check.
        btn_frame1.setBackgroundResource(frame_arr[frame_num]);

        btn_color_1.setBackgroundColor(color_1);
        btn_color_2.setBackgroundColor(color_2);
        btn_color_3.setBackgroundColor(color_3);
        btn_color_4.setBackgroundColor(color_4);


        // Every color picker follows the same flow. A popup anchored to the tapped view opens,
        // always starting at red, and on confirmation the color is written under that button's key
        // and painted on the button.
        btn_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                // The value is persisted straight away, so the pick survives
                                // leaving the screen even if apply is never pressed.
                                et.putInt("color1", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color1.setBackgroundColor(color);
                            }
                        });

            }
        });

        btn_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color2", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color2.setBackgroundColor(color);
                            }
                        });

            }
        });

        // Builds a new frame dialog on each tap. The dialog's list is fed the full frame_arr, and
        // this activity is passed in as the adapter's context.
        btn_frame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d_frame = new Dialog(Gradient_Activity.this);
                d_frame.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Making the decor view transparent leaves only the background of dialog_frame
                // visible, without the default dialog frame.
                d_frame.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                d_frame.setContentView(R.layout.dialog_frame);
                RecyclerView rcv_frame = d_frame.findViewById(R.id.rcv_frame);
                RelativeLayout relative = d_frame.findViewById(R.id.relative_frame);
                // The dialog content is sized at 874x1054 out of the 1080x1920 reference. For
                // example, on a 1080x1920 screen that is exactly 874 by 1054 pixels.
                RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) relative.getLayoutParams();
                fp.width = screenwidth * 874 / 1080;
                fp.height = screenheight * 1054 / 1920;
                relative.setLayoutParams(fp);

                Gradient_Frame_Adapter adapter = new Gradient_Frame_Adapter(Gradient_Activity.this, frame_arr);
                rcv_frame.setAdapter(adapter);
                rcv_frame.setLayoutManager(new LinearLayoutManager(Gradient_Activity.this));
                d_frame.show();
            }
        });

        // The frame background picker stores under "frame_bg", the same key onCreate reads to
        // paint this button.
        btn_frame_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("frame_bg", color);
                                et.commit();
                                et.apply();
                                btn_frame_bg.setBackgroundColor(color);
                            }
                        });
            }
        });

        // Applies the two-color set. It stores mode 2 first, and because commit writes
        // synchronously, the mode is saved before the service start request is made.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.putInt("gradient_with", 2);
                et.commit();
                et.apply();
                Intent intent = new Intent(Gradient_Activity.this, StatusBar_Service.class);
                // From Android O onward, an app must use startForegroundService to start a service
                // that is meant to run in the foreground. Older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });

        // Applies the four-color set by storing mode 4 and then starting the same service.
        btn_apply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.putInt("gradient_with", 4);
                et.commit();
                et.apply();
                Intent intent = new Intent(Gradient_Activity.this, StatusBar_Service.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });

        // Each of the four pickers writes to its own key, from "color_1" to "color_4", so the
        // choices can be made in any order.
        btn_color_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_1", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color_1.setBackgroundColor(color);
                            }
                        });
            }
        });


        btn_color_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_2", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color_2.setBackgroundColor(color);
                            }
                        });
            }
        });

        btn_color_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_3", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color_3.setBackgroundColor(color);
                            }
                        });
            }
        });


        btn_color_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(Gradient_Activity.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("color_4", color);
                                et.commit();
                                et.apply();
                                Log.e("color", "" + color);
                                btn_color_4.setBackgroundColor(color);
                            }
                        });
            }
        });


        // Together with layout_top, this acts as a two-option radio group. The tap saves the flag
        // and swaps the icons, and no service start follows.
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.putInt("is_left",0);
                et.commit();
                et.apply();
                img_left.setImageResource(R.drawable.radio_on);
                img_top.setImageResource(R.drawable.radio_off);
            }
        });

        layout_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.putInt("is_left",1);
                et.commit();
                et.apply();
                img_left.setImageResource(R.drawable.radio_off);
                img_top.setImageResource(R.drawable.radio_on);
            }
        });

        // Reuses the dialog_frame layout and its rcv_frame list for the preset gradients, sized at
        // 900x1000 out of the 1080x1920 reference.
        btn_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d_gradient = new Dialog(Gradient_Activity.this);
                d_gradient.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d_gradient.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                d_gradient.setContentView(R.layout.dialog_frame);
                RecyclerView rcv_gradient = d_gradient.findViewById(R.id.rcv_frame);
                RelativeLayout relative = d_gradient.findViewById(R.id.relative_frame);
                RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) relative.getLayoutParams();
                fp.width = screenwidth * 900 / 1080;
                fp.height = screenheight * 1000 / 1920;
                relative.setLayoutParams(fp);
                Default_Gradient_Adapter adapter = new Default_Gradient_Adapter(Gradient_Activity.this, default_grad);
                rcv_gradient.setAdapter(adapter);
                rcv_gradient.setLayoutManager(new LinearLayoutManager(Gradient_Activity.this));
                d_gradient.show();

            }
        });

        // Closes an open frame dialog, opens Selection_Activity and finishes this screen, so the
        // user always returns to that screen rather than to whatever was below this one.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (d_frame != null) {
                    d_frame.dismiss();
                }
                startActivity(new Intent(Gradient_Activity.this, Selection_Activity.class));
                finish();
            }
        });

        // The font is loaded from assets on every onCreate and applied to the eight labels.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        tv_frame.setTypeface(custom_font);
        tv_frame_bg.setTypeface(custom_font);
        tv_toolbar.setTypeface(custom_font);
        tv_title2.setTypeface(custom_font);
        tv_left.setTypeface(custom_font);
        tv_top.setTypeface(custom_font);
        tv_select_gr.setTypeface(custom_font);
        tv_title1.setTypeface(custom_font);

    }

    /**
     * The system back key follows the same route as img_back: it dismisses the frame dialog, opens
     * Selection_Activity and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (d_frame != null) {
            d_frame.dismiss();
        }
        startActivity(new Intent(Gradient_Activity.this, Selection_Activity.class));
        finish();
    }

    /**
     * Dismisses any dialog that is still showing so that its window does not outlive the activity.
     * The null checks cover dialogs that were never opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(d_frame != null){
            d_frame.dismiss();
        }
        if(d_gradient != null){
            d_gradient.dismiss();
        }

    }

    /**
     * Closes the frame dialog, saves val as frameNum and repaints btn_frame1. The value val must
     * be between 0 and 9, because it indexes frame_arr directly. The service is not restarted, so
     * the new frame takes effect on the next apply.
     */
    public void setFrame(int val){
        if (d_frame != null) {
            d_frame.dismiss();
        }
        et.putInt("frameNum", val);
        et.commit();
        et.apply();
        btn_frame1.setBackgroundResource(frame_arr[val]);
    }

    /**
     * Closes the gradient dialog, saves grad under "default_gradient", switches the mode to 0 and
     * starts the service at once. Unlike the color buttons, picking a preset applies it without a
     * separate apply tap.
     */
    public void setGradient(int grad){
        if (d_gradient != null) {
            d_gradient.dismiss();
        }
        et.putInt("default_gradient", grad);
        et.commit();
        et.apply();
        // Mode 0 is written after default_gradient. Both commits finish before the service start
        // request is made.
        et.putInt("gradient_with", 0);
        et.commit();
        et.apply();
        Intent intent = new Intent(Gradient_Activity.this, StatusBar_Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

}
