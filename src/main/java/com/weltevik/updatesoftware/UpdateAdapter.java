/*
 * Fills a list view with one row per PackageInfo, showing the app's icon, label and version name,
 * and its first-install and last-update times as dates. Rows are reused through a ViewHolder kept
 * in each view's tag. The child views are looked up only when a row is first inflated, and every
 * getView call refills them from the item at that position.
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
public class UpdateAdapter extends BaseAdapter {

	Activity activity;
	PackageManager packageManager;
	List<PackageInfo> packageInfos;

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it reach getCount and
	 * getItem.
	 */
	public UpdateAdapter(Activity activity, List<PackageInfo> packageInfos,
						 PackageManager packageManager) {
		this.activity = activity;
		this.packageInfos = packageInfos;
		this.packageManager = packageManager;

	}

	@SuppressLint("SimpleDateFormat")
	private String setDateFormat(long milisecond) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(milisecond));
	}

	@Override
	public int getCount() {
		return packageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return packageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

		ViewHolder holder = null;

		// A new row is inflated and its views are cached in a ViewHolder; a recycled row brings
		// its holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.update_adapter, null);
			holder = new ViewHolder();
			holder.appNameView = (TextView) convertView
					.findViewById(R.id.appname);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_iv);

			holder.installDateView = (TextView) convertView
					.findViewById(R.id.install_tv);
			holder.lastModifiedView = (TextView) convertView
					.findViewById(R.id.lastmodify);
			holder.versionView = (TextView) convertView
					.findViewById(R.id.version_tv);

			holder.installInfoView = (TextView) convertView
					.findViewById(R.id.ins1);
			holder.lastUpdateInfoView = (TextView) convertView
					.findViewById(R.id.lst1);
			holder.versionLabelView = (TextView) convertView
					.findViewById(R.id.ver);


			holder.infoView = (TextView) convertView.findViewById(R.id.img);
			holder.infoView.setText(Html.fromHtml("<p><u>INFO</u></p>"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PackageInfo packageInfo = (PackageInfo) getItem(position);

		// Icon and label are fetched from the PackageManager each time a row is bound, whether the
		// row is new or recycled.
		Drawable itemIcon = packageManager
				.getApplicationIcon(packageInfo.applicationInfo);
		String itemName = packageManager
				.getApplicationLabel(packageInfo.applicationInfo).toString();
		holder.iconView.setImageDrawable(itemIcon);
		holder.appNameView.setText(itemName);

		// firstInstallTime and lastUpdateTime are both milliseconds since the epoch.
		holder.installDateView.setText(setDateFormat(packageInfo.firstInstallTime));
		holder.lastModifiedView.setText(setDateFormat(packageInfo.lastUpdateTime));
		holder.versionView.setText(packageInfo.versionName);
		holder.infoView.setText(Html.fromHtml("<p><u>INFO</u></p>"));

		return convertView;
	}



	/**
	 * Holds one row's child views, so getView looks them up only once per inflated row.
	 */
	class ViewHolder {

		TextView appNameView;
		ImageView iconView;
		TextView installDateView;
		TextView lastModifiedView;
		TextView versionView;
		TextView lastUpdateInfoView;
		TextView installInfoView;
		TextView versionLabelView;


		TextView infoView;
	}

}
