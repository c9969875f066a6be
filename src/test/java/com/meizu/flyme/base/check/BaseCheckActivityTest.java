/*
 * Starts real screens under Robolectric against the test shop server and checks what the start-up
 * checks let through. The cases are: the home page with its config download and update dialog, the
 * consent dialog of a system build and both of its answers, a failed first config deploy, and a
 * screen opened without signing in. Each test waits with TestShop.waitFor instead of asserting at
 * once, because the checks finish after setup returns.
 */
package com.meizu.flyme.base.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.meizu.flyme.base.config.download.ConfigDownloadService;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.home.HomeFragment;
import com.meizu.flyme.mall.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/**
 * The start-up checks of every screen, run by CheckPlatform from BaseCheckActivity: pre-checks
 * (storage, privacy consent, config deploy) before the page, post-checks (config download, update
 * check, post-login work) after it; a config or account failure finishes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCheckActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    /**
     * A launcher intent, as the home screen would send, so HomeActivity starts as the app's entry
     * screen.
     */
    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * The home page counts as shown only once a HomeFragment fills the fragment container.
     */
    private static boolean homePageShown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment;
    }

    @Test
    public void thePageStartsAfterThePreChecksAndThePostChecksRunAfterIt() {
        // setup drives the activity through create, start and resume, which sets the checks going.
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher()).setup().get();

        // Both must hold: the page proves the pre-checks passed, and the dialog comes from the
        // update check that runs afterwards.
        TestShop.waitFor(() -> homePageShown(activity) && ShadowDialog.getLatestDialog() != null);

        // getNextStartedService takes the first service the app started, and here it must be the
        // config download.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(download);
        assertTrue(download.getComponent().getClassName().equals(ConfigDownloadService.class.getName()));
        // The update check found the server's newer version.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().contains("1.2.0"));
    }

    @Test
    public void aSystemBuildAsksForConsentBeforeThePage() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Marking the app as a system build in the package manager's copy of its info is what
        // makes the consent pre-check show its dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(info.packageName).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher()).setup().get();
        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The page is held back while the consent dialog waits for an answer.
        assertFalse(homePageShown(activity));
        // No post-check runs while a pre-check waits.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);

        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting lets the checks go on and show the page.
        TestShop.waitFor(() -> homePageShown(activity));
    }

    @Test
    public void refusingConsentClosesTheScreen() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(info.packageName).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher()).setup().get();
        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining finishes the screen without ever adding the home page.
        TestShop.waitFor(activity::isFinishing);
        assertFalse(homePageShown(activity));
    }

    @Test
    public void aFirstConfigDeployThatFailsClosesTheScreen() throws Exception {
        // A file where the config folder should be: the bundled config can't be copied out.
        File config = new File(FileUtil.filesDir, "config");
        // Clears any config folder left from earlier runs first, then puts an empty file at that
        // path.
        FileUtil.deleteRecursively(config.getPath());
        config.createNewFile();
        try {
            final Activity activity = Robolectric.buildActivity(HomeActivity.class, launcher()).setup().get();
            TestShop.waitFor(activity::isFinishing);
        } finally {
            // Removed in finally so that later tests deploy the config normally.
            config.delete();
        }
    }

    @Test
    public void aScreenBehindTheLoginGateClosesWithoutAnAccount() {
        // There is no TestShop.signIn here, so no account exists and the cart screen closes
        // itself.
        final Activity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestShop.waitFor(activity::isFinishing);
    }
}
