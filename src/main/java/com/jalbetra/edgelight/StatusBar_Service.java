/*
 * Draws a coloured strip over the system status bar as an overlay window, styled from the
 * "Staus_Bar_Edge" preferences, inside a foreground service. onStartCommand reads "main_status",
 * builds layout params at the status bar height, then either removes the strip or calls applyMode
 * to paint it and add or update it through the WindowManager. applyMode chooses the background
 * from the "Func" preference: a solid colour or tinted frame, a bundled image, a two- or
 * four-colour gradient, or a Base64-stored picture. A helper view from StatusBarView is attached
 * alongside and calls onToggled, which blanks the strip on true and repaints it on false. The
 * isViewAttached flag is shared by these paths and decides between CREATE and UPDATE.
 */
package com.jalbetra.edgelight;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.jalbetra.edgelight.Activity.MainActivity;
import com.jalbetra.edgelight.Activity.StatusBarView;

public class StatusBar_Service extends Service implements Interface {
    int solid_color;
    SharedPreferences pref;
    int frmae_bg_color;
    SharedPreferences.Editor editor;
    WindowManager.LayoutParams param;
    WindowManager manager;
    View view;
    int color1 ,color2;
    boolean  is_main_on = false;
    NotificationCompat.Builder builder;
    /**
     * Indexed by the "default_image" preference when Func is 1 and notch mode is off; valid
     * indexes are 0 to 10.
     */
    int[] default_arr = new int[]{R.drawable.n_bg_2, R.drawable.n_bg_3, R.drawable.n_bg_4, R.drawable.n_bg_5, R.drawable.n_bg_6, R.drawable.n_bg_7, R.drawable.n_bg_8, R.drawable.n_bg_9, R.drawable.n_bg_10, R.drawable.n_bg_11, R.drawable.n_bg_12};
    int default_image;
    int default_gradient;
    float trans, brght;
    /**
     * Indexed by "default_gradient" when Func is 2 and gradient_with is 0.
     */
    int[] default_grad = new int[]{R.drawable.gr_1, R.drawable.gr_2, R.drawable.gr_3, R.drawable.gr_4, R.drawable.gr_5, R.drawable.gr_6, R.drawable.gr_7, R.drawable.gr_8};
    String my_pic_str;
    int frame_bg;
    int is_left;
    private int frameCounter = 0;
    int frame_num;
    /**
     * Indexed by "frameNum"; applyMode treats 0 as "no frame", so it reads this array only for
     * indexes 1 to 9.
     */
    int[] frame_arr = new int[]{R.drawable.frame1, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9};
    private boolean full = true;
    int gradient_with;
    int color_1, color_2, color_3, color_4;
    int func_id;
    boolean is_notch=false;
    /**
     * Used instead of default_arr when the "notch" preference is set; it has the same 11 slots, so
     * default_image indexes both.
     */
    int[] notch_arr=new int[]{R.drawable.notch_1,R.drawable.notch_2,R.drawable.notch_3,R.drawable.notch_4,R.drawable.notch_5,R.drawable.notch_6,R.drawable.notch_7,R.drawable.notch_8,R.drawable.notch_9,R.drawable.notch_10,R.drawable.notch_11};
    /**
     * Passed with full to StatusBarView.initialize; neither flag is reassigned in this class.
     */
    private boolean orientation = true;
    Context context;
    /**
     * True while the strip is believed to be attached and painted; onToggled(true) clears it
     * without removing the view.
     */
    private boolean isViewAttached;
    /**
     * CREATE adds the strip to the window manager, UPDATE only re-applies its layout params.
     */
    private enum UpdateMode { UPDATE, CREATE }



