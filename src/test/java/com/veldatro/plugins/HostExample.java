/*
 * Plays the host's part end to end. Each plug-in call goes through HostSupport.fromGameThread, so
 * it runs off the UI thread and whatever it posted runs before the next line. After each
 * progress-bar call the class names of the content frame's children are printed. After each share
 * call the dialog's labels are printed, along with the intent that tapping the first entry
 * started. Nothing is asserted; the output is read by eye.
 */
package com.veldatro.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldatro.plugins.progressbar.RGProgressBar;
import com.veldatro.plugins.pushnotification.share.RGSocialShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's part, as Unity plays it: it calls the plug-ins' static methods from a thread of its own
 * with its current Activity and the PNG bytes of its art, and prints what each call did. Robolectric
 * stands in for the device. Run it with mvn -B -q test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  private final ViewGroup content = activity.findViewById(android.R.id.content);

  private final byte[] bar = HostSupport.png(800, 60, Color.RED);

  private final byte[] scooter = HostSupport.png(60, 60, Color.GREEN);

  private final byte[] top = HostSupport.png(100, 100, Color.BLUE);

  @Test
  public void play() throws Exception {
    System.out.println("screen: " + RGProgressBar.getScreenWidth(activity) + "x" + RGProgressBar.getScreenHeight(activity));

    // Drones2 takes one array, here the top image's bytes.
    HostSupport.fromGameThread(() -> RGProgressBar.show(activity, "Drones2", top));
    print("RGProgressBar.show Drones2, isProgressBarRunning: " + RGProgressBar.isProgressBarRunning());
    // Each show is followed by destroy, so the next print lists only the next bar's view.
    HostSupport.fromGameThread(() -> RGProgressBar.destroy(activity));
    print("RGProgressBar.destroy, isProgressBarRunning: " + RGProgressBar.isProgressBarRunning());

    HostSupport.fromGameThread(() -> RGProgressBar.show(activity, "Salvation_Ultimatum", bar, scooter, top));
    print("RGProgressBar.show Salvation_Ultimatum, isProgressBarRunning: " + RGProgressBar.isProgressBarRunning());
    HostSupport.fromGameThread(() -> RGProgressBar.destroy(activity));
    print("RGProgressBar.destroy, isProgressBarRunning: " + RGProgressBar.isProgressBarRunning());

    // The hoteltran2 package has its own RGProgressBar, which takes bar and scooter with no game
    // name.
    HostSupport.fromGameThread(() -> com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.show(activity, bar, scooter));
    print("hoteltran2.RGProgressBar.show");
    HostSupport.fromGameThread(() -> com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.destroy(activity));
    print("hoteltran2.RGProgressBar.destroy");

    // The share calls build a dialog, so the game hands them to the UI thread.
    HostSupport.installShareTarget(activity, "com.example.mail", "Mail");
    // A null package list offers every installed target.
    HostSupport.fromGameThread(() -> activity.runOnUiThread(() -> RGSocialShareManager.sharePlainText(activity, "My score: 42", null)));
    share("RGSocialShareManager.sharePlainText");
    // The path is taken relative to external storage, as RGSocialShareManagerTest checks.
    HostSupport.fromGameThread(() -> activity.runOnUiThread(() -> RGSocialShareManager.shareImage(activity, "Look", "shots/a.png", null)));
    share("RGSocialShareManager.shareImage");
  }

  private void print(String call) {
    StringBuilder views = new StringBuilder();
    for (int i = 0; i < content.getChildCount(); i++) {
      views.append(' ').append(content.getChildAt(i).getClass().getName());
    }
    System.out.println(call + " -> content views:" + views);
  }

  private void share(String call) {
    // This is the dialog just shown by the call before.
    ListAdapter entries = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
    StringBuilder labels = new StringBuilder();
    for (int i = 0; i < entries.getCount(); i++) {
      labels.append(' ').append(((TextView) entries.getView(i, null, null)).getText());
    }
    Intent started = HostSupport.tap(activity, 0);
    // getExtras shows EXTRA_TEXT for the text share and EXTRA_STREAM for the image share.
    System.out.println(call + " -> dialog entries:" + labels + "; tapped the first, started " + started + " with " + started.getExtras());
  }
}
