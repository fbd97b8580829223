/*
 * Shows ten bundled background thumbnails in a two-column grid. When one is chosen through Set_BG,
 * it saves the matching full-size drawable through Other.saveWallpaperBitmap and returns to
 * BG_Image_Settings. onCreate reads the screen size and two preference files first, because the
 * back button's size and the toolbar's top margin are computed from them. The back button, the
 * system back key and a selection each start BG_Image_Settings and finish this activity.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Other;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.Utill;
import com.jalbetra.edgelight.adapter.Default_BG_Adapter;

public class Default_BG_Activity extends AppCompatActivity {

    ImageView img_back;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    DisplayMetrics metrics;
    RecyclerView rcv_bg;
    int screenheight, screenwidth;
    /**
     * Full-size images in the same order as thumb, so default_arr[i] is the image whose preview is
     * thumb[i]. Both arrays hold ten entries and must keep the same length and order.
     */
    int[] default_arr={R.drawable.bg_01,R.drawable.bg_02,R.drawable.bg_03,R.drawable.bg_04,R.drawable.bg_05,R.drawable.bg_06,R.drawable.bg_07,R.drawable.bg_08,R.drawable.bg_09,R.drawable.bg_10};
    RelativeLayout relative_toolbar;
    SharedPreferences statusPrefs;
    SharedPreferences.Editor statusEditor;
    boolean is_main_on=false;
    int st_height;
    TextView tv_toolbar;

    /**
     * Preview drawables handed to Default_BG_Adapter, parallel to default_arr.
     */
    int[] thumb={R.drawable.t_bg_1,R.drawable.t_bg_2,R.drawable.t_bg_3,R.drawable.t_bg_4,R.drawable.t_bg_5,R.drawable.t_bg_6,R.drawable.t_bg_7,R.drawable.t_bg_8,R.drawable.t_bg_9,R.drawable.t_bg_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_bg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        prefs = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        editor = prefs.edit();
        // Staus_Bar_Edge supplies main_status and status_height, which decide the toolbar's top
        // margin further down.
        statusPrefs=getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        statusEditor=statusPrefs.edit();

        is_main_on=statusPrefs.getBoolean("main_status",false);
        // If no height was saved, the value returned by Utill.getStausBarHeight is used instead.
        st_height=statusPrefs.getInt("status_height", Utill.getStausBarHeight(this));

        relative_toolbar=findViewById(R.id.relative_toolbar);
        img_back=findViewById(R.id.img_back);
        rcv_bg=findViewById(R.id.rcv_bg);
        tv_toolbar=findViewById(R.id.tv_toolbar);


        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/font.otf");
        tv_toolbar.setTypeface(typeface);

        rcv_bg.setAdapter(new Default_BG_Adapter(this,thumb));
        rcv_bg.setLayoutManager(new GridLayoutManager(this,2));


        // Sizes are scaled from a 1080x1920 reference layout
        LinearLayout.LayoutParams back_params=(LinearLayout.LayoutParams)img_back.getLayoutParams();
        // Integer maths multiplies before dividing, because 90/1080 alone would truncate to 0. On
        // a 720x1280 screen this gives 90*720/1080 = 60 wide and 90*1280/1920 = 60 high.
        back_params.width=90*screenwidth/1080;
        back_params.height=90*screenheight/1920;
        back_params.gravity= Gravity.CENTER;
        img_back.setLayoutParams(back_params);


        // With main_status on, the toolbar is pushed st_height pixels down by its top margin.
        // Otherwise only its width and height are reset and it keeps the margins from the layout.
        if (is_main_on) {
            RelativeLayout.LayoutParams toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            toolbar_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            toolbar_params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toolbar_params.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(toolbar_params);

        } else {


            RelativeLayout.LayoutParams toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            toolbar_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            toolbar_params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(toolbar_params);

        }



        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Default_BG_Activity.this,BG_Image_Settings.class));

                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity by default; the explicit start sends
        // the user to BG_Image_Settings rather than the previous screen.
        super.onBackPressed();

        startActivity(new Intent(Default_BG_Activity.this,BG_Image_Settings.class));

        finish();
    }

    /**
     * position must be 0 to 9 to index default_arr; any other value throws
     * ArrayIndexOutOfBoundsException. The drawable is decoded at full resolution and saved on the
     * UI thread before this activity closes.
     */
    public void Set_BG(int position){

        Other.saveWallpaperBitmap(BitmapFactory.decodeResource(getResources(),default_arr[position]),this);

        startActivity(new Intent(this,BG_Image_Settings.class));

        finish();
    }
}