    @Override
    public IBinder onBind(Intent intent) {
        return  null ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
        // Promotes the service to the foreground with notification id 2 before any overlay work
        // happens in onStartCommand.
        startForeground(2, getMyActivityNotification(null));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=this;
        // Preferences are reloaded on every start, so getStatusHeight and applyMode see the latest
        // stored values.
        pref =getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        editor=pref.edit();
        is_main_on = pref.getBoolean("main_status",false);
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type;
        // API 26+ accepts only TYPE_APPLICATION_OVERLAY for app overlays; API 25 uses TYPE_PHONE
        // and older releases TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Full width and status-bar height; the flags keep the strip from taking focus or touches,
        // so input reaches whatever is underneath.
        param =new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                getStatusHeight(),
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        param.gravity=Gravity.TOP;
        // The strip view is created once and reused, so later starts can update or remove the same
        // instance.
        if (view == null) {
            view = new TextView(context);
            view.setBackgroundColor(Color.RED);
        }
        if(!is_main_on) {
            // removeView throws IllegalArgumentException when the view is not attached to the
            // window manager, so a missing overlay is ignored in the catch.
            try {
                manager.removeView(view);
            } catch (IllegalArgumentException x) {
            }
            isViewAttached = false;
        }else {
            // An already attached strip is only re-laid out; adding it a second time would throw.
            if (isViewAttached) {
                applyMode(UpdateMode.UPDATE);
            }
            else {
                applyMode(UpdateMode.CREATE);
            }
        }
        // StatusBarView reports full-screen changes to onToggled: it is attached once while the
        // strip is on, and removed when the strip is off.
        if (is_main_on == (StatusBarView.getHelper() == null)) {
            // Runs only when the helper's presence disagrees with the switch: on with no helper
            // attaches one, off with a helper removes it.
            try {
                if (is_main_on) {
                    // The service passes itself as the listener that receives onToggled.
                    manager.addView(StatusBarView.initialize(context,StatusBar_Service.this, full, orientation), StatusBarView.getHelper().layout_param);
                    StatusBarView.get_statusView();
                } else {
                    manager.removeView(StatusBarView.getHelper());
                    StatusBarView.makeViewNull();
                }
            } catch (Exception e) {
                // Clearing the helper reference on failure lets the next start try to attach it
                // again.
                StatusBarView.makeViewNull();
            }
        }
        // The system restarts the service after killing it.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("des", "");
        // Each removal is guarded separately because either view may already be gone.
        try {
            manager.removeView(StatusBarView.getHelper());
        } catch (IllegalArgumentException x) {
        }
        StatusBarView.makeViewNull();
        try {
            manager.removeView(view);
            Log.e("stop", "view");
        } catch (IllegalArgumentException x) {
        }
    }

