/*
 * Lists the .mp4 files in a default video folder on external storage as a two-column grid, or lets
 * the user pick any video through the system content chooser, and sets the chosen one as the live
 * wallpaper. onCreate sizes the toolbar and creates the app folder and its video subfolder if
 * absent. It then starts loadCreation, which scans the folder off the UI thread and attaches the
 * adapter once the scan ends. Either choice stores the path in Utill.videopath and in the
 * Edge_Light preference video_path, then setToWallPaper opens the system live wallpaper screen for
 * VideoLiveWallpaper. The back button and back key both return to MainActivity.
 */
package com.jalbetra.edgelight.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.RealPathUtil;
import com.jalbetra.edgelight.Utill;
import com.jalbetra.edgelight.adapter.Default_Video_Adapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.NameFileComparator;

public class Default_Video_Wallpaper extends AppCompatActivity {

    ImageView img_back,img_gallery;
    File appFolder,default_video;
    RecyclerView rcv_video;
    /**
     * Static, so it outlives this activity; getVideosFromSd clears and refills it on each load, and
     * set_Video indexes into it.
     */
    public static ArrayList<String> video_list=new ArrayList<>();
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    File[] arr_files;
    int len;

    TextView tv_toolbar;
    SharedPreferences statusPrefs;
    SharedPreferences.Editor statusEditor;
    boolean is_main_on=false;
    /**
     * Eight preview drawables passed to the adapter together with video_list; the list's length
     * comes from the scan and is not tied to this array's size.
     */
    int[] thumb={R.drawable.thumb_1,R.drawable.thumb_2,R.drawable.thumb_3,R.drawable.thumb_4,R.drawable.thumb_5,R.drawable.thumb_6,R.drawable.thumb_7,R.drawable.thumb_8};
    RelativeLayout relative_toolbar;
    int st_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;


        prefs = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        editor = prefs.edit();

        statusPrefs=getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        statusEditor=statusPrefs.edit();



        img_back=findViewById(R.id.img_back);
        img_gallery=findViewById(R.id.img_gallery);
        rcv_video=findViewById(R.id.rcv_video);
        tv_toolbar=findViewById(R.id.tv_toolbar);



        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/font.otf");
        tv_toolbar.setTypeface(typeface);

        is_main_on=statusPrefs.getBoolean("main_status",false);
        // If no height was saved, the value returned by Utill.getStausBarHeight is used instead.
        st_height=statusPrefs.getInt("status_height", Utill.getStausBarHeight(this));
        relative_toolbar=findViewById(R.id.relative_toolbar);

        // Sizes are scaled from a 1080x1920 reference layout
        LinearLayout.LayoutParams back_params=(LinearLayout.LayoutParams)img_back.getLayoutParams();
        // Multiplying before dividing keeps integer division from truncating to 0. On a 720x1280
        // screen this gives 90*720/1080 = 60 by 90*1280/1920 = 60.
        back_params.width=90*screenwidth/1080;
        back_params.height=90*screenheight/1920;
        back_params.gravity= Gravity.CENTER;
        img_back.setLayoutParams(back_params);

        LinearLayout.LayoutParams gallery_params=(LinearLayout.LayoutParams)img_gallery.getLayoutParams();
        // The gallery button is about twice as wide as the back button: 182*720/1080 = 121 after
        // integer division on a 720-wide screen.
        gallery_params.width=182*screenwidth/1080;
        gallery_params.height=90*screenheight/1920;
        gallery_params.gravity= Gravity.CENTER;
        img_gallery.setLayoutParams(gallery_params);


        // With main_status on, the toolbar starts st_height pixels down. Otherwise only its width
        // and height are reset and the layout's margins stay.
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


        // Builds <external storage>/<app_folder>; mkdir creates only this one level, so the
        // external root must already exist.
        File EXTERNAL_PATH = Environment.getExternalStorageDirectory();
        String folderName = this.getResources().getString(R.string.app_folder);
        appFolder = new File(EXTERNAL_PATH + "/" + folderName);
        if (!appFolder.exists())
        {
            appFolder.mkdir();
        }

        // This default_Video subfolder is the one getVideosFromSd scans; when absent it is created
        // as an empty directory.
        default_video=new File(appFolder,getResources().getString(R.string.default_Video));
        if(!default_video.exists()){

            default_video.mkdir();
        }



