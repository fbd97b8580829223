/*
 * Shows one of two fixed sets of eleven built-in images in a vertical list and lets the user
 * choose one for StatusBar_Service. The "notch" flag in "Staus_Bar_Edge" is read once at creation
 * to choose between the notch set and the standard set. The list adapter reports a tap to
 * setImage, which stores the position and starts the service. The Apply button starts the service
 * without changing the stored choice. Back goes to Selection_Activity.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.StatusBar_Service;
import com.jalbetra.edgelight.Utill;
import com.jalbetra.edgelight.adapter.Default_image_Adapter;

public class Deafult_Image_Activity extends AppCompatActivity {

    RelativeLayout relative_toolbar;
    boolean is_main_on = false,is_notch = false;
    int screenheight, screenwidth,st_height = 0;
    TextView tv_toolbar;
    RecyclerView rcv_default;
    ImageView img_back, btn_apply;
    DisplayMetrics metrics;

    SharedPreferences pref;
    SharedPreferences.Editor et;

    /**
     * Both arrays hold eleven entries, so a stored position from 0 to 10 is a valid index into
     * either set.
     */
    int[] default_arr = {R.drawable.n_bg_2, R.drawable.n_bg_3, R.drawable.n_bg_4, R.drawable.n_bg_5,
            R.drawable.n_bg_6, R.drawable.n_bg_7, R.drawable.n_bg_8, R.drawable.n_bg_9, R.drawable.n_bg_10,
            R.drawable.n_bg_11, R.drawable.n_bg_12};

    int[] notch_arr = {R.drawable.notch_1,R.drawable.notch_2,R.drawable.notch_3,R.drawable.notch_4,
    R.drawable.notch_5,R.drawable.notch_6,R.drawable.notch_7,R.drawable.notch_8,R.drawable.notch_9,
            R.drawable.notch_10,R.drawable.notch_11};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        tv_toolbar = findViewById(R.id.tv_toolbar);

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/font.otf");

        tv_toolbar.setTypeface(typeface);

        pref = getSharedPreferences("Staus_Bar_Edge", MODE_PRIVATE);
        et = pref.edit();
        is_main_on = pref.getBoolean("main_status", false);
        st_height = pref.getInt("status_height", Utill.getStausBarHeight(this));
        relative_toolbar = findViewById(R.id.relative_toolbar);
        // The set is chosen once in onCreate, so changing this flag elsewhere while the screen is
        // open does not refresh the list.
        is_notch = pref.getBoolean("notch",false);

        // Func is set to 1 every time this screen opens, before the user picks anything, and this
        // class never reads it back.
        et.putInt("Func",1);
        et.commit();
        et.apply();
        // The toolbar is placed the same way as on the settings screen: pushed down by st_height
        // when "main_status" is on, and only resized otherwise.
        if (is_main_on) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(params);
        }
        rcv_default = findViewById(R.id.rcv_default);
        btn_apply = findViewById(R.id.btn_apply);
        img_back = findViewById(R.id.img_back);


        // The Apply button is centred in its parent and scaled from 271x91 reference pixels. On a
        // 720x1280 screen that gives 720*271/1080 = 180 by 1280*91/1920 = 60.
        RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) btn_apply.getLayoutParams();
        rlparams.width = screenwidth * 271 / 1080;
        rlparams.height = screenheight * 91 / 1920;
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_apply.setLayoutParams(rlparams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        params.width = screenwidth * 90 / 1080;
        params.height = screenheight * 90 / 1920;
        params.gravity = Gravity.CENTER;
        img_back.setLayoutParams(params);

        if(is_notch){
            // The adapter receives this activity, which lets it call setImage with the position of
            // the tapped item.
            Default_image_Adapter default_image_adapter = new Default_image_Adapter(this, notch_arr);
            rcv_default.setAdapter(default_image_adapter);
            rcv_default.setLayoutManager(new LinearLayoutManager(this));
        }else{
            Default_image_Adapter default_image_adapter = new Default_image_Adapter(this, default_arr);
            rcv_default.setAdapter(default_image_adapter);
            rcv_default.setLayoutManager(new LinearLayoutManager(this));
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Deafult_Image_Activity.this, Selection_Activity.class));
                finish();
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Deafult_Image_Activity.this, StatusBar_Service.class);
                // From API 26 a service started from here must use startForegroundService, and the
                // service then has to call startForeground within a few seconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, and Selection_Activity is started explicitly as the back
        // target.
        super.onBackPressed();
        startActivity(new Intent(Deafult_Image_Activity.this, Selection_Activity.class));
        finish();
    }

    /**
     * The adapter calls this when an image is tapped. The position is stored, and the service
     * reads it as an index into the same image set. The service is then (re)started so the new
     * image takes effect at once.
     */
    public void setImage(int position) {
        et.putInt("default_image", position);
        et.commit();
        et.apply();
        Intent intent = new Intent(this, StatusBar_Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
}
