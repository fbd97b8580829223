/*
 * A settings screen with two sliders: one for the edge height in pixels (status_height) and one
 * for transparency stored as a 0 to 1 fraction (trans). Both use the "Staus_Bar_Edge" preferences
 * shared with Selection_Activity. Each slider keeps its value while it is dragged, saves it to
 * preferences only on release, and then starts StatusBar_Service again. The height slider also
 * moves the toolbar down by the new height when main_status was on at launch. Back, either the
 * arrow or the system button, returns to Selection_Activity.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.StatusBar_Service;
import com.jalbetra.edgelight.Utill;

public class Setting_Activity extends AppCompatActivity {

    RelativeLayout relative_toolbar;
    TextView tv_toolbar;
    ImageView img_back;
    DisplayMetrics metrics;
    int screenwidth,screenheight;
    SeekBar seek_height,seek_tran;
    LinearLayout relative_height,layout_trans;
    boolean is_main_on=false;

    SharedPreferences pref;
    SharedPreferences.Editor et;
    int st_height=0;
    /**
     * Transparency as a fraction, e.g. 0.45 for slider position 45.
     */
    float st_trans=0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics=getResources().getDisplayMetrics();
        screenheight=metrics.heightPixels;
        screenwidth=metrics.widthPixels;

        relative_toolbar=findViewById(R.id.relative_toolbar);
        tv_toolbar=findViewById(R.id.tv_toolbar);
        tv_toolbar.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.otf"));

        pref =getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et=pref.edit();

        // Falls back to 100f when trans has never been saved.
        st_trans =pref.getFloat("trans",100f);
        is_main_on=pref.getBoolean("main_status",false);
        // Utill.getStausBarHeight is only the default for a height that has never been saved.
        st_height=pref.getInt("status_height",Utill.getStausBarHeight(Setting_Activity.this));

        // is_main_on is read only here, so the toolbar offset rule below and in the height
        // listener follows the state at launch.
        if (is_main_on){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
            param.setMargins(0,st_height,0,0);
            relative_toolbar.setLayoutParams(param);
        }
        else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)relative_toolbar.getLayoutParams();
            param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(param);
        }


        img_back=findViewById(R.id.img_back);
        seek_height=findViewById(R.id.seek_height);
        seek_tran=findViewById(R.id.seek_tran);
        relative_height=findViewById(R.id.relative_height);
        layout_trans=findViewById(R.id.layout_trans);

        // The height range is the larger of 200 and twice the status bar height, e.g. a 63px bar
        // gives 200 and a 110px bar gives 220.
        seek_height.setMax(Math.max(200, getStausBarHeight() * 2));
        seek_tran.setMax(100);

        seek_height.setProgress(st_height);
        // The stored fraction is scaled to slider steps, e.g. 0.45 becomes 45; the default 100f
        // gives 10000, which the SeekBar caps at its max of 100.
        seek_tran.setProgress((int)(st_trans *100));



        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_back.getLayoutParams();
        params.width=(90*screenwidth)/1080;
        params.height=(90*screenheight)/1920;
        params.gravity= Gravity.CENTER;
        img_back.setLayoutParams(params);


        // Scaled from a 1080x1920 reference, e.g. 600px wide on a 720px screen; the margins are
        // 100/1920 above and 20/1920 below.
        RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)relative_height.getLayoutParams();
        params1.width=(900*screenwidth)/1080;
        params1.height=(200*screenheight)/1920;
        params1.setMargins(0,(100*screenheight)/1920,0,(20*screenheight)/1920);
        relative_height.setLayoutParams(params1);



        RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)layout_trans.getLayoutParams();
        params2.width=(900*screenwidth)/1080;
        params2.height=(200*screenheight)/1920;

        layout_trans.setLayoutParams(params2);


        Log.e("tran",""+st_trans);




        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Setting_Activity.this,Selection_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        seek_tran.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeded with the current progress so a release without dragging saves the existing
            // value.
            int r_trans_progress=seek_tran.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                r_trans_progress =i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Converts the slider step to a fraction, e.g. 45 becomes 0.45.
                et.putFloat("trans",r_trans_progress /100f);
                et.apply();
                et.commit();

                // Starts the service again after each save, on API 26+ as a foreground service.
                final Intent serviceIntent = new Intent(Setting_Activity.this, StatusBar_Service.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }


            }
        });

        seek_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Starts at the slider's value, so a tap that releases without a progress change keeps it.
            int height=seek_height.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                height=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the touch ends, not on every drag step.
                et.putInt("status_height",height);
                et.apply();
                et.commit();
                // Reads back the just-saved height so the toolbar offset below uses it.
                st_height=pref.getInt("status_height",Utill.getStausBarHeight(Setting_Activity.this));



                if (is_main_on){
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)relative_toolbar.getLayoutParams();
                    param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
                    param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
                    param.setMargins(0,st_height,0,0);
                    relative_toolbar.setLayoutParams(param);
                }
                else {

                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)relative_toolbar.getLayoutParams();
                    param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
                    param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;

                    relative_toolbar.setLayoutParams(param);
                }

                final Intent serviceIntent = new Intent(Setting_Activity.this, StatusBar_Service.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }


            }
        });


    }

    /**
     * Returns the platform's status_bar_height dimension when it exists; otherwise 24dp on API 23+
     * or 25dp before, scaled by density and rounded up, e.g. 24 at density 2.75 gives 66px.
     */
    private int getStausBarHeight() {
        Resources resources = getResources();
        int size_id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (size_id > 0) {
            return resources.getDimensionPixelSize(size_id);
        } else {
            int default_hght = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25; 
            return (int) Math.ceil(default_hght * resources.getDisplayMetrics().density);
        }
    }

    /**
     * Returns to Selection_Activity and finishes this screen, so the menu is rebuilt with any
     * saved changes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Setting_Activity.this, Selection_Activity.class);
        startActivity(intent);
        finish();
    }
}
