/*
 * Application object that carries one PackageInfo between activities through setPackageInfo and
 * getPackageInfo, and installs MultiDex once its base context is attached.
 */
package com.weltevik.updatesoftware;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;

public class AppData extends Application {
	PackageInfo packageInfo;

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();

	}

}
