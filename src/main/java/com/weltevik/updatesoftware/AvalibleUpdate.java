/*
 * Checks every installed package, one at a time, for a newer store version and lists those that
 * have one. Check takes the package at the static SSUHelper.counter, advances the counter and
 * starts an UpdateChecker for it. Every UpdateCheckerResult callback calls Check again, so the
 * next check starts only after the previous one has answered, and currentPackage is the package
 * the arriving result belongs to. ProgressTask turns the counter into a percentage shown in a
 * progress dialog. onResume starts a scan only when the counter is 0, and tapping a listed app
 * stores its PackageInfo in the application object before goBack leaves for ApkInfo.
 */
package com.weltevik.updatesoftware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.util.ArrayList;
import java.util.List;

public class AvalibleUpdate extends AppCompatActivity implements UpdateCheckerResult {
    ListView appList;
    TextView emptyView;
    PackageInfo currentPackage;
    List<PackageInfo> installedPackages;
    String currentPackageName;
    String currentVersion;
    int totalCount;
    PackageManager packageManager;
    UpdateAdapter adapter;
    ProgressDialog progressDialog;
    Context context;
    Dialog dialog;
    /**
     * Set by onBackPressed so the next goBack finishes this screen instead of opening ApkInfo;
     * goBack clears it again.
     */
    boolean exitRequested = false;
    /**
     * Packages found to have an update, in the order their results arrived; cleared when onResume
     * starts a new scan.
     */
    List<PackageInfo> updatedPackages = new ArrayList<>();
    private TextView title;
    private BlurDialogEngine mBlurEngine;

    // Checks the next installed package; each update checker callback calls this again
    public void Check() {
        // Once this screen is closed, or recreated for a new configuration, its check goes no
        // further.
        if (isFinishing() || isChangingConfigurations()) {
            return;
        }
        // Example with 3 packages: calls with counter 0, 1 and 2 start checks and raise it to 3.
        // The third package's result then calls Check with counter 3, which takes the else branch
        // and ends the scan.
        if (SSUHelper.counter < totalCount) {
            // The task starts before the increment, and AsyncTask runs onPreExecute inside
            // execute, so it sees counter 0 only for the first package and builds the dialog once
            // per scan.
            new ProgressTask().execute("");
            currentPackage = installedPackages.get(SSUHelper.counter);
            currentPackageName = currentPackage.applicationInfo.packageName;
            SSUHelper.counter++;


            // An app removed since the listing keeps the listed version.
            PackageInfo pInfo = currentPackage;
            try {
                // A fresh lookup gives the version installed now, which may differ from the one in
                // the list read at resume.
                pInfo = packageManager.getPackageInfo(currentPackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            currentVersion = pInfo.versionName;
            // A new checker for each package, with this activity as receiver, so its answer comes
            // back into Check through the callbacks.
            UpdateChecker updateChecker = new UpdateChecker(this, this);
            updateChecker.setSuccessfulChecksRequired(2);
            updateChecker.start(currentVersion, currentPackageName);


        } else if (SSUHelper.counter == totalCount) {
            // The last package's result has arrived: the scan is over.
            SSUHelper.counter = 0;
            // The dialog was built by ProgressTask when the first package started.
            progressDialog.dismiss();
            if (updatedPackages.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After a back request this closes the screen; otherwise it opens ApkInfo on top of it. Both
     * paths play the same slide animation.
     */
    protected void goBack() {

        if (exitRequested) {
            exitRequested = false;
            finish();
        } else {
            startActivity(new Intent(AvalibleUpdate.this, ApkInfo.class));
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void foundUpdateAndDontShowIt(String appVersion, String appUrl) {

        // currentPackage still holds the package whose check just answered, because the next one
        // is taken only by the Check call at the end of this method.
        updatedPackages.add(currentPackage);
        // On each hit the adapter is rebuilt over the whole list and the click listener is set
        // again, before the scan moves on.
        adapter = new UpdateAdapter(AvalibleUpdate.this, updatedPackages, packageManager);

        adapter.notifyDataSetChanged();
        appList.setAdapter(adapter);

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Position, long id) {
                ((AppData) getApplicationContext()).setPackageInfo((PackageInfo) adapterView.getItemAtPosition(Position));
                goBack();
            }
        });
        Check();
    }


    @Override
    public void foundUpdateAndShowIt(String appVersion, String appUrl) {

        // Handled the same way as foundUpdateAndDontShowIt.
        updatedPackages.add(currentPackage);
        adapter = new UpdateAdapter(AvalibleUpdate.this, updatedPackages, packageManager);
        adapter.notifyDataSetChanged();
        appList.setAdapter(adapter);

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Position, long id) {
                ((AppData) getApplicationContext()).setPackageInfo((PackageInfo) adapterView.getItemAtPosition(Position));
                goBack();
            }
        });
        Check();

    }

    @Override
    public void onBackPressed() {

        // Marks the request so goBack finishes this screen instead of opening ApkInfo.
        exitRequested = true;
        goBack();

    }


    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_update);
        title = (TextView) findViewById(R.id.text);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The counter is static, so it may hold a value left by an earlier instance; resetting it
        // makes a newly created screen scan from the first package.
        SSUHelper.counter = 0;
        // ProgressTask reads this to test whether the activity is finishing before it shows the
        // dialog.
        context = this;

