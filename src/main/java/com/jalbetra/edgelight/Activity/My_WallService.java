package com.jalbetra.edgelight.Activity;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Live wallpaper that runs a line in four colours round the screen's edge, over black or over the
 * picture saved as bg.png, as set in the "Edge_Light" preferences.
 */
public class My_WallService extends WallpaperService {

  /**
   * A new engine is made for each surface, such as the home screen and a preview, and each keeps
   * its own angle and frame loop.
   */
  @Override
  public Engine onCreateEngine() {
    return new EdgeEngine();
  }

  /**
   * Clears the current wallpaper and then opens the system picker with this service preselected.
   */
  public void setToWallPaper(Context context) {

    try {
      // A failure to clear is only logged, and the picker opens anyway.
      context.clearWallpaper();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    // The extra names this service, so the system picker opens on it instead of on the list of all
    // live wallpapers.
    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
        new ComponentName(context, My_WallService.class));
    context.startActivity(intent);
  }


  /**
   * Redraws every 20 ms on the main looper while visible. Settings are read each time it comes
   * into view, not on each frame.
   */
  class EdgeEngine extends Engine {
    SharedPreferences pref;
    KeyguardManager keyguardManager;
    SurfaceHolder holder;
    Handler handler = new Handler(Looper.getMainLooper());
    Paint edge_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint bg_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Path path = new Path();
    Matrix matrix = new Matrix();
    boolean visible, is_dash, show_notch;
    int speed, size, size_ls, top, bottom, notch_width, notch_height, op_hm, op_ls, dk_hm, dk_ls;
    int[] colors;
    float angle;
    // picture is bg.png as loaded; bg is the blurred copy drawn, null when no picture is shown.
    Bitmap picture, bg;

    private final Runnable frame = new Runnable() {
      @Override
      public void run() {
        drawFrame();
      }
    };

