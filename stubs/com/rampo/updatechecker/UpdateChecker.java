/*
 * Stand-in for the update checker library, which no registry serves: a small working replacement
 * of the checker and of the app store it asks. The store is a folder on this machine, named by the
 * system property "updatechecker.store" as a file: or http://127.0.0.1 URL. A package's listing
 * is the file <store>/<packageName>: its first line is the version the store offers, or
 * "Varies with device" when several APKs are published; the lines after it are the change logs.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the store for a package's version, off the UI thread, and reports one outcome to the
 * UpdateCheckerResult on the activity's UI thread. The activity and result are those of the
 * checker made last.
 */
public class UpdateChecker {
    private static final String STORE_PROPERTY = "updatechecker.store";
    private static final String MULTIPLE_APKS = "Varies with device";
    private static Activity checkActivity;
    private static UpdateCheckerResult checkResult;
    private static int successfulChecksRequired = 1;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        checkActivity = activity;
        checkResult = result;
    }

    /**
     * How many checks must find the same store version before foundUpdateAndShowIt is reported;
     * the ones before report foundUpdateAndDontShowIt.
     */
    public static void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public static void start(final String installedVersion, final String packageName) {
        final Activity activity = checkActivity;
        final UpdateCheckerResult result = checkResult;
        final int required = successfulChecksRequired;
        new Thread("update check") {
            @Override
            public void run() {
                final String[] listing = read(packageName);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report(activity, result, listing, installedVersion, packageName, required);
                    }
                });
            }
        }.start();
    }

    /** The listing's first line and the rest; {} when it is not listed; null when unreachable. */
    private static String[] read(String packageName) {
        String store = System.getProperty(STORE_PROPERTY);
        if (store == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new URL(store + "/" + packageName).openStream(), StandardCharsets.UTF_8))) {
            String version = reader.readLine();
            StringBuilder changeLogs = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                changeLogs.append(line).append('\n');
            }
            return new String[]{version == null ? "" : version.trim(), changeLogs.toString()};
        } catch (FileNotFoundException e) {
            return reachable(store) ? new String[0] : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean reachable(String store) {
        try {
            new URL(store + "/").openStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void report(Activity activity, UpdateCheckerResult result, String[] listing,
                               String installedVersion, String packageName, int required) {
        if (listing == null) {
            result.returnNetworkError();
        } else if (listing.length == 0) {
            result.returnAppUnpublished();
        } else if (listing[0].equals(MULTIPLE_APKS)) {
            result.returnMultipleApksPublished();
        } else if (!listing[0].matches("\\d{1,9}(\\.\\d{1,9})*")) {
            result.returnStoreError();
        } else if (!isNewer(listing[0], installedVersion)) {
            result.returnUpToDate(listing[0], listing[1]);
        } else {
            // Counts, per package and store version, the checks that found this update.
            SharedPreferences checks = activity.getSharedPreferences("updatechecker", Context.MODE_PRIVATE);
            String key = packageName + " " + listing[0];
            int found = checks.getInt(key, 0) + 1;
            checks.edit().putInt(key, found).apply();
            if (found >= required) {
                result.foundUpdateAndShowIt(listing[0], listing[1]);
            } else {
                result.foundUpdateAndDontShowIt(listing[0], listing[1]);
            }
        }
    }

    /** Compares number by number, so 1.10 is above 1.9; a missing or non-numeric part counts 0. */
    private static boolean isNewer(String storeVersion, String installedVersion) {
        String[] store = storeVersion.split("\\.");
        String[] installed = installedVersion == null ? new String[0] : installedVersion.split("\\.");
        for (int i = 0; i < store.length; i++) {
            String digits = i < installed.length ? installed[i].replaceAll("^(\\d{0,9}).*", "$1") : "";
            int mine = digits.isEmpty() ? 0 : Integer.parseInt(digits);
            int theirs = Integer.parseInt(store[i]);
            if (theirs != mine) {
                return theirs > mine;
            }
        }
        return false;
    }
}
