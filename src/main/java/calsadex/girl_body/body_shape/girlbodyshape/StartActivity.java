/*
 * Builds the home screen in onCreate: it installs the toolbar as the action bar, posts a request
 * for the app list when online, loads a native ad when online, and wires the start and rate
 * buttons. The app-list response arrives later. It stores the array in appsArray and fills
 * appsGrid through AppsGridAdapter, and the grid's click listener then indexes that same array by
 * position. The options menu repeats the rate action and adds a privacy policy entry. Request
 * failures show a toast, and parse or ad failures are only logged, leaving the grid or the ad slot
 * empty.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AppsGridAdapter;

/**
 * Home screen: start and rate buttons, a grid of apps fetched from ApiConfig.APPS_URL, and a native
 * ad. Pressing back leads to ExitActivity.
 */
public class StartActivity extends AppCompatActivity {

    ImageView startButton, rateButton;
    GridView appsGrid;
    private Toolbar toolbar;

    /**
     * Set in onResponse and read by the grid click listener. It stays null until the first
     * successful response.
     */
    JSONArray appsArray;

    private LinearLayout nativeAdContainer,adContainer,nativeAdView;
    private NativeAd nativeAd;


    /**
     * Returns true only when an active network exists and reports that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fetchApps only queues an asynchronous request. Volley delivers its response on the main
        // thread after onCreate returns, and by then appsGrid below has been assigned.
        if(isNetworkAvailable()) {
            try{
                fetchApps();
            }catch (Exception e){e.printStackTrace();}

        }

        //FB Native Ad
        nativeAdContainer = (LinearLayout)findViewById(R.id.native_ad_container);
        if(isNetworkAvailable()) {
            // The slot becomes visible only when a load is attempted.
            nativeAdContainer.setVisibility(View.VISIBLE);
            try{
                loadNativeAd();
            }catch (Exception e){e.printStackTrace();}
        }


        startButton = (ImageView) findViewById(R.id.ll_start);
        rateButton = (ImageView) findViewById(R.id.ll_rate);
        appsGrid = (GridView) findViewById(R.id.gv_start_apps);


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, SelectionActivity.class);
                startActivity(intent);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through a market: URI first. The flags keep the store screen
                // out of this task's history and open it as a separate document. If no app handles
                // market:, the catch retries with the web listing for the same package.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
    }

    private  void fetchApps(){
        try{
            // A POST with no JSON body to ApiConfig.APPS_URL. Volley reports the result through
            // one of the two listeners on the main thread.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.APPS_URL, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("Responce11111 ", "> " + response);
                            try {
                                // The response must hold an "api" array. If it is missing,
                                // getJSONArray throws, the catch logs it, and the grid gets no
                                // adapter.
                                appsArray = response.getJSONArray("api");
                                AppsGridAdapter adapter
                                        = new AppsGridAdapter(StartActivity.this, appsArray);
                                appsGrid.setAdapter(adapter);
                                // The listener is attached only after the data exists, so taps
                                // before a response do nothing. position is used directly as the
                                // index into appsArray.
                                appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            // Each item's "path" is its link. If it is missing,
                                            // nothing is opened.
                                            i.setData(Uri.parse(appsArray.getJSONObject(position).getString("path")));
                                            startActivity(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any request failure ends here with a toast, and the grid stays without an
                    // adapter.
                    Toast.makeText(StartActivity.this, "Getting some error when retriving data!!", Toast.LENGTH_LONG).show();
                }
            });
            // Creates a new request queue on each call to fetchApps.
            Volley.newRequestQueue(this).add(jsonObjReq);
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both ids are tested independently, and super's result is returned even for an item
        // handled here.
        int id = item.getItemId();

        if (id == R.id.action_privacy_policy) {

            Intent intent = new Intent(StartActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);

        }

        if (id == R.id.action_rate_app) {
            // Uses the same store-then-web sequence as the rate button.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }



        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StartActivity.this, ExitActivity.class);
        // CLEAR_TOP finishes any activities above an existing ExitActivity in the task. Finishing
        // this one removes the home screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    //FB Native Ad
    private void loadNativeAd() {

        // Follows the same order as the share screen's native ad: create, register the listener,
        // then loadAd. onError is empty, so a failed load leaves the slot visible but without
        // content.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_id));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Detaches views from any earlier registration before the new layout is
                    // registered at the end of this callback.
                    nativeAd.unregisterView();
                }
                // Inflate Native Ad into Container
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
                // Inflated without attaching, so the parent only supplies layout parameters; the
                // next line adds the view itself.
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

                // Found through the activity's hierarchy, which includes the ad view added above.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(StartActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action react to taps; the whole container is
                // registered as the ad's view.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            public void onAdClicked(Ad ad){

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        nativeAd.loadAd();
    }
}
