/*
 * Shows the Hotel_Transylvania_2 bar, built from a bar image and a scooter image, and slides it
 * horizontally in an endless loop. show first destroys any existing bar. Then, on the UI thread,
 * it decodes both images, attaches a new ProgressBarView to android.R.id.content and starts a
 * background thread that keeps setting the view's translateX. The static progressBarView and
 * shouldRunThread fields are shared by the UI thread, the animation thread and destroy.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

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

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

public class RGProgressBar implements RGDebugTags {
  
  /**
   * Volatile because the animation thread compares its own view with this field on every step;
   * show replaces it.
   */
  public static volatile ProgressBarView progressBarView;
  
  private static volatile boolean shouldRunThread;
  
  /**
   * Both arrays must be non-null, since their lengths are read on the UI thread. BitmapFactory
   * returns null for bytes it cannot decode, and that null goes into the view as is.
   */
  public static void show(final Context context, final byte[] progressBarData, final byte[] scooterData){
    //destroy View if exists
    destroy(context);
    
    final Activity activity = (Activity) context;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentViewGroup = rootViewGroup.findViewById(android.R.id.content);
        
        Bitmap bitmap = BitmapFactory.decodeByteArray(progressBarData, 0, progressBarData.length);
        System.out.println(bitmap);
        Bitmap scooterBitmap = BitmapFactory.decodeByteArray(scooterData, 0, scooterData.length);
        System.out.println(scooterBitmap);
        progressBarView = new ProgressBarView(context, bitmap, scooterBitmap);
        contentViewGroup.addView(progressBarView);
        fillProgressBar(progressBarView, activity);
      }
     });
  }

  /**
   * Only shouldRunThread is cleared here; progressBarView keeps pointing at the old view. The old
   * view is removed later on the layout's queue. If show runs right after, the new view is
   * appended behind it, so the first match found is the old one.
   */
  public static void destroy(final Context context) {
    try{
        
        Activity activity = (Activity)context;
        
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if(progressBarView != null){
            stopProgressBar(progressBarView);
            final ViewGroup layout = rootViewGroup.findViewById(android.R.id.content);
            layout.post(new Runnable(){
              @Override
              public void run() {
                for (int i = 0; i < layout.getChildCount(); i++) {
                  
                  if((layout.getChildAt(i) instanceof ProgressBarView)){
                    layout.removeViewAt(i);
                    layout.invalidate();
                    printLog("remove view");
                    break;
                  }
                }
              }
            });
        }
    } catch(Exception e){
        e.printStackTrace();
    }
}
  
  
  /**
   * screenWidth + 100 is the wrap point and -100 the restart point. translateValue is pixels per
   * millisecond: on a 1080-pixel screen it is 1180 / 15000 ≈ 0.0787, so each 10 ms step moves
   * about 0.79 px. A pass from 0 to 1180 then takes about 1500 steps, roughly 15 s plus sleep
   * overshoot.
   */
  private static void fillProgressBar(final ProgressBarView progressBar, final Activity activity) {
    final int screenWidth = getScreenWidth(activity) + 100;
    Thread background = new Thread(new Runnable() {
      float translateValue = (getScreenWidth(activity) + 100) / 15000f;
      int sleepTimeValue = 10;
      float translateX = 0;
      @Override
      public void run() {
        
        // The loop runs until stopProgressBar clears this static flag, or until show replaces
        // progressBar with a new view.
        shouldRunThread = true;
        while(shouldRunThread && progressBar == progressBarView){
          try {
            // An interrupt only skips the rest of this step; only the loop condition ends the
            // thread.
            Thread.sleep(sleepTimeValue);
            if (translateX >= screenWidth) {
              translateX = -100;
            }
            progressBar.setTranslateX(translateX);
            // This runs off the UI thread, so the redraw is queued with postInvalidate rather than
            // done directly.
            progressBar.postInvalidate();
            translateX = translateX + (translateValue * sleepTimeValue);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        
      }
    });
    
    // Start Thread
    background.start();
  }
  
  /**
   * Stopping relies on the shared static flag, so it ends every animation thread still checking
   * it, not just the one for the given view.
   */
  private static void stopProgressBar(ProgressBarView progressBarView) {
    shouldRunThread = false;
  }
  
  /**
   * Uses the same API 17 split as the main RGProgressBar: the real display size from getRealSize,
   * or Display.getWidth on older levels.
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
  
  public static void printLog(String logMessage) {
    RGPluginsLog.importantLog("RG_Utils_Nat: ", logMessage);
  }
}