        // Scanning runs asynchronously, so the grid stays empty until onPostExecute sets the
        // adapter.
        new loadCreation().execute();




        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent target = new Intent();
                target.setType("video/*");
                target.setAction(Intent.ACTION_GET_CONTENT);
                // 777 is the request code that onActivityResult checks to recognise this pick.
                startActivityForResult(Intent.createChooser(target, "Select Video"), 777);

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Default_Video_Wallpaper.this,MainActivity.class));

                finish();
            }
        });




    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes by default; the new intent sends the user to
        // MainActivity rather than the previous screen.
        super.onBackPressed();

        startActivity(new Intent(Default_Video_Wallpaper.this,MainActivity.class));

        finish();
    }

    public void set_Video(int position){

        // position indexes video_list, so it must come from the list produced by the last scan.
        Utill.videopath=video_list.get(position);
        Log.e("v_path",""+video_list.get(position));
        // video_path is saved in the Edge_Light file before the wallpaper screen opens, so it is
        // already stored when that screen appears.
        editor.putString("video_path",video_list.get(position));
        editor.commit();
        editor.apply();
        setToWallPaper(this);
    }

    /**
     * Runs on the AsyncTask's worker thread. It clears the static list first, so a missing or
     * unreadable folder leaves the list empty instead of holding the previous scan.
     */
    private void getVideosFromSd() {
        File video_folder = new File(new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_folder)) ,getResources().getString(R.string.default_Video));
        Log.e("file",""+video_folder.getAbsolutePath());
        video_list.clear();
        if (video_folder.exists() && video_folder.isDirectory()) {
            arr_files = video_folder.listFiles();
            // null when the folder cannot be read, e.g. without storage permission.
            if (arr_files == null) {
                return;
            }

            // Sorting by name gives the same order on each scan, so a grid position passed to
            // set_Video maps to the same file. NAME_COMPARATOR compares case-sensitively, so
            // "B.mp4" sorts before "a.mp4".
            Arrays.sort(arr_files, NameFileComparator.NAME_COMPARATOR);
            Log.e("len",""+arr_files.length);

            for (int i = 0; i < arr_files.length; i++) {



                String file_name = arr_files[i].getName() ;
                // Only the text after the last dot counts, and case is ignored: "clip.MP4" is
                // kept, "notes.mp4.txt" is skipped, and "readme" gives dotIndex -1.
                int dotIndex = file_name.lastIndexOf(".");

                // Files without an extension are skipped
                if (dotIndex >= 0 && file_name.substring(dotIndex).toLowerCase().equals(".mp4")) {


                    video_list.add(arr_files[i].getAbsolutePath());
                }

            }

        }
    }


    /**
     * The dialog field links onPreExecute and onPostExecute, which run on the UI thread, while
     * doInBackground runs on a worker thread.
     */
    public class loadCreation extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        @Override
        protected Void doInBackground(Void... url) {


            getVideosFromSd();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Default_Video_Wallpaper.this);
            pd.setMessage("Loading Video");
            // The dialog cannot be cancelled, so it stays up until the scan completes and
            // onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pd != null) {
                pd.dismiss();
            }

            // Runs on the UI thread, where the adapter may be attached; video_list is complete by
            // now.
            rcv_video.setAdapter(new Default_Video_Adapter(Default_Video_Wallpaper.this,thumb,video_list));
            rcv_video.setLayoutManager(new GridLayoutManager(Default_Video_Wallpaper.this,2));



        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the gallery request is handled; a cancelled pick returns a result other than
        // RESULT_OK and changes nothing.
        if (requestCode == 777) {
            if (resultCode == Activity.RESULT_OK) {
                // Stays null if path resolution throws or finds no file; the pick then ends and
                // the stored video stays.
                String v_path = null;
                try {
                    // Catching Throwable covers runtime errors and errors as well as checked
                    // exceptions.
                    v_path = RealPathUtil.getRealPath(this, intent.getData());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (v_path == null) {
                    return;
                }

                Utill.videopath=v_path;
                Log.e("v_path1",""+v_path);
                editor.putString("video_path",v_path);
                editor.commit();
                editor.apply();
                setToWallPaper(this);
            }
        }
    }

    /**
     * The current wallpaper is cleared first; an IOException from that is only logged, and the
     * live wallpaper screen still opens. The extra names VideoLiveWallpaper, so the system shows
     * that wallpaper's preview directly instead of the full list.
     */
    public void setToWallPaper(Context context) {
        try {
            context.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoLiveWallpaper.class));
        context.startActivity(intent);
    }


}
