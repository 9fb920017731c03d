/*
 * Animates a bar centred along the bottom of the view, with a scooter sliding along its upper edge
 * and a top image centred on it. A thread started by fillProgressBar moves scooterX every 10 ms
 * and asks for a redraw. onDraw paints from scooterX, and paints only once that thread has set
 * shouldDraw.
 */
package com.veldatro.plugins.progressbar.Salvation_Ultimatum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.veldatro.plugins.progressbar.RGProgressBar;
import com.veldatro.plugins.progressbar.RGProgressBarView;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

/**
 * Bar centred at the bottom of the screen, a scooter riding along it and a top image centred over
 * both. Arrays come in that order: bar, scooter, top. With one array only the bar is shown.
 */
public class ProgressBarView extends RGProgressBarView implements RGDebugTags {

  private Bitmap bitmapProgressBar;

  private Bitmap bitmapScooter;

  private Bitmap bitmapTop;

  /**
   * On a 1080-pixel screen an 800-pixel bar gets (1080 - 800) / 2 = 140. This is also where the
   * scooter starts and where it returns to.
   */
  private float progressBarLeft;

  private float scooterX;

  /**
   * The scooter's left edge runs from progressBarLeft up to this value, then starts again.
   */
  private float scooterEndX;

  /**
   * progressBarData[0] must decode to an image. Otherwise decodeByteArray returns null and
   * getWidth throws.
   */
  public ProgressBarView(Context context, byte[]... progressBarData) {
    super(context, progressBarData);
    bitmapProgressBar = decodeScaledImage(progressBarData, 0);
    bitmapScooter = decodeScaledImage(progressBarData, 1);
    bitmapTop = decodeScaledImage(progressBarData, 2);
    RGPluginsLog.importantLog("RG_Utils_Nat: ", "Images Loaded Successfully, Count:" + progressBarData.length);

    progressBarLeft = (RGProgressBar.getScreenWidth(context) - bitmapProgressBar.getWidth()) / 2.0f;
    scooterX = progressBarLeft;
    // The scooter's width is taken off so its right edge stops at the bar's right end: 140 + 800 -
    // 60 = 880. With no scooter the limit is the bar's right end.
    scooterEndX = progressBarLeft + bitmapProgressBar.getWidth();
    if (bitmapScooter != null) {
      scooterEndX -= bitmapScooter.getWidth();
    }
  }

  /**
   * Decodes the array at index and scales it from the 1080x720 design to the screen. Returns null
   * when fewer arrays were given.
   */
  private static Bitmap decodeScaledImage(byte[][] progressBarData, int index) {
    if (index >= progressBarData.length) {
      return null;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(progressBarData[index], 0, progressBarData[index].length);
    return Bitmap.createScaledBitmap(bitmap, (int) getScaledWidth(bitmap.getWidth()), (int) getScaledHeight(bitmap.getHeight()), true);
  }

  @Override
  protected void fillProgressBar() {
    // Requests a redraw about every 10 ms. The scooter moves a 300th of the bar per step, so it
    // crosses the bar in about 3 s.
    Thread background = new Thread(new Runnable() {

      int sleepTimeValue = 10;

      // With an 800-pixel bar and a 60-pixel scooter each step is about 2.67 pixels. The 740-pixel
      // run then takes about 278 steps, a little under 3 s before sleep overhead.
      float translateValue = bitmapProgressBar.getWidth() / 300f;

      @Override
      public void run() {

        shouldDraw = true;
        while (shouldDraw) {
          try {
            Thread.sleep(sleepTimeValue);
            scooterX += translateValue;
            if (scooterX > scooterEndX) {
              // From 879 a step reaches about 881.67, which is past 880, so the next frame shows
              // the scooter back at 140.
              scooterX = progressBarLeft;
            }
            // The loop runs off the UI thread, so it uses postInvalidate, which schedules onDraw
            // on the UI thread.
            postInvalidate();

          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

      }
    });

    // Start Thread
    background.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (shouldDraw) {
      float progressBarTop = getHeight() - bitmapProgressBar.getHeight();
      canvas.drawBitmap(bitmapProgressBar, progressBarLeft, progressBarTop, paintBitmap);
      if (bitmapScooter != null) {
        // The scooter rests on the bar's upper edge.
        canvas.drawBitmap(bitmapScooter, scooterX, progressBarTop - bitmapScooter.getHeight(), paintBitmap);
      }
      if (bitmapTop != null) {
        // A 100x100 top image on an 800x60 bar at x 140 is drawn from x 490 and reaches 20 pixels
        // above and below the bar.
        float centerX = progressBarLeft + bitmapProgressBar.getWidth() / 2.0f;
        float centerY = progressBarTop + bitmapProgressBar.getHeight() / 2.0f;
        canvas.drawBitmap(bitmapTop, centerX - bitmapTop.getWidth() / 2.0f, centerY - bitmapTop.getHeight() / 2.0f, paintBitmap);
      }
    }
  }

}
