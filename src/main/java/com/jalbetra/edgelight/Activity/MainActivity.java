/*
 * Runs the home screen. It loads a banner ad and an interstitial ad, sizes every view against a
 * 1080x1920 reference, and asks for storage permission at startup. On the first launch only, it
 * may show an auto-start dialog chosen by device maker. The three feature buttons request
 * permission again and open their activities. This screen finishes at once, or only after the
 * permission answer arrives when finish_on_answer is set. The other buttons share the app or show
 * toasts, and back opens Rate_Screen.
 */
package com.jalbetra.edgelight.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalbetra.edgelight.Copy_Video;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.handler.RequestPermissionHandler;

public class MainActivity extends AppCompatActivity {

    int screenheight;
    int screenwidth;
    DisplayMetrics metrics;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    RequestPermissionHandler mRequestPermissionHandler;
    /**
     * Read as false on the very first launch; it is written true during every onCreate, so the
     * check dialog runs once per install.
     */
    boolean is_first_time;
    /** Set when a feature button waits for the storage answer before this screen finishes. */
    boolean finish_on_answer;

    //  ==================== Declare ID's ================

    RelativeLayout relative_text;
    RelativeLayout relative_start;
    RelativeLayout relative_bottom;
    LinearLayout layout;

    ImageView img_text;
    ImageView img_edge;
    ImageView img_rate_app;
    ImageView img_more_app;
    ImageView img_privacy;
    ImageView img_share_app;
    ImageView img_status_bar;
    ImageView img_video_wall;

    /**
     * Filled in by deviceCheck for the detected maker; they are read when the dialog's Allow
     * button is pressed.
     */
    String PACKAGE_NAME,PACKAGE_ACITIVITY,TITLE;


