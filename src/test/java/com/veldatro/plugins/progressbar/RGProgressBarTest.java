/*
 * Checks the shared RGProgressBar front end: which view each game name gets, where that view
 * paints, and when it leaves the content frame. Views are painted into bitmaps and read pixel by
 * pixel. Each test first waits in drawnOnceRunning until the view's animation has set shouldDraw.
 */
package com.veldatro.plugins.progressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.veldatro.plugins.HostSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RGProgressBarTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  private final ViewGroup content = activity.findViewById(android.R.id.content);

  /**
   * The bar is held in a static field, which outlives a test.
   */
  @After
  public void destroyBar() {
    RGProgressBar.destroy(activity);
    // The removal only lands in the content frame once the main looper runs.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void drones2SpinnerShowsAtTopRightUntilDestroyed() throws Exception {
    RGProgressBar.show(activity, "Drones2", HostSupport.png(100, 100, Color.RED));
    assertEquals(1, content.getChildCount());
    RGProgressBarView view = (RGProgressBarView) content.getChildAt(0);
    assertTrue(view instanceof com.veldatro.plugins.progressbar.shadowstrike2.ProgressBarView);
    assertTrue(RGProgressBar.isProgressBarRunning());
    Bitmap drawn = drawnOnceRunning(view);
    // Red 10 pixels in from the top-right corner and nothing at the bottom-left show that the
    // spinner image sits at the top right.
    assertEquals(Color.RED, drawn.getPixel(view.getWidth() - 10, 10));
    assertEquals(0, drawn.getPixel(10, view.getHeight() - 10));

    RGProgressBar.show(activity, "Drones2", HostSupport.png(100, 100, Color.BLUE));
    // A second show with a new image still leaves one view.
    assertEquals(1, content.getChildCount());

    RGProgressBar.destroy(activity);
    // Running is false straight after destroy, but the view leaves only after the looper idles.
    assertFalse(RGProgressBar.isProgressBarRunning());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, content.getChildCount());
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownGameNameIsRefused() {
    RGProgressBar.show(activity, "Drones3", HostSupport.png(10, 10, Color.RED));
  }

  @Test
  public void hotelTransylvania2AddsNoBar() {
    // This name adds nothing through the shared front end.
    RGProgressBar.show(activity, "Hotel_Transylvania_2", HostSupport.png(10, 10, Color.RED));
    assertEquals(0, content.getChildCount());
    assertFalse(RGProgressBar.isProgressBarRunning());
  }

  @Test
  public void salvationScooterRidesTheCentredBarUnderTheTopImage() throws Exception {
    RGProgressBar.show(activity, "Salvation_Ultimatum", HostSupport.png(800, 60, Color.RED), HostSupport.png(60, 60, Color.GREEN), HostSupport.png(100, 100, Color.BLUE));
    assertTrue(RGProgressBar.isProgressBarRunning());
    RGProgressBarView view = (RGProgressBarView) content.getChildAt(0);
    Bitmap first = drawnOnceRunning(view);
    int bottom = view.getHeight() - 1;
    // The first red column is the bar's left edge, and red at the mirrored column on the right
    // shows the bar is centred.
    int barLeft = HostSupport.firstColumnWith(first, Color.RED);
    assertEquals(Color.RED, first.getPixel(barLeft, bottom));
    assertEquals(Color.RED, first.getPixel(view.getWidth() - 1 - barLeft, bottom));
    assertEquals(0, first.getPixel(barLeft - 2, bottom));
    // The top image is taller than the bar and centred on it, so it covers the bar's middle down
    // to the view's bottom row.
    assertEquals(Color.BLUE, first.getPixel(view.getWidth() / 2, bottom));
    int scooter = HostSupport.firstColumnWith(first, Color.GREEN);
    assertTrue(scooter >= barLeft);

    // 600 ms is about a fifth of the roughly 3 s crossing: long enough for the scooter to move,
    // too short for it to wrap back.
    Thread.sleep(600);
    assertTrue(HostSupport.firstColumnWith(HostSupport.drawn(view), Color.GREEN) > scooter);

    RGProgressBar.destroy(activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, content.getChildCount());
  }

  @Test
  public void salvationWithOneImageShowsTheBarAlone() throws Exception {
    RGProgressBar.show(activity, "Salvation_Ultimatum", HostSupport.png(800, 60, Color.RED));
    Bitmap drawn = drawnOnceRunning((RGProgressBarView) content.getChildAt(0));
    assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() - 1));
    // With only one array, no green is drawn anywhere.
    assertEquals(-1, HostSupport.firstColumnWith(drawn, Color.GREEN));
  }

  private static Bitmap drawnOnceRunning(RGProgressBarView view) throws InterruptedException {
    // shouldDraw is set by the view's own thread, so it can still be false right after show.
    while (!view.shouldDraw) {
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return HostSupport.drawn(view);
  }
}
