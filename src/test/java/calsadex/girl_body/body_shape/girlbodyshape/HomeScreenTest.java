package calsadex.girl_body.body_shape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks the home screen and the screens it leads to. It opens from the launcher with its toolbar,
 * buttons, grid and menu. Its rate actions open the store page, or the web page when only a web
 * handler is registered. The privacy policy loads a bundled page and closes. Back leads through an
 * exit screen whose dialog can close, return home or leave. Each next screen is built from the
 * intent the previous one started, so every step checks that intent as well.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static final String PACKAGE = "calsadex.girl_body.body_shape.girlbodyshape";
    private static final String STORE = "market://details?id=" + PACKAGE;
    /**
     * The same package id as STORE, over http, used when no app handles the market scheme.
     */
    private static final String WEB_STORE = "http://play.google.com/store/apps/details?id=" + PACKAGE;

    private static StartActivity home() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Asserts that the started intent targets expected, then builds that activity from this same
     * intent, so its extras reach it as they would on the phone.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Rate can be reached from the ll_rate button and from the options menu; both must lead to the
     * same page.
     */
    private static String rate(StartActivity home, boolean menu) {
        if (menu) {
            shadowOf(home).clickMenuItem(R.id.action_rate_app);
        } else {
            home.findViewById(R.id.ll_rate).performClick();
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    private static void clickNavigation(Toolbar toolbar) {
        // The navigation button is found by its type, an ImageButton among the toolbar's children,
        // and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void homeOpensFromLauncher() {
        // The launch intent is resolved from the manifest, so this checks that StartActivity is
        // the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity home = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_start).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_rate).getVisibility());
        assertTrue(home.findViewById(R.id.gv_start_apps) instanceof GridView);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_privacy_policy));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_rate_app));
    }

    @Test
    public void rateOpensStorePage() {
        StartActivity home = home();

        assertEquals(STORE, rate(home, false));
        assertEquals(STORE, rate(home, true));
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves throws. Only the web
        // intent is registered, so the market intent fails and the web page is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), new ResolveInfo());
        StartActivity home = home();

        assertEquals(WEB_STORE, rate(home, false));
        assertEquals(WEB_STORE, rate(home, true));
    }

    @Test
    public void privacyPolicyShowsPageAndGoesBack() throws Exception {
        StartActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_privacy_policy);
        PrivacyPolicyActivity privacy = next(home, PrivacyPolicyActivity.class);

        // The web view loads the page from the app's assets; the next line opens that asset to
        // show it exists.
        assertEquals("file:///android_asset/privacy_p.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        privacy.getAssets().open("privacy_p.html").close();
        privacy.findViewById(R.id.btn_accept).performClick();
        assertTrue(privacy.isFinishing());

        // A fresh screen is built because the first is already finishing.
        PrivacyPolicyActivity again = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        clickNavigation((Toolbar) again.findViewById(R.id.toolbar));
        assertTrue(again.isFinishing());
    }

    @Test
    public void backOpensExitScreenWhoseDialogClosesLeavesOrReturns() {
        StartActivity home = home();
        // Back on the home screen finishes it and starts the exit screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        ExitActivity exit = next(home, ExitActivity.class);

        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // iv_close only dismisses the dialog; the exit screen stays open.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        // btn_no finishes the exit screen and returns to StartActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        next(exit, StartActivity.class);

        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.onBackPressed();
        // btn_yes finishes the exit screen and starts nothing, so the app is left.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
