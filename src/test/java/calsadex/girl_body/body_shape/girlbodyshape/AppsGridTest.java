/*
 * Checks how the home and exit screens fill their apps grids from the local apps server. Online
 * with the server up, each grid lists the served apps by name, and a tap opens that app's store
 * link. An app without a link opens nothing. With no server running, an error toast shows and the
 * grid stays without an adapter. Offline, no grid is filled and no toast shows. Each server is
 * stopped in a finally block, so a failed assertion does not leave it running into the next test.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.AppsServer;

@RunWith(RobolectricTestRunner.class)
public class AppsGridTest {

    /**
     * The toast text the screens show when the fetch fails; it is compared character for
     * character.
     */
    private static final String ERROR = "Getting some error when retriving data!!";

    /** Opens the screen online with the apps server up, and taps the grid's second cell. */
    private void gridFillsAndOpensTappedApp(Class<? extends Activity> screen, int gridId) throws Exception {
        AppsServer server = new AppsServer();
        try {
            Phone.online(true);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            GridView grid = (GridView) activity.findViewById(gridId);
            // The grid gets its adapter only after the fetch returns off the main thread, so the
            // test keeps running the main looper until then.
            assertTrue(Phone.waitFor(() -> grid.getAdapter() != null));

            // The default server list holds four apps, and cell 1 is the second entry.
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("Face Slim", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
            // performItemClick(view, position, id) runs the grid's click listener for position 1,
            // just as a tap would.
            grid.performItemClick(null, 1, 1);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("market://details?id=example.face.slim", opened.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void homeGridFillsFromServerAndOpensTappedApp() throws Exception {
        gridFillsAndOpensTappedApp(StartActivity.class, R.id.gv_start_apps);
    }

    @Test
    public void exitGridFillsFromServerAndOpensTappedApp() throws Exception {
        gridFillsAndOpensTappedApp(ExitActivity.class, R.id.gv_top_grossing);
    }

    @Test
    public void tappingAppWithoutLinkOpensNothing() throws Exception {
        // A list whose only app has a name but no link, to check that a tap on it starts nothing.
        AppsServer server = new AppsServer("{\"api\": [{\"name\": \"No Link\"}]}");
        try {
            Phone.online(true);
            Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
            Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // Both screens are built first so their fetches run together; each grid is waited on
            // before it is tapped.
            for (GridView grid : new GridView[]{(GridView) home.findViewById(R.id.gv_start_apps),
                    (GridView) exit.findViewById(R.id.gv_top_grossing)}) {
                assertTrue(Phone.waitFor(() -> grid.getAdapter() != null));
                grid.performItemClick(null, 0, 0);
            }

            assertNull(shadowOf(home).getNextStartedActivity());
            assertNull(shadowOf(exit).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownShowsErrorToastAndLeavesGridEmpty() throws Exception {
        // No AppsServer is started here, so the request to APPS_URL finds nothing listening and
        // fails.
        Phone.online(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertTrue(Phone.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((GridView) activity.findViewById(R.id.gv_start_apps)).getAdapter());
    }

    @Test
    public void offlineSendsNoRequestAndScreensStillOpen() throws Exception {
        AppsServer server = new AppsServer();
        try {
            Phone.online(false);
            StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // A condition that never holds makes waitFor run the looper for its full five seconds,
            // so any request would have finished before the checks that none took place.
            Phone.waitFor(() -> false);

            assertNull(((GridView) home.findViewById(R.id.gv_start_apps)).getAdapter());
            assertNull(((GridView) exit.findViewById(R.id.gv_top_grossing)).getAdapter());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
