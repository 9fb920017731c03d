/*
 * Checks hoteltran2.RGProgressBar, which takes bar and scooter bytes with no game name. Called
 * from a game thread, it adds one ProgressBarView and the scooter advances over time. A second
 * show replaces the view and stops its motion, and destroy removes it.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.veldatro.plugins.HostSupport;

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
   * Each run decodes fresh PNGs: a 400x30 red bar and a 40x40 green scooter.
   */
  private final Runnable show = () -> RGProgressBar.show(activity, HostSupport.png(400, 30, Color.RED), HostSupport.png(40, 40, Color.GREEN));

  @Test
  public void scooterCrossesTheBarAtTheBottomUntilDestroyed() throws Exception {
    HostSupport.fromGameThread(show);
    assertEquals(1, content.getChildCount());
    ProgressBarView view = (ProgressBarView) content.getChildAt(0);
    Bitmap first = HostSupport.drawn(view);
    int bottom = view.getHeight() - 1;
    // Red in both bottom corners shows the 400-pixel bar is stretched to the view's full width.
    assertEquals(Color.RED, first.getPixel(0, bottom));
    assertEquals(Color.RED, first.getPixel(view.getWidth() - 1, bottom));
    // Transparent at the top middle, since only the bottom strip is painted.
    assertEquals(0, first.getPixel(view.getWidth() / 2, 0));

    Thread.sleep(600);
    int later = HostSupport.firstColumnWith(HostSupport.drawn(view), Color.GREEN);
    assertTrue(later > HostSupport.firstColumnWith(first, Color.GREEN));

    HostSupport.fromGameThread(show);
    assertEquals(1, content.getChildCount());

    HostSupport.fromGameThread(() -> RGProgressBar.destroy(activity));
    assertEquals(0, content.getChildCount());
  }

  @Test
  public void aReplacedBarStopsMoving() throws Exception {
    HostSupport.fromGameThread(show);
    ProgressBarView replaced = (ProgressBarView) content.getChildAt(0);
    // Called straight on the test thread, without idling the main looper.
    show.run();
    Thread.sleep(100);
    int scooter = HostSupport.firstColumnWith(HostSupport.drawn(replaced), Color.GREEN);
    Thread.sleep(300);
    // The same column 300 ms later shows that nothing moves the replaced view's scooter any more.
    assertEquals(scooter, HostSupport.firstColumnWith(HostSupport.drawn(replaced), Color.GREEN));
    HostSupport.fromGameThread(() -> RGProgressBar.destroy(activity));
  }
}
