/*
 * Shows a grid of other apps fetched from a remote JSON service, and an exit confirmation dialog
 * when the user presses back. onCreate checks connectivity and, if online, sends a Volley request
 * whose response fills the grid and makes each cell open its item's "path" with ACTION_VIEW.
 * onBackPressed builds a fresh dialog each time. If online, it also loads a Facebook native ad
 * into that dialog. The dialog's three controls decide whether to stay, leave, or return to
 * StartActivity.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AppsGridAdapter;

public class ExitActivity extends AppCompatActivity {

    /**
     * Stays empty, with no adapter, until a successful network response arrives; without a
     * connection at start the grid stays blank.
     */
    GridView gridView;
    /**
     * The "api" array from the last response, kept so the click listener can look up an item's
     * "path" by grid position.
     */
    JSONArray apiItems;
    /**
     * Activity context captured at construction, used as the owner of the exit dialog.
     */
    Context context = this;
    /* ads*/
    private NativeAd nativeAd;
    /////////////////////////////////////////////////////***********Internet Connection code start here**********/////////////////////////////////////////////

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; a null NetworkInfo, as in
        // airplane mode, gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /////////////////////////////////////////////////////***********Internet Connection code End here**********/////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        gridView = (GridView) findViewById(R.id.gv_top_grossing);
        // The fetch is skipped entirely when offline, so no error toast appears in that case.
        if (isNetworkAvailable()) {
            try {
                loadTopGrossing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends one POST with no body to ApiConfig.APPS_URL and expects a JSON object holding an "api"
     * array. Volley runs the listeners on the main thread, so they can touch the grid directly.
     * Each call creates a new request queue.
     */
    private void loadTopGrossing() {
        try {
            /* Load Json Data*/
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.APPS_URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Responce11111 ", "> " + response);
                    try {
                        // If the key is missing or is not an array, getJSONArray throws, the catch
                        // below prints it, and the grid keeps no adapter.
                        apiItems = response.getJSONArray("api");
                        AppsGridAdapter adapter = new AppsGridAdapter(ExitActivity.this, apiItems);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                try {
                                    // The grid position i is used directly as the array index, so
                                    // the adapter is expected to show items in array order. An
                                    // item without a "path" string throws JSONException and the
                                    // tap does nothing.
                                    myIntent.setData(Uri.parse(apiItems.getJSONObject(i).getString("path")));
                                    startActivity(myIntent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, such as a timeout, an HTTP error or an unparsable body,
                    // only shows this toast; no retry is made.
                    Toast.makeText(ExitActivity.this, "Getting some error when retriving data!!", Toast.LENGTH_LONG).show();
                }
            }
            );
            Volley.newRequestQueue(ExitActivity.this).add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // A new dialog is built on every back press, so its listeners and ad container start fresh
        // each time.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        // A transparent window background lets the dialog_exit layout supply its own shape. The
        // attributes are then copied and widened so the dialog spans the full screen width while
        // its height wraps its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        Button yesBtn = (Button) dialog.findViewById(R.id.btn_yes);
        Button noBtn = (Button) dialog.findViewById(R.id.btn_no);

        //////////////////////////////////////////***************AD code start****************/////////////////////////////////////////

        ///////////////////*********Load Native ad start**********
        if (isNetworkAvailable()) {
            // The ad request runs only when online; the dialog is shown either way.
            try {
                loadNativeAd(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //////////////////////////////////////////***************AD code end****************/////////////////////////////////////////
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog, so the user stays on this screen.
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Yes" leaves by finishing this activity; what shows next depends on the back
                // stack.
                dialog.dismiss();
                finish();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ExitActivity.this, StartActivity.class);
                // With CLEAR_TOP, if StartActivity is already in the task, every activity above it
                // is removed before it comes to the front. This activity is then finished as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Requests one native ad and, once it loads, renders it into the dialog's ad container. The
     * dialog is passed in because the view lookup must happen inside that dialog's layout, not the
     * activity's. A failed load leaves the container empty.
     */
    private void loadNativeAd(final  Dialog warningDialog ) {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(ExitActivity.this,getResources().getString(R.string.fb_native_ad_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Inflate Native Ad into Container
                NativeAdViewAttributes config = new NativeAdViewAttributes().setBackgroundColor(Color.WHITE).setTitleTextColor(Color.LTGRAY).setButtonColor(Color.TRANSPARENT);

                // Uses the SDK's fixed 100-height template with the colours above. It is rendered
                // with the application context rather than the activity.
                View adView =  NativeAdView.render(ExitActivity.this.getApplicationContext(), (NativeAd) ad, NativeAdView.Type.HEIGHT_100, config);
                // The ad may arrive after the dialog is shown, so the view is added to an already
                // visible container.
                LinearLayout nativeAdContainer = (LinearLayout) (warningDialog.findViewById(R.id.fb_native_ad_container));

                // Add the ad view to your activity layout
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }
}
