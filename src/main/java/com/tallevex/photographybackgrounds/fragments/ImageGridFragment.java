/*
 * Hosts the paged image grid and an ad strip. onCreate reads the title and decodes the ad server
 * base URL. When the network is up, it also records a first launch and requests ads. onCreateView
 * builds the grid and a CategoryListAdapter over a shared list, then fires the first page fetch.
 * HttpFetchTask reports back through ResponseListener: onSuccess appends items, stores the next
 * cursor and turns the spinner row off when a page is short or empty. A scroll listener requests
 * the next page near the end of the grid. Ad responses become AdItems shown in a GridView, and a
 * confirmed tap posts a click count and opens the store page.
 */
package com.tallevex.photographybackgrounds.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tallevex.photographybackgrounds.AdsServiceUtils.AdItem;
import com.tallevex.photographybackgrounds.AdsServiceUtils.AdsIconAdapter;
import com.tallevex.photographybackgrounds.AdsServiceUtils.AppController;
import com.tallevex.photographybackgrounds.R;
import com.tallevex.photographybackgrounds.adapters.CategoryListAdapter;
import com.tallevex.photographybackgrounds.crypto.UrlDecoder;
import com.tallevex.photographybackgrounds.Utility.network.FirstVisibleItemFinder;
import com.tallevex.photographybackgrounds.Utility.network.HttpFetchTask;
import com.tallevex.photographybackgrounds.Utility.network.ImagesJsonParser;
import com.tallevex.photographybackgrounds.Utility.network.NetworkChecker;
import com.tallevex.photographybackgrounds.Utility.network.ResponseListener;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.CollectionResponseImagesData;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridFragment extends Fragment implements ResponseListener {

    private String title = "";
    private CategoryListAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Scroll figures refreshed on every onScrolled call.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Item count recorded when the last page arrived; the scroll check adds 1 for the spinner row.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is in flight, so scrolling does not send a second request for the
     * same cursor.
     */
    private boolean loading = true;
    /**
     * How close to the end, in rows, the next fetch fires.
     */
    private int visibleThreshold = 1;

    private Context context;
    private FirstVisibleItemFinder scrollHelper;

    /**
     * Cursor for the next page; null or empty means no further page is requested.
     */
    private String nextCursor = null;
    /**
     * The same list instance the adapter reads; onSuccess appends to it.
     */
    private List<ImagesData> images;

    NetworkChecker networkUtils;

    GridView adsGridView;
    ArrayList<AdItem> adsList = new ArrayList<>();
    /**
     * Set from the ad response's "success" field; showAds builds the strip only when it is 1.
     */
    int adsSuccess = 0;
    String countResponse = "";
    /**
     * Package of the last confirmed ad tap, read by the click request's getParams when Volley
     * builds the body.
     */
    String clickedPackage = "";
    RelativeLayout adsContainer;

    private Context activity;

    /**
     * Preference key marking that the first launch has already been handled.
     */
    private static String PREF_INSTALLED = "install_pref";

    /**
     * If decoding throws, the exception is printed and this stays empty, so the ad and count URLs
     * are just the script names.
     */
    String baseUrl = "";

    public ImageGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkUtils = new NetworkChecker();
        // Kept as a Context for the preferences, ad and dialog code.
        activity = getActivity();

        if (getArguments() != null) {
            title = getArguments().getString("title");
        }

        try {
            baseUrl = UrlDecoder.getBaseUrl();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With no network, neither the first-launch count nor the ads are requested, and this
        // fragment does not request them again.
        if (networkUtils.isNetworkAvailable(getActivity())) {
            handleFirstLaunch();
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagegrid, container, false);
        context = getContext();

        adsContainer = view.findViewById(R.id.layout_gridplayapp_MAIN);
        recyclerView = view.findViewById(R.id.imageList);
        recyclerView.setHasFixedSize(true);
        // Read from resources so the column count can differ by device configuration.
        int columns = context.getResources().getInteger(R.integer.num_columns);
        layoutManager = new GridLayoutManager(context, columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fresh list and reset paging state each time the view and its adapter are rebuilt.
        images = new ArrayList<>();
        previousTotal = 0;
        loading = true;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // For example, a 1080 px wide screen with 3 columns gives 360 px squares.
        int imageSize = displaymetrics.widthPixels / columns;

        adapter = new CategoryListAdapter(images, this, recyclerView, imageSize, title);
        recyclerView.setAdapter(adapter);

        // Shows the spinner row before the first page arrives.
        enableLoading();

        // First page, with no cursor and a limit of 20; onSuccess's short-page check uses the same
        // 20.
        new HttpFetchTask(context, this, "https://backgrounds-api.example/_ah/api/backgroundsApi/v1/backgroundsbyappid?appid=2&limit=20", "GET", "").execute();

        // Loads the next page when the end of the list comes near
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rebuilt on each scroll event from the view's current layout manager.
                scrollHelper = FirstVisibleItemFinder.create(recyclerView);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = scrollHelper.findFirstVisiblePosition();

                if (loading) {
                    // Before data arrives, the count is 1 (spinner only) and 1 > 0 + 1 fails.
                    // After 20 items, 21 > 1, so loading clears and previousTotal becomes 21. The
                    // next page gives 41 > 22.
                    if (totalItemCount > previousTotal + 1) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: 21 items, 12 visible, first visible 9 gives 21 - 12 = 9 <= 9 + 1, so a
                // fetch fires.
                if (!loading
                        && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // Without a cursor, loading stays false and later scrolls keep checking
                    // without sending requests.
                    if (nextCursor != null && !nextCursor.isEmpty()) {
                        new HttpFetchTask(context, ImageGridFragment.this, "https://backgrounds-api.example/_ah/api/backgroundsApi/v1/backgroundsbyappid?appid=2&limit=20&cursor=" + nextCursor, "GET", "").execute();
                        // Set after queueing, so no further request goes out until the item count
                        // grows past previousTotal + 1.
                        loading = true;
                    } else
                        loading = false;

                }
            }
        });
        return view;
    }

    /**
     * The download count is sent once per install, while ads are requested on every qualifying
     * create.
     */
    private void handleFirstLaunch() {
        boolean isInstalled = checkFirstLaunch();
        if (!isInstalled) {
            // Increase the download counter on the first launch only
            sendDownloadCount();
        }

        loadAds();
    }

    /**
     * Returns the stored value from before this call, so the very first call returns false and
     * later calls return true. The flag is written on that first call, before the count request is
     * even sent.
     */
    private boolean checkFirstLaunch() {
        SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = settings.getBoolean(PREF_INSTALLED, false);
        if (!isInstalled) {
            settings.edit().putBoolean(PREF_INSTALLED, true).apply();
        }

        return isInstalled;
    }

    private void showAds() {
        // Needs both a success flag of 1 and at least one parsed ad; otherwise hideAds runs.
        if (adsSuccess == 1 && adsList.size() > 0) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent and then added to the container.
            View adsView = inflater.inflate(R.layout.ads_gridview, null);
            adsContainer.addView(adsView);

            adsGridView = adsView.findViewById(R.id.ads_gridview);
            AdsIconAdapter mainGridAdapter = new AdsIconAdapter(activity,R.layout.ads_griditem_main,adsList);
            adsGridView.setAdapter(mainGridAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes adsList in the same order it was handed to
                    // AdsIconAdapter.
                    showPlayStoreDialog(adsList.get(position).getAppName(), adsList.get(position).getPackageName());
                }
            });


        } else {
            hideAds();
        }
    }

    private void hideAds() {
    }

    /**
     * Queues a form-encoded POST through the shared Volley queue; getParams supplies the body
     * fields.
     */
    private void loadAds() {
        try {
            String api_url = baseUrl + "getad.php";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    api_url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseAds(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads","==>"+error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    params.put("adtype", "12");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAds(String response) {
        try {
            JSONObject json_object = new JSONObject(response);
            // A missing "success" field throws JSONException, which is caught below, and
            // adsSuccess keeps its earlier value.
            adsSuccess = json_object.getInt("success");
            if (adsSuccess == 1) {
                JSONArray json_data = json_object.getJSONArray("data");
                for (int i = 0; i < json_data.length(); i++) {
                    JSONObject item_data = json_data.getJSONObject(i);
                    String app_name = item_data.getString("app_name");
                    String package_name = item_data.getString("package_name");
                    String app_icon = item_data.getString("app_icon");

                    AdItem item = new AdItem();
                    item.setAppName(app_name);
                    item.setPackageName(package_name);
                    item.setAppIcon(app_icon);

                    // Ads accumulate in adsList, and nothing here clears it. AdItem receives the
                    // growing list after each item is added.
                    adsList.add(item);
                    AdItem.setAllItems(adsList);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both a parse and a parse failure, so the strip decision rests only on
        // adsSuccess and adsList.
        showAds();
    }

    /**
     * Send click count to server
     */
    private void sendClickCount(String packageName) {
        // send requerst to server here
        clickedPackage = packageName;

        try {
            // clickedPackage was set just above; getParams reads it when Volley sends the request.
            String api_url = baseUrl + "updatecount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    api_url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The response is only stored.
                    countResponse = response;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("frompackagename", activity.getPackageName());
                    params.put("clickedpackagename", clickedPackage);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's package name; handleFirstLaunch calls it only when the install flag was not
     * yet set.
     */
    private void sendDownloadCount() {
        // send requerst to server here
        try {
            String api_url = baseUrl + "updatedownloadcount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    api_url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    countResponse = response;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPlayStoreDialog(String _appname, final String _appPackname) {
        AlertDialog.Builder builder;
        // Not cancelable, so only Yes or No closes the dialog.
        builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(_appname);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to open " + _appname + " in Play Store?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The click is counted before either store intent is tried.
                                sendClickCount(_appPackname);
                                try {
                                    // try to go to Google Play through market
                                    activity
                                            .startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + _appPackname)));
                                } catch (ActivityNotFoundException e) {
                                    // Google Play app is not installed, open the web store link
                                    activity
                                            .startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                                            + _appPackname)));
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onSuccess(String response) {
        // getItems can be null, which is treated the same as reaching the last page.
        CollectionResponseImagesData collection = ImagesJsonParser.parseImagesData(response);
        if (collection.getItems() != null) {
            images.addAll(collection.getItems());
            adapter.notifyDataSetChanged();
            nextCursor = collection.getNextPageToken();
            // A page shorter than the requested 20 is taken as the last, and its cursor is
            // dropped. For example, 13 items means no more fetches and no spinner row.
            if (collection.getItems().size() < 20) {
                nextCursor = null;
                adapter.notifyDataSetChanged();
                adapter.setHasMore(false);
            }
        } else {
            nextCursor = null;
            adapter.notifyDataSetChanged();
            adapter.setHasMore(false);
        }
    }

    @Override
    public void onError(int statusCode, String result, String error) {
        // Removes the spinner row. nextCursor and loading are left as they were, so with loading
        // still true, scrolling sends no further request.
        adapter.notifyDataSetChanged();
        adapter.setHasMore(false);
        adapter.notifyDataSetChanged();
        adapter.setHasMore(false);
    }

    /**
     * Adds the spinner row back by turning hasMore on.
     */
    private void enableLoading() {
        adapter.notifyDataSetChanged();
        adapter.setHasMore(true);
    }

    @Override
    public void onEnd() {
        adapter.notifyDataSetChanged();
        adapter.setHasMore(true);
    }
}
