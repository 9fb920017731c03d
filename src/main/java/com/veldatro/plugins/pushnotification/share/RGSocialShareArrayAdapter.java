/*
 * Adapts resolved share activities to rows of a dialog list, each showing the activity's label
 * with its icon on the left. Both are loaded from the PackageManager whenever a row is built.
 */
package com.veldatro.plugins.pushnotification.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldatro.plugins.utilities.RGDebugTags;

import java.util.List;

/**
 * Rows of the "Share via" dialog: each share target's label with its icon at the left, in the
 * list's order.
 */
public class RGSocialShareArrayAdapter extends ArrayAdapter<ResolveInfo> implements RGDebugTags
{
	public RGSocialShareArrayAdapter(Context context, List<ResolveInfo> shareOptions)
	{
		// select_dialog_item and text1 tell ArrayAdapter which TextView to fill, and getView then
		// replaces that text.
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, shareOptions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The framework row is a single TextView with the id text1.
		TextView textView = (TextView) super.getView(position, convertView, parent);
		PackageManager packMan = getContext().getPackageManager();
		ResolveInfo resolveInfo = getItem(position);
		textView.setText(resolveInfo.loadLabel(packMan));
		// Intrinsic bounds draw the icon at its own size.
		textView.setCompoundDrawablesWithIntrinsicBounds(resolveInfo.loadIcon(packMan), null, null, null);
		return textView;
	}
}