    private Notification getMyActivityNotification(String text){
        // On API 26+ the channel must exist before the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel nc = new NotificationChannel("status_edge", "status_edge_channel", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(nc);
            builder = new NotificationCompat.Builder(this, "status_edge").setContentTitle(getString(R.string.app_name))
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.ic_launcher);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent);
        }else {
            builder = new NotificationCompat.Builder(this, "status_edge").setContentTitle(getString(R.string.app_name))
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_launcher);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent);
        }
        return builder.build();

    }
    /**
     * Base64.decode throws IllegalArgumentException when the input is not valid Base64.
     */
    public static Bitmap decodeBase64(String input)
    {
        // A null result from decodeByteArray means the bytes were not a decodable image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    /**
     * 100 is neutral. Above it a white layer is drawn over the content, e.g. 150 gives alpha
     * (50*255)/100 = 127. Below it black is drawn onto opaque pixels only, e.g. 40 gives alpha
     * 153. Inputs from 0 to 200 keep alpha within 0..255.
     */
    public static PorterDuffColorFilter setBrightness(int progress){
        if(progress>=100){
            int value=(progress-100)*255/100;
            return new PorterDuffColorFilter(Color.argb(value,255,255,255), PorterDuff.Mode.SRC_OVER);

        }else{
            int value=(100-progress)*255/100;
            return new PorterDuffColorFilter(Color.argb(value,0,0,0), PorterDuff.Mode.SRC_ATOP);
        }
    }
    private int getStausBarHeight(){
        final Resources r = getResources();
        // Prefers the platform's own status_bar_height dimension; the fallback is 24dp on API 23+
        // or 25dp before, e.g. density 2.75 gives ceil(66) = 66 or ceil(68.75) = 69 pixels.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        if (id>0){
            return r.getDimensionPixelSize(id);
        }
        else{
            return (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?24:25) * r.getDisplayMetrics().density);
        }
    }
    public int getStatusHeight()
    {
        // A stored "status_height" overrides the system height; pref must already be loaded, which
        // onStartCommand does before building the layout params.
        return pref.getInt("status_height", getStausBarHeight());
    }
    @Override
    public void onToggled(boolean on) {
        Log.d("update", "hide status bar: " + on);
        // On true the strip is made transparent and its layout refreshed, but the view stays in
        // the window manager; on false applyMode repaints it from the preferences.
        if (on && view != null && isViewAttached) {
            view.setBackgroundColor(Color.TRANSPARENT);
            manager.updateViewLayout(view, param);
            isViewAttached = false;
        } else if (!on && view != null && !isViewAttached) {
            applyMode(UpdateMode.UPDATE);
            isViewAttached = true;
        }
    }
    public  Bitmap  withFrameBackground(Bitmap oldBitmap)
    {
        // The copy is filled with frame_bg and the frame drawn on top, so transparent areas of the
        // frame show frame_bg. frame_bg comes from applyMode, which sets it before any tintFrame
        // call.
        Bitmap bitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), oldBitmap.getConfig());
        Log.d("bg_color", "bckg color: "+frame_bg);
        bitmap.eraseColor(frame_bg);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(oldBitmap, 0, 0, null); //draw the original bitmap on canvas
        // The input is recycled, so callers must use only the returned bitmap.
        oldBitmap.recycle();
        return bitmap;
    }
    /**
     * SRC_IN keeps the frame's alpha shape and takes colour from the gradient. horizontal true runs the
     * gradient left to right, false top to bottom. oldBitmap itself is not recycled here; the
     * intermediate copy is recycled inside withFrameBackground.
     */
    public  Bitmap tintFrame(Bitmap oldBitmap,int[] colors, boolean horizontal) {
        int w = oldBitmap.getWidth();
        int h = oldBitmap.getHeight();
        Bitmap newBitmap ;

        // On API 28+ the new bitmap is created with the source bitmap's density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.density=oldBitmap.getDensity();
            newBitmap = Bitmap.createBitmap(metrics,w, h,Bitmap.Config.ARGB_8888);
        } else {
            newBitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(oldBitmap, 0, 0, null);
        Paint paint = new Paint();
        if(horizontal){
            // The gradient spans the full width or height, and CLAMP holds the end colours beyond
            // it; LinearGradient needs at least two colours.
            paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
        }
        else{
            paint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, w, h, paint);
        return withFrameBackground(newBitmap);
    }
    public  Bitmap brighten(Bitmap bmp,float x){
        // Adds x to each of red, green and blue while leaving alpha alone, e.g. x = 40 turns a
        // channel of 100 into 140; results above 255 are clamped. The input bitmap is left as it
        // was.
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1, 0, 0, 0, x,
                        0, 1, 0, 0, x,
                        0, 0, 1, 0, x,
                        0, 0, 0, 1, 0
                });
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return ret;
    }
    @Override
    public boolean stopService(Intent name) {
        // Removes only the strip view and stops no service; it returns false when removal
        // succeeded and true when the view was not attached.
        try {
            manager.removeView(view);
            Log.e("stop", "view");
            return false;
        } catch (IllegalArgumentException x) {
            return true;
        }
    }

    private void applyMode(UpdateMode mode) {
        // Every style preference is re-read on each call, so a change takes effect on the next
        // start or on onToggled(false).
        my_pic_str=pref.getString("my_pic",null);
        func_id =pref.getInt("Func",0);
        color1 = pref.getInt("color1", Color.RED);
        color2 = pref.getInt("color2", Color.YELLOW);
        color_1 = pref.getInt("color_1", Color.RED);
        color_2 = pref.getInt("color_2", Color.YELLOW);
        color_3 = pref.getInt("color_3", Color.GREEN);
        color_4 = pref.getInt("color_4", Color.BLUE);
        is_notch=pref.getBoolean("notch",false);
        gradient_with =pref.getInt("gradient_with",2);
        default_gradient=pref.getInt("default_gradient",0);
        trans=pref.getFloat("trans",100);
        brght=pref.getFloat("brght",0);
        is_left =pref.getInt("is_left",0);
        int[] two_colors = new int[]{color1, color2};
        default_image =pref.getInt("default_image",0);
        solid_color=pref.getInt("solid_color", Color.BLACK);
        frame_bg=pref.getInt("frame_bg",Color.TRANSPARENT);
        frame_num=pref.getInt("frameNum",0);
        Log.e("solid_color", solid_color +"");
        // The height is re-read so that a changed "status_height" reaches the window on UPDATE as
        // well as on CREATE.
        param.alpha=1;
        param.height=getStatusHeight();
        Log.e("frameNum", frame_num +"");
        // A stored trans of 0 leaves the view's current alpha unchanged instead of hiding it.
        if(trans!=0) {
            view.setAlpha(trans);
        }
        if(func_id ==0) {
            // Frame 0 means a plain solid colour; otherwise the frame is tinted with two copies of
            // solid_color, because the gradient needs at least two colours.
            if(frame_num!=0){
                Resources res=getResources();
                Bitmap bitmap=BitmapFactory.decodeResource(getResources(),frame_arr[frame_num],null);
                bitmap=tintFrame(bitmap,new int[]{solid_color,solid_color},true);
                view.setBackground(new BitmapDrawable(res, bitmap));
            }else {
                try {
                    view.setBackgroundColor(solid_color);
                }catch (Exception rsx){
                    Log.e("rxe",rsx.toString());
                    view.setBackgroundColor(Color.BLACK);
                }
            }
        }else if(func_id ==1){
            if(is_notch){
                // A default_image of -1 means "no image" and falls back to solid_color.
                if (default_image!=-1){
                    view.setBackgroundResource(notch_arr[default_image]);
                }else{
                    view.setBackgroundColor(solid_color);
                }
            }else {
                if (default_image!=-1){
                    view.setBackgroundResource(default_arr[default_image]);
                }else{
                    view.setBackgroundColor(solid_color);
                }
            }
        }else if(func_id ==2){
            // is_left of 0 selects a left-to-right gradient; any other value runs it top to
            // bottom.
            boolean horizontal=is_left ==0;
            Resources res;
            // gradient_with picks the colour count: 2 uses color1 and color2, 4 uses color_1 to
            // color_4, 0 uses a bundled gradient; other values leave the background as it was.
            if(gradient_with ==2){
                if(frame_num!=0){
                    res=getResources();
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),frame_arr[frame_num],null);
                    bitmap=tintFrame(bitmap,new int[]{color1,color2},horizontal);
                    view.setBackground(new BitmapDrawable(res, bitmap));
                }else{
                    GradientDrawable gradientDrawable = null;
                    if(horizontal)
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, two_colors);
                    else
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, two_colors);
                    view.setBackground(gradientDrawable);
                }

            }else if(gradient_with ==4){
                GradientDrawable gradientDrawable = null;
                int arr[] = new int[]{color_1, color_2, color_3, color_4};
                if(frame_num!=0){
                    res=getResources();
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),frame_arr[frame_num],null);
                    bitmap=tintFrame(bitmap,new int[]{color_1, color_2, color_3, color_4},horizontal);
                    view.setBackground(new BitmapDrawable(res, bitmap));
                }else{
                    if(horizontal)
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, arr);
                    else
                        gradientDrawable= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arr);
                    view.setBackground(gradientDrawable);
                }
            }else if(gradient_with ==0){
                // Both branches reach default_grad[default_gradient], since index 0 is also the
                // fallback.
                if(default_gradient !=0){
                    view.setBackgroundResource(default_grad[default_gradient]);
                }else{
                    view.setBackgroundResource(default_grad[0]);
                }
            }
        }else if(func_id ==3){
            // The picture is stored as a Base64 string under "my_pic"; without one the strip uses
            // solid_color.
            if(my_pic_str!=null){
                view.setBackground(new BitmapDrawable(getResources(),decodeBase64(my_pic_str)));
            }else{
                view.setBackgroundColor(solid_color);
            }
        }
        // Failures here, such as adding a view that is already added or an overlay window the
        // system refuses, are caught and mark the strip as not attached.
        try {
            if(mode == UpdateMode.CREATE) {
                    if(is_main_on) {
                    manager.addView(view, param);
                    isViewAttached = true;
                } else {
                    manager.removeView(view);
                }
            }
            else if(mode == UpdateMode.UPDATE) {
                    if(is_main_on) {
                    manager.updateViewLayout(view, param);
                    isViewAttached = true;
                } else {
                    manager.removeView(view);
                }
            }
        }
        catch (Exception e) {
            isViewAttached = false;
            Log.e("upate_ex", e.toString());
        }
    }

}
