package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen with a button for each screen of the app. The three app-list buttons open
 * InstallApp with page set for it.
 */
public class HomePage extends Activity implements View.OnClickListener {
    /**
     * Which app list InstallApp, ApkAdapter and ApkInfo show: 1 installed apps, 2 system apps,
     * 3 the app list with its Uninstall labels.
     */
    public static int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.scan_button).setOnClickListener(this);
        findViewById(R.id.check_all_button).setOnClickListener(this);
        findViewById(R.id.installed_button).setOnClickListener(this);
        findViewById(R.id.system_button).setOnClickListener(this);
        findViewById(R.id.app_list_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scan_button) {
            startActivity(new Intent(this, ScanActivity.class));
        } else if (id == R.id.check_all_button) {
            startActivity(new Intent(this, AvalibleUpdate.class));
        } else {
            page = id == R.id.installed_button ? 1 : id == R.id.system_button ? 2 : 3;
            startActivity(new Intent(this, InstallApp.class));
        }
    }
}
