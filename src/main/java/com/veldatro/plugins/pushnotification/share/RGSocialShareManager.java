/*
 * Shows a "Share via" dialog listing the activities that accept ACTION_SEND for a text or image
 * MIME type, optionally narrowed to a package list, and launches the one the user picks.
 * sharePlainText and shareImage build a query intent and pass it to getDialog. getDialog fills the
 * list through getShareOptionsList. A click hands the picked ResolveInfo to launchIntent, which
 * builds a separate explicit intent carrying the text and file extras. The calling Activity is
 * then finished, so the context must be an Activity.
 */
package com.veldatro.plugins.pushnotification.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RGSocialShareManager implements RGDebugTags
{
	private static final String TYPE_IMAGE = "image/*";
	private static final String TYPE_PLAIN_TEXT = "text/*";

	public RGSocialShareManager()
	{

	}
	public static Intent sharePlainText(Context context, String textToShare, List<String> shareToPkgList )
	{
		Intent selectionIntent = new Intent(Intent.ACTION_SEND);
		selectionIntent.setType(TYPE_PLAIN_TEXT);
		// The returned intent only carries the action and type used to query activities; the
		// actual share is started later from the dialog's click handler.
		getDialog(context, selectionIntent, textToShare, null, TYPE_PLAIN_TEXT, shareToPkgList);
		return selectionIntent;
	}

	public static Intent shareImage(Context context, String textToShare, String path, List<String> shareToPkgList )
	{
		Intent selectionIntent = new Intent(Intent.ACTION_SEND);
		selectionIntent.setType(TYPE_IMAGE);
		getDialog(context, selectionIntent, textToShare, path, TYPE_IMAGE, shareToPkgList);
		return selectionIntent;
	}

	/**
	 * The SuppressLint covers the themed builder constructor, which is reached only on Honeycomb
	 * or later; older levels use the plain builder.
	 */
	@SuppressLint("NewApi")
	public static void getDialog(final Context context, final Intent intent, final String textToShare, final Object itemToShare,final String mimeType, final List<String> shareToPkgList) {
		AlertDialog.Builder dialog;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			dialog = new AlertDialog.Builder(context);
		} else {
			dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		}

		dialog.setTitle("Share via")
		.setIcon(android.R.drawable.ic_menu_share)
		.setAdapter(getShareOptionsList(intent, context, shareToPkgList),

				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog alert = (AlertDialog) dialog;
				ListView list = alert.getListView();
				ListAdapter adapter = list.getAdapter();
				// The cast holds because getShareOptionsList builds the adapter from ResolveInfo
				// entries.
				ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(which);
				launchIntent(context, resolveInfo, mimeType, textToShare, itemToShare);
				showLog("Clicked Item: "+ resolveInfo.loadLabel(context.getPackageManager()));
				// A context that is not an Activity makes this cast throw, after the target has
				// already been launched.
				Activity activity = (Activity)context;
				activity.finish();
			}
		});
		AlertDialog alert = dialog.create();

		//applies custom animations to the window movements
		alert.getWindow().getAttributes().windowAnimations = android.R.style.Animation_InputMethod;
		alert.show();
	}

	private static void launchIntent(Context context, ResolveInfo resolveInfo, String mimeType, String textToShare, Object itemToShare) {
		ActivityInfo activityInfo = resolveInfo.activityInfo;
		// Naming the component makes the intent explicit, so it goes straight to the chosen
		// activity with no second chooser.
		ComponentName compName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

		Intent newIntent = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK puts the target in its own task, which also lets the launch work
		// from a context that is not an Activity.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		newIntent.setType(mimeType);

		if (textToShare != null && !textToShare.isEmpty()) {
			newIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
		}
		else {
			showLog("TextToShare is null or Empty");
		}

		if (itemToShare != null) {
			// The path is taken relative to the external storage root, so "Pictures/a.png" becomes
			// that file under the root.
			newIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  (String) itemToShare)));	//only using the main storage path
		}
		else {
			showLog("Item to share is null");
		}

		newIntent.setComponent(compName);
		context.startActivity(newIntent);
		
	}

	public static void showLog(String text) {
		RGPluginsLog.d("RG_PushNotification_Nat: ",text);
	}

	public static ArrayAdapter<ResolveInfo> getShareOptionsList(Intent intent, Context context, List<String> shareToPkgList)
	{
		PackageManager packMan = context.getPackageManager();		
		// These are all activities accepting ACTION_SEND for the intent's MIME type. If there are
		// none, the dialog has no entries. A non-null shareToPkgList keeps only its packages.
		List<ResolveInfo> shareOptions = packMan.queryIntentActivities(intent, 0);
		List<ResolveInfo> finalList=new ArrayList<ResolveInfo>();

		int listSize = shareOptions.size();
		for (int i=0;i<listSize;i++) {
			ResolveInfo resolveInfo = shareOptions.get(i);

			String packageName = resolveInfo.activityInfo.packageName;
			intent.setAction(Intent.ACTION_SEND);
			// For example, with a list holding one package name, only the activities from that
			// package are kept; a null list keeps every result.
			if (shareToPkgList == null || shareToPkgList.contains(packageName)) {
				finalList.add(resolveInfo);
			}
		}	
		return new RGSocialShareArrayAdapter(context, finalList);
	}

}