    InterstitialAd mInterstitialAd;
    private AdView adView;
    AdRequest adRequest;

    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Passed together with request code 123 on every permission request made from this screen.
     */
    String permisions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Does nothing if the ad is not loaded yet, so early calls such as the status-bar button are
     * silently skipped.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        adView = findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);


        // Shows the interstitial as soon as it finishes loading, independent of any button press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });


        metrics = this.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        mRequestPermissionHandler = new RequestPermissionHandler();
        // The startup request's return value is discarded, so finish_on_answer stays false and its
        // answer never closes this screen.
        handleButtonClicked();

        pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        et = pref.edit();
        is_first_time = pref.getBoolean("is_first_time", false);

        //  ------------------- Get ID's-----------------

        relative_text = findViewById(R.id.relative_text);
        relative_start = findViewById(R.id.relative_start);
        relative_bottom = findViewById(R.id.relative_bottom);
        layout = findViewById(R.id.layout);

        img_text = findViewById(R.id.img_text);
        img_rate_app = findViewById(R.id.img_rate_app);
        img_more_app = findViewById(R.id.img_more_app);
        img_share_app = findViewById(R.id.img_share_app);
        img_privacy = findViewById(R.id.img_privacy);
        img_edge=findViewById(R.id.img_edge);
        img_status_bar=findViewById(R.id.img_status_bar);
        img_video_wall=findViewById(R.id.img_video_wall);

        //  ----------------------------  Set width and height

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative_text.getLayoutParams();
        // The width factor 1080/1080 keeps the full screen width; on 720x1280 the height is
        // 1280*100/1920 = 66.
        layoutParams.width = screenwidth*1080/1080;
        layoutParams.height = screenheight*100/1920;
        relative_text.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = screenwidth*1080/1080;
        layoutParams.height = screenheight*550/1920;
        layout.setLayoutParams(layoutParams);


        // On 720x1280 the width is 720*1079/1080 = 719 (truncated) and the height is 1280*300/1920
        // = 200, anchored to the bottom.
        layoutParams = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        layoutParams.width = screenwidth*1079/1080;
        layoutParams.height = screenheight*300/1920;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relative_bottom.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams  layoutParams1 = (RelativeLayout.LayoutParams) img_text.getLayoutParams();
        layoutParams1.width = screenwidth*452/1080;
        layoutParams1.height = screenheight*52/1920;
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_text.setLayoutParams(layoutParams1);

        // One LayoutParams object is shared by the three feature buttons, so they all get the same
        // size; on 720x1280 it is 400 by 87.
        LinearLayout.LayoutParams   layoutParams2 = (LinearLayout.LayoutParams) img_edge.getLayoutParams();
        layoutParams2.width = screenwidth*601/1080;
        layoutParams2.height = screenheight*131/1920;
        layoutParams2.gravity = Gravity.CENTER;
        img_edge.setLayoutParams(layoutParams2);
        img_status_bar.setLayoutParams(layoutParams2);
        img_video_wall.setLayoutParams(layoutParams2);

        // The four smaller buttons also share one object; on 720x1280 each is 720*208/1080 = 138
        // wide and 1280*233/1920 = 155 tall.
        LinearLayout.LayoutParams   layoutParams3 = (LinearLayout.LayoutParams) img_share_app.getLayoutParams();
        layoutParams3.width = screenwidth * 208/1080;
        layoutParams3.height = screenheight * 233/1920;
        layoutParams3.gravity = Gravity.CENTER;
        img_share_app.setLayoutParams(layoutParams3);
        img_rate_app.setLayoutParams(layoutParams3);
        img_more_app.setLayoutParams(layoutParams3);
        img_privacy.setLayoutParams(layoutParams3);


        // Runs only when the flag is missing or false, which means the first start after install
        // or after data is cleared.
        if (!is_first_time) {
            deviceCheck();
        }

        // The flag is set even if no dialog was shown, so devices that match no maker are not
        // checked again.
        et.putBoolean("is_first_time", true);
        et.commit();
        et.apply();

        img_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, " Enter Account Details", Toast.LENGTH_SHORT).show();
            }
        });

        img_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MainActivity.this, " Enter Your Account Details", Toast.LENGTH_SHORT).show();

            }
        });

        img_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The text is the download line, a newline, the app name, a newline, and then the
                // share link with the package name appended directly.
                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.share_app_link) + getPackageName());
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share_app_using)));
            }
        });


        img_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MainActivity.this, " Enter Privicy policy", Toast.LENGTH_SHORT).show();
            }
        });

        /*===============  Status Bar =======================*/

        img_status_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showInterstitial();
                // Asks for storage permission again before leaving, so Copy_Video can run if
                // permission is granted now; a pending request keeps this screen until its answer.
                finish_on_answer = handleButtonClicked();
                startActivity(new Intent(MainActivity.this,Selection_Activity.class));
                if (!finish_on_answer) {
                    finish();
                }
            }
        });

        img_edge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Follows the same permission-then-launch sequence as the status-bar button, but
                // without the interstitial.
                finish_on_answer = handleButtonClicked();
                startActivity(new Intent(MainActivity.this,Edge_Main.class));
                if (!finish_on_answer) {
                    finish();
                }
            }
        });

        img_video_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video wallpaper button uses the same sequence; if the request waits,
                // onRequestPermissionsResult finishes this screen.
                finish_on_answer = handleButtonClicked();
                startActivity(new Intent(MainActivity.this,Default_Video_Wallpaper.class));
                if (!finish_on_answer) {
                    finish();
                }
            }
        });

    }

    /*==============  Auto Start Enable =============== */

    public void deviceCheck() {

        String manufacturer = android.os.Build.MANUFACTURER;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // TITLE is still unset here on the single call from onCreate; each matching branch sets
        // the title again before showing.
        builder.setTitle(TITLE);
        builder.setMessage("This devices require additional auto start permission to work properly.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    // The component is built from the fields at click time, so it uses the values
                    // the branch stored before show().
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                    startActivity(intent);
                    // The toast appears only if startActivity did not throw; a missing settings
                    // screen is caught and nothing is shown.
                    Toast.makeText(MainActivity.this, "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
        // Xiaomi is matched on MANUFACTURER, while the other makers are matched on BRAND; matching
        // ignores case.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            builder.setTitle(TITLE);
            builder.show();
        }
        else if (android.os.Build.BRAND.equalsIgnoreCase("Letv"))
        {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            builder.setTitle(TITLE);
            builder.show();
        }
        else if (android.os.Build.BRAND.equalsIgnoreCase("vivo"))
        {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            builder.setTitle(TITLE);
            builder.show();
        }
        // This check stands alone, not in the else-if chain. For oppo, the dialog is shown and the
        // floating-window screen opens right after it.
        if (android.os.Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACITIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            builder.setTitle(TITLE);
            builder.show();
            initOPPO();
        }


    }

    /*====== open the OPPO floating window permission screen ===== */
    private void initOPPO() {
        // Tries three component names in turn. Each failure is printed and the next one is tried,
        // and if all three fail nothing opens.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            intent.setComponent(cn);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
                intent.setComponent(cn);
                startActivity(intent);
            } catch (Exception ee) {
                ee.printStackTrace();
                try {
                    Intent intent = new Intent("com.coloros.safecenter");
                    ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception eee) {
                    eee.printStackTrace();
                }
            }
        }
    }

    /* ==== runtime permission ==== */
    private boolean handleButtonClicked() {
        // Copy_Video runs only when both storage permissions are granted. If they are refused,
        // nothing happens. Returns true while the request waits for its answer.
        return mRequestPermissionHandler.requestPermission(this, permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                new Copy_Video(MainActivity.this).execute();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result is passed on to the handler that made the request.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a feature-button request leaves the flag set. That screen then closes here, after
        // its next activity has already been started.
        if (finish_on_answer) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the superclass handles back, Rate_Screen is opened and this screen is finished.
        startActivity(new Intent(MainActivity.this,Rate_Screen.class));
        finish();

    }

}
