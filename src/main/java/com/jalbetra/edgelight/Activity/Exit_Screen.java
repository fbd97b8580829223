/*
 * Shows the exit confirmation screen. It sizes its panels and buttons in proportion to a 1080x1920
 * reference screen. It reads the saved status-bar setting to decide whether the toolbar is pushed
 * down by a stored status-bar height. The yes button closes only this screen, and the no button
 * goes back to MainActivity.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.Utill;

public class Exit_Screen extends AppCompatActivity {

    int screenheight;
    int screenwidth;
    DisplayMetrics metrics;
    RelativeLayout relative_top;
    RelativeLayout relative_bottom;
    RelativeLayout relative_toolbar;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    int st_height;

    TextView tv_exit;
    ImageView img_no;
    ImageView img_yes;

    /**
     * Stays false unless the saved "main_status" flag is true; only then does the toolbar get a
     * top margin.
     */
    boolean is_main_on=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = this.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        relative_top=findViewById(R.id.relative_top);
        relative_bottom=findViewById(R.id.relative_bottom);
        relative_toolbar=findViewById(R.id.relative_toolbar);

        tv_exit=findViewById(R.id.tv_exit);
        img_no=findViewById(R.id.img_no);
        img_yes=findViewById(R.id.img_yes);

        tv_exit.setTypeface(Typeface.createFromAsset(
                getAssets(),
                "fonts/font.otf"));

        // Both values come from the "Staus_Bar_Edge" preferences file; the editor is created but
        // this screen writes nothing with it.
        pref=getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et=pref.edit();
        is_main_on=pref.getBoolean("main_status",false);
        // A saved "status_height" wins; otherwise the height reported by Utill for this activity
        // is used as the default.
        st_height=pref.getInt("status_height", Utill.getStausBarHeight(this));

        // With the flag on, the toolbar's top margin equals st_height, so it starts below a band
        // of that height.
        if(is_main_on)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(layoutParams);
        }
        else
        {
            // Only width and height are reset here, so any margins from the layout file stay as
            // they are.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(layoutParams);
        }

        // Integer scaling against 1080x1920 truncates; on a 720x1280 screen the width is
        // 720*1000/1080 = 666, the height is 1280*150/1920 = 100, and the top margin is
        // 1280*400/1920 = 266.
        RelativeLayout.LayoutParams   layoutParams = (RelativeLayout.LayoutParams) relative_top.getLayoutParams();
        layoutParams.width = screenwidth*1000/1080;
        layoutParams.height = screenheight*150/1920;
        layoutParams.setMargins(0,screenheight*400/1920,0,0);
        relative_top.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        layoutParams.width = screenwidth*700/1080;
        layoutParams.height = screenheight*130/1920;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relative_bottom.setLayoutParams(layoutParams);

        // The same LayoutParams object is given to both buttons, so they always share the same
        // size and gravity; changing it later affects both.
        LinearLayout.LayoutParams   layoutParams1 = (LinearLayout.LayoutParams) img_yes.getLayoutParams();
        layoutParams1.width = screenwidth*230/1080;
        layoutParams1.height = screenheight*95/1920;
        layoutParams1.gravity = Gravity.CENTER;
        img_yes.setLayoutParams(layoutParams1);
        img_no.setLayoutParams(layoutParams1);

        img_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Ends only this activity; whatever is below it in the task comes back into view.
                finish();

            }
        });

        img_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a new MainActivity, then removes this screen so going back does not return
                // here.
                startActivity(new Intent(Exit_Screen.this,MainActivity.class));
                finish();

            }
        });


    }

    @Override
    public void onBackPressed() {
        // The superclass call already handles the back press before the remaining steps run; the
        // final finish() ensures this screen closes.
        super.onBackPressed();

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
    }
}
