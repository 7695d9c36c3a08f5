package calsadex.girl_body.body_shape.girlbodyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Drives the picture editor from end to end. A gradient picture is picked through the home and
 * selection screens and opened in MainActivity. It is then warped by touch strokes on WarpView in
 * each mode, and restored, compared, saved and exported. The gradient's red channel equals its x
 * coordinate, so the red value at one screen column after a stroke shows which source column the
 * warp moved there. Native graphics mode gives real pixel values for drawing and reading. Most
 * tests begin with openEditor or openPushedEditor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** A 256 x 128 picture whose red channel is its x coordinate. */
    private static Bitmap gradient() {
        Bitmap picture = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
        // Green carries y, so rows differ as well; x stays within 0..255, so each red value fits a
        // channel byte.
        for (int x = 0; x < 256; x++) {
            for (int y = 0; y < 128; y++) {
                picture.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        return picture;
    }

    /** Home, start, Gallery, and the picture handed back as the pick's result (null: cancelled). */
    private static SelectionActivity pick(Bitmap picture) throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // ll_start is the home screen's start button; its started intent builds the
        // SelectionActivity, so that navigation step is checked too.
        home.findViewById(R.id.ll_start).performClick();
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        selection.findViewById(R.id.btn_gallery).performClick();
        Intent request = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        if (picture == null) {
            shadowOf(selection).receiveResult(request, Activity.RESULT_CANCELED, null);
        } else {
            // The picture goes through a PNG file because SelectionActivity decodes the returned
            // Uri through the content resolver, just as for a gallery pick; PNG at quality 100
            // keeps every pixel.
            File file = new File(selection.getCacheDir(), "picked.png");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // receiveResult calls onActivityResult, which decodes the file, fits it to the screen
            // and starts MainActivity before pick returns.
            shadowOf(selection).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        return selection;
    }

    private static MainActivity openEditor() throws Exception {
        SelectionActivity selection = pick(gradient());
        Intent started = shadowOf(selection).getNextStartedActivity();
        // The MainActivity intent is queued only when the pick succeeded and the picture decoded.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Runs the queued layout work, so the views have their sizes before the first render.
        shadowOf(Looper.getMainLooper()).idle();
        render(editor);
        return editor;
    }

    /** The editor after one push at the picture's centre. */
    private static MainActivity openPushedEditor() throws Exception {
        MainActivity editor = openEditor();
        editor.findViewById(R.id.lay_push).performClick();
        // Giving x0 and x1 the same value makes the stroke a press held in one spot, with no drag
        // along the picture.
        stroke(editor, 128, 128, 64);
        return editor;
    }

    private static WarpView warpView(Activity editor) {
        return (WarpView) editor.findViewById(R.id.signature_canvas);
    }

    /** Draws the warp view as the phone shows it; WarpView maps touches by the scale of this draw. */
    private static Bitmap render(Activity editor) {
        WarpView view = warpView(editor);
        // The bitmap takes the view's laid-out size, so its pixels line up with the touch
        // coordinates passed to stroke.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** A stroke of moves from (x0, y) to (x1, y) on the warp view, then the animations run out. */
    private static void stroke(Activity editor, float x0, float x1, float y) {
        WarpView view = warpView(editor);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        // The twenty moves step evenly: move i is at x0 + (x1 - x0) * i / 20, so from 100 to 150
        // the first is at 102.5 and the last at 150.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 21, MotionEvent.ACTION_UP, x1, y, 0));
        // Moves the main looper's clock on by a second, so anything the view has queued with a
        // delay runs before the picture is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int redAt(Bitmap screen, int x) {
        // Row 64 is the row that every stroke in these tests runs along.
        return Color.red(screen.getPixel(x, 64));
    }

    private static int background(Activity editor, int id) {
        // The mode buttons mark the current mode with a plain colour background; this cast relies
        // on them using a ColorDrawable.
        return ((ColorDrawable) editor.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void pickedPictureOpensInMoveMode() throws Exception {
        MainActivity editor = openEditor();

        // The selected bitmap equals the gradient pixel for pixel, so the 256 x 128 picture fit
        // the screen and was not scaled.
        assertTrue(gradient().sameAs(SelectionActivity.selectedBitmap));
        assertTrue(gradient().sameAs(render(editor)));
        assertTrue(warpView(editor).getGlobalVisibleRect(new Rect()));
        // Move is the starting mode: only its button has the colorBack background.
        assertEquals(editor.getResources().getColor(R.color.colorBack), background(editor, R.id.lay_move));
        assertEquals(Color.TRANSPARENT, background(editor, R.id.lay_pull));
    }

    @Test
    public void cancelledPickKeepsSelectionScreen() throws Exception {
        SelectionActivity.selectedBitmap = null;
        SelectionActivity selection = pick(null);

        assertNull(shadowOf(selection).getNextStartedActivity());
        assertFalse(selection.isFinishing());
        assertNull(SelectionActivity.selectedBitmap);
    }

    @Test
    public void largePictureIsScaledDownToFitScreen() throws Exception {
        pick(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

        assertEquals(screenWidth, SelectionActivity.selectedBitmap.getWidth());
        assertEquals(screenWidth / 2, SelectionActivity.selectedBitmap.getHeight());
    }

    @Test
    public void eachModeWarpsThePictureItsWay() throws Exception {
        MainActivity editor = openEditor();

        editor.findViewById(R.id.lay_pull).performClick();
        assertEquals(editor.getResources().getColor(R.color.colorBack), background(editor, R.id.lay_pull));
        assertEquals(Color.TRANSPARENT, background(editor, R.id.lay_move));
        stroke(editor, 128, 128, 64);
        // the mesh is drawn toward the touch, so the texture beside it comes from farther out
        int pulled = redAt(render(editor), 140);
        // Untouched, column 140 reads red 140; after the pull it must read above 141, from farther
        // right.
        assertTrue("pulled " + pulled, pulled > 141);

        editor.findViewById(R.id.lay_erase).performClick();
        stroke(editor, 128, 128, 64);
        int erased = redAt(render(editor), 140);
        // A second stroke at the same spot in erase mode must bring column 140 back below the
        // pulled value.
        assertTrue("erased " + erased, erased < pulled);

        // Restoring before each later mode measures every result against the untouched picture,
        // not against the previous warp.
        editor.findViewById(R.id.btn_restore).performClick();
        editor.findViewById(R.id.lay_push).performClick();
        stroke(editor, 128, 128, 64);
        int pushed = redAt(render(editor), 140);
        // A push at the same spot must leave column 140 reading red below 139.
        assertTrue("pushed " + pushed, pushed < 139);

        editor.findViewById(R.id.btn_restore).performClick();
        editor.findViewById(R.id.lay_move).performClick();
        stroke(editor, 100, 150, 64);
        // the texture is shifted along the stroke, to the right
        int moved = redAt(render(editor), 140);
        assertTrue("moved " + moved, moved < 139);
    }

    @Test
    public void restorePutsPictureBackAsPicked() throws Exception {
        MainActivity editor = openPushedEditor();
        // One push has already changed the render, so restore has something to undo.
        assertFalse(gradient().sameAs(render(editor)));

        editor.findViewById(R.id.btn_restore).performClick();

        assertTrue(gradient().sameAs(render(editor)));
    }

    @Test
    public void compareShowsUntouchedPictureWhileHeld() throws Exception {
        MainActivity editor = openPushedEditor();
        View compare = editor.findViewById(R.id.compare);
        ImageView original = (ImageView) editor.findViewById(R.id.image1);

        // Only the down event matters here; its coordinates lie inside the compare button.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, warpView(editor).getVisibility());
        // The ImageView holds the untouched pick, not the warped one.
        assertTrue(gradient().sameAs(((BitmapDrawable) original.getDrawable()).getBitmap()));

        compare.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
        // On release the original becomes INVISIBLE rather than GONE, and the warp view shows
        // again with its warp kept.
        assertEquals(View.INVISIBLE, original.getVisibility());
        assertEquals(View.VISIBLE, warpView(editor).getVisibility());
        assertFalse(gradient().sameAs(render(editor)));
    }

    @Test
    public void saveWritesWarpedPictureWithLogoAndOpensShare() throws Exception {
        MainActivity editor = openPushedEditor();
        Bitmap warped = render(editor);

        editor.findViewById(R.id.save).performClick();
        // Save shows a ProgressDialog while the file is written and then closes it; waitFor runs
        // the looper until it closes.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving instanceof ProgressDialog && saving.isShowing());
        assertTrue(Phone.waitFor(() -> !saving.isShowing()));

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("uri"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Best Body Shape");
        assertEquals(folder, saved.getParentFile());
        // The file is named "Photo_" followed by digits and goes into the "Best Body Shape" folder
        // in the public DCIM directory.
        assertTrue(saved.getName().matches("Photo_\\d+\\.png"));
        assertEquals(editor.getString(R.string.saved) + " " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // The first broadcast the app sends carries the saved file's Uri.
        assertEquals(Uri.fromFile(saved), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        assertTrue(editor.isFinishing());

        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // Column 140 of row 64 lies away from the logo, so the file matches the warped render
        // there.
        assertEquals(warped.getPixel(140, 64), file.getPixel(140, 64));
        // the logo strip sits 10 px in from the bottom right corner
        int logo = editor.getResources().getColor(R.color.art_logo);
        // A point 11 px in from both edges falls inside the logo strip. A point 5 px in lies
        // outside it and still shows the warped picture.
        assertEquals(logo, file.getPixel(file.getWidth() - 11, file.getHeight() - 11));
        assertEquals(warped.getPixel(file.getWidth() - 5, file.getHeight() - 5),
                file.getPixel(file.getWidth() - 5, file.getHeight() - 5));
    }

    /** Saves in a new editor whose picture cannot be written, and finds it still there. */
    private static void saveFailsAndStaysInEditor(String message) throws Exception {
        // A fresh editor for each call, so each save has its own dialog and toast.
        MainActivity editor = openEditor();

        editor.findViewById(R.id.save).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(Phone.waitFor(() -> !saving.isShowing()));

        // On failure no share screen starts and the editor stays open; only the toast text shows
        // which step failed.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteClosesDialogAndStaysInEditor() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Best Body Shape");
        // a link to itself keeps the folder from being made
        Files.createSymbolicLink(folder.toPath(), Paths.get(folder.getName()));
        saveFailsAndStaysInEditor("Can't create directory to save image.");

        // a file in the folder's place keeps the picture from being written
        assertTrue(folder.delete() && folder.createNewFile());
        saveFailsAndStaysInEditor("Can't save image.");
    }

    @Test
    public void exportDrawsWarpedPictureAtItsOwnSize() throws Exception {
        MainActivity editor = openPushedEditor();

        // After drawWarp(null, true), getWarpBitmap must equal the screen render pixel for pixel.
        warpView(editor).drawWarp(null, true);

        assertTrue(render(editor).sameAs(warpView(editor).getWarpBitmap()));
    }

    @Test
    public void pictureOfAnotherShapeFitsWholeInView() {
        // A view built on its own, outside any activity, and laid out in a portrait 128 x 256 box
        // for the 256 x 128 picture.
        WarpView view = new WarpView(RuntimeEnvironment.getApplication());
        view.setWarpBitmap(gradient());
        view.layout(0, 0, 128, 256);
        Bitmap screen = Bitmap.createBitmap(128, 256, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));

        // scaled to 128 x 64 and centred, so the picture's first and last columns show
        assertTrue(Color.red(screen.getPixel(0, 128)) < 8);
        assertTrue(Color.red(screen.getPixel(127, 128)) > 247);
        // Row 10 lies above the centred 64 px band, which spans rows 96 to 159, so no picture is
        // drawn there and it shows black.
        assertEquals(Color.BLACK, screen.getPixel(64, 10));
    }

    @Test
    public void backLeavesEditor() throws Exception {
        MainActivity editor = openEditor();

        // The back button alone finishes the editor.
        editor.findViewById(R.id.back).performClick();

        assertTrue(editor.isFinishing());
    }
}
