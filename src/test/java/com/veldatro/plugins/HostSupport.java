/*
 * Test helpers that take the host's and the device's place under Robolectric. The view tests call
 * fromGameThread before looking at the content frame: it waits for the call to finish and then
 * runs what the call posted to the UI thread. png makes solid colours whose exact pixels
 * firstColumnWith can later find in a bitmap made by drawn.
 */
package com.veldatro.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;

/**
 * What the tests and the example do in the host's place: PNG bytes of solid-colour art, calls from
 * a game thread, share targets on the device, and a look at what a view shows.
 */
public final class HostSupport {

  /**
   * Installs an app whose one activity takes ACTION_SEND of any type, as a share target does.
   */
  public static void installShareTarget(Context context, String packageName, String label) {
    ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
    PackageInfo packageInfo = new PackageInfo();
    packageInfo.packageName = packageName;
    packageInfo.applicationInfo = new ApplicationInfo();
    packageInfo.applicationInfo.packageName = packageName;
    ActivityInfo activityInfo = new ActivityInfo();
    activityInfo.packageName = packageName;
    activityInfo.name = packageName + ".ShareActivity";
    activityInfo.nonLocalizedLabel = label;
    activityInfo.applicationInfo = packageInfo.applicationInfo;
    packageManager.installPackage(packageInfo);
    packageManager.addOrUpdateActivity(activityInfo);
    IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "*/*");
    packageManager.addIntentFilterForActivity(new ComponentName(packageName, activityInfo.name), filter);
  }

  /**
   * Taps the latest dialog's entry at position and returns the intent that the tap started.
   */
  public static Intent tap(Activity activity, int position) {
    ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
    // performItemClick needs a row view, so one is built from the adapter; position doubles as the
    // item id.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    // Returns null if the tap started nothing.
    return shadowOf(activity).getNextStartedActivity();
  }

  public static byte[] png(int width, int height, int color) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless and ignores the quality value, so decoded pixels keep the exact colour.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    return stream.toByteArray();
  }

  /**
   * Runs the call on a thread of its own, as Unity does, then lets the UI thread run what it
   * posted.
   */
  public static void fromGameThread(Runnable call) throws InterruptedException {
    Thread game = new Thread(call);
    game.start();
    // join makes the call finish before idle runs the main looper's queue, so views the call added
    // through the UI thread are in place on return.
    game.join();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static Bitmap drawn(View view) {
    // The view must already be laid out, because a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * The leftmost column that has the colour somewhere, or -1.
   */
  public static int firstColumnWith(Bitmap bitmap, int color) {
    // Columns are scanned left to right, so the first hit is the leftmost. Matching is exact, so
    // blended edge pixels don't count.
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        if (bitmap.getPixel(x, y) == color) {
          return x;
        }
      }
    }
    return -1;
  }
}
