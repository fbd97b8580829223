/*
 * Live wallpaper service that plays a video file, muted and looping, as the wallpaper. The file
 * path is read from the Edge_Light shared preferences under video_path, both in onCreate and each
 * time an engine is built, so a new engine picks up the latest saved path. Each VideoEngine
 * creates a fresh player when its surface appears and starts it once asynchronous preparation
 * finishes. It pauses the player while hidden and releases it when the surface goes away.
 */
package com.jalbetra.edgelight.Activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {
  Context context;
  SharedPreferences pref;
  SharedPreferences.Editor prefEditor;
  String path;
  boolean is_prepare = false;
  private MediaPlayer mMediaPlayer;

  @Override
  public Engine onCreateEngine() {
    return new VideoEngine();
  }

  /**
   * Clears the current wallpaper, then opens the system live wallpaper chooser with this service
   * preselected; an IOException from clearing is printed and the chooser still opens.
   */
  public static void setToWallPaper(Context context) {

    try {
      context.clearWallpaper();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
        new ComponentName(context, VideoLiveWallpaper.class));
    context.startActivity(intent);
  }

  @Override
  public final void onCreate() {

    pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
    prefEditor = pref.edit();
    path = pref.getString("video_path", null);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    release_service_player();
  }

  private void release_service_player() {
    if (mMediaPlayer != null) {
      mMediaPlayer.reset();
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }


  class VideoEngine extends Engine implements
      MediaPlayer.OnPreparedListener {
    // Each engine (the set wallpaper and the chooser's preview) plays on its own player.
    private MediaPlayer mMediaPlayer;
    boolean is_prepare = false;

    public VideoEngine() {
      super();

      pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
      prefEditor = pref.edit();
      path = pref.getString("video_path", null);
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
      if (visible) {
        // A player still preparing is started by onPrepared.
        if (mMediaPlayer != null && is_prepare && !mMediaPlayer.isPlaying()) {
          Log.e("isprepare1", is_prepare + "");
          mMediaPlayer.start();
        }
      } else {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
          mMediaPlayer.pause();
        }
      }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      // The player is released before super tears the surface down.
      release_player();
      super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);

      // Any earlier player is released first, so a repeated surface creation does not leave the
      // old player alive.
      release_player();
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setSurface(holder.getSurface());
      try {
        Log.e("video_path", path + "");
        // With no saved path the player gets no data source and never prepares, so nothing plays;
        // an IOException from setDataSource has the same result.
        if (path != null) {
          Log.e("isprepare",is_prepare+"");
          mMediaPlayer.setDataSource(path);
          mMediaPlayer.setLooping(true);
          mMediaPlayer.setVolume(0, 0);
          mMediaPlayer.setOnPreparedListener(this);
          mMediaPlayer.prepareAsync();
        }
      } catch (IOException e) {
      }

    }


    void release_player() {
      if (mMediaPlayer != null) {
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        // Clearing the flag keeps onVisibilityChanged from starting a player that has not finished
        // preparing.
        is_prepare = false;
      }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

      is_prepare = true;
      if (mp != null && is_prepare) {
        mp.start();
      }
    }


  }


}
