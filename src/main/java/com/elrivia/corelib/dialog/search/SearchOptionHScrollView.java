/*
 * A horizontal scroll view with its scroll bar hidden, which reports each new horizontal offset to
 * one optional listener.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class SearchOptionHScrollView extends HorizontalScrollView
{
    public interface OnScrollChangedListener {
        void onScrollChanged(int x);
    }

    public OnScrollChangedListener scrollListener = null;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only horizontal moves are reported; vertical-only changes are skipped, and nothing is
        // sent when no listener is set.
        if (oldl != l && scrollListener != null) {
            scrollListener.onScrollChanged(l);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public SearchOptionHScrollView(Context context) {
        super(context);

        setHorizontalScrollBarEnabled(false);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        scrollListener = l;
    }
}
