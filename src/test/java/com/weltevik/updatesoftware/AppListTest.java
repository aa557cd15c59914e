/*
 * Runs InstallApp and ApkInfo on a Robolectric phone where Phone installs two user apps and one
 * system app. The tests check each page's title and rows, and the hand-off of a tapped row through
 * AppData. They also check what ApkInfo shows, its launch, store and uninstall buttons, and how an
 * uninstall result decides whether ApkInfo and the open list close and HomePage opens.
 */
package com.weltevik.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private PackageInfo alpha;

    @Before
    public void installApps() {
        alpha = Phone.install("com.example.alpha", "Alpha", "1.2", false);
        // Only Alpha requests permissions, so the permission text is checked both for a package
        // with permissions and for one without.
        alpha.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        Phone.install("com.example.beta", "Beta", "2.0", false);
        Phone.install("com.example.settings", "Settings", "15", true);
    }

    /** The labels of the rows that the list of this page shows, each with its INFO or Uninstall link. */
    private static List<String> rows(InstallApp list) {
        ListView rows = list.findViewById(R.id.applist);
        // A ListView makes no child rows until it is laid out; populateItems builds them so that
        // getChildAt can read each row.
        shadowOf(rows).populateItems();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The img view holds the row's INFO or Uninstall link text, trimmed before joining.
            shown.add(((TextView) row.findViewById(R.id.appname)).getText() + " "
                    + ((TextView) row.findViewById(R.id.img)).getText().toString().trim());
        }
        return shown;
    }

    private static InstallApp page(int page) {
        // Set before build because InstallApp reads page in onCreate; setup runs create, start and
        // resume.
        HomePage.page = page;
        return Robolectric.buildActivity(InstallApp.class).setup().get();
    }

    @Test
    public void installedAppsListOpensTheInfoOfARow() {
        InstallApp list = page(1);
        assertEquals("Installed Apps", ((TextView) list.findViewById(R.id.text)).getText().toString());
        // The app under test is also installed as a user app, and the test expects it first on
        // pages 1 and 3, ahead of Alpha and Beta.
        assertEquals(List.of("Update Software INFO", "Alpha INFO", "Beta INFO"), rows(list));
        View row = ((ListView) list.findViewById(R.id.applist)).getChildAt(1);
        // Row 1 is Alpha. Its two date fields come from Phone's install time and the update time
        // one day later.
        assertEquals("2020-09-13 2020-09-14 1.2", ((TextView) row.findViewById(R.id.install_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.lastmodify)).getText() + " "
                + ((TextView) row.findViewById(R.id.version_tv)).getText());

        // Clicking row 1 must put Alpha into AppData and start ApkInfo, while the list stays open
        // and stays InstallApp.activity.
        shadowOf((ListView) list.findViewById(R.id.applist)).performItemClick(1);
        assertEquals("com.example.alpha", ((AppData) list.getApplication()).getPackageInfo().packageName);
        assertEquals(ApkInfo.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(list, InstallApp.activity);
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void pagesListSystemAppsOrTheUserAppsToUninstall() {
        assertEquals("System Apps", ((TextView) page(2).findViewById(R.id.text)).getText().toString());
        assertTrue(rows(page(2)).contains("Settings INFO"));
        // Alpha is a user app, so the system page leaves it out.
        assertTrue(!rows(page(2)).contains("Alpha INFO"));
        assertEquals("App List", ((TextView) page(3).findViewById(R.id.text)).getText().toString());
        assertEquals(List.of("Update Software Uninstall", "Alpha Uninstall", "Beta Uninstall"), rows(page(3)));
    }

    @Test
    public void appInfoShowsTheAppAndLaunchesOpensOrUninstallsIt() throws Exception {
        // Points the checker at an empty store folder before ApkInfo opens.
        Phone.store();
        InstallApp list = page(3);
        ((AppData) list.getApplication()).setPackageInfo(alpha);
        ApkInfo info = Robolectric.buildActivity(ApkInfo.class).setup().get();
        assertEquals("App List", info.titleView.getText().toString());
        // The target SDK 33 and the apk path are Phone's fixed values; each permission is followed
        // by a comma and a line break.
        assertEquals("Alpha / 1.2 / 33 / /data/app/com.example.alpha/base.apk / "
                        + "android.permission.INTERNET,\nandroid.permission.CAMERA,\n",
                info.appNameView.getText() + " / " + info.versionView.getText() + " / " + info.targetSdkView.getText()
                        + " / " + info.pathView.getText() + " / " + info.permissionsView.getText());

        // Both buttons must start the launcher activity that Phone registered in Alpha's package.
        for (View launch : new View[]{info.launchButton, info.goAppButton}) {
            launch.performClick();
            assertEquals("com.example.alpha", shadowOf(info).getNextStartedActivity().getComponent().getPackageName());
        }
        info.playButton.performClick();
        assertEquals("market://details?id=com.example.alpha", shadowOf(info).getNextStartedActivity().getDataString());

        info.uninstallButton.performClick();
        // uninstallAsked checks that the request names Alpha under request code 1. RESULT_OK must
        // then close the list through InstallApp.activity, start HomePage and finish ApkInfo.
        shadowOf(info).receiveResult(Phone.uninstallAsked(info, "com.example.alpha"), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        assertEquals(HomePage.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());

        // Opened from the check of every app, with no app list open, it goes home too.
        InstallApp.activity = null;
        // With InstallApp.activity null, the OK result must still start HomePage.
        info = Robolectric.buildActivity(ApkInfo.class).setup().get();
        info.uninstallButton.performClick();
        shadowOf(info).receiveResult(Phone.uninstallAsked(info, "com.example.alpha"), Activity.RESULT_OK, null);
        assertEquals(HomePage.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appInfoWithoutPermissionsOrMarketAppStaysWhenTheUninstallIsCanceledOrFails() {
        InstallApp list = page(1);
        ((AppData) list.getApplication()).setPackageInfo(Phone.install("com.example.plain", "Plain", "1", false));
        ApkInfo info = Robolectric.buildActivity(ApkInfo.class).setup().get();
        // A package with no requested permissions shows a dash.
        assertEquals("-", info.permissionsView.getText().toString());
        info.uninstallButton.performClick();
        Intent uninstall = Phone.uninstallAsked(info, "com.example.plain");
        // Neither a cancel nor RESULT_FIRST_USER may close either screen or start an activity.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER}) {
            shadowOf(info).receiveResult(uninstall, result, null);
            assertTrue(!info.isFinishing() && !list.isFinishing());
            assertNull(shadowOf(info).getNextStartedActivity());
        }
        // Only a browser resolves the http store address, and starting an unresolved intent now
        // fails. The market link therefore cannot open, and the play button must fall back to this
        // address.
        Uri web = Phone.browserOnly("http://play.google.com/store/apps/details?id=com.example.plain");
        info.playButton.performClick();
        assertEquals(web, shadowOf(info).getNextStartedActivity().getData());
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
