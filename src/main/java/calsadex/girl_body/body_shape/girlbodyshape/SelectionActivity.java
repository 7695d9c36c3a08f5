package calsadex.girl_body.body_shape.girlbodyshape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;

/**
 * Picks a picture from the gallery and hands it to MainActivity through selectedBitmap, scaled
 * down to fit the screen.
 */
public class SelectionActivity extends Activity {

    // Read by MainActivity and WarpView; set before MainActivity starts.
    public static Bitmap selectedBitmap;
    // WarpView divides it by 6 for its grid: 600 gives 100 cells a side.
    public static int meshDensity = 600;

    /**
     * Request code matched in onActivityResult; results for any other request code return early
     * there.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        ((Button) findViewById(R.id.btn_gallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // Read through the content resolver, so both gallery content URIs and file URIs decode
            // here.
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            // Any failure while opening, decoding or scaling falls to the catch, so MainActivity
            // starts only once selectedBitmap holds the new picture.
            selectedBitmap = fitToScreen(picked);
            startActivity(new Intent(SelectionActivity.this, MainActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity sizes its canvas to the bitmap in pixels, so a picture larger than the screen
     * is scaled down, keeping its aspect ratio.
     */
    private Bitmap fitToScreen(Bitmap picture) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The smaller ratio bounds both sides: 1000 x 500 on a 480 x 800 screen gives min(0.48,
        // 1.6) = 0.48, so 480 x 240.
        float scale = Math.min((float) metrics.widthPixels / picture.getWidth(),
                (float) metrics.heightPixels / picture.getHeight());
        // A picture that already fits keeps its own size; it is never scaled up.
        if (scale >= 1) {
            return picture;
        }
        return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                Math.round(picture.getHeight() * scale), true);
    }
}
