/*
 * Shows one animated progress-bar overlay per game on top of an activity's content layout, and
 * removes it again. Every show overload funnels into showProgressBar. On the UI thread,
 * showProgressBar builds a game-specific RGProgressBarView through getView, adds it to
 * android.R.id.content and starts its animation with fillProgressBar. The static progressBarView
 * field is the only record of the running bar: while it is non-null further shows are refused.
 * destroy clears it at once, but detaches the view later from the layout's message queue.
 */
package com.veldatro.plugins.progressbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldatro.plugins.progressbar.shadowstrike2.ProgressBarView;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

public class RGProgressBar implements RGDebugTags {

  /**
   * Constants must match the gameName strings exactly, case and underscores included, because
   * getView looks them up with valueOf.
   */
  private enum GameName {
    Drones2, Hotel_Transylvania_2, Salvation_Ultimatum;
  }

  private static RGProgressBarView progressBarView;

  public static void show(final Context context, final String gameName, final byte[] progressBarData) {
    showProgressBar(context, gameName, progressBarData);
  }

  public static void show(final Context context, final String gameName, final byte[] progressBarData, final byte[] scooterData) {
    showProgressBar(context, gameName, progressBarData, scooterData);
  }

  public static void show(final Context context, final String gameName, final byte[] progressBarData, final byte[] scooterData, final byte[] topData) {
    showProgressBar(context, gameName, progressBarData, scooterData, topData);
  }

  /**
   * The context must be an Activity or the cast throws ClassCastException on the calling thread,
   * and at least one array must be passed, since index 0 is read on the UI thread.
   */
  public static void showProgressBar(final Context context, final String gameName, final byte[]... progressBarData) {
    // Returning here leaves the current bar untouched, so replacing a bar needs destroy first.
    if (progressBarView != null) {
      RGPluginsLog.importantLog("RG_ProgressBar_Nat", "Progress Bar is already running");
      return;
    }
    
    final Activity activity = (Activity) context;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A call made before an earlier call's Runnable ran passed the check above too.
        if (progressBarView != null) {
          return;
        }
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentViewGroup = rootViewGroup.findViewById(android.R.id.content);

        Bitmap bitmap = BitmapFactory.decodeByteArray(progressBarData[0], 0, progressBarData[0].length);
        System.out.println(bitmap);
        progressBarView = getView(context, gameName, progressBarData);
        // Hotel_Transylvania_2 has no view here; hoteltran2.RGProgressBar shows its bar.
        if (progressBarView == null) {
          RGPluginsLog.importantLog("RG_ProgressBar_Nat", "No progress bar view for " + gameName);
          return;
        }
        contentViewGroup.addView(progressBarView);
        progressBarView.fillProgressBar();
      }
    });
  }



  /**
   * The bar is stopped synchronously, so isProgressBarRunning reports false and a new show is
   * accepted as soon as this returns. Removal of the old view waits for the posted Runnable. Any
   * exception, including one from a non-Activity context, is printed and swallowed.
   */
  public static void destroy(final Context context) {
    try {
      Activity activity = (Activity) context;

      ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
      if (progressBarView != null) {
        stopProgressBar();
        final ViewGroup layout = rootViewGroup.findViewById(android.R.id.content);
        layout.post(new Runnable() {
          @Override
          public void run() {
            // Only the first RGProgressBarView child is removed. Since addView appends, when an
            // old and a new bar are both present the earlier-added one goes.
            for (int i = 0; i < layout.getChildCount(); i++) {
              if ((layout.getChildAt(i) instanceof RGProgressBarView)) {
                layout.removeViewAt(i);
                layout.invalidate();
                printLog("remove view");
                break;
              }
            }
          }
        });
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Clearing shouldDraw ends the view's background loop and stops onDraw from painting; nulling
   * the reference frees the static slot.
   */
  private static void stopProgressBar() {
    progressBarView.shouldDraw = false;
    progressBarView = null;
  }

  /**
   * An unknown name makes valueOf throw IllegalArgumentException, and Hotel_Transylvania_2 yields
   * null. All arrays are forwarded, so a view may read more than index 0.
   */
  private static RGProgressBarView getView(Context context, String gameName, byte[]... progressBarData) {
    RGProgressBarView view = null;
    GameName game = GameName.valueOf(gameName);
    switch (game) {
      case Hotel_Transylvania_2:
        break;
      case Drones2:
        view = new ProgressBarView(context, progressBarData);
        break;
      case Salvation_Ultimatum:
        view = new com.veldatro.plugins.progressbar.Salvation_Ultimatum.ProgressBarView(context, progressBarData);
        break;
    }
    return view;
  }

  /**
   * From API 17, getRealSize gives the full physical display size; older levels fall back to
   * Display.getWidth. The lint suppression covers getRealSize, which the version check guards.
   */
  @SuppressLint("NewApi")
  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    int width = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      printLog("getScreenWidth->>API is 17");
      display.getRealSize(size);
      width = size.x;
    }
    else {
      printLog("API is less than 17");
      width = display.getWidth();
    }
    return width;
  }

  @SuppressLint("NewApi")
  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    int height = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      printLog("getScreenHeight->>API is 17");
      display.getRealSize(size);
      height = size.y;
    }
    else {
      printLog("API is less than 17");
      height = display.getHeight();
    }
    return height;
  }

  /**
   * True from the moment the UI-thread Runnable assigns the view until destroy clears it; a show
   * whose Runnable has not yet run still reads false here.
   */
  public static boolean isProgressBarRunning() {
    return progressBarView != null;
  }

  public static void printLog(String logMessage) {
    RGPluginsLog.importantLog("RG_Utils_Nat: ", logMessage);
  }
}
