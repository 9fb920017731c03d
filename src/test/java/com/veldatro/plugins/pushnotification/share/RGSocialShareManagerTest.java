/*
 * Checks RGSocialShareManager against two share targets installed before each test. It covers the
 * dialog's title and rows, the intent a tapped row starts, filtering by a package list, leaving
 * out empty text, and sending an image as a file URI.
 */
package com.veldatro.plugins.pushnotification.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatro.plugins.HostSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RGSocialShareManagerTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Before
  public void installShareTargets() {
    HostSupport.installShareTarget(activity, "com.example.mail", "Mail");
    HostSupport.installShareTarget(activity, "com.example.chat", "Chat");
  }

  @Test
  public void plainTextGoesToTheTappedTarget() {
    // A null package list offers both installed targets.
    RGSocialShareManager.sharePlainText(activity, "My score: 42", null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Share via", shadowOf(dialog).getTitle().toString());
    ListView list = dialog.getListView();
    // Labels go into a set because row order isn't asserted; row 1's label is read back to learn
    // which package it belongs to.
    Set<String> labels = new HashSet<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      TextView row = (TextView) list.getAdapter().getView(i, null, list);
      labels.add(row.getText().toString());
      // Index 0 is the left drawable, where the adapter puts the icon.
      assertNotNull(row.getCompoundDrawables()[0]);
    }
    assertEquals(new HashSet<>(Arrays.asList("Mail", "Chat")), labels);
    TextView second = (TextView) list.getAdapter().getView(1, null, list);
    String secondPackage = second.getText().equals("Mail") ? "com.example.mail" : "com.example.chat";

    Intent started = HostSupport.tap(activity, 1);
    // The started intent names the tapped activity explicitly.
    assertEquals(new ComponentName(secondPackage, secondPackage + ".ShareActivity"), started.getComponent());
    assertEquals(Intent.ACTION_SEND, started.getAction());
    assertEquals("text/*", started.getType());
    assertEquals("My score: 42", started.getStringExtra(Intent.EXTRA_TEXT));
    // The intent carries FLAG_ACTIVITY_NEW_TASK, and the host activity is finishing after the tap.
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void onlyTheListedPackagesAreOffered() {
    // Only com.example.chat is listed, so Mail is left out of the dialog.
    RGSocialShareManager.shareImage(activity, "Look", "shots/a.png", Arrays.asList("com.example.chat"));
    ListAdapter entries = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
    assertEquals(1, entries.getCount());
    // The adapter's items are ResolveInfo.
    assertEquals("com.example.chat", ((ResolveInfo) entries.getItem(0)).activityInfo.packageName);
  }

  @Test
  public void emptyTextIsLeftOut() {
    RGSocialShareManager.sharePlainText(activity, "", null);
    // Empty text leaves no EXTRA_TEXT on the intent at all.
    assertFalse(HostSupport.tap(activity, 0).hasExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void imageIsSentAsAFileUnderExternalStorage() {
    RGSocialShareManager.shareImage(activity, "Look", "shots/a.png", null);
    Intent started = HostSupport.tap(activity, 0);
    assertEquals("image/*", started.getType());
    Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
    // The stream is a file URI whose path joins the given relative path to the external storage
    // directory.
    assertEquals("file", stream.getScheme());
    assertEquals(new File(Environment.getExternalStorageDirectory(), "shots/a.png").getPath(), stream.getPath());
  }
}
