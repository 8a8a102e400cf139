/*
 * Drives MainActivity and ImageActivity under Robolectric against StandInServer, which each test
 * starts first and stops afterwards, clearing its backgrounds, ads and requests. A test seeds the
 * backgrounds or ads, launches an activity, and uses waitFor to poll until the UI reaches an
 * expected state. It then counts the recorded requests by prefix. Each request is stored as its
 * path and query, followed by a space and the body for a post, so a prefix with a space in it
 * matches on the post body.
 */
package com.tallevex.photographybackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The query of the first page fetch; each later page appends "&cursor=N", so posts(PAGES)
     * counts those fetches too.
     */
    private static final String PAGES = "/_ah/api/backgroundsApi/v1/backgroundsbyappid?appid=2&limit=20";

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Polls at most 300 times, each time running main-looper tasks due within 20 ms and then
     * sleeping 20 ms so network threads can answer; that gives about six seconds before the final
     * assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Adds names "b<i>" only for indexes past the current size, so a later launch(20) after
     * launch(20) serves the same 20 backgrounds.
     */
    private static MainActivity launch(int backgrounds) {
        for (int i = StandInServer.backgrounds.size(); i < backgrounds; i++) {
            StandInServer.backgrounds.add("b" + i);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A null view (no child laid out yet) counts as not loaded, as does a cell whose spinner still
     * shows or whose image has no drawable.
     */
    private static boolean loaded(View view) {
        return view != null && view.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && ((ImageView) view.findViewById(R.id.image)).getDrawable() != null;
    }

    private static long posts(String path) {
        return StandInServer.requests.stream().filter(request -> request.startsWith(path)).count();
    }

    @Test
    public void showsFirstPageOfBackgroundsAndProgressCell() throws Exception {
        RecyclerView grid = launch(25).findViewById(R.id.imageList);
        // With 25 backgrounds and a limit of 20, the full first page gives 20 thumbnails plus a
        // progress cell at position 20: 21 entries.
        waitFor(() -> grid.getAdapter().getCount() == 21 && loaded(grid.getChildAt(0)));
        assertTrue(grid.getAdapter().getView(20, null, grid).findViewById(R.id.progressBar) instanceof ProgressWheel);
    }

    @Test
    public void scrollingToEndLoadsNextPageAndEndsPaging() throws Exception {
        RecyclerView grid = launch(25).findViewById(R.id.imageList);
        waitFor(() -> grid.getAdapter().getCount() == 21 && grid.getChildCount() > 0);
        assertEquals(1, posts(PAGES));
        // Selecting the progress cell requests cursor 20; the 5 remaining items come as a partial
        // page with no nextPageToken, so the count becomes 20 + 5 = 25 with no progress cell.
        grid.setSelection(20);
        waitFor(() -> grid.getAdapter().getCount() == 25);
        assertEquals(1, posts(PAGES + "&cursor=20"));
    }

    @Test
    public void pageWithoutItemsOrErrorRemovesProgressCell() throws Exception {
        RecyclerView grid = launch(20).findViewById(R.id.imageList);
        waitFor(() -> grid.getAdapter().getCount() == 21 && grid.getChildCount() > 0);
        // Exactly 20 backgrounds still make a full page with a nextPageToken, so a progress cell
        // shows; the cursor-20 answer has no items, and the count drops from 21 to 20.
        grid.setSelection(20);
        waitFor(() -> posts(PAGES + "&cursor=20") == 1 && grid.getAdapter().getCount() == 20);

        // Any later launch now gets HTTP 500 for its pages; the fresh grid must end up empty.
        StandInServer.backgroundsStatus = 500;
        RecyclerView failed = launch(20).findViewById(R.id.imageList);
        waitFor(() -> failed.getAdapter().getCount() == 0);
    }

    @Test
    public void tappingThumbnailOpensItFullScreen() throws Exception {
        MainActivity main = launch(3);
        RecyclerView grid = main.findViewById(R.id.imageList);
        waitFor(() -> grid.getChildCount() == 3);
        // The second of three thumbnails, so the extras must carry position 1 and all three items.
        grid.getChildAt(1).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("Photography Backgrounds", intent.getStringExtra("title"));
        ArrayList<ImagesData> list = intent.getParcelableArrayListExtra("list");
        assertEquals(3, list.size());

        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        View image = activity.findViewById(R.id.image);
        waitFor(() -> loaded(image.getRootView()));
        // Counts only the full-size image; the thumbnail path "/images/b1-thumb.png" does not
        // start with this prefix.
        assertEquals(1, posts("/images/b1.png"));
        assertEquals("Photography Backgrounds", activity.getActionBar().getTitle());
        // Each tap on the full image toggles the action bar.
        image.performClick();
        assertFalse(activity.getActionBar().isShowing());
        image.performClick();
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void adsShowAndClickCountsAndOpensStore() throws Exception {
        // The ads map keeps insertion order, so "Two" is the second cell.
        StandInServer.ads.put("com.example.one", "One");
        StandInServer.ads.put("com.example.two", "Two");
        MainActivity activity = launch(0);
        waitFor(() -> activity.findViewById(R.id.ads_gridview) != null
                && ((GridView) activity.findViewById(R.id.ads_gridview)).getChildCount() == 2);
        GridView ads = activity.findViewById(R.id.ads_gridview);
        assertEquals("Two", ((TextView) ads.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // The order of the fields in the post body is not fixed, so both orders are summed and
        // exactly one must match.
        assertEquals(1, posts("/getad.php adtype=12&packagename=com.tallevex.photographybackgrounds")
                + posts("/getad.php packagename=com.tallevex.photographybackgrounds&adtype=12"));

        ads.performItemClick(ads.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to open Two in Play Store?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> posts("/updatecount.php") == 1);
        assertEquals("market://details?id=com.example.two", shadowOf(activity).getNextStartedActivity().getDataString());
        String post = StandInServer.requests.stream().filter(r -> r.startsWith("/updatecount.php")).findFirst().get();
        assertTrue(post.contains("frompackagename=com.tallevex.photographybackgrounds"));
        assertTrue(post.contains("clickedpackagename=com.example.two"));
    }

    @Test
    public void onlyFirstLaunchCountsDownloadAndNoNetworkRequestsNothing() throws Exception {
        launch(0);
        waitFor(() -> posts("/getad.php") == 1 && posts("/updatedownloadcount.php") == 1);
        assertEquals(1, posts("/updatedownloadcount.php packagename=com.tallevex.photographybackgrounds"));

        // The second launch fetches ads and the first page again but must post no second download
        // count.
        launch(0);
        waitFor(() -> posts("/getad.php") == 2 && posts(PAGES) == 2);
        assertEquals(1, posts("/updatedownloadcount.php"));

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clearing the preferences means the missing posts below can only come from the lack of a
        // network, not from a stored value.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tallevex.photographybackgrounds", 0).edit().clear().commit();
        launch(0);
        waitFor(() -> posts(PAGES) == 3);
        // Gives any late ad or download-count request time to arrive before the counts are
        // checked.
        Thread.sleep(500);
        assertEquals(2, posts("/getad.php"));
        assertEquals(1, posts("/updatedownloadcount.php"));
    }
}