        mBlurEngine = new BlurDialogEngine(this);
        mBlurEngine.setBlurRadius(8);
        mBlurEngine.setDownScaleFactor(8.0f);
        mBlurEngine.debug(true);
        mBlurEngine.setBlurActionBar(true);
        mBlurEngine.setUseRenderScript(true);

    }

    @Override
    protected void onResume() {
        packageManager = getPackageManager();
        // Each resume reads the installed packages again and sets totalCount from that list.
        installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        appList = (ListView) findViewById(R.id.applist);
        emptyView = (TextView) findViewById(R.id.notext);
        totalCount = installedPackages.size();
        // A check still under way goes on; otherwise the re-check lists the apps with updates anew.
        if (SSUHelper.counter == 0) {
            updatedPackages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.GONE);

            Check();
        }

        super.onResume();
    }

    @Override
    public void returnAppUnpublished() {
        // An outcome without an update just moves on to the next package, so a failed check does
        // not stop the scan.
        Check();
    }

    @Override
    public void returnMultipleApksPublished() {
        Check();
    }

    @Override
    public void returnNetworkError() {
        Check();
    }

    @Override
    public void returnStoreError() {
        Check();
    }

    @Override
    public void returnUpToDate(String lastAppVersion, String appVersion) {


        Check();


    }

    /**
     * Span that draws text with a given Typeface while keeping the bold or italic the surrounding
     * paint asked for; owner holds the enclosing activity.
     */
    @SuppressLint("ParcelCreator")
    public class CustomTypefaceSpan1 extends TypefaceSpan {
        private final Typeface newType;
        final AvalibleUpdate owner;

        public CustomTypefaceSpan1 (AvalibleUpdate avalibleUpdate, String typefaceName, Typeface type) {
            super(typefaceName);
            owner = avalibleUpdate;
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            // A paint with no typeface counts as style 0, which is normal.
            int oldStyle = old == null ? 0 : old.getStyle();

            // fakeStyle holds the styles the old paint had and the new face lacks. For example,
            // old BOLD_ITALIC 3 and new ITALIC 2 give 3 & ~2 = 1, which is BOLD, so only fake bold
            // is added.
            int fakeStyle = oldStyle & ~tf.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A skew of -0.3 slants the glyphs in place of a missing italic face.
                paint.setTextSkewX(-0.3f);
            }

            paint.setTypeface(tf);
        }
    }

    /**
     * Same behaviour as CustomTypefaceSpan1: it draws with the new typeface and adds fake bold or
     * skew for styles that face lacks.
     */
    @SuppressLint("ParcelCreator")
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;
        final AvalibleUpdate owner;

        public CustomTypefaceSpan (AvalibleUpdate avalibleUpdate, String typefaceName, Typeface type) {
            super(typefaceName);
            owner = avalibleUpdate;
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();

            int fakeStyle = oldStyle & ~tf.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.3f);
            }

            paint.setTypeface(tf);
        }
    }

    /**
     * Drives the progress dialog. onPreExecute builds the dialog for the first package, and
     * doInBackground publishes a percentage from the counter. onProgressUpdate then sets that
     * percentage on the main thread through updateProgressValues and applyProgress.
     */
    class ProgressTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (SSUHelper.counter == 0) {
                progressDialog = new ProgressDialog(AvalibleUpdate.this, R.style.MyAlertDialogStyle);

                SpannableString progressTitle = new SpannableString("CHECKING APP UPDATES");
                progressTitle.setSpan(new RelativeSizeSpan(1.02f), 0, progressTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString progressMsg = new SpannableString("Please Wait....");
                progressMsg.setSpan(new RelativeSizeSpan(1f), 0, progressMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setTitle(progressTitle);
                progressDialog.setMessage(progressMsg);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCanceledOnTouchOutside(true);
                // Hide only dismisses the dialog, and the scan goes on through the callbacks.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Hide", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // context is this activity; the dialog is not shown over one that is finishing.
                if (!((Activity) context).isFinishing()) {
                    progressDialog.show();
                }

            }
        }

        @Override
        protected String doInBackground(String... params) {
            return publishCounterProgress(params);
        }

        protected String publishCounterProgress(String... params) {

            try {
                // Integer division of the shared counter by the package count; for example,
                // counter 3 of 40 gives 300 / 40 = 7. Check starts the task only while the counter
                // is below totalCount, so totalCount is above 0 here.
                Integer progress = SSUHelper.counter * 100 / totalCount;
                publishProgress(progress);

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }


        protected void applyProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress holds the single percentage published by publishCounterProgress.
            progressDialog.setProgress(progress[0]);
            // Once the last package is under way the dialog closes; Check resets the counter when
            // its result arrives, so the next scan starts again from the first package.
            if (SSUHelper.counter == totalCount) {
                progressDialog.dismiss();

                if (updatedPackages == null) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }

        void updateProgressValues(Integer... progress) {
            super.onProgressUpdate(progress);
            applyProgress(progress);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgressValues(progress);
        }

    }


}
