package calsadex.girl_body.body_shape.girlbodyshape;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** The tests' hand on the phone: its network, and its main looper while other threads work. */
final class Phone {

    static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; connected means a connected wifi network.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until done holds, for five seconds at most; returns done. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms is five seconds at most; each round idles the main looper so posts
        // from other threads run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked again after the loop, so a condition met in the last round still counts.
        return done.getAsBoolean();
    }
}
