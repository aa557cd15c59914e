/*
 * Follows found updates through the kept table. AdsActivity stores the scan's package names and
 * opens ListUpdateActivity, which shows the kept names that are still installed. AppUpdateActivity
 * shows one package, checks the store for its version and drops the package's row when the user
 * goes to the store or uninstalls. Each test reads the table back through kept().
 */
package com.weltevik.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltevik.updatesoftware.db.SQLite;
import com.weltevik.updatesoftware.db.SQLiteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeptUpdatesTest {
    /**
     * Uses the same "updates.db" file that the activities open under the application context.
     */
    private final SQLite db = new SQLite(RuntimeEnvironment.getApplication());

    private List<String> kept() {
        List<String> names = new ArrayList<>();
        // Names come back in row-id order, with duplicates kept.
        for (SQLiteData item : db.getAllitems()) {
            names.add(item.getPkName());
        }
        return names;
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name; implicit ones, such as store links, give "action
        // data" for the store assertions. Call this only after something was started.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void adsKeepsTheFoundUpdatesAndGoesOnToTheList() {
        // A row left from before; since the assertion below lists only a and b, AdsActivity must
        // replace the kept rows rather than add to them.
        db.addGroup(new SQLiteData("com.example.old"));
        Intent found = new Intent().putStringArrayListExtra("PkListUpdate",
                new ArrayList<>(Arrays.asList("com.example.a", "com.example.b")));
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, found).setup().get();
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), kept());

        // Done with updates found must open the list and close AdsActivity.
        ads.findViewById(R.id.clean_up_tv_done).performClick();
        assertEquals(ListUpdateActivity.class.getName(), started(ads));
        assertTrue(ads.isFinishing());
    }

    @Test
    public void adsWithNothingFoundEndsWithOk() {
        // An empty "PkListUpdate" list, as when the scan found no updates.
        Intent none = new Intent().putStringArrayListExtra("PkListUpdate", new ArrayList<String>());
        AdsActivity done = Robolectric.buildActivity(AdsActivity.class, none).setup().get();
        done.findViewById(R.id.clean_up_tv_done).performClick();
        AdsActivity back = Robolectric.buildActivity(AdsActivity.class, none).setup().get();
        back.onBackPressed();
        // Done and back must both finish with RESULT_OK and start nothing, and nothing is kept.
        for (AdsActivity ads : Arrays.asList(done, back)) {
            assertTrue(ads.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(ads).getResultCode());
            assertEquals(null, shadowOf(ads).getNextStartedActivity());
        }
        assertTrue(kept().isEmpty());
    }

    @Test
    public void listShowsTheKeptInstalledAppsAndOpensTheirUpdateScreen() {
        Phone.install("com.example.a", "Alpha", "1.2", false);
        // com.example.gone is kept but not installed, so the list must skip it and show one row.
        db.addGroup(new SQLiteData("com.example.gone"));
        db.addGroup(new SQLiteData("com.example.a"));
        ListUpdateActivity list = Robolectric.buildActivity(ListUpdateActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.applist);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        View row = rows.getChildAt(0);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        // The date fields come from Phone's install time and the update time one day later.
        assertEquals("2020-09-13", ((TextView) row.findViewById(R.id.install_tv)).getText().toString());
        assertEquals("2020-09-14", ((TextView) row.findViewById(R.id.lastmodify)).getText().toString());
        assertEquals("1.2", ((TextView) row.findViewById(R.id.version_tv)).getText().toString());

        // The tap must pass the package in "DetailAPK" and finish the list.
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.a", next.getStringExtra("DetailAPK"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void updateScreenUpdatesStartsOpensAndUninstallsItsApp() throws Exception {
        Phone.install("com.example.a", "Alpha", "1.0", false);
        // The store lists 1.1 for the package, newer than the installed 1.0.
        Phone.store("com.example.a", "1.1");
        db.addGroup(new SQLiteData("com.example.a"));
        db.addGroup(new SQLiteData("com.example.b"));
        AppUpdateActivity update = open("com.example.a");
        assertEquals("Alpha", update.appName.getText().toString());
        assertEquals("Version: 1.0", update.appVersion.getText().toString());
        assertEquals("com.example.a", update.apkText.getText().toString());
        // The version check runs on the "update check" thread and posts its result. await joins
        // that thread and idles the main looper until the update card is enabled.
        Phone.await(update.updateCard::isEnabled);

        String store = "android.intent.action.VIEW market://details?id=com.example.a";
        // The update card opens the market link and removes a's row, leaving only b.
        update.updateCard.performClick();
        assertEquals(store, started(update));
        assertEquals(Arrays.asList("com.example.b"), kept());
        update.startCard.performClick();
        assertEquals("com.example.a", shadowOf(update).getNextStartedActivity().getComponent().getPackageName());
        // The id card opens the same market link without touching the table, and back then starts
        // a new list.
        update.idCard.performClick();
        assertEquals(store, started(update));
        update.backButton.performClick();
        assertEquals(ListUpdateActivity.class.getName(), started(update));

        // Kept again so that the uninstall below has a row to drop.
        db.addGroup(new SQLiteData("com.example.a"));
        update = open("com.example.a");
        update.uninstallCard.performClick();
        // An OK uninstall result must drop a's row and open the list.
        shadowOf(update).receiveResult(Phone.uninstallAsked(update, "com.example.a"), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("com.example.b"), kept());
        assertEquals(ListUpdateActivity.class.getName(), started(update));
        // A kept app that is no longer installed closes its update screen.
        assertTrue(open("com.example.b").isFinishing());
    }

    @Test
    public void updateFallsBackToTheWebStoreWhereNothingOpensMarketLinks() {
        Phone.install("com.example.a", "Alpha", "1.0", false);
        // Only the https store address resolves, so the market link fails and the id card must
        // fall back to it.
        Uri web = Phone.browserOnly("https://play.google.com/store/apps/details?id=com.example.a");
        AppUpdateActivity update = open("com.example.a");
        update.idCard.performClick();
        assertEquals(web, shadowOf(update).getNextStartedActivity().getData());
    }

    @Test
    public void keptRowsAreClearedBeforeAddingAndDeletedOneById() {
        db.addGroup(new SQLiteData("com.example.old"));
        db.clearDatabase();
        db.addGroup(new SQLiteData("com.example.a"));
        // The table accepts the same name twice, and the second row gets the larger id.
        db.addGroup(new SQLiteData("com.example.a"));
        List<SQLiteData> rows = db.getAllitems();
        assertEquals(Arrays.asList("com.example.a", "com.example.a"), kept());
        assertTrue(rows.get(0).getId() < rows.get(1).getId());

        Phone.install("com.example.a", "Alpha", "1.0", false);
        AppUpdateActivity update = open("com.example.a");
        update.uninstallCard.performClick();
        shadowOf(update).receiveResult(Phone.uninstallAsked(update, "com.example.a"), Activity.RESULT_OK, null);
        // The update screen drops the last row of its package, and that one alone.
        assertEquals(rows.get(0).getId(), db.getAllitems().get(0).getId());
        assertEquals(1, db.getAllitems().size());
    }

    private static AppUpdateActivity open(String packageName) {
        // The update screen reads its package from the "DetailAPK" extra; setup runs create, start
        // and resume.
        return Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent().putExtra("DetailAPK", packageName)).setup().get();
    }
}
