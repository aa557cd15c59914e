/*
 * Stand-in for the update checker library, which no registry serves (see UpdateChecker).
 */
package com.rampo.updatechecker;

/**
 * The outcomes of UpdateChecker.start(); exactly one is reported for each check, on the UI thread.
 */
public interface UpdateCheckerResult {
    void foundUpdateAndShowIt(String versionStore, String changeLogs);

    void foundUpdateAndDontShowIt(String versionStore, String changeLogs);

    void returnUpToDate(String versionStore, String changeLogs);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
