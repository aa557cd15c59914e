/*
 * Drives the scan, check-all, update and app-info screens under Robolectric against installed
 * packages and store listings set up through the Phone helper. The store can be a folder or,
 * through heldStore, a socket whose answers the test releases one at a time with Phone.answer,
 * which fixes the order in which checks finish. Phone.await lets background answers reach the UI
 * thread until its condition holds. The verdicts tests trace each store answer through
 * UpdateChecker's outcomes to the text and enabled state each screen shows.
 */
package com.weltevik.updatesoftware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void animationsRunOnlyAsTheTestMovesThem() {
        // The scan's icon animations never end, so idling may not run frames of its own.
        ShadowChoreographer.setPaused(true);
        // Real view animations keep the rudder's rotation on the view, so the test can step it
        // frame by frame further down.
        ShadowView.setUseRealViewAnimations(true);
    }

    @Test
    public void scanChecksTheUserAppsAndHandsOnThoseWithUpdates() throws Exception {
        Phone.install("com.example.newer", "Newer", "1.9", false);
        Phone.install("com.example.same", "Same", "2.0", false);
        Phone.install("com.example.unlisted", "Unlisted", "1.0", false);
        Phone.install("com.example.system", "System", "1.0", true);
        // Store 1.10 beats installed 1.9 because versions compare number by number (10 > 9), so
        // only "newer" has an update. "same" is up to date, "unlisted" has no listing, and the
        // system app is never checked.
        Phone.store("com.example.newer", "1.10", "com.example.same", "2.0", "com.example.system", "9.0");

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The three user apps and this app itself.
        Phone.await(() -> scan.resultCount + scan.updateCount == 4);
        assertEquals(4, scan.totalCount);
        // The label reads "(4/4) " followed by the last app's name.
        assertTrue(scan.appNameText.getText().toString().matches("\\(4/4\\) \\S+"));
        assertEquals("Update Wait : 1", scan.updateCountText.getText().toString());
        // Once all four checks have answered, the bar is full.
        assertEquals(100, ((ProgressBar) scan.findViewById(R.id.solid_progress)).getProgress());

        // The rudder's rotation, run to its end, hands the updates on.
        Animation rotation = scan.findViewById(R.id.im_rudder).getAnimation();
        Transformation transformation = new Transformation();
        // Time moves 100 ms per step until the rotation ends, and the scan may not finish before
        // that.
        for (long time = SystemClock.uptimeMillis(); !rotation.hasEnded(); time += 100) {
            assertFalse(scan.isFinishing());
            rotation.getTransformation(time, transformation);
        }
        assertTrue(scan.isFinishing());
        Intent ads = shadowOf(scan).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
        // Only the package with a newer store version goes to the ads screen, under the
        // "PkListUpdate" extra.
        assertEquals(Collections.singletonList("com.example.newer"), ads.getStringArrayListExtra("PkListUpdate"));

        // An answer slower than the pause counts for the app it was asked for: the next check waits.
        ServerSocket store = Phone.heldStore();
        ScanActivity slow = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Sleeping past the scan's pause plus 500 ms makes the first answer arrive late, after the
        // pause has run out.
        Thread.sleep(slow.delayMillis + 500);
        // 9.9 is above every installed version, so the first user app counts as an update even
        // though its answer came late.
        Phone.answer(store, "9.9");
        Phone.await(() -> slow.updateCount == 1);
        PackageInfo first = slow.installedPackages.stream()
                .filter(app -> (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0).findFirst().get();
        assertEquals(Collections.singletonList(first.packageName), slow.updatePackages);
        // The second check must be under way before the stop, so the stop meets an open request.
        while (slow.scannedCount < 2) {
            Thread.sleep(10);
        }
        slow.findViewById(R.id.btn_stop).performClick();
        // "0" is not newer than the app's version, so this late answer counts as a plain result
        // and is the scan's only one.
        Phone.answer(store, "0");
        Phone.await(() -> slow.resultCount == 1);
        // Joining the scan thread keeps it from running on into the next test.
        slow.scanThread.join();
    }

    @Test
    public void aNetworkErrorStopOrBackEndsTheScan() throws Exception {
        Phone.install("com.example.app", "App", "1.0", false);
        Phone.install("com.example.other", "Other", "1.0", false);
        // The store URL names a missing folder. Its listing read fails, and so does the
        // reachability check on the folder itself, so each check reports a network error.
        System.setProperty("updatechecker.store", new File(Phone.store(), "gone").toURI().toString());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The network error alone ends the scan.
        Phone.await(scan::isFinishing);
        // The scan thread wakes from its pause after the error and starts no further check.
        scan.scanThread.join();
        Phone.await(() -> true);
        // The error came from the first check, and no second one started.
        assertEquals(1, scan.scannedCount);
        assertEquals(HomePage.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // Exactly one screen was started, HomePage, and just one toast was shown.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Network Error!!!", ShadowToast.getTextOfLatestToast());

        // The later scans run against a store folder again, so only the tap ends them.
        Phone.store();
        for (int tap : new int[]{R.id.btn_stop, R.id.back}) {
            ScanActivity stopped = Robolectric.buildActivity(ScanActivity.class).setup().get();
            stopped.findViewById(tap).performClick();
            stopped.scanThread.join();
            assertTrue(stopped.isFinishing());
            // The tap comes right after setup, so at most the first check has started.
            assertTrue(stopped.scannedCount <= 1);
        }
    }

    @Test
    public void checkAllListsTheAppsWithUpdatesAndOpensTheirInfo() throws Exception {
        Phone.install("com.example.newer", "Newer", "1.0", false);
        Phone.install("com.example.same", "Same", "1.0", false);
        // 1.1 against installed 1.0 is an update; 1.0 against 1.0 is not.
        Phone.store("com.example.newer", "1.1", "com.example.same", "1.0");

        ActivityController<AvalibleUpdate> controller = Robolectric.buildActivity(AvalibleUpdate.class).setup();
        AvalibleUpdate check = controller.get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("CHECKING APP UPDATES", shadowOf(dialog).getTitle().toString());
        // The dialog is closed and no check is under way, so the check-all round is done.
        Phone.await(() -> !dialog.isShowing() && SSUHelper.counter == 0);
        // The check stays over: a further round starts no new check.
        Phone.await(() -> true);
        assertEquals(0, SSUHelper.counter);
        assertEquals(1, check.appList.getAdapter().getCount());
        PackageInfo newer = (PackageInfo) check.appList.getAdapter().getItem(0);
        assertEquals("com.example.newer", newer.packageName);

        // Tapping a listed app stores its PackageInfo in the application object and opens the app
        // info.
        shadowOf(check.appList).performItemClick(0);
        assertEquals(newer, ((AppData) check.getApplication()).getPackageInfo());
        assertEquals(ApkInfo.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // The list has an entry, so the empty view stays hidden.
        assertEquals(View.GONE, check.emptyView.getVisibility());

        // Back from the app info, every app is checked again: the list starts empty and then
        // holds each app with an update once.
        ServerSocket store = Phone.heldStore();
        // Stopping and restarting the activity stands for coming back from the app info.
        controller.pause().stop().restart().start().resume();
        // A layout without a new measure, as a frame may run one, throws if the list was not told.
        check.appList.layout(0, 0, 321, 654);
        assertEquals(0, check.appList.getCount());
        // Each held answer is released in turn. "1.1" counts as an update for every app checked
        // here, so each should appear in the list.
        for (int app = 0; app < check.totalCount; app++) {
            Phone.answer(store, "1.1");
            Phone.await(() -> true);
            // Back from an app's info while the check goes on, it is not started a second time.
            if (app == 0) {
                // A pause and resume in the middle of the round must not begin a second round
                // beside it.
                controller.pause().resume();
            }
        }
        assertEquals(0, SSUHelper.counter);
        shadowOf(check.appList).populateItems();
        // Every app appears once, with no duplicates left over from the resume.
        assertEquals(check.totalCount, check.appList.getCount());
        // Back in the middle of a check ends it: the answer under way starts no further check.
        controller.pause().resume();
        check.onBackPressed();
        assertTrue(check.isFinishing());
        Phone.answer(store, "1.1");
        Phone.await(() -> true);
        // Back ends the round: after the pending answer, the counter stays where it was, so no
        // further check began.
        assertEquals(1, SSUHelper.counter);
    }

    @Test
    public void checkAllFillsTheBarAsItGoesAndSaysWhenNoAppHasAnUpdate() throws Exception {
        Phone.install("com.example.a", "A", "1.0", false);
        Phone.install("com.example.b", "B", "1.0", false);
        Phone.install("com.example.c", "C", "1.0", false);
        ServerSocket store = Phone.heldStore();
        // Each check's progress is worked out when the test says, once that check is under way.
        List<Runnable> progress = new ArrayList<>();
        // AsyncTask work is queued instead of run, so each progress step runs only when the test
        // takes it from the list.
        ShadowPausedAsyncTask.overrideExecutor(progress::add);

        AvalibleUpdate check = Robolectric.buildActivity(AvalibleUpdate.class).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Three installed apps plus this app itself.
        assertEquals(4, check.totalCount);
        for (int started = 1; started <= 4; started++) {
            progress.remove(0).run();
            // A frame passes too, so that a pending layout holds nothing back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each started check adds a quarter of the bar. With a max of 100, the bar reads 25,
            // 50, 75 and 100.
            assertEquals(started * dialog.getMax() / 4, dialog.getProgress());
            assertEquals(View.GONE, check.emptyView.getVisibility());
            // 1.0 equals the installed 1.0, so no app gets an update.
            Phone.answer(store, "1.0");
            // Waits until the next check's progress step is queued, or until all checks are done.
            Phone.await(() -> !progress.isEmpty() || SSUHelper.counter == 0);
        }
        // With no update found anywhere, the empty view shows.
        assertEquals(View.VISIBLE, check.emptyView.getVisibility());
    }

    @Test
    public void verdictsAsTheUpdateCardAndThePlayButtonShowThem() throws Exception {
        Phone.store("com.example.newer", "1.10", "com.example.older", "1.9",
                "com.example.many", "Varies with device", "com.example.broken", "soon");
        String[] update = {"Click to Update / Click Update Now / true", "UPDATE AVAILABLE / true"};
        // Two checks must find an update before the checker shows it: both screens show either.
        assertArrayEquals(update, verdicts("com.example.newer", "1.9"));
        assertArrayEquals(update, verdicts("com.example.newer", "1.9"));
        assertArrayEquals(new String[]{"No Update / Last Version: 1.9 / false", "Go to Play Store / true"},
                verdicts("com.example.older", "1.10"));
        assertArrayEquals(new String[]{"No Update / App unpublished / false", "APP UNPUBLISHED / false"},
                verdicts("com.example.unlisted", "1.0"));
        assertArrayEquals(new String[]{"No Update / Error / false", "ERROR / false"},
                verdicts("com.example.many", "1.0"));
        assertArrayEquals(new String[]{"No Update / Store Error / false", "STORE ERROR / false"},
                verdicts("com.example.broken", "1.0"));
        // With the folder gone, even the reachability check fails, which turns a missing listing
        // into a network error.
        System.setProperty("updatechecker.store", new File(Phone.store(), "gone").toURI().toString());
        assertArrayEquals(new String[]{"No Update / Network Error / false", "NETWORK ERROR / false"},
                verdicts("com.example.newer", "1.9"));
    }

    /** What the update screen's card and the app info's play button show for this app. */
    private static String[] verdicts(String packageName, String installed) throws Exception {
        // The package is installed first, so both screens check this version against the store.
        PackageInfo app = Phone.install(packageName, "App", installed, false);
        // The update screen learns which package to check from the "DetailAPK" extra.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent().putExtra("DetailAPK", packageName)).setup().get();
        ((AppData) update.getApplication()).setPackageInfo(app);
        // The app info screen reads its app from the PackageInfo just stored in the application
        // object.
        ApkInfo info = Robolectric.buildActivity(ApkInfo.class).setup().get();
        // Both screens' store answers arrive and are shown before the texts are read.
        Phone.await(() -> true);
        // Joins the card's two texts and its enabled state, then the play button's trimmed text
        // and its enabled state.
        return new String[]{update.updateMainText.getText() + " / " + update.updateSubText.getText()
                + " / " + update.updateCard.isEnabled(),
                info.playButton.getText().toString().trim() + " / " + info.playButton.isEnabled()};
    }
}
