/*
 * Walks the installed non-system apps one at a time on a background thread and asks an
 * UpdateChecker about each. While it runs, it shows the current app's icon, label and progress,
 * and a running count of apps with an update. The scan thread and the checker callbacks share
 * currentPackageName, currentPackageInfo and the counters. The thread sets the current package,
 * starts a check, then waits until the callbacks have counted one more result before it moves on.
 * A rotating image is timed from the app count, and when it ends the deduplicated list of packages
 * with updates is handed to AdsActivity.
 */
package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.ads.NativeAd;
import com.weltevik.updatesoftware.ripple.RippleBackground;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ScanActivity extends Activity implements UpdateCheckerResult
{
    private LinearLayout adView;

    ImageView appIcon;

    ImageView animatedIcon;

    RippleBackground rippleBackground;
    private ImageView im_rudder;
    /**
     * While true, the two icon animations set up in onScanStarted keep restarting each other.
     */
    private boolean flag = true;

    private CircleProgressBar solid_progress;

    TextView appNameText;
    TextView updateCountText;
    TextView stopText;
    TextView headerText;
    ImageView back;

    LinearLayout adsLayout;

    String currentYear;
    // animation transtions
    Animation bottomUpAnimation;
    Animation topDownAnimation;
    Animation topInAnimation;
    Animation bottomOutAnimation;

    Thread scanThread;

    List<PackageInfo> installedPackages;
    PackageInfo currentPackageInfo;
    String currentPackageName;
    PackageManager packageManager;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    HashSet<String> seenPackages = new HashSet<>();
    /**
     * Counts every answer other than "update found". The checker callbacks write it and the scan
     * thread's wait loop reads it, so it is volatile to make the writes visible across threads.
     */
    volatile int resultCount = 0;
    /**
     * Counts "update found" answers. resultCount + updateCount is the number of checks answered,
     * which the scan thread compares with scannedCount.
     */
    volatile int updateCount = 0;
    /**
     * Number of checks started; only the scan thread increments it.
     */
    int scannedCount = 0;
    /**
     * Set by stopScan. The scan thread tests it before each package and inside its wait loop, but
     * a thread already in its pause finishes that pause first.
     */
    volatile boolean stopped = false;
    /**
     * Number of non-system packages, counted in onCreate before the rotation and the scan thread
     * start. It sets both the progress fraction and the length of the rotation.
     */
    int totalCount = 0;

    /**
     * Pause after each check is started, and also half the length of one rudder turn.
     */
    int delayMillis = 2000;
    /**
     * Can hold the same package more than once; it is deduplicated only when the rotation ends.
     */
    List<String> updatePackages = new ArrayList<>();


    /**
     * Spins im_rudder around its centre as a timer for the whole scan. One turn takes delayMillis
     * * 2, and a repeat count of totalCount / 2 gives totalCount / 2 + 1 turns. With 10 apps and
     * 2000 ms that is 6 turns of 4 s, or 24 s, a little over the 20 s of pauses the scan needs.
     * The hand-off runs when this time is up, whether or not every check has been answered.
     */
    private void startRudderRotation() {
        RotateAnimation rotate = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(delayMillis * 2);

        rotate.setInterpolator(new LinearInterpolator());

        // Integer division: 10 or 11 apps both give 5 repeats, and 0 or 1 apps give a single turn.
        int repeat = totalCount / 2;
        rotate.setRepeatCount(repeat);

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // remove duplicate package names before passing the list on
                seenPackages.addAll(updatePackages);
                updatePackages.clear();
                updatePackages.addAll(seenPackages);
                Intent intent = new Intent(ScanActivity.this, AdsActivity.class);
                // The cast holds because updatePackages is created as an ArrayList.
                intent.putStringArrayListExtra("PkListUpdate", (ArrayList<String>) updatePackages);
                // The hand-off ends the scan, so no check starts after it.
                stopScan();

                // Request code 1003; onActivityResult compares the returned result code against
                // the same number.
                startActivityForResult(intent, 1003);
                finish();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        im_rudder.startAnimation(rotate);


    }

    /**
     * Called when the store has a newer version. It counts into updateCount rather than
     * resultCount, which still lets the scan thread move on, and records the package for the
     * hand-off. versionStore and changeLogs are not used.
     */
    @Override
    public void foundUpdateAndDontShowIt(String versionStore, String changeLogs) {

        try
        {
            // Results are tied to the package through currentPackageName, which the scan thread
            // sets just before start() and keeps until the result has arrived. If the lookup
            // fails, currentPackageInfo keeps the info the scan listed for that package.
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        updatePackages.add(currentPackageName);
        updateCount++;
        updateCountText.setText("Update Wait : " + updateCount);
        // Shows the progress and the app's label, e.g. "(3/12) " followed by the label.
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    /**
     * Same steps as foundUpdateAndDontShowIt: both count the package as having an update.
     */
    @Override
    public void foundUpdateAndShowIt(String versionStore, String changeLogs) {

        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        updatePackages.add(currentPackageName);
        updateCount++;
        updateCountText.setText("Update Wait : " + updateCount);
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    /**
     * Closes this screen with RESULT_OK only when the returned result code, not the request code,
     * equals 1003. Any other result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1003)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The default back handling runs first, then the scan flag is set and the activity finishes.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The scan thread reads stopped before each check, so no check starts after this.
        stopScan();
        finish();
    }

    /**
     * Binds the views and animations and counts the apps to scan. It then starts the rotation
     * timer, the icon loop and the scan thread, in that order. totalCount must be complete before
     * startRudderRotation reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // Back Button
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        /*
         * Bind TextView to Header text
         * Create current year string
         * Animation transitions
         * Bind ImageView to ScannedApp icon View
         *
         */
        headerText = (TextView)  findViewById(R.id.txtHeader);
        adsLayout = (LinearLayout) findViewById(R.id.layout_ads);
        currentYear = new SimpleDateFormat("yyyy").format(new Date());

        appIcon = (ImageView) findViewById(R.id.icon_app);
        animatedIcon = (ImageView) findViewById(R.id.iv0);
        bottomUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bot_up);
        topDownAnimation = AnimationUtils.loadAnimation(this, R.anim.top_down);
        topInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_top_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_bottom_out);

        rippleBackground = (RippleBackground) findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        im_rudder = (ImageView) findViewById(R.id.im_rudder);
        solid_progress = (CircleProgressBar) findViewById(R.id.solid_progress);


        appNameText = (TextView) findViewById(R.id.namePk);
        updateCountText = (TextView) findViewById(R.id.numUpdate);
        stopText = (TextView) findViewById(R.id.btn_stop);
        // Stop ends the scan and closes the screen with a slide-out transition, without reaching
        // AdsActivity.
        stopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScan();
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });


        // One checker serves the whole scan, and this activity receives every result through
        // UpdateCheckerResult.
        final UpdateChecker updateChecker = new UpdateChecker(this, this);
        packageManager = getPackageManager();
        installedPackages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackages)
        {
            // thỏa mãn điều kiện: !system
            if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                totalCount++;
                Log.e("pkgMgr", totalCount+"");
            }

        }

        startRudderRotation();

        onScanStarted();


        // Runs the checks off the UI thread, since it sleeps between them.
        scanThread = new Thread()
        {
            @Override
            public void run() {

                try {
                    for (PackageInfo packageInfo: installedPackages)
                    {
                        // Back, Stop, a network error and the hand-off set stopped: no check starts
                        // after them.
                        if (!stopped && packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                            CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
                            Log.e("pkgMgr", label.length()+"");
                            // Apps with an empty label are skipped and not added to scannedCount.
                            if (label != null && label.toString().length() > 0)
                            {
                                currentPackageName = packageInfo.packageName;
                                currentPackageInfo = packageInfo;
                                updateChecker.setSuccessfulChecksRequired(2);
                                updateChecker.start(packageInfo.versionName, packageInfo.packageName);

                                scannedCount++;
                                // Integer percent: 3 of 12 apps gives 25. totalCount is at least 1
                                // here, because this package passed the same test that counted it.
                                solid_progress.setProgress(scannedCount * 100 / totalCount);
                                // The pause spaces out the checks. The next check waits for this
                                // one's result, so the result is shown under its own package.
                                Thread.sleep(delayMillis);
                                // Polls every 100 ms until the answers catch up with the checks
                                // started; stopped also ends the wait. After the third start,
                                // scannedCount is 3, so the loop waits until resultCount +
                                // updateCount reaches 3.
                                while (!stopped && resultCount + updateCount < scannedCount) {
                                    Thread.sleep(100);
                                }
                                Log.e("pkgMgr", packageInfo.packageName);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };

        scanThread.start();

    }

    /**
     * Starts the icon loop. bottomOutAnimation and topInAnimation each start the other when they
     * end, as long as flag is true, and each makes the icon visible as it starts.
     */
    public void onScanStarted()
    {
        animatedIcon.startAnimation(bottomOutAnimation);
        topInAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation arg0) {
                animatedIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (flag) {
                    animatedIcon.startAnimation(bottomOutAnimation);
                }
            }
        });
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animatedIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (flag) {
                    animatedIcon.startAnimation(topInAnimation);
                }
            }
        });
    }



    /**
     * Counts an answer with no update and shows the app. returnMultipleApksPublished,
     * returnStoreError and returnUpToDate take the same steps.
     */
    @Override
    public void returnAppUnpublished() {
        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        resultCount++;

        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    @Override
    public void returnMultipleApksPublished() {
        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        resultCount++;
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    /**
     * After counting the answer, this ends the scan and returns to HomePage instead of
     * AdsActivity, so the updates found so far are not passed on.
     */
    @Override
    public void returnNetworkError()
    {
        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        resultCount++;
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
        // Stops before leaving, so the scan thread starts no further check.
        stopScan();
        startActivity(new Intent(ScanActivity.this, HomePage.class));
        finish();
        Toast.makeText(ScanActivity.this, "Network Error!!!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void returnStoreError() {
        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        resultCount++;
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " +  currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    @Override
    public void returnUpToDate(String versionStore, String changeLogs) {
        try
        {
            currentPackageInfo = packageManager.getPackageInfo(currentPackageName, 0);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        resultCount++;
        appNameText.setText("(" + scannedCount + "/" + totalCount + ") " + currentPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
        showIcon(currentPackageName);
    }

    /**
     * If the package can no longer be found, icon stays null and the image is cleared.
     */
    public void showIcon(String packageName)
    {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appIcon.setImageDrawable(icon);
    }



    /**
     * Only sets the flag. The scan thread notices it within 100 ms while waiting, or after its
     * current pause of delayMillis.
     */
    public void stopScan()
    {
        stopped = true;

        Log.e("Stop ", ""+scannedCount);
    }

}
