/*
 * Binds installed PackageInfo entries to list rows, showing each app's icon, label, version name
 * and its first-install and last-update dates. Row views are inflated once and then reused through
 * a ViewHolder kept in the view's tag. The link label is fixed when a row is inflated: "Uninstall"
 * while HomePage.page is 3, otherwise "INFO".
 */
package com.weltevik.updatesoftware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class ApkAdapter extends BaseAdapter {
	/**
	 * Rows index into this list directly, so getCount and getItem follow whatever list the caller
	 * passed in.
	 */
	List<PackageInfo> packages;
	PackageManager packageManager;
	Activity activity;

	public ApkAdapter(Activity activity, List<PackageInfo> apps,
			PackageManager pm) {
		this.activity = activity;
		packages = apps;
		packageManager = pm;
	}

	// formats a timestamp as a date string
	@SuppressLint("SimpleDateFormat")
	private String setDateFormat(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat.format(new Date(time));
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int location) {
		// Every row reports id 0, so items are told apart by position only.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflating only when convertView is null means a recycled row keeps the INFO or Uninstall
		// label chosen when it was first inflated, even if HomePage.page has changed since.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apk_adptr, null);

			viewHolder = new ViewHolder();
			viewHolder.appNameView = (TextView) convertView
					.findViewById(R.id.appname);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			viewHolder.installDateView = (TextView) convertView
					.findViewById(R.id.install_tv);
			viewHolder.lastModifiedView = (TextView) convertView
					.findViewById(R.id.lastmodify);

			viewHolder.versionNameView = (TextView) convertView
					.findViewById(R.id.version_tv);
			viewHolder.installLabelView = (TextView) convertView
					.findViewById(R.id.ins1);
			viewHolder.lastUpdateLabelView = (TextView) convertView
					.findViewById(R.id.lst1);
			viewHolder.versionLabelView = (TextView) convertView
					.findViewById(R.id.ver);
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.img);
			viewHolder.infoView.setText(Html.fromHtml("<p><u>INFO</u></p>"));
			if (HomePage.page == 3) {
				viewHolder.infoView.setText(Html.fromHtml("<p><u>Uninstall</u></p>"));
			} else {
				viewHolder.infoView.setText(Html.fromHtml("<p><u>INFO</u></p>"));
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Icon and label are looked up from the PackageManager on every bind, including for
		// recycled rows.
		PackageInfo packageInfo = (PackageInfo) getItem(position);
		Drawable appIcon = packageManager
				.getApplicationIcon(packageInfo.applicationInfo);

		String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();

		String formatInstallDate = setDateFormat(packageInfo.firstInstallTime);

		String formatlastmodify = setDateFormat(packageInfo.lastUpdateTime);
		viewHolder.iconView.setImageDrawable(appIcon);
		viewHolder.appNameView.setText(appName);
		viewHolder.installDateView.setText(formatInstallDate);
		viewHolder.lastModifiedView.setText(formatlastmodify);
		viewHolder.versionNameView.setText(packageInfo.versionName);

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder {
		TextView appNameView;
		TextView versionNameView;
		TextView installDateView;
		TextView lastModifiedView, infoView;
		ImageView iconView;

		TextView installLabelView;
		TextView lastUpdateLabelView;
		TextView versionLabelView;
	}

}