    public EdgeEngine() {
      super();

      pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
      keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
      edge_paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      this.visible = visible;
      if (visible) {
        // The settings are read before the first frame so that it already uses the new values.
        readSettings();
        drawFrame();
      } else {
        // Stops the frame loop while hidden, so nothing draws to a wallpaper that cannot be seen.
        handler.removeCallbacks(frame);
      }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);
      this.holder = holder;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);
      this.holder = holder;
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      super.onSurfaceDestroyed(holder);
      // Clearing visible stops drawFrame from posting another frame to a surface that no longer
      // exists.
      visible = false;
      handler.removeCallbacks(frame);
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      handler.removeCallbacks(frame);
    }

    /**
     * Reads the settings again, so changes made in the settings screens show the next time the
     * wallpaper comes into view.
     */
    void readSettings() {
      // The first colour closes the circle, so the sweep has no seam.
      colors = new int[]{pref.getInt("color_a", Color.RED), pref.getInt("color_b", Color.YELLOW),
          pref.getInt("color_c", Color.BLUE), pref.getInt("color_d", Color.GREEN),
          pref.getInt("color_a", Color.RED)};
      speed = pref.getInt("speed", 10);
      size = pref.getInt("size", 20);
      size_ls = pref.getInt("size_ls", 20);
      top = pref.getInt("top", 70);
      bottom = pref.getInt("bottom", 70);
      is_dash = pref.getBoolean("is_dash", false);
      show_notch = pref.getBoolean("show_notch", false);
      notch_width = pref.getInt("notch_width", 300);
      notch_height = pref.getInt("notch_height", 60);
      op_hm = pref.getInt("op_hm", 0);
      op_ls = pref.getInt("op_ls", 50);
      dk_hm = pref.getInt("dk_hm", 50);
      dk_ls = pref.getInt("dk_ls", 0);

      File file = new File(getFilesDir(), "bg.png");
      // Reset on every read, so turning show_bg off or losing the file drops the picture on the
      // next showing.
      bg = null;
      if (pref.getBoolean("show_bg", false) && file.exists()) {
        // Loaded once, and again only when Other has saved a new picture.
        if (picture == null || pref.getBoolean("change_img", false)) {
          try (FileInputStream in = new FileInputStream(file)) {
            picture = BitmapFactory.decodeStream(in);
          } catch (IOException e) {
            e.printStackTrace();
          }
          // The flag is cleared so that later showings reuse picture instead of decoding the file
          // again.
          pref.edit().putBoolean("change_img", false).apply();
        }
        // Shrunk by blur + 1 here and stretched back when drawn, which blurs it; 0 keeps it sharp.
        int blur = pref.getInt("blur", 0);
        // For example, blur 3 turns a 1080x1920 picture into 270x480. Math.max keeps each side at
        // least 1 px.
        bg = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / (blur + 1)),
            Math.max(1, picture.getHeight() / (blur + 1)), true);
      }
    }

    /**
     * Draws one frame and, while visible, asks for the next one.
     */
    void drawFrame() {
      // lockCanvas gives null while the surface is not ready. The frame is then skipped, but the
      // loop goes on.
      Canvas canvas = holder.lockCanvas();
      if (canvas != null) {
        draw(canvas);
        holder.unlockCanvasAndPost(canvas);
      }
      // Removing first keeps at most one frame queued, even when onVisibilityChanged calls
      // drawFrame while a frame is already pending.
      handler.removeCallbacks(frame);
      if (visible) {
        // 20 ms between frames gives at most about 50 frames a second.
        handler.postDelayed(frame, 20);
      }
    }

    void draw(Canvas canvas) {
      int w = canvas.getWidth();
      int h = canvas.getHeight();
      // Lengths are set for a 1080 px wide screen.
      float scale = w / 1080f;
      boolean locked = keyguardManager.isKeyguardLocked();

      canvas.drawColor(Color.BLACK);
      if (bg != null) {
        // op_* is a percentage of transparency. For example, 50 gives alpha 255 * 50 / 100 = 127,
        // and 0 draws the picture opaque.
        bg_paint.setAlpha(255 * (100 - (locked ? op_ls : op_hm)) / 100);
        canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), bg_paint);
        // dk_* darkens with black at that percentage, so 50 lays black at alpha 127 over the
        // picture.
        canvas.drawColor(Color.argb(255 * (locked ? dk_ls : dk_hm) / 100, 0, 0, 0));
      }

      // The gradient turns by speed / 4 degrees a frame.
      SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, colors, null);
      matrix.setRotate(angle, w / 2f, h / 2f);
      gradient.setLocalMatrix(matrix);
      // With the default speed of 10 the gradient turns 2.5 degrees a frame, a full turn in 144
      // frames. The modulo keeps angle below 360.
      angle = (angle + speed / 4f) % 360;

      // On a 720 px wide screen scale is 0.667, so size 20 draws a 13.3 px line.
      float width = (locked ? size_ls : size) * scale;
      edge_paint.setStrokeWidth(width);
      edge_paint.setShader(gradient);
      // The dashes are 60 on and 40 off at 1080 px wide, scaled like the width.
      edge_paint.setPathEffect(is_dash ? new DashPathEffect(new float[]{60 * scale, 40 * scale}, 0) : null);
      // The rectangle is inset by half the stroke width, so the outer edge of the line meets the
      // screen edge.
      canvas.drawPath(edgePath(new RectF(width / 2, width / 2, w - width / 2, h - width / 2), scale), edge_paint);
    }

    /**
     * The line's middle runs round e, clockwise from the top left corner.
     */
    Path edgePath(RectF e, float scale) {
      float t = top * scale;
      float b = bottom * scale;
      path.reset();
      // The path starts t below the top on the left edge, so the first arc rounds the top left
      // corner with radius t.
      path.moveTo(e.left, e.top + t);
      // A quarter circle from 180 to 270 degrees. The top corners use radius t and the bottom
      // corners radius b.
      path.arcTo(new RectF(e.left, e.top, e.left + 2 * t, e.top + 2 * t), 180, 90);
      if (show_notch) {
        // Down in a curve over the first quarter of the notch, along its floor, and up in the last quarter.
        float x = e.centerX() - notch_width * scale / 2;
        // For example, a notch 300 wide at scale 1 starts 150 px left of centre and has quarters
        // of q = 75 px.
        float q = notch_width * scale / 4;
        // y is the notch floor, notch_height below the top edge.
        float y = e.top + notch_height * scale;
        path.lineTo(x, e.top);
        // With both control points at x + q / 2, the curve leaves the edge and meets the floor
        // level, which gives an S shape.
        path.cubicTo(x + q / 2, e.top, x + q / 2, y, x + q, y);
        path.lineTo(x + 3 * q, y);
        path.cubicTo(x + 3.5f * q, y, x + 3.5f * q, e.top, x + 4 * q, e.top);
      }
      path.lineTo(e.right - t, e.top);
      path.arcTo(new RectF(e.right - 2 * t, e.top, e.right, e.top + 2 * t), 270, 90);
      path.lineTo(e.right, e.bottom - b);
      path.arcTo(new RectF(e.right - 2 * b, e.bottom - 2 * b, e.right, e.bottom), 0, 90);
      path.lineTo(e.left + b, e.bottom);
      path.arcTo(new RectF(e.left, e.bottom - 2 * b, e.left + 2 * b, e.bottom), 90, 90);
      // Closing draws the left edge back up to the starting point.
      path.close();
      return path;
    }
  }
}
