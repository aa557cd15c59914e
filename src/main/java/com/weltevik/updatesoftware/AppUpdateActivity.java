/*
 * Shows one installed app, named by the "DetailAPK" intent extra, and lets the user open its store
 * page, launch it, update it or uninstall it. onCreate first finds the database row id stored for
 * that package and keeps it in selectedId. It then reads the package's label, version and icon,
 * and starts an update check with the installed version. The check answers through the
 * UpdateCheckerResult callbacks, each of which sets the update card's text, image and enabled
 * state. A finished uninstall and the update click both delete the stored row by selectedId, so
 * the lookup runs before any card listener is set.
 */
package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevik.updatesoftware.db.SQLite;
import com.weltevik.updatesoftware.db.SQLiteData;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUpdateActivity extends Activity implements UpdateCheckerResult {
    PackageManager packageManager;
    PackageInfo packageInfo;
    String packageName;
    TextView appName, appVersion, apkText;
    ImageView appIcon;
    ImageView updateCard;
    CardView startCard, uninstallCard;
    LinearLayout idCard;

    TextView updateMainText, updateSubText;
    String year;

    /**
     * The uninstall's request code, which onActivityResult matches.
     */
    private static final int UNINSTALL_REQUEST_CODE = 1;
    UpdateChecker updateChecker;
    ImageButton backButton;
    SQLite database;
    int itemCount = 0;
    /**
     * ids and packageNames are filled in step from the same database rows, so index i of one
     * belongs with index i of the other; itemCount is their length.
     */
    ArrayList<Integer> ids = new ArrayList<>();
    ArrayList<String> packageNames = new ArrayList<>();
    /**
     * Row id of this package in the database. It stays 0 when no row matches, and when rows repeat
     * the package name the last match wins, because the search loop does not stop early.
     */
    int selectedId =0;

    @Override
    public void foundUpdateAndDontShowIt(String appVersion, String appUrl) {
        // Reached when the checker reports a newer store version; the card is enabled so
        // UpdateClickListener can act on it, and the sub text turns white only in the two found
        // callbacks.
        updateMainText.setText("Click to Update");
        updateSubText.setText("Click Update Now");
        updateCard.setEnabled(true);
        updateSubText.setTextColor(Color.WHITE);
        updateCard.setImageResource(R.drawable.btn_update);

    }

    @Override
    public void foundUpdateAndShowIt(String appVersion, String appUrl) {
        // Same outcome as foundUpdateAndDontShowIt: the update card is switched on either way.
        updateMainText.setText("Click to Update");
        updateSubText.setText("Click Update Now");
        updateCard.setEnabled(true);
        updateSubText.setTextColor(Color.WHITE);
        updateCard.setImageResource(R.drawable.btn_update);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UNINSTALL_REQUEST_CODE:
                // RESULT_OK comes back only because UninstallClickListener asked for a result. The
                // package is gone, so its row is deleted and the list screen is started fresh
                // rather than returning to a detail view of a removed app.
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("App", "OK");
                    database.deleteitem(selectedId);
                    startActivity(new Intent(AppUpdateActivity.this,ListUpdateActivity.class));
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled uninstall leaves the row and this screen as they are.
                    Log.i("App", "CANCEL");
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that started this screen for a result when the user leaves
        // with the system back key.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        appIcon = (ImageView) findViewById(R.id.app_icon);
        appName = (TextView) findViewById(R.id.app_name);
        appVersion = (TextView) findViewById(R.id.app_version);
        apkText = (TextView) findViewById(R.id.app_apk);
        updateMainText = (TextView) findViewById(R.id.updateMain);
        updateSubText = (TextView) findViewById(R.id.updateSubMain);
        idCard = (LinearLayout) findViewById(R.id.id_card);
        idCard.setEnabled(true);
        startCard = (CardView) findViewById(R.id.start_card);
        updateCard = (ImageView) findViewById(R.id.update_card);
        uninstallCard = (CardView) findViewById(R.id.uninstall_card);

        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new BackButtonListener());

        year = new SimpleDateFormat("yyyy").format(new Date());

        packageName = getIntent().getStringExtra("DetailAPK");

        database = new SQLite(AppUpdateActivity.this);
            // Each stored name is compared with the incoming package name. For example, rows (5,
            // a.b) and (9, c.d) with package c.d give selectedId 9.
            if (database != null) {
                List<SQLiteData> lables = database.getAllitems();
                itemCount = lables.size();
                for (SQLiteData cn : lables) {
                    ids.add(cn.getId());
                    packageNames.add(cn.getPkName());
                    // Logs both lists as built so far, once per row.
                    Log.e("dbList", "ID : "+ids + "\n:: Name : "+packageNames );
                }

                // Find the database id stored for this package
                if (packageNames != null) {
                    for (int i=0;i<itemCount;i++){
                        if (packageNames.get(i).equals(packageName)){
                            selectedId = ids.get(i);
                            Log.e("dbList", selectedId+"");
                        }
                    }
                }
        }



        packageManager = getPackageManager();
        try {
            // Flags 0 asks for the basic package fields, which covers versionName and
            // applicationInfo, the only parts this screen reads.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The app is no longer installed, so there is nothing to show.
            finish();
            // Returning here skips the listeners and the update check, so a finished screen gets
            // no callbacks.
            return;
        }

        // A failed icon lookup leaves icon null, which clears the image view instead of stopping
        // the screen.
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appIcon.setImageDrawable(icon);
        appName.setText(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        appVersion.setText("Version: "+packageInfo.versionName);
        apkText.setText(packageName);

        // Listeners are attached only after the package is found and shown.
        idCard.setOnClickListener(new IdCardClickListener());
        startCard.setOnClickListener(new StartAppListener());
        updateCard.setOnClickListener(new UpdateClickListener());
        uninstallCard.setOnClickListener(new UninstallClickListener());

        // This activity serves as both the context and the result receiver, so the checker's
        // answer arrives in the UpdateCheckerResult methods of this class. It is given the
        // installed versionName and the package name.
        updateChecker = new UpdateChecker(this, this);
        updateChecker.setSuccessfulChecksRequired(2);
        updateChecker.start(packageInfo.versionName, packageName);

    }

    @Override
    public void returnAppUnpublished() {
        // Every no-update outcome disables the card, shows the no-update image and puts the reason
        // in the sub text; only the found callbacks enable it again.
        updateMainText.setText("No Update");
        updateSubText.setText("App unpublished");
        updateCard.setEnabled(false);
        updateCard.setImageResource(R.drawable.btn_no_update);
    }

    @Override
    public void returnMultipleApksPublished() {

        updateMainText.setText("No Update");
        updateSubText.setText("Error");
        updateCard.setEnabled(false);
        updateCard.setImageResource(R.drawable.btn_no_update);
    }

    @Override
    public void returnNetworkError() {
        updateMainText.setText("No Update");
        updateSubText.setText("Network Error");
        updateCard.setEnabled(false);
        updateCard.setImageResource(R.drawable.btn_no_update);
    }

    @Override
    public void returnStoreError() {

        updateMainText.setText("No Update");
        updateSubText.setText("Store Error");
        updateCard.setEnabled(false);
        updateCard.setImageResource(R.drawable.btn_no_update);
    }

    @Override
    public void returnUpToDate(String lastAppVersion, String appVersion) {

        updateMainText.setText("No Update");
        // Shows the latest version the checker reported, next to the installed one shown in
        // appVersion.
        updateSubText.setText("Last Version: "+lastAppVersion);
        updateCard.setEnabled(false);
        updateCard.setImageResource(R.drawable.btn_no_update);

    }

    class IdCardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // The market: scheme opens the store app; when no activity handles it, the catch
                // opens the same details page over https instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    class StartAppListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            try {
                // getLaunchIntentForPackage returns null for a package with no launcher activity;
                // the NullPointerException catch handles that case by only logging it.
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(LaunchIntent);
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }



    class UpdateClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {

            // The stored row is removed before the store page opens, so it is gone whether or not
            // the user goes on to install the update.
            database.deleteitem(selectedId);
        try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

    }


    class BackButtonListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Unlike the system back key, this starts the list screen anew and finishes this one
            // without setting a result.
            startActivity(new Intent(AppUpdateActivity.this,ListUpdateActivity.class));
            finish();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    class UninstallClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + packageName));
            // EXTRA_RETURN_RESULT makes the uninstaller send its outcome back, and
            // onActivityResult picks it out by UNINSTALL_REQUEST_CODE.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, UNINSTALL_REQUEST_CODE);

        }
    }
}
