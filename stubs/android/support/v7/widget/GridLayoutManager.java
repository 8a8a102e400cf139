// Stand-in for the support library's GridLayoutManager, which no reachable registry serves: its span
// count becomes the RecyclerView stand-in's number of columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int spanCount;

    /**
     * The library's constructor throws IllegalArgumentException for a span count below 1; this
     * stub accepts any value.
     */
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
