/*
 * Draws one square spinner image in the top-right corner of the screen and turns it 4 degrees on
 * each frame. The constructor decodes the first data array, scales it with the shared width factor
 * and fixes its position. fillProgressBar starts a thread that requests a redraw every 20 ms while
 * shouldDraw is set, and onDraw applies the rotation about the bitmap's centre.
 */
package com.veldatro.plugins.progressbar.shadowstrike2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatro.plugins.progressbar.RGProgressBarView;
import com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

public class ProgressBarView extends RGProgressBarView implements RGDebugTags {

  /**
   * Width of the decoded image before scaling; resizeProgressBarImage reads it, so it must be set
   * before that call.
   */
  private static int baseProgressBarWidth;

  private Matrix matrixProgressBar;

  private Bitmap bitmapProgressBar;

  private int bitmapTop;

  private int bitmapLeft;

  private float rotateDegrees;

  private int padding = 5;

  private float progressBarCenterX;

  private float progressBarCenterY;

  public int right;

  public ProgressBarView(Context context, byte[]... progressBarData) {
    super(context, progressBarData);
    matrixProgressBar = new Matrix();
    bitmapProgressBar = BitmapFactory.decodeByteArray(progressBarData[0], 0, progressBarData[0].length);
    RGPluginsLog.importantLog("RG_Utils_Nat: ", "First Image Loaded Successfully, Height:" + bitmapProgressBar.getHeight());
    baseProgressBarWidth = bitmapProgressBar.getWidth();

    // Relies on the superclass constructor having set the scale factors: with a width factor of
    // 2.0 the padding grows from 5 to 10 pixels.
    padding = (int) getScaledWidth(padding);
    bitmapProgressBar = resizeProgressBarImage(bitmapProgressBar, context);
    progressBarCenterX = bitmapProgressBar.getWidth() / 2.0f;
    progressBarCenterY = bitmapProgressBar.getHeight() / 2.0f;

    // bitmapTop stays 0, so the image touches the top edge. Example: on a 2160-pixel screen a
    // 100-pixel image scales to 200, giving left = 2160 - 200 - 10 = 1950.
    bitmapLeft = RGProgressBar.getScreenWidth(context) - bitmapProgressBar.getWidth() - padding;
    
  }

  @Override
  protected void fillProgressBar() {
    Thread background = new Thread(new Runnable() {

      int sleepTimeValue = 20;

      @Override
      public void run() {

        // Set inside the thread, so onDraw paints nothing until the thread starts; RGProgressBar
        // clears the flag to end the loop.
        shouldDraw = true;
        while (shouldDraw) {
          try {
            Thread.sleep(sleepTimeValue);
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
      matrixProgressBar.reset();
      // Rotating about the centre before translating keeps the spin in place. At 20 ms per redraw,
      // 4 degrees a frame is one turn per 90 frames, about 1.8 s.
      matrixProgressBar.postRotate(rotateDegrees, progressBarCenterX, progressBarCenterY);
      matrixProgressBar.postTranslate(bitmapLeft, bitmapTop);
      canvas.drawBitmap(bitmapProgressBar, matrixProgressBar, paintBitmap);

      rotateDegrees += 4;
    }
  }

  private Bitmap resizeProgressBarImage(Bitmap progressBarImage, Context context) {
    // Both dimensions use the width factor, so the result stays square whatever the screen's
    // aspect ratio.
    return Bitmap.createScaledBitmap(progressBarImage, (int) getScaledWidth(baseProgressBarWidth), (int) getScaledWidth(baseProgressBarWidth), true);
  }

}
