/*
 * Shows an image passed in by URI and offers ways to send it on: a generic image share with
 * promotional text, direct sends to two fixed target packages, and back and home navigation.
 * onCreate reads the "uri" extra into imageUri, and every share handler reads it later. When the
 * device is online at creation, onCreate fills a native ad slot and builds two interstitials from
 * separate ad SDKs. Both interstitial listeners show their ad as soon as it loads, but the second
 * one is loaded only from the back arrow handler. Each ad setup and load call is wrapped in a
 * catch that only logs the exception.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {
    ImageView backArrow;
    RelativeLayout  relLayout, allRelativeLayout;
    TextView heading;
    ImageView image;
    RelativeLayout shareLayout, whatsappLayout, instagramLayout, facebookLayout;

    ImageView shareButton, whatsappButton, instagramButton, faceButton;
    Button homeButton;

    /**
     * Set once in onCreate from the "uri" extra. The share handlers build file URIs from its path,
     * and shareToInstagram passes that path to MediaStore.
     */
    private Uri imageUri=null;

    TextView pathText;

    /**
     * nativeAdContainer is the slot made visible when online. adContainer is the same slot looked
     * up again in onAdLoaded, and nativeAdView is the inflated ad layout placed into it.
     */
    private LinearLayout nativeAdContainer,adContainer,nativeAdView;
    private NativeAd nativeAd;

    //FB Interstitial Ad
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    //Admob interstitial ad
    private InterstitialAd interstitialAd;

    /**
     * Returns true only when the system reports an active network that is connected.
     * getActiveNetworkInfo returns null when there is none. onCreate and the back arrow each call
     * this afresh, so the answer can differ between checks.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView adds content, or the framework
        // throws. Together with the fullscreen flag, it removes the title bar and status bar for
        // this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);


        //FB Native Ad
        nativeAdContainer = (LinearLayout)findViewById(R.id.native_ad_container);
        if(isNetworkAvailable()) {
            // The slot is made visible only when online; otherwise it keeps the visibility the
            // layout gives it.
            nativeAdContainer.setVisibility(View.VISIBLE);
            try{
                loadNativeAd();
            }catch (Exception e){e.printStackTrace();}
        }


        if(isNetworkAvailable()) {
            //Admob interstitial ad
            try {

                // The request starts at once, and the listener below shows the ad as soon as it
                // reports loaded, so it appears over this screen without any user action. The
                // other callbacks are empty, so a failed load is silently ignored.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                    }

                    public void onAdFailedToLoad(int errorcode) {
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdClosed() {
                    }
                });
            }catch (Exception e){e.printStackTrace();}

        }


        //FB Interstitial Ad
        if(isNetworkAvailable()) {
            try{
                // This interstitial is only constructed here. Its loadAd call is in the back arrow
                // handler, and this listener shows it the moment it arrives. The error callback is
                // empty.
                fbInterstitialAd= new com.facebook.ads.InterstitialAd(this,getResources().getString(R.string.fb_interstitial_ad_id));
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbInterstitialAd.show();

                    }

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
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });}catch (Exception e){e.printStackTrace();}
        }



        relLayout = (RelativeLayout) findViewById(R.id.rel);
        allRelativeLayout = (RelativeLayout) findViewById(R.id.allrel);
        image = (ImageView) findViewById(R.id.image);
        pathText = (TextView) findViewById(R.id.path_text);
        // The path label is hidden, and nothing in this class shows it again.
        pathText.setVisibility(View.GONE);
        homeButton = (Button) findViewById(R.id.home);


        facebookLayout = (RelativeLayout) findViewById(R.id.rl_facebook);
        whatsappLayout = (RelativeLayout) findViewById(R.id.rl_whatsapp);
        instagramLayout = (RelativeLayout) findViewById(R.id.rl_instagram);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);



        shareButton = (ImageView) findViewById(R.id.ib_share);
        faceButton = (ImageView) findViewById(R.id.ib_face);
        whatsappButton = (ImageView) findViewById(R.id.ib_what);
        instagramButton = (ImageView) findViewById(R.id.ib_insta);

        heading = (TextView) findViewById(R.id.heading);
        backArrow = (ImageView) findViewById(R.id.back_arrow);

        // The starting intent must carry a "uri" string extra. Uri.parse throws
        // NullPointerException on null, which would end onCreate before any listener is set.
        imageUri = Uri.parse(getIntent().getStringExtra("uri"));

        image.setImageURI(imageUri);

        backArrow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // This relies on fbInterstitialAd having been built in onCreate. If the device was
                // offline then and is online now, the field is null, and the resulting exception
                // is only logged. The activity then closes at once.
                if(isNetworkAvailable()) {
                    try{
                        fbInterstitialAd.loadAd();
                    }catch (Exception e){e.printStackTrace();}

                }
                onBackPressed();
                finish();
            }
        });






        // Opens the home screen as a new activity and finishes this one, so it leaves the back
        // stack.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Home Screen launch
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The rl_facebook row, its icon, the generic share row and its icon all pass "1.0" to
        // shareToApp, so each opens the same untargeted image share.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("1.0");
            }
        });

        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("1.0");
            }
        });



        // The row and the icon below use the same target package but send different things: the
        // row sends a fixed plain-text message, and the icon sends the image as a stream.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "The text you wanted to share");
                // If the target package is not installed, startActivity throws
                // ActivityNotFoundException. It is logged, and the tap does nothing.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    // Handle exception
                    ex.printStackTrace();
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("image/jpeg");
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUri.getPath())));
                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException ex) {
                    // Handle exception
                    ex.printStackTrace();
                }

            }
        });




        // The row and the icon below share one handler, shareToInstagram.
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });



        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareToApp("1.0");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareToApp("1.0");
            }
        });

    }

    //FB Native Ad
    private void loadNativeAd() {

        // The listener is registered before loadAd, so the load callback fills the layout when the
        // data arrives. onError is empty, so a failed load leaves the slot visible but without ad
        // content.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Detaches any views previously registered for this ad, before a fresh layout
                    // is registered at the end of this callback.
                    nativeAd.unregisterView();
                }
                // Inflate Native Ad into Container
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
                // attachToRoot is false, so the container only supplies layout parameters. The
                // view is attached explicitly on the next line.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(nativeAdView);

                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);


                nativeAdMedia.setNativeAd(nativeAd);

                // Looked up through the activity, which searches the whole view hierarchy,
                // including the ad view just added. The AdChoices control is then placed there.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ShareActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action respond to taps. The container is passed
                // as the ad's root view for impression tracking.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            public void onAdClicked(Ad ad){

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }


        });
        nativeAd.loadAd();
    }

    /**
     * Sends the file at imageUri's path as an image stream, with a subject and a message taken
     * from string resources.
     */
    private void shareToApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        final File photoFile = new File(imageUri.getPath());
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The message is sharetext, a space, app_name, ". ", then sharetext1 joined directly to
        // the store URL for this package. For example, sharetext "Try", app_name "Shape",
        // sharetext1 "Get it: " and package a.b give "Try Shape. Get it: " followed by the URL
        // ending in id=a.b. So sharetext1 must supply its own trailing separator.
        intent.putExtra(Intent.EXTRA_TEXT ,getResources().getString(R.string.sharetext)
                +" "+getResources().getString(R.string.app_name)+". "+getResources().getString(R.string.sharetext1)
                +"https://play.google.com/store/apps/details?id="+getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
        // "1.0" means no target package: let the user pick any app
        if (!"1.0".equals(packageName)) {
            intent.setPackage(packageName);
        }

        startActivity(intent);

    }

    /**
     * Sends the image to a fixed package if that package has a launch entry; otherwise it opens
     * the package's store page.
     */
    public void shareToInstagram() {
        Intent share = null;
        PackageManager pm = getPackageManager();
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and that null selects the store branch.
        Intent instagramIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        if (instagramIntent != null) {
            share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            try {
                // insertImage copies the file into MediaStore and returns a content URI string, or
                // null when the store keeps nothing. If the file is missing, the exception is
                // logged; either way the intent is still started without a stream.
                String insertedImage = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        imageUri.getPath(),
                        "I am Happy",
                        "Share happy !");
                if (insertedImage != null) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(insertedImage));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            share.setType("image/jpeg");
            startActivity(share);
        } else {
            // A market: URI opens the package's listing in a store app.
            Intent intentInsta = new Intent(Intent.ACTION_VIEW);
            intentInsta.setData(Uri
                    .parse("market://details?id=com.instagram.android"));
            startActivity(intentInsta);
        }
    }

}
