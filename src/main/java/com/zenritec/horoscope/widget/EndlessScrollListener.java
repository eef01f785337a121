/*
 * Scroll listener for a RecyclerView that records the last completely visible position on every
 * scroll. When scrolling stops, it calls onReachedEnd if that position is the last item, and
 * onNearEnd if the bottom of the last laid-out child lies inside the list. The bottom check also
 * runs on the first scroll callback, so a list too short to fill its height can still ask for
 * more. Subclasses override the two empty hooks; staggered grid, grid and linear layout managers
 * are handled, and any other manager throws.
 */
package com.zenritec.horoscope.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * One slot per span, allocated the first time a staggered grid is seen and reused on later
     * scrolls.
     */
    private int[] lastPositions;
    private int lastVisible;
    private boolean initialized;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!initialized) { // RecyclerView not fully filled, need to load more items
            checkIfAtBottom(recyclerView);
            initialized = true;
        }

        // Bookkeeping the last visible item
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Staggered grids report one position per span, so they need their own branch;
        // GridLayoutManager extends LinearLayoutManager and uses the same single-position call.
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
            if (lastPositions == null)
                lastPositions = new int[staggeredManager.getSpanCount()];
            staggeredManager.findLastCompletelyVisibleItemPositions(lastPositions);
            // The largest per-span position wins; for example spans reporting {7, 9} give 9.
            lastVisible = maxOf(lastPositions);
        } else if (manager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }

    /**
     * Reads arr[0] before looping, so arr must hold at least one element.
     */
    private int maxOf(int[] arr) {
        int max = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > max)
                max = arr[i];
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Counts laid-out children rather than adapter items; zero means nothing is on screen, so
        // neither hook is called.
        final int total = manager.getChildCount();
        final int last = manager.getItemCount() - 1;

        if (newState == RecyclerView.SCROLL_STATE_IDLE && total > 0) {
            // lastVisible comes from the most recent onScrolled and is -1 when no child is
            // completely visible, so that case never counts as reaching the end.
            if (lastVisible >= last)
                onReachedEnd();
            // Runs on every transition to idle, so onNearEnd can fire again each time scrolling
            // stops while the last child stays inside the bounds.
            checkIfAtBottom(recyclerView);
        }
    }

    // Calls onNearEnd() when the last laid-out child ends inside the RecyclerView
    private void checkIfAtBottom(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        final View last = manager.getChildAt(manager.getChildCount() - 1);
        // If any child has been laid out
        if (last != null) {
            final int[] pos = new int[2];

            recyclerView.getLocationOnScreen(pos);
            // Both bottoms are in screen coordinates, so they compare directly; for example a list
            // at y 200 with height 1000 ends at 1200, and a child at 1100 with height 80 ends at
            // 1180, so onNearEnd fires.
            final int rvBottom = pos[1] + recyclerView.getHeight();

            last.getLocationOnScreen(pos);
            int lastChildBottom = pos[1] + last.getHeight();

            if (lastChildBottom <= rvBottom) {
                onNearEnd();
            }
        }
    }

    public void onReachedEnd() {
    }

    public void onNearEnd() {
    }

}
