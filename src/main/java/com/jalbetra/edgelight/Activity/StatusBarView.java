/*
 * Keeps one invisible overlay view that watches whether the status bar is showing and reports
 * changes to an Interface callback. initialize creates the shared instance, and the static setters
 * and get_statusView act on that instance. The constructor builds window parameters for a
 * one-pixel-wide, full-height overlay that takes no touches, with a window type chosen by API
 * level. Once the view is attached, it listens for system UI visibility changes. On Android O and
 * later, while fullScreen is set, it reads the visible display frame and calls onToggled.
 */
package com.jalbetra.edgelight.Activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.jalbetra.edgelight.Interface;

public class StatusBarView extends View implements
    View.OnSystemUiVisibilityChangeListener,
    ViewTreeObserver.OnGlobalLayoutListener {

  private static StatusBarView myView;
  private final Interface callback;
  private final Rect displayFrame;
  public final WindowManager.LayoutParams layout_param;
  int prevVisibility = 0;
  private boolean fullScreen;
  private boolean orientation;
  private int visibility;
  private int frameWidth;

  private StatusBarView(Context context, Interface callback, boolean fullScreen, boolean orientation) {
    super(context);
    this.callback = callback;

    layout_param = new WindowManager.LayoutParams();
    // One pixel wide and full height, so the window spans the screen vertically while covering
    // almost nothing.
    layout_param.width = 1;
    layout_param.height = WindowManager.LayoutParams.MATCH_PARENT;
    layout_param.type = WindowManager.LayoutParams.TYPE_TOAST;
    // O and later use the overlay type and exactly API 25 uses the phone type; every other level
    // keeps the toast type set above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layout_param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
      layout_param.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    layout_param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    layout_param.format = PixelFormat.TRANSLUCENT;


    displayFrame = new Rect();
    this.fullScreen = fullScreen;
    this.orientation = orientation;
  }

  public static StatusBarView initialize(Context context, Interface callback, boolean fullScreen, boolean orientation) {
    // When an instance already exists it is returned unchanged, so later arguments are ignored
    // until makeViewNull clears it.
    if (myView == null) {
      synchronized (StatusBarView.class) {
        myView = new StatusBarView(context, callback, fullScreen, orientation);
        myView.prevVisibility = 0;
      }
    }
    return myView;
  }

  public static StatusBarView getHelper() {
    return myView;
  }

  public static void makeViewNull() {
    myView = null;
  }

  public void updateFrameWidth() {
    this.getWindowVisibleDisplayFrame(displayFrame);
    frameWidth = displayFrame.width();
  }

  /**
   * Needs initialize to have run first; with no instance this throws a NullPointerException.
   */
  public static void get_statusView() {
    myView.updateFrameWidth();
  }

  public static void setOrientation(boolean orientation) {
    if (myView != null) {
      myView.orientation = orientation;
    }
  }
  
  public static void setFull(boolean fullScreen) {
    if (myView != null) {
      myView.fullScreen = fullScreen;
    }
  }

  @Override
  public void onGlobalLayout() {

  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      Log.d("TAG", "UI visibility change :v");
      this.visibility = visibility;
      // Example: with prevVisibility 0, nonzero new flags give true; flags equal to prevVisibility
      // with a frame top of 72 give false, and with a top of 0 give true.
      if (callback != null && fullScreen) {
        this.getWindowVisibleDisplayFrame(displayFrame);

        // the status bar counts as hidden when the flags changed or the visible frame starts at the top
        callback.onToggled(this.visibility != prevVisibility || displayFrame.top == 0);
      }
    } else {
      Log.d("TAG", "UI visibility ignored");
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // removeOnGlobalLayoutListener exists only from API 16, hence the guard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    // Both listeners are dropped on detach and added again in onAttachedToWindow, so a re-attached
    // view resumes reporting.
    setOnSystemUiVisibilityChangeListener(null);
    super.onDetachedFromWindow();

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    getViewTreeObserver().addOnGlobalLayoutListener(this);
    setOnSystemUiVisibilityChangeListener(this);
  }


}
