/*
 * Gives the adapter position of the first child, in child order, that overlaps the RecyclerView's
 * height at all, or -1 when none does; instances come only from create.
 */
package com.tallevex.photographybackgrounds.Utility.network;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the first item shown within a RecyclerView from its own children, whatever its layout manager.
 */
public class FirstVisibleItemFinder {

    private final RecyclerView recyclerView;

    private FirstVisibleItemFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static FirstVisibleItemFinder create(RecyclerView recyclerView) {
        return new FirstVisibleItemFinder(recyclerView);
    }

    public int findFirstVisiblePosition() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // A child overlaps when its bottom is below the top edge and its top is above the
            // bottom edge; with height 800, a child from -50 to 150 counts and one from -200 to 0
            // does not.
            if (child.getBottom() > 0 && child.getTop() < recyclerView.getHeight()) {
                return recyclerView.getChildAdapterPosition(child);
            }
        }
        return -1;
    }
}
