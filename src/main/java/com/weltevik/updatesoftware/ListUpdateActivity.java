/*
 * Turns the package names kept in SQLite into PackageInfo rows for the packages still installed,
 * and hands them to UpdateAdapter. Tapping a row passes that package name to AppUpdateActivity in
 * the "DetailAPK" extra and closes this list. As a result, the kept rows are read again each time
 * the list starts.
 */
package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltevik.updatesoftware.db.SQLite;
import com.weltevik.updatesoftware.db.SQLiteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the updates the scan kept in SQLite whose packages are still installed. A row opens
 * AppUpdateActivity for its package; that screen's back button opens a fresh list.
 */
public class ListUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_update);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PackageManager packageManager = getPackageManager();
        final List<PackageInfo> updates = new ArrayList<>();
        // getAllitems returns rows by id, so the list keeps the order in which the rows were
        // added. A name kept twice gives two rows.
        for (SQLiteData item : new SQLite(this).getAllitems()) {
            try {
                // Flags 0 asks for no extra sections, such as permissions, beyond the basic
                // package fields.
                updates.add(packageManager.getPackageInfo(item.getPkName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled since the scan kept it.
            }
        }
        ListView appList = (ListView) findViewById(R.id.applist);
        appList.setEmptyView(findViewById(R.id.notext));
        appList.setAdapter(new UpdateAdapter(this, updates, packageManager));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ListUpdateActivity.this, AppUpdateActivity.class);
                intent.putExtra("DetailAPK", updates.get(position).packageName);
                startActivity(intent);
                // Finishing here leaves no stale list behind the update screen. Its back button
                // starts a new list that rereads the table.
                finish();
            }
        });
    }
}
