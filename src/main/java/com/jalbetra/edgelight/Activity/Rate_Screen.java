/*
 * Shows a rating prompt with two choices and five star images, all sized from a 1080x1920
 * reference layout. The toolbar offset follows the same preferences ("main_status",
 * "status_height") as the other screens. "Now" opens the store link for this package and waits for
 * its result. Whenever that result returns, the user is sent to MainActivity. "Later" and the back
 * key both lead to Exit_Screen, and this screen finishes in every path.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.Utill;

public class Rate_Screen extends AppCompatActivity {

    DisplayMetrics metrics;
    int screenwidth, screenheight;
    RelativeLayout relative_all, relative_top, relative_top1, relative_bottom, relative_center,relative_star,relative_toolbar;
    ImageView img_later, img_now,img_1,img_2,img_3,img_4,img_5;
    TextView tv_rate;

    SharedPreferences pref;
    SharedPreferences.Editor et;

    /**
     * Read from preferences in onCreate; when true, the toolbar is pushed down by st_height
     * pixels.
     */
    boolean is_main_on = false;
    int st_height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        relative_toolbar = findViewById(R.id.relative_toolbar);

        pref = getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et = pref.edit();

        is_main_on = pref.getBoolean("main_status",false);
        // The stored height wins; the Utill helper is only the default when "status_height" is
        // missing.
        st_height = pref.getInt("status_height",Utill.getStausBarHeight(Rate_Screen.this));

        if(is_main_on)
        {
            RelativeLayout.LayoutParams relative_toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            relative_toolbar_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relative_toolbar_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar_params.setMargins(0,st_height,0,0);
            relative_toolbar.setLayoutParams(relative_toolbar_params);
        }
        else{
            RelativeLayout.LayoutParams relative_toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            relative_toolbar_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relative_toolbar_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(relative_toolbar_params);
        }

        relative_all = findViewById(R.id.relative_all);
        relative_top = findViewById(R.id.relative_top);
        relative_top1 = findViewById(R.id.relative_top1);
        relative_bottom = findViewById(R.id.relative_bottom);
        relative_center = findViewById(R.id.relative_center);
        relative_star = findViewById(R.id.relative_star);
        tv_rate = findViewById(R.id.tv_rate);
        img_later = findViewById(R.id.img_later);
        img_now = findViewById(R.id.img_now);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        img_5 = findViewById(R.id.img_5);

        tv_rate.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font.otf"));

        // Sizes scale with the screen. On a 720x1280 display the outer box is 851*720/1080 = 567
        // by 1000*1280/1920 = 666 px.
        RelativeLayout.LayoutParams parent_params = (RelativeLayout.LayoutParams) relative_all.getLayoutParams();
        parent_params.width = 851*screenwidth/1080;
        parent_params.height = 1000*screenheight/1920;
        relative_all.setLayoutParams(parent_params);


        RelativeLayout.LayoutParams top_params = (RelativeLayout.LayoutParams) relative_top.getLayoutParams();
        top_params.width = 851*screenwidth/1080;
        top_params.height = 120*screenheight/1920;
        relative_top.setLayoutParams(top_params);

        RelativeLayout.LayoutParams top_params1 = (RelativeLayout.LayoutParams) relative_top1.getLayoutParams();
        top_params1.width = 784*screenwidth/1080;
        top_params1.height = 400*screenheight/1920;
        relative_top1.setLayoutParams(top_params1);

        RelativeLayout.LayoutParams bootom_params = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        bootom_params.width = 750*screenwidth/1080;
        bootom_params.height = 200*screenheight/1920;
        // Horizontal centring is added in code on top of whatever rules the layout file gives.
        bootom_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relative_bottom.setLayoutParams(bootom_params);

        RelativeLayout.LayoutParams star_params = (RelativeLayout.LayoutParams) relative_star.getLayoutParams();
        star_params.width = 500*screenwidth/1080;
        star_params.height = 180*screenheight/1920;
        star_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relative_star.setLayoutParams(star_params);

        RelativeLayout.LayoutParams center_params = (RelativeLayout.LayoutParams) relative_center.getLayoutParams();
        center_params.width = 874*screenwidth/1080;
        center_params.height = 870*screenheight/1920;
        relative_center.setLayoutParams(center_params);

        // One LayoutParams instance sizes both buttons, so changing it later resizes both.
        LinearLayout.LayoutParams later_params = (LinearLayout.LayoutParams) img_now.getLayoutParams();
        later_params.width = 230*screenwidth/1080;
        later_params.height = 95*screenheight/1920;
        later_params.gravity = Gravity.CENTER;
        img_now.setLayoutParams(later_params);
        img_later.setLayoutParams(later_params);

        // All five star images share one params object and are only sized here; none gets a click
        // listener.
        LinearLayout.LayoutParams star_params1 = (LinearLayout.LayoutParams) img_1.getLayoutParams();
        star_params1.width = 82*screenwidth/1080;
        star_params1.height = 82*screenheight/1920;
        star_params1.gravity = Gravity.CENTER;
        img_1.setLayoutParams(star_params1);
        img_2.setLayoutParams(star_params1);
        img_3.setLayoutParams(star_params1);
        img_4.setLayoutParams(star_params1);
        img_5.setLayoutParams(star_params1);


        // The page address is the string resource with the package name appended. If no app can
        // open it, the launch throws, which is caught and shown as a toast.
        img_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    String rate_url =getResources().getString(R.string.rate_app_link);
                    String pname = getPackageName();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rate_url+pname));
                    startActivityForResult(rateIntent, 1);
                }
                catch(Exception e){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.google_play_app),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Skips rating and moves on to the exit screen.
        img_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Rate_Screen.this,Exit_Screen.class));
                finish();
            }
        });
    }

    /**
     * Request code 1 comes only from the "now" button. Any result code, including a cancel, leads
     * on to MainActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            Intent intent =new Intent(Rate_Screen.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Back behaves like "later": this screen closes and Exit_Screen opens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent =new Intent(Rate_Screen.this,Exit_Screen.class);
        startActivity(intent);
        finish();
    }

}
