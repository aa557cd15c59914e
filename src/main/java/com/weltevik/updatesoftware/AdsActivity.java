/*
 * Takes a list of package names from the launching intent, clears the SQLite store and adds one
 * SQLiteData row per name, then waits on a done button or back press. A Facebook interstitial is
 * created once in onCreate and reloaded on every onResume. On exit, an empty list ends with
 * RESULT_OK; a non-empty list opens ListUpdateActivity with request code 1003 and, from the done
 * button, shows the interstitial if one has loaded.
 */
package com.weltevik.updatesoftware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.weltevik.updatesoftware.db.SQLite;
import com.weltevik.updatesoftware.db.SQLiteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdsActivity extends Activity {
    ArrayList<String> updatePackages;
    private LinearLayout layoutAds;
    private String dateAds;
    private ImageView imgreward, imgNative;
    private SQLite dbUpdate;
    private RelativeLayout rl_native_ad;
    private TextView nativeadtext, doneBtn;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdOld, interstitialAd;

    /**
     * The placement id comes from R.string.fb_inter. Every listener callback is empty, so a load
     * error, a click or a dismissal changes nothing in this activity.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code: only a result of 1003 sets
        // RESULT_OK and finishes; any other result leaves this activity as it is.
        switch (resultCode) {
            case 1003:
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Both branches fall through to super.onBackPressed(), so this activity closes either way;
        // with a non-empty list ListUpdateActivity is started first.
        if (updatePackages.size() == 0) {
            setResult(Activity.RESULT_OK);
        } else {
            startActivityForResult(new Intent(AdsActivity.this, ListUpdateActivity.class), 1003);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);
        initFBInterstitial(this);
        layoutAds = (LinearLayout) findViewById(R.id.ads_layout2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        dateAds = sdf.format(new Date());
        Intent intent = getIntent();
        // The extra must be present: the loop below, onBackPressed and the done listener all call
        // size() on this list.
        updatePackages = intent.getStringArrayListExtra("PkListUpdate");

        dbUpdate = new SQLite(this);
        // The store is cleared before the loop adds one row per package name, in the order the
        // list gives them.
        dbUpdate.clearDatabase();
        for (int i = 0; i < updatePackages.size(); i++) {
            String group = updatePackages.get(i);
            dbUpdate.addGroup(new SQLiteData(group));
        }
        doneBtn = (TextView) findViewById(R.id.clean_up_tv_done);
        doneBtn.setOnClickListener(new DoneClickListener());

    }

    @Override
    public void onResume() {

        // The ad is requested on every resume, so it has a chance to finish loading before the
        // done button is tapped.
        loadFBInterstitial();
        super.onResume();
    }

    class DoneClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // An empty list ends this activity with RESULT_OK and the right-slide animation, and
            // no ad is shown.
            if (updatePackages.size() == 0) {
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            } else {
                // The list screen is started, then the interstitial is shown only if it has
                // already loaded; finish() runs in both cases.
                startActivityForResult(new Intent(AdsActivity.this, ListUpdateActivity.class), 1003);
                showFBInterstitial();

                finish();
            }
        }

    }

    public void showFBInterstitial() {
        // If the ad has not loaded yet, nothing is shown and no load is started here.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

}
