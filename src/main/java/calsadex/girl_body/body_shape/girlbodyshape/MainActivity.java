/*
 * Lets the user edit the picture chosen on the previous screen through a WarpView, and save the
 * result with a logo drawn in its corner. Four mode tabs set the WarpView mode: pull is 0, push is
 * 1, move is 2 and erase is 3. highlightMode marks the active tab. A compare button shows the
 * untouched image while it is held down. Saving captures the WarpView and logo as bitmaps and
 * merges them on the UI thread. A worker thread writes the merged PNG under DCIM. The progress
 * dialog's dismiss listener then reads savedImagePath to decide between an error toast and opening
 * ShareActivity. Banner, Facebook interstitial and AdMob interstitial ads are created in onCreate
 * only when a connection exists.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the four mode tabs; highlightMode matches them by view id, so the array order need not
     * follow the mode numbers. All four must be filled before highlightMode is first called.
     */
    private View[] modeViews = new View[4];
    private WarpView warpView;

    /////////////////////////////////////////////////////***********Internet Connection code start here**********/////////////////////////////////////////////

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /////////////////////////////////////////////////////***********Internet Connection code End here**********/////////////////////////////////////////////

    /* ads*/
    private AdView bannerAd;
    /**
     * Null whenever the device was offline during onCreate; later show calls sit inside try
     * blocks, so a missing ad only prints a stack trace.
     */
    private InterstitialAd interstitialAd;
    /**
     * Its listener shows the ad as soon as a load finishes, so each later loadAd call, from the
     * move tab or restore, leads straight to a full-screen ad.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is measured without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //this is to hide the status bar
        setContentView(R.layout.activity_main);

        /////////////////////////////////////////////////////***********fb bannerAd code start here**********/////////////////////////////////////////////
        // Instantiate a AdView object.
        if (isNetworkAvailable()) {
            try {
                // The banner is added to the container before loadAd, so the space is in the
                // layout and fills in when the ad arrives.
                bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

                // Add the ad view to your activity layout
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                adContainer.addView(bannerAd);

                bannerAd.loadAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /////////////////////////////////////////////////////***********fb bannerAd code End here**********/////////////////////////////////////////////

        /////////////////////////////////////////////////////***********fb InterstitialAd code start here**********/////////////////////////////////////////////
        if (isNetworkAvailable()) {
            try {

                fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbInterstitialAd.show();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbInterstitialAd.loadAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /////////////////////////////////////////////////////***********fb InterstitialAd code End here**********/////////////////////////////////////////////

        /////////////////////////////////////////////////////***********Admob InterstitialAD code start here**********/////////////////////////////////////////////

        if (isNetworkAvailable()) {
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                // The load starts before the listener is attached; a load that finished first
                // would simply not trigger onAdLoaded, which does nothing here anyway.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Reloads after each close so a later isLoaded() check can succeed again;
                        // without this the AdMob interstitial could show only once.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /////////////////////////////////////////////////////***********Admob InterstitialAD code End here**********/////////////////////////////////////////////

        //////////////////////////////////////////***************AD code end****************/////////////////////////////////////////


        //////////////////////////////////////**************** UI Code start **************////////////////////////////////////////////
        originalImage = (ImageView) findViewById(R.id.image1);


        canvasLayout = (RelativeLayout) findViewById(R.id.lay_reltv);
        warpView = (WarpView) findViewById(R.id.signature_canvas);


        // Precondition: SelectionActivity.selectedBitmap must be set before this activity starts,
        // or getWidth throws and onCreate fails.
        Bitmap imageBitmap = SelectionActivity.selectedBitmap;
        int canvasWidth = imageBitmap.getWidth();

        int canvasHeight = imageBitmap.getHeight();
        // The canvas is sized in pixels to the bitmap. For example, a 720x1280 bitmap gives a
        // 720x1280 layout, so image and warp view share one coordinate space.
        canvasLayout.getLayoutParams().height = canvasHeight;
        canvasLayout.getLayoutParams().width = canvasWidth;

        // Posted so the bitmaps are set after the resized layout has gone through a layout pass,
        // when the views have their final sizes.
        canvasLayout.post(new Runnable() {
            @Override
            public void run() {
                originalImage.setImageBitmap(SelectionActivity.selectedBitmap);
                warpView.setWarpBitmap(SelectionActivity.selectedBitmap);
            }
        });

        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        compareButton = (Button) findViewById(R.id.compare);
        insideImage = (ImageView) findViewById(R.id.img_inside);
        outsideImage = (ImageView) findViewById(R.id.img_outside);

        ((RelativeLayout) findViewById(R.id.lay_pull)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_push)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_erase)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_move)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_restore)).setOnClickListener(this);
        ((Button) findViewById(R.id.back)).setOnClickListener(this);
        ((Button) findViewById(R.id.save)).setOnClickListener(this);


        // Matches the field default mode = 2 and the tab highlighted below.
        warpView.setMode(2); // by default the mode is move mode


        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP are handled. While the finger is down the original shows in
                // place of the warped view, and release swaps them back. Returning true consumes
                // the touch, so the button's own click handling does not run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        originalImage.setVisibility(View.VISIBLE);
                        warpView.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isNetworkAvailable()) {
                            try {
                                // Shows the AdMob interstitial on release only if one is ready;
                                // otherwise nothing extra happens.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        warpView.setVisibility(View.VISIBLE);
                        originalImage.setVisibility(View.INVISIBLE);
                        break;
                }

                return true;
            }
        });

        modeViews[0] = findViewById(R.id.lay_pull);
        modeViews[1] = findViewById(R.id.lay_move);
        modeViews[2] = findViewById(R.id.lay_push);
        modeViews[3] = findViewById(R.id.lay_erase);

        // Must follow the array fill above, since highlightMode reads every entry.
        highlightMode(R.id.lay_move); //highlights the move mode by default
    }

    ImageView originalImage, insideImage, outsideImage;

    LinearLayout logoLayout;

    RelativeLayout canvasLayout;


    Button compareButton;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_pull:
                highlightMode(R.id.lay_pull);
                // Each mode tab updates the mode field, the highlight and the WarpView mode
                // together, so the three stay in step.
                mode = 0;
                warpView.setMode(mode);
                break;
            case R.id.lay_push:
                mode = 1;
                highlightMode(R.id.lay_push);
                warpView.setMode(mode);
                break;
            case R.id.lay_erase:
                // Choosing erase first shows a ready AdMob interstitial, then switches mode
                // whether or not an ad was shown.
                if (isNetworkAvailable()) {
                    try {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mode = 3;
                highlightMode(R.id.lay_erase);
                warpView.setMode(mode);
                break;
            case R.id.lay_move:
                if (isNetworkAvailable()) {
                    try {
                        // Asks for a new Facebook interstitial, which the listener shows once it
                        // loads; the mode switch below does not wait for it.
                        fbInterstitialAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mode = 2;
                highlightMode(R.id.lay_move);
                warpView.setMode(mode);
                break;
            case R.id.btn_restore:

                // Resets the WarpView first; the ad request after it does not affect the reset.
                warpView.refresh();
                if (isNetworkAvailable()) {
                    try {

                        fbInterstitialAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:


                // The drawing cache is enabled only long enough to copy it. createBitmap makes an
                // independent copy, so the cache can be turned off right after.
                warpView.setDrawingCacheEnabled(true);
                Bitmap bmbodytemp = Bitmap.createBitmap(warpView.getDrawingCache());
                warpView.setDrawingCacheEnabled(false);

                // The logo row is captured as a bitmap that mergeBitmaps draws onto the warped
                // image; it is kept hidden on screen.
                logoLayout.setVisibility(View.GONE);
                logoLayout.setDrawingCacheEnabled(true);
                Bitmap bitmapLogo = Bitmap.createBitmap(logoLayout.getDrawingCache());
                logoLayout.setDrawingCacheEnabled(false);
                logoLayout.setVisibility(View.GONE);
                // Merging happens on the UI thread before the worker starts, so the thread only
                // deals with file I/O.
                final Bitmap bitmapWaist = mergeBitmaps(bmbodytemp, bitmapLogo);
                final ProgressDialog waitDialog = ProgressDialog.show(this, "Save", getString(R.string.saving_image), true);
                // Not cancelable, so only the worker's dismiss closes it, and that dismissal leads
                // on to ShareActivity once the picture is written.
                waitDialog.setCancelable(false);
                // The worker does the slow disk write off the UI thread. Every path that writes a
                // file ends by setting savedImagePath, null on failure, and dismissing the dialog,
                // which hands control to the dismiss listener below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Target folder "Best Body Shape" inside the public DCIM directory; it
                            // is created on first save.
                            File mediaStorageDir = new File(
                                    Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Best Body Shape");

                // Create the storage directory if it does not exist
                            if (!mediaStorageDir.exists()) {
                                if (!mediaStorageDir.mkdirs()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
                                            // The dismiss listener is cleared first so this
                                            // failure shows only its own toast and does not open
                                            // ShareActivity.
                                            waitDialog.setOnDismissListener(null);
                                            waitDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // Names are "Photo_" plus the current time in milliseconds
                                    // plus ".png", so saves made at different milliseconds get
                                    // different files.
                                    String file_name = "Photo_" + System.currentTimeMillis() + ".png";
                                    savedImagePath = mediaStorageDir.getPath() + File.separator + file_name;
                                    File file = new File(savedImagePath);
                                    try {

                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        FileOutputStream ostream = new FileOutputStream(file);
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect on the output.
                                        bitmapWaist.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                        ostream.flush();
                                        ostream.close();
                    /* Broadcast to android system that image is saved*/
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        savedImagePath = null;
                                    }
                                    // Holds the progress dialog for one more second after the
                                    // write before dismissing it and moving on.
                                    Thread.sleep(1000);
                                    waitDialog.dismiss();
                                }
                            } else {
                                // Same write sequence as in the branch above, used when the folder
                                // already exists.
                                String file_name = "Photo_" + System.currentTimeMillis() + ".png";
                                savedImagePath = mediaStorageDir.getPath() + File.separator + file_name;
                                File file = new File(savedImagePath);
                                try {

                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    bitmapWaist.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                    ostream.flush();
                                    ostream.close();
                    /* Broadcast to android system that image is saved*/
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    savedImagePath = null;
                                }

                                Thread.sleep(1000);
                                waitDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // savedImagePath is written by the worker before it dismisses the dialog,
                        // and is null when the picture could not be written.
                        if (savedImagePath == null) {
                            Toast.makeText(getApplicationContext(), "Can't save image.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success path: a toast shows the full saved path, and the path is passed
                        // to ShareActivity under the "uri" extra as a plain file path string, not
                        // a Uri.
                        Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + savedImagePath, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                        intent.putExtra("uri", savedImagePath);
                        startActivity(intent);
                        // Finishing here means going back from ShareActivity does not return to
                        // this editor.
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Shared between the save worker, which writes it, and the dismiss listener, which reads it.
     * It is null when the last write failed.
     */
    String savedImagePath;

    /**
     * Current warp mode number, kept in step with WarpView.setMode by onClick.
     */
    int mode = 2;

    /**
     * Gives the matching tab the colorBack background and makes the other three transparent; an id
     * not among the tabs clears all four.
     */
    public void highlightMode(int resId) {
        for (int i = 0; i < modeViews.length; i++) {
            if (modeViews[i].getId() == resId) {
                modeViews[i].setBackgroundColor(getResources().getColor(R.color.colorBack));
            } else {
                modeViews[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A ready AdMob interstitial is shown, then the default back handling finishes this
        // activity.
        if (isNetworkAvailable()) {
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    /**
     * Returns a new bitmap the size of newBitmap, with icon drawn 10 px in from the bottom-right
     * corner. The icon is first scaled down if it is wider or taller than the base.
     */
    private Bitmap mergeBitmaps(Bitmap newBitmap, Bitmap icon) {

        Bitmap mergedBitmap = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getConfig());


        float bitmapWidth = newBitmap.getWidth(), bitmapHeight = newBitmap.getHeight();
        float iconWidth = icon.getWidth(), iconHeight = icon.getHeight();
        // Aspect ratios used to keep the icon's shape when only one side is forced to fit.
        float rateIcon = iconWidth / iconHeight;
        float rateIconReverse = iconHeight / iconWidth;
        // Width is checked first, and the height check runs only when the width fits. Example:
        // base 720x1280, icon 800x200 gives ratio 0.25, so the icon becomes 720x180.
        if (iconWidth > bitmapWidth) {
            icon = Bitmap.createScaledBitmap(icon, (int) (bitmapWidth), (int) (bitmapWidth * rateIconReverse), false);
        } else if (iconHeight > bitmapHeight) {
            // Example: base 720x400, icon 300x500 gives rateIcon 0.6, so the icon becomes 240x400.
            icon = Bitmap.createScaledBitmap(icon, (int) (bitmapHeight * rateIcon), (int) (bitmapHeight), false);

        }
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(newBitmap, 0, 0, null);
        // Continuing the 720x1280 example with a 720x180 icon, it is drawn at x = 720-720-10 =
        // -10, y = 1280-180-10 = 1090, so its left 10 px fall outside. A 300x100 icon instead
        // lands at (410, 1170).
        canvas.drawBitmap(icon, newBitmap.getWidth() - icon.getWidth() - 10, newBitmap.getHeight() - icon.getHeight() - 10, null);
        return mergedBitmap;
    }

}
