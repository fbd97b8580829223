/*
 * Lets the user choose a solid color, a frame background color and one of ten frame drawables,
 * each kept in the private SharedPreferences file Staus_Bar_Edge under solid_color, frame_bg and
 * frameNum. onCreate reads those keys, paints three preview buttons with them, and sizes each
 * control as a fraction of the screen against a 1080x1920 reference layout. Color choices go
 * through ColorPickerPopup, and frame choices through a dialog list built on Solid_Frame_Adapter,
 * with setSolid_Frame storing the chosen index. Each choice is saved at once and shown on its
 * preview button, while the apply button starts StatusBar_Service and back navigation returns to
 * Selection_Activity.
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
import com.jalbetra.edgelight.adapter.Solid_Frame_Adapter;

public class Original_Activity extends AppCompatActivity {

    TextView tv_toolbar,tv_solid,tv_frame,tv_frame_bg;
    ImageView img_back,btn_apply;
    Button btn_frame_bg,btn_solid_color,btn_frame;
    LinearLayout layout_frame_bg,layout_solid_color,layout_frame;
    RelativeLayout relative_toolbar;
    /**
     * Screen size in pixels from DisplayMetrics, plus st_height, the toolbar top margin used when
     * main_status is true; it comes from the status_height preference, falling back to
     * Utill.getStausBarHeight.
     */
    int screenwidth,screenheight,st_height;
    DisplayMetrics metrics;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    /**
     * Copies of the stored values taken once in onCreate; the pickers and setSolid_Frame write to
     * preferences and the buttons directly, so these fields keep their starting values.
     */
    int solid_color,frame_bg,frame_num;
    /**
     * Holds only the most recently built frame dialog; each frame click replaces it, and back,
     * onDestroy and setSolid_Frame dismiss whichever one it points to.
     */
    Dialog d_frame;
    /**
     * frameNum is stored as a position in this array, so the order decides which drawable a saved
     * index shows; reordering or removing entries changes or invalidates saved choices.
     */
    int [] frame_arr = {
        R.drawable.frame1,R.drawable.frame_1,R.drawable.frame_2,R.drawable.frame_3,R.drawable.frame_4,
            R.drawable.frame_5,R.drawable.frame_6,R.drawable.frame_7,R.drawable.frame_8,R.drawable.frame_9
    };
    /**
     * When true, the toolbar is pushed down by st_height so it starts below that height.
     */
    boolean is_main_on=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = this.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        tv_toolbar = findViewById(R.id.tv_toolbar);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        tv_toolbar.setTypeface(typeface);
        img_back = findViewById(R.id.img_back);
        btn_apply = findViewById(R.id.btn_apply);

        layout_frame_bg = findViewById(R.id.layout_frame_bg);
        layout_solid_color = findViewById(R.id.layout_solid_color);
        layout_frame = findViewById(R.id.layout_frame);
        btn_frame_bg = findViewById(R.id.btn_frame_bg);
        btn_solid_color = findViewById(R.id.btn_solid_color);
        btn_frame = findViewById(R.id.btn_frame);
        relative_toolbar = findViewById(R.id.relative_toolbar);

        tv_solid = findViewById(R.id.tv_solid);
        tv_frame = findViewById(R.id.tv_frame);
        tv_frame_bg = findViewById(R.id.tv_frame_bg);

        tv_frame.setTypeface(typeface);
        tv_frame_bg.setTypeface(typeface);
        tv_solid.setTypeface(typeface);

        // pref and its single editor et are shared by every listener below, so all writes go
        // through the same Editor instance.
        pref = getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et = pref.edit();

        is_main_on=pref.getBoolean("main_status",false);

        st_height=pref.getInt("status_height",Utill.getStausBarHeight(Original_Activity.this));

        // Writes 0 under Func on every creation of this screen, before any choice is made.
        et.putInt("Func",0);
        et.commit();
        et.apply();

        solid_color = pref.getInt("solid_color", Color.BLACK);
        frame_bg = pref.getInt("frame_bg", Color.TRANSPARENT);
        // frameNum defaults to 0, the first frame; a stored value outside 0..9 makes
        // frame_arr[frame_num] throw ArrayIndexOutOfBoundsException.
        frame_num = pref.getInt("frameNum", 0);

        btn_frame_bg.setBackgroundColor(frame_bg);
        btn_solid_color.setBackgroundColor(solid_color);
        btn_frame.setBackgroundResource(frame_arr[frame_num]);

        // Integer math multiplies before dividing, so on a 720x1280 screen the width is
        // 720*351/1080 = 234 and the height 1280*91/1920 = 60 (60.66 truncated). The same
        // LayoutParams object is then set on all three buttons, so they share one size and a later
        // change to it affects all three.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_solid_color.getLayoutParams();
        lp.width = screenwidth * 351 / 1080;
        lp.height = screenheight * 91 / 1920;
        lp.gravity= Gravity.CENTER;
        btn_solid_color.setLayoutParams(lp);
        btn_frame.setLayoutParams(lp);
        btn_frame_bg.setLayoutParams(lp);

        // Each block reuses the variable lp but fetches a fresh LayoutParams from its own view, so
        // these sizes stay separate from the shared button params.
        lp = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        lp.width = screenwidth * 90 / 1080;
        lp.height = screenheight * 90 / 1920;
        lp.gravity= Gravity.CENTER;
        img_back.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) btn_apply.getLayoutParams();
        lp.width = screenwidth * 271 / 1080;
        lp.height = screenheight * 91 / 1920;
        lp.gravity= Gravity.CENTER;
        btn_apply.setLayoutParams(lp);

        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layout_solid_color.getLayoutParams();
        rp.width = screenwidth * 900 / 1080;
        rp.height = screenheight * 100 / 1920;
        // Top margin 100/1920 of the screen height gives the first row its gap below the toolbar;
        // the two rows after it use 20/1920 on both sides.
        rp.setMargins(0,screenheight * 100 / 1920,0,screenheight*20/1920);
        layout_solid_color.setLayoutParams(rp);

        // Only the true branch sets a top margin; the false branch sets width and height and
        // leaves the margins from the layout file as they were.
        if (is_main_on) {

            rp = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            rp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rp.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(rp);

        }
        else {

            rp = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            rp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(rp);

        }

        rp = (RelativeLayout.LayoutParams) layout_frame.getLayoutParams();
        rp.width = screenwidth * 900 / 1080;
        rp.height = screenheight * 100 / 1920;
        rp.setMargins(0,screenheight*20/1920,0,screenheight*20/1920);
        layout_frame.setLayoutParams(rp);

        rp = (RelativeLayout.LayoutParams) layout_frame_bg.getLayoutParams();
        rp.width = screenwidth * 900 / 1080;
        rp.height = screenheight * 100 / 1920;
        rp.setMargins(0,screenheight*20/1920,0,screenheight*20/1920);
        layout_frame_bg.setLayoutParams(rp);

        // Dismisses any open frame dialog first, then replaces this screen with
        // Selection_Activity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(d_frame!=null)
                d_frame.dismiss();

                Intent intent = new Intent(Original_Activity.this,Selection_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // The row and its button open the same dialog; each click builds a new Dialog, so repeated
        // clicks create separate dialogs while only the last is kept in d_frame.
        layout_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d_frame = new Dialog(Original_Activity.this);
                d_frame.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent decor view lets the shape of dialog_frame show without the default
                // dialog background.
                d_frame.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                d_frame.setContentView(R.layout.dialog_frame);

                RecyclerView rcv_frame = d_frame.findViewById(R.id.rcv_frame);
                RelativeLayout relative_frame = d_frame.findViewById(R.id.relative_frame);
                // The dialog panel is sized like the rest of the screen: 874/1080 of the width and
                // 1054/1920 of the height, e.g. 582x702 on a 720x1280 screen.
                RelativeLayout.LayoutParams rp_frame = (RelativeLayout.LayoutParams)relative_frame.getLayoutParams() ;
                rp_frame.width=screenwidth*874/1080;
                rp_frame.height = screenheight*1054/1920;
                relative_frame.setLayoutParams(rp_frame);

                // The adapter gets this activity and the full frame_arr, so list positions match
                // the indices stored as frameNum.
                Solid_Frame_Adapter adapter = new Solid_Frame_Adapter(Original_Activity.this, frame_arr);
                rcv_frame.setAdapter(adapter);
                rcv_frame.setLayoutManager(new LinearLayoutManager(Original_Activity.this));
                d_frame.show();
            }
        });
        btn_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d_frame = new Dialog(Original_Activity.this);
                d_frame.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d_frame.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                d_frame.setContentView(R.layout.dialog_frame);

                RecyclerView rcv_frame = d_frame.findViewById(R.id.rcv_frame);
                RelativeLayout relative_frame = d_frame.findViewById(R.id.relative_frame);
                RelativeLayout.LayoutParams rp_frame = (RelativeLayout.LayoutParams)relative_frame.getLayoutParams() ;
                rp_frame.width=screenwidth*874/1080;
                rp_frame.height = screenheight*1054/1920;
                relative_frame.setLayoutParams(rp_frame);

                Solid_Frame_Adapter adapter = new Solid_Frame_Adapter(Original_Activity.this, frame_arr);
                rcv_frame.setAdapter(adapter);
                rcv_frame.setLayoutManager(new LinearLayoutManager(Original_Activity.this));
                d_frame.show();
            }
        });

        layout_solid_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at red rather than at the saved solid_color; only a
                // confirmed pick reaches the observer and changes anything.
                new ColorPickerPopup.Builder(Original_Activity.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                // Saves the picked ARGB value (alpha is enabled, so it may be
                                // partly transparent) under solid_color and shows it on the
                                // preview button.
                                et.putInt("solid_color", color);
                                et.commit();
                                et.apply();
                                Log.e("color",""+color);

                                btn_solid_color.setBackgroundColor(color);
                            }
                        });
            }
        });

        btn_solid_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerPopup.Builder(Original_Activity.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                et.putInt("solid_color", color);
                                et.commit();
                                et.apply();
                                Log.e("color",""+color);

                                btn_solid_color.setBackgroundColor(color);
                            }
                        });
            }
        });

        // Same picker as for the solid color, but the result goes to frame_bg and the frame
        // background preview; the row and the button behave the same.
        layout_frame_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerPopup.Builder(Original_Activity.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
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
        btn_frame_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerPopup.Builder(Original_Activity.this)
                        .initialColor(Color.RED) // Set initial color
                        .enableBrightness(true) // Enable brightness slider or not
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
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
        // Starts StatusBar_Service with no extras, so the service must read the saved settings
        // itself; applying does not close this screen.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent starter = new Intent(Original_Activity.this, StatusBar_Service.class);

                // From API 26 a background start must go through startForegroundService, and the
                // service then has to call startForeground within the platform time limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(starter);
                } else {
                    startService(starter);
                }

            }
        });

    }

    /**
     * Sets the frame preview and saves num as frameNum after closing the frame dialog; num must be
     * a valid index into frame_arr (0..9) or the lookup throws.
     */
    public void setSolid_Frame(int num)
    {
        if(d_frame!=null)
            d_frame.dismiss();

        btn_frame.setBackgroundResource(frame_arr[num]);
        et.putInt("frameNum",num);
        et.commit();
        et.apply();

    }
    /**
     * Dismisses the frame dialog and opens Selection_Activity, in addition to the default back
     * handling done by super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(d_frame!=null)
            d_frame.dismiss();

        Intent intent = new Intent(Original_Activity.this,Selection_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Dismissing here keeps an open dialog from outliving the activity window, which Android
     * reports as a leaked window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(d_frame!=null)
            d_frame.dismiss();
    }
}
