/*
 * A menu screen that sizes its views against a 1080x1920 reference, shows banner and interstitial
 * ads, and opens the app's other screens. It shares the "Staus_Bar_Edge" preferences with
 * Setting_Activity: main_status decides whether the toolbar is pushed down by the stored
 * status_height, and notch is written just before Deafult_Image_Activity is opened. Each menu
 * button first checks the interstitial; while one is loaded the click shows the ad instead of
 * navigating, otherwise it starts its target and finishes this activity. The on/off image flips
 * main_status, re-applies the toolbar offset through check_StatuHeight, and starts or stops
 * StatusBar_Service.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.StatusBar_Service;
import com.jalbetra.edgelight.Utill;

public class Selection_Activity  extends AppCompatActivity {


    /**
     * Tags the overlay-permission request so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE = 777 ;
    ImageView btn_settings,btn_photo,btn_original,btn_gradient,btn_premium,btn_notch ;
    RelativeLayout relative_toolbar;
    TextView tv_toolbar;
    ImageView img_back,img_on;
    DisplayMetrics metrics;
    int screenwidth,screenheight;
    RelativeLayout relative;
    LinearLayout layout;
    /**
     * Copy of the stored main_status flag; the toggle handler flips it and writes it back.
     */
    boolean is_main_on=false;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    /**
     * Top margin in pixels given to the toolbar while the feature is on, read from status_height.
     */
    int st_height=0;

    private InterstitialAd interstitialAd;


    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial listener below shows the ad as soon as it finishes loading, so it can
        // appear over this screen shortly after it opens.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbbanner));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


                interstitialAd.show();


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading is asynchronous; the ad shows later, from onAdLoaded.
        interstitialAd.loadAd();


        // A 50-high banner is added to banner_container and loaded on its own, apart from the
        // interstitial.
        adView = new AdView(this, getResources().getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.loadAd();


        metrics=getResources().getDisplayMetrics();
        screenheight=metrics.heightPixels;
        screenwidth=metrics.widthPixels;

        // The same preferences file is used by Setting_Activity, so values written there
        // (status_height) are seen here.
        pref =getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et=pref.edit();

        // Runs before any view is bound; on API 23+ without overlay permission it opens the system
        // permission screen right away.
        permissionToDrawOverlays();


        relative_toolbar=findViewById(R.id.relative_toolbar);
        tv_toolbar=findViewById(R.id.tv_toolbar);

        tv_toolbar.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.otf"));


        img_back=findViewById(R.id.img_back);
        img_on=findViewById(R.id.img_on);
        layout=findViewById(R.id.layout);
        relative=findViewById(R.id.relative);
        btn_photo=findViewById(R.id.btn_photo);
        btn_original=findViewById(R.id.btn_original);
        btn_gradient=findViewById(R.id.btn_gradient);
        btn_premium=findViewById(R.id.btn_premium);
        btn_notch=findViewById(R.id.btn_notch);
        btn_settings=findViewById(R.id.btn_settings);

        // Sizes scale with the screen by integer division, e.g. 90px wide on a 1080px screen and
        // (90*720)/1080 = 60px on a 720px screen.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_back.getLayoutParams();
        params.width=(90*screenwidth)/1080;
        params.height=(90*screenheight)/1920;
        params.gravity= Gravity.CENTER;
        img_back.setLayoutParams(params);


        params=(LinearLayout.LayoutParams)img_on.getLayoutParams();
        params.width=(154*screenwidth)/1080;
        params.height=(63*screenheight)/1920;
        params.gravity=Gravity.CENTER;
        img_on.setLayoutParams(params);

        // One params object serves all six menu buttons; on a 720x1280 screen they become
        // (601*720)/1080 = 400 by (131*1280)/1920 = 87 pixels.
        params=(LinearLayout.LayoutParams)btn_original.getLayoutParams();
        params.width=(601*screenwidth)/1080;
        params.height=(131*screenheight)/1920;
        params.gravity=Gravity.CENTER;
        btn_original.setLayoutParams(params);
        // Every button holds the same LayoutParams instance, so a later change to it affects all
        // six.
        btn_gradient.setLayoutParams(params);
        btn_notch.setLayoutParams(params);
        btn_premium.setLayoutParams(params);
        btn_settings.setLayoutParams(params);
        btn_photo.setLayoutParams(params);


        RelativeLayout.LayoutParams params0=(RelativeLayout.LayoutParams)layout.getLayoutParams();
        // Works out to the full screen width; the height is 1000/1920 of the screen, e.g. 666px on
        // a 1280px-high screen.
        params0.width=(1080*screenwidth)/1080;
        params0.height=(1000*screenheight)/1920;
        layout.setLayoutParams(params0);

        RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)relative.getLayoutParams();
        params1.width=(1080*screenwidth)/1080;
        params1.height=(1500*screenheight)/1920;
        // Top margin of 100/1920 of the height, e.g. 100px at 1920 and 66px at 1280.
        params1.setMargins(0,(100*screenheight)/1920,0,0);
        relative.setLayoutParams(params1);




        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Selection_Activity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // main_status defaults to off when the key has never been stored.
        is_main_on=pref.getBoolean("main_status",false);
        // Utill.getStausBarHeight only supplies the value when status_height has never been saved.
        st_height=pref.getInt("status_height",Utill.getStausBarHeight(Selection_Activity.this));

        if (is_main_on){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Only the top margin moves the toolbar; the else branch keeps whatever margins the
            // layout already set.
            param.setMargins(0,st_height,0,0);
            relative_toolbar.setLayoutParams(param);
        }
        else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)relative_toolbar.getLayoutParams();
            param.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            param.height= RelativeLayout.LayoutParams.WRAP_CONTENT;

            relative_toolbar.setLayoutParams(param);
        }

        // The toggle image reflects the stored state at launch.
        if(is_main_on){
            img_on.setImageResource(R.drawable.toggel_on);

        }
        else {
            img_on.setImageResource(R.drawable.toggel_off);

        }

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every navigation button checks the interstitial in this same way, so the first
                // tap after an ad has loaded shows the ad and leaves the user on this screen.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Selection_Activity.this, Picture_Actiivty.class);
                    startActivity(intent);
                    finish();
                }


            }
        });




        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Selection_Activity.this, Setting_Activity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });


        btn_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Selection_Activity.this, Original_Activity.class);
                    startActivity(intent);
                    finish();

                }


            }
        });

        btn_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Selection_Activity.this, Gradient_Activity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });


        btn_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // The premium and notch buttons open the same activity and differ only in the
                    // notch flag stored here (false here, true for notch).
                    et.putBoolean("notch", false);
                    et.commit();
                    et.apply();

                    Intent intent = new Intent(Selection_Activity.this, Deafult_Image_Activity.class);
                    startActivity(intent);
                    finish();

                }


            }
        });



        btn_notch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    et.putBoolean("notch", true);
                    et.commit();
                    et.apply();


                    Intent intent = new Intent(Selection_Activity.this, Deafult_Image_Activity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });


        img_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // Asks for overlay permission again if it is missing, without waiting for the
                    // answer before changing the toggle.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        permissionToDrawOverlays();
                    }
                    if(is_main_on){
                        is_main_on=false;
                        img_on.setImageResource(R.drawable.toggel_off);
                        et.putBoolean("main_status",is_main_on);
                        et.commit();
                        et.apply();
                        // Reads back the flag just written so the toolbar margin follows the new
                        // state.
                        check_StatuHeight();
                        // Turning off stops the service after the preference is saved.
                        stopService(new Intent(Selection_Activity.this, StatusBar_Service.class));
                    }
                    else {
                        is_main_on=true;
                        img_on.setImageResource(R.drawable.toggel_on);
                        et.putBoolean("main_status",is_main_on);
                        et.commit();
                        et.apply();
                        check_StatuHeight();
                        final Intent serviceIntent = new Intent(Selection_Activity.this, StatusBar_Service.class);
                        // On API 26+ the service is started as a foreground service, which must
                        // then call startForeground within the system's time limit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }


                    }
                }


            }
        });





    }

    /**
     * Reloads main_status and status_height from preferences and lays out the toolbar; unlike
     * onCreate's off branch, it sets the margins to 0 so switching off removes an earlier offset.
     */
    public void check_StatuHeight() {

        // Replaces the preference and editor fields with fresh instances for the same file.
        pref =getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et=pref.edit();
        is_main_on=pref.getBoolean("main_status",false);
        st_height=pref.getInt("status_height",Utill.getStausBarHeight(Selection_Activity.this));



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
            param.setMargins(0,0,0,0);

            relative_toolbar.setLayoutParams(param);
        }


    }


    /**
     * On API 23+ with no overlay permission, opens the system screen for this package under
     * REQUEST_CODE; on older versions or once granted, nothing happens.
     */
    public void permissionToDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                String packageName = getPackageName();
                startActivityForResult(
                        new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + packageName)
                        ),
                        REQUEST_CODE
                );
            }
        }
    }

    /**
     * For the overlay request, only queries canDrawOverlays again; nothing else changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }


    /**
     * Back always leads to MainActivity and closes this screen rather than returning to whatever
     * was below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Selection_Activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
