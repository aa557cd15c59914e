/*
 * Builds the list of installed packages for the list kind in HomePage.page and hands it to
 * ApkAdapter. Tapping a row stores that package in the AppData application object and opens
 * ApkInfo. The title and the filter both read the static page, so HomePage must set it before this
 * screen starts.
 */
package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps of HomePage.page: 1 the user's apps, 2 the system apps, 3 the user's
 * apps again, which ApkAdapter labels Uninstall. A row opens ApkInfo for its app.
 */
public class InstallApp extends Activity {
    /** The open list, which ApkInfo finishes after an uninstall. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_update);
        // Each new list overwrites this, so it refers to the most recently created one. The title
        // below is picked with page - 1, so page must be 1 to 3; for example, page 3 gives "App
        // List".
        activity = this;
        ((TextView) findViewById(R.id.text)).setText(
                new String[]{"Installed Apps", "System Apps", "App List"}[HomePage.page - 1]);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PackageManager packageManager = getPackageManager();
        final List<PackageInfo> apps = new ArrayList<>();
        // GET_PERMISSIONS fills each PackageInfo's requested permissions, so the info screen
        // opened from a row can list them.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            boolean system = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Page 2 keeps the packages with FLAG_SYSTEM, and pages 1 and 3 keep the rest. For
            // example, a system package on page 1 gives true == false and is skipped.
            if (system == (HomePage.page == 2)) {
                apps.add(packageInfo);
            }
        }
        ListView appList = (ListView) findViewById(R.id.applist);
        // When the filter keeps nothing, the notext view shows instead of a blank list.
        appList.setEmptyView(findViewById(R.id.notext));
        appList.setAdapter(new ApkAdapter(this, apps, packageManager));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((AppData) getApplicationContext()).setPackageInfo(apps.get(position));
                // The package travels through the application object, not the intent. Position
                // indexes the same apps list that the adapter was given.
                startActivity(new Intent(InstallApp.this, ApkInfo.class));
            }
        });
    }
}
