/*
 * Checks the screen that shares a saved picture. The screen is built with the picture's file path
 * in the "uri" extra and shows that picture. Each share row and button becomes a send intent
 * carrying the file and a text, aimed at a named package where one is set. When that app is not
 * installed, the tap opens its store page instead, and the home and back buttons leave the screen.
 * Before each test a fresh 64 x 32 single-colour PNG is written to the cache dir and the screen is
 * opened on it.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private Bitmap picture;
    private File saved;
    private ShareActivity share;

    @Before
    public void openWithSavedPicture() throws Exception {
        picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        // One colour across every pixel, so the sameAs check compares the decoded picture as a
        // whole.
        picture.eraseColor(0xFF336699);
        saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Photo_1.png");
        FileOutputStream out = new FileOutputStream(saved);
        // PNG at quality 100 is lossless, so the shown picture can equal this bitmap exactly.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", saved.getPath())).setup().get();
    }

    /**
     * Taps the view and returns the intent it started, or null if none was started.
     */
    private Intent click(int id) {
        share.findViewById(id).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void showsSavedPicture() {
        ImageView image = (ImageView) share.findViewById(R.id.image);

        assertTrue(picture.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void shareAndFacebookSendPictureWithText() {
        // The expected text is built from the app's own strings plus the store link for its
        // package, so it follows any change to those strings.
        String text = share.getString(R.string.sharetext) + " " + share.getString(R.string.app_name) + ". "
                + share.getString(R.string.sharetext1)
                + "https://play.google.com/store/apps/details?id=" + share.getPackageName();
        // These two rows and two buttons all send the same intent with no package set, so the
        // system lets the user choose the app.
        for (int id : new int[]{R.id.rl_share, R.id.ib_share, R.id.rl_facebook, R.id.ib_face}) {
            Intent sent = click(id);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertNull(sent.getPackage());
        }
    }

    @Test
    public void whatsappRowAndButtonTargetWhatsapp() {
        // The row and the button both target the same package; for the button the attached file is
        // checked as well.
        Intent row = click(R.id.rl_whatsapp);
        assertEquals(Intent.ACTION_SEND, row.getAction());
        assertEquals("com.whatsapp", row.getPackage());

        Intent button = click(R.id.ib_what);
        assertEquals("com.whatsapp", button.getPackage());
        assertEquals(Uri.fromFile(saved), button.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramNotInstalledOpensItsStorePage() {
        // With that package not installed, both the row and the button open its store page instead
        // of sending.
        for (int id : new int[]{R.id.rl_instagram, R.id.ib_insta}) {
            Intent opened = click(id);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("market://details?id=com.instagram.android", opened.getDataString());
        }
    }

    @Test
    public void instagramGetsNoPictureWhenMediaStoreRefusesIt() {
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the package, so the screen finds the app installed.
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(instagram);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(instagram, launcher);
        // a media store whose inserts keep nothing
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });

        Intent sent = click(R.id.rl_instagram);

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        // The insert is refused, so the send goes out to the package without EXTRA_STREAM.
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeReturnsToStartAndBackArrowLeaves() {
        // Home starts StartActivity and finishes the share screen.
        Intent home = click(R.id.home);
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(share.isFinishing());

        // A second screen is built because the first is already finishing.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", saved.getPath())).setup().get();
        again.findViewById(R.id.back_arrow).performClick();
        assertTrue(again.isFinishing());
    }
}
