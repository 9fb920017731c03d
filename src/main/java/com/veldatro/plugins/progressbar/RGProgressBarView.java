/*
 * Base class for the per-game progress-bar views. Each constructor recomputes static scale factors
 * that map a 1080x720 design layout onto the real display, and sets up a smoothing Paint that
 * subclasses draw bitmaps with. Subclasses implement fillProgressBar to drive their animation and
 * watch the volatile shouldDraw flag, which RGProgressBar clears to stop them.
 */
package com.veldatro.plugins.progressbar;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public abstract class RGProgressBarView extends View {

  private static int baseWidth = 1080;
  private static int baseHeight = 720;

  /**
   * These are static, so the most recently built view sets them for all. Before any construction
   * they are 0 and the getScaled methods return 0. Example: a 2160x1080 display gives 2160 / 1080
   * = 2.0 for width and 1080 / 720 = 1.5 for height.
   */
  private static float scaleFactorForWidth;
  private static float scaleFactorForHeight;

  protected volatile boolean shouldDraw;
  protected Paint paintBitmap;

  public static float getScaledWidth(float actualWidth) {
    return scaleFactorForWidth * actualWidth;
  }

  public static float getScaledHeight(float actualHeight) {
    return scaleFactorForHeight * actualHeight;
  }

  public RGProgressBarView(Context context, byte[]... progressBarData) {
    super(context);
    scaleFactorForWidth = getScaleFactorWidth(context, baseWidth);
    scaleFactorForHeight = getScaleFactorHeight(context, baseHeight);

    paintBitmap = new Paint();
    paintBitmap.setDither(true);
    paintBitmap.setAntiAlias(true);
    paintBitmap.setFilterBitmap(true);
  }

  protected float getScaleFactorWidth(Context context, int baseWidth) {
    float scaleFactor = (float) RGProgressBar.getScreenWidth(context) / baseWidth;
    RGProgressBar.printLog("baseWidth: " + baseWidth + ",ScreenWidth: " + RGProgressBar.getScreenWidth(context) + ", ScaleFactorWidth: " + scaleFactor);
    return scaleFactor;
  }

  protected float getScaleFactorHeight(Context context, int baseHeight) {
    float scaleFactor = (float) RGProgressBar.getScreenHeight(context) / baseHeight;
    RGProgressBar.printLog("baseHeight: " + baseHeight + ",ScreenHeight: " + RGProgressBar.getScreenHeight(context) + ", ScaleFactorHeight: " + scaleFactor);
    return scaleFactor;
  }

  protected abstract void fillProgressBar();

}
