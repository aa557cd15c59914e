/*
 * Checks that the launcher intent resolves to HomePage, and that each of its five buttons carries
 * its label and starts its screen. The three app-list buttons must also set HomePage.page to 1, 2
 * and 3 in turn.
 */
package com.weltevik.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void launcherStartsHomeWhoseButtonsOpenEveryScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.weltevik.updatesoftware");
        // The intent is resolved through the package manager, so this fails if the manifest's
        // launcher filter names a different activity.
        assertEquals(HomePage.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();

        int[] buttons = {R.id.scan_button, R.id.check_all_button, R.id.installed_button,
                R.id.system_button, R.id.app_list_button};
        String[] words = {"Scan for Updates", "Check All Apps", "Installed Apps", "System Apps", "App List"};
        Class<?>[] screens = {ScanActivity.class, AvalibleUpdate.class, InstallApp.class,
                InstallApp.class, InstallApp.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = home.findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            button.performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked
            // against its own intent.
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            if (i >= 2) {
                // i runs 2, 3 and 4 for Installed, System and App List, so page must be i - 1.
                assertEquals(i - 1, HomePage.page);
            }
        }
    }
}
