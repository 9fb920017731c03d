/*
 * Draws the bar stretched to the full screen width along the bottom of the view, with the scooter
 * standing on the bar's upper edge at translateX. setTranslateX only stores the position, which
 * appears at the next onDraw.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.veldatro.plugins.utilities.RGDebugTags;

/**
 * Bar image stretched across the bottom of the screen, with a scooter image riding on top of it.
 * RGProgressBar's background loop moves the scooter through setTranslateX.
 */
public class ProgressBarView extends View implements RGDebugTags {

  private Bitmap bitmapProgressBar;

  private Bitmap bitmapScooter;

  private Paint paintBitmap;

  /**
   * Reused on every draw instead of a new Rect per frame.
   */
  private Rect progressBarRect = new Rect();

  private int screenWidth;

  private float translateX;

  public ProgressBarView(Context context, Bitmap progressBar, Bitmap scooter) {
    super(context);
    bitmapProgressBar = progressBar;
    bitmapScooter = scooter;
    screenWidth = RGProgressBar.getScreenWidth(context);

    paintBitmap = new Paint();
    paintBitmap.setDither(true);
    paintBitmap.setAntiAlias(true);
    paintBitmap.setFilterBitmap(true);
  }

  /**
   * Called from the background loop; the next onDraw places the scooter's left edge at x.
   */
  public void setTranslateX(float x) {
    translateX = x;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The bar keeps its own height and spans the full screen width at the bottom of the view.
    int barTop = getHeight() - bitmapProgressBar.getHeight();
    progressBarRect.set(0, barTop, screenWidth, getHeight());
    // With a null source rectangle the whole bitmap is scaled into progressBarRect, so only its
    // width changes: a 400-pixel bar on a 1080-pixel screen is stretched 2.7 times.
    canvas.drawBitmap(bitmapProgressBar, null, progressBarRect, paintBitmap);
    canvas.drawBitmap(bitmapScooter, translateX, barTop - bitmapScooter.getHeight(), paintBitmap);
  }

}
