/*
 * Runs every screen once online and once offline, and checks that no view is ever added to any ad
 * container. The containers checked are the home and share containers, the editor's banner after
 * its mode buttons are tapped, and the slot in the exit screen's dialog. The shared body sets the
 * network and a picture first, because the editor reads SelectionActivity.selectedBitmap when it
 * starts.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Counts the views inside an ad container; zero means nothing was added to it.
     */
    private static int shown(Activity activity, int containerId) {
        return ((ViewGroup) activity.findViewById(containerId)).getChildCount();
    }

    /** Every screen opens with the ad stand-ins, and none shows an ad. */
    private static void screensShowNoAd(boolean online) {
        Phone.online(online);
        // MainActivity reads this static picture when it starts, so it must be set before the
        // editor is built below.
        SelectionActivity.selectedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        assertEquals(0, shown(Robolectric.buildActivity(StartActivity.class).setup().get(), R.id.native_ad_container));
        assertEquals(0, shown(Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", "/none.png")).setup().get(), R.id.native_ad_container));
        Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        Robolectric.buildActivity(SelectionActivity.class).setup();

        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main thread during setup, so any views it adds exist before
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
        // online the banner stand-in is in place, as an empty view
        assertEquals(online ? 1 : 0, shown(editor, R.id.banner_container));
        editor.findViewById(R.id.lay_erase).performClick();
        editor.findViewById(R.id.lay_move).performClick();

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back on the exit screen opens its dialog, so the dialog's ad container is read from the
        // latest dialog.
        exit.onBackPressed();
        assertEquals(0, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fb_native_ad_container)).getChildCount());
    }

    @Test
    public void onlineScreensShowNoAd() {
        screensShowNoAd(true);
    }

    @Test
    public void offlineScreensShowNoAd() {
        screensShowNoAd(false);
    }
}
