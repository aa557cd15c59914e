package com.weltevik.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Apps installed on the Robolectric phone, the store folder they are listed in, and waiting. */
class Phone {
    static final long INSTALLED = 1_600_000_000_000L;

    static PackageInfo install(String packageName, String label, String version, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.firstInstallTime = INSTALLED;
        info.lastUpdateTime = INSTALLED + 86_400_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.targetSdkVersion = 33;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return info;
    }

    /** Lets only a browser open this address, and has starting what nothing opens fail. */
    static Uri browserOnly(String address) {
        Uri web = Uri.parse(address);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = pm.addActivityIfNotPresent(new ComponentName("com.example.browser", "Browser"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        return web;
    }

    /** The uninstall the activity asked for, checked to name this package under request code 1. */
    static Intent uninstallAsked(Activity activity, String packageName) {
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE + " package:" + packageName,
                uninstall.intent.getAction() + " " + uninstall.intent.getData());
        assertEquals(1, uninstall.requestCode);
        shadowOf(activity).getNextStartedActivity();
        return uninstall.intent;
    }

    /** A new store folder, set as the checker's store, with these "package", "first line" pairs. */
    static File store(String... listings) throws IOException {
        File store = Files.createTempDirectory("store").toFile();
        System.setProperty("updatechecker.store", store.toURI().toString());
        for (int i = 0; i < listings.length; i += 2) {
            Files.writeString(new File(store, listings[i]).toPath(), listings[i + 1] + "\nchanges\n");
        }
        return store;
    }

    /** A store on this machine's loopback address, set as the checker's store, that answers no check until told. */
    static ServerSocket heldStore() throws IOException {
        ServerSocket store = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        store.setSoTimeout(10_000);
        System.setProperty("updatechecker.store", "http://127.0.0.1:" + store.getLocalPort());
        return store;
    }

    /** Answers the next check the held store got with a listing of this first line. */
    static void answer(ServerSocket store, String firstLine) throws IOException {
        try (Socket check = store.accept()) {
            BufferedReader request = new BufferedReader(new InputStreamReader(check.getInputStream(), StandardCharsets.UTF_8));
            for (String header = request.readLine(); header != null && !header.isEmpty(); header = request.readLine()) {
            }
            check.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + firstLine + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Waits for the store checks under way and runs what they hand the UI thread, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        do {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("update check")) {
                    thread.join(5000);
                }
            }
            Thread.sleep(10);
            // A frame must pass too: until it does, a pending layout holds back what was posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
        assertTrue(done.getAsBoolean());
    }
}
