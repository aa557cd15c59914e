/*
 * Shows details of one installed package, read from the AppData application object: icon, name,
 * version, target SDK, APK path and requested permissions. onCreate finds the views, starts
 * loading an AdMob interstitial, then setValues fills the fields and starts an UpdateChecker whose
 * UpdateCheckerResult callbacks relabel the Play Store button. The launch and go-app buttons show
 * the interstitial when it is loaded, and closing it launches the app; otherwise the app is
 * launched directly. Uninstall goes through the system uninstall screen with request code 1, and
 * onActivityResult reacts to its outcome.
 */
package com.weltevik.updatesoftware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class ApkInfo extends Activity implements UpdateCheckerResult {

    TextView appNameView, playButton, uninstallButton, goAppButton;
    ImageView launchButton;
    PackageInfo packageInfo;
    String packageName;
    ImageView appIconView;
    TextView versionView;
    TextView targetSdkView;
    TextView pathView;
    TextView permissionsView;
    TextView targetLabelView;
    TextView pathLabelView;
    TextView versionLabelView;
    int startState = 1;
    TextView titleView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdOld;

    private void setPageTitle() {
        // A HomePage.page value other than 1, 2 or 3 leaves the title as the layout sets it.
        if (HomePage.page == 1) {
            titleView.setText("Installed Apps");
        }
        if (HomePage.page == 2) {
            titleView.setText("System Apps");
        }
        if (HomePage.page == 3) {
            titleView.setText("App List");
        }
    }

    private String getPermissions(String[] permissions) {
        // Each entry is followed by ",\n", including the last, so {"A", "B"} gives "A,\nB,\n" and
        // an empty array gives "".
        String tempPer = "";
        for (int i = 0; i < permissions.length; i++) {
            tempPer += permissions[i] + ",\n";
        }
        return tempPer;
    }

    private void initAdmobInterstitial(final Context context) {
        // The unit id comes from R.string.admob_inter; only onAdClosed adds behaviour, and every
        // other callback just calls super.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The next ad is requested before the app launches, so a later click can show it
                // again; packageName is the value setValues assigned.
                loadAdmobInterstitial();
                startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            // A new AdRequest is built for each load; with no interstitial created yet, nothing is
            // requested.
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String setDateFormat(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(time));
    }

    @SuppressLint("NewApi")
    private void setValues() {
        // packageInfo must be non-null here; the try in onCreate catches a failed cast but lets a
        // null from getPackageInfo reach this line.
        Drawable appIcon = getPackageManager().getApplicationIcon(packageInfo.applicationInfo);
        appNameView.setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo));

        // packageName is assigned here and read later by the launch buttons, the ad close callback
        // and the uninstall intent.
        packageName = packageInfo.packageName;
        TextView re = ((TextView) findViewById(R.id.require));
        re.setText(Html.fromHtml("<p><u>Required Permission</u></p>"));
        appIconView.setImageDrawable(appIcon);
        versionView.setText(packageInfo.versionName);

        // The int is turned into a String because setText(int) would treat the number as a string
        // resource id.
        targetSdkView.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));

        pathView.setText(packageInfo.applicationInfo.sourceDir);

        launchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // While an interstitial is loaded, the click shows it, and closing it launches
                    // the app. A package with no launch intent makes this throw, and the catch
                    // below swallows it.
                    if (mInterstitialAd.isLoaded()) {
                        showAdmobInterstitial();
                    } else {
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    }


                } catch (Exception e) {

                }
            }
        });

        // The market: scheme needs an installed store app; when none handles it,
        // ActivityNotFoundException falls back to the web store page for the same package.
        playButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + packageInfo.packageName)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + packageInfo.packageName)));
                }
            }

        });
        // requestedPermissions is null when the package requests none, which shows "-".
        if (packageInfo.requestedPermissions != null)
            permissionsView.setText(getPermissions(packageInfo.requestedPermissions));
        else
            permissionsView.setText("-");

        // UpdateChecker is built with this activity as the result receiver, set to require 2
        // successful checks, then started with the package's version name and package name; its
        // outcome arrives through the UpdateCheckerResult methods below.
        new UpdateChecker(this, this);
        UpdateChecker.setSuccessfulChecksRequired(2);
        //Start the check
        UpdateChecker.start(packageInfo.versionName,packageInfo.packageName);

    }

    private void showAdmobInterstitial() {
        // Nothing happens when the ad is not loaded, so callers check isLoaded first and launch
        // the app themselves otherwise.
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void foundUpdateAndDontShowIt(String versionStore, String changeLogs) {
        // Relabels the Play Store button and keeps it clickable; its listener opens the store page
        // either way.
        playButton.setText(Html.fromHtml("<p><u>UPDATE AVAILABLE</u></p>"));
        playButton.setTextColor(getResources().getColor(R.color.fontcolor));
        playButton.setEnabled(true);
    }

    @Override
    public void foundUpdateAndShowIt(String versionStore, String changeLogs) {
        // Gives the same result as foundUpdateAndDontShowIt: the button reads UPDATE AVAILABLE and
        // stays enabled.
        playButton.setText(Html.fromHtml("<p><u>UPDATE AVAILABLE</u></p>"));
        playButton.setTextColor(getResources().getColor(R.color.fontcolor));
        playButton.setEnabled(true);
    }

    @Override
    public void returnAppUnpublished() {
        // This and the other error outcomes turn the label white and disable the button, so the
        // store page can no longer be opened from it.
        playButton.setTextColor(getResources().getColor(R.color.white));
        playButton.setText("APP UNPUBLISHED");
        playButton.setEnabled(false);
    }

    @Override
    public void returnMultipleApksPublished() {
        playButton.setText("ERROR");
        playButton.setTextColor(getResources().getColor(R.color.white));
        playButton.setEnabled(false);
    }

    @Override
    public void returnNetworkError() {
        playButton.setTextColor(getResources().getColor(R.color.white));
        playButton.setText("NETWORK ERROR");
        playButton.setEnabled(false);
    }

    @Override
    public void returnStoreError() {
        playButton.setTextColor(getResources().getColor(R.color.white));
        playButton.setText("STORE ERROR");
        playButton.setEnabled(false);

    }

    @Override
    public void returnUpToDate(String versionStore, String changeLogs) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the (un)install outcome. On RESULT_OK, the app list, if one was
        // opened, is finished, and HomePage is restarted in its place.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.e("TAG", "onActivityResult: user accepted the (un)install");
                    if (InstallApp.activity != null) {
                        InstallApp.activity.finish();
                    }
                    // HomePage is started anew and this screen finishes, so Back does not return
                    // to details of the package that was just removed.
                    Intent i = new Intent(ApkInfo.this, HomePage.class);
                    startActivity(i);
                    finish();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.e("TAG", "onActivityResult: user canceled the (un)install");
                    break;
                case Activity.RESULT_FIRST_USER:
                    Log.e("TAG", "onActivityResult: failed to (un)install");
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs before overridePendingTransition, so the slide-left animation applies to
        // this screen's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which would otherwise
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.apps_info);

        // The ad is created and requested before any button can be tapped, so the click handlers
        // find mInterstitialAd set and possibly already loaded.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        titleView = (TextView) findViewById(R.id.text);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        appNameView = (TextView) findViewById(R.id.app_name);

        versionView = (TextView) findViewById(R.id.version);
        versionLabelView = (TextView) findViewById(R.id.ver);

        targetLabelView = (TextView) findViewById(R.id.tar);
        pathLabelView = (TextView) findViewById(R.id.path1);
        permissionsView = (TextView) findViewById(R.id.permi);
        targetSdkView = (TextView) findViewById(R.id.target);
        pathView = (TextView) findViewById(R.id.path);
        goAppButton = (TextView) findViewById(R.id.goapp);
        // Behaves like the launch icon handler in setValues: show a loaded ad, else launch
        // directly, with any exception swallowed.
        goAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    if (mInterstitialAd.isLoaded()) {
                        showAdmobInterstitial();
                    } else {
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    }


                } catch (Exception e) {

                }

            }
        });
        launchButton = (ImageView) findViewById(R.id.lauch);

        playButton = (TextView) findViewById(R.id.play);
        try {
            // AppData must hold a PackageInfo set before this activity starts.
            packageInfo = ((AppData) getApplicationContext()).getPackageInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This label is the starting state; the UpdateChecker callbacks may replace it once the
        // check finishes.
        playButton.setText(Html.fromHtml("<p><u>Go to Play Store</u></p>"));
        playButton.setTextColor(getResources().getColor(R.color.fontcolor));

        uninstallButton = (TextView) findViewById(R.id.uninstall_tv);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_RETURN_RESULT makes the system report the outcome to onActivityResult
                // under request code 1.
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
                startActivityForResult(intent.putExtra(Intent.EXTRA_RETURN_RESULT, true), 1);
            }
        });
        // setValues needs packageInfo and all views; setPageTitle needs titleView.
        setValues();
        setPageTitle();
    }

}
