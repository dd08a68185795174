/*
 * Stand-in for com.cncoderx.recyclerviewhelper.utils.ILoadingView of the RecyclerViewHelper
 * library, written for this project from the app's calls: the load-more state a loader reports
 * back when a page has arrived.
 */
package com.cncoderx.recyclerviewhelper.utils;

public interface ILoadingView {
    /** Nothing more to load: no further load calls. */
    void end();

    /** The page arrived: the next scroll to the end may load again. */
    void hidden();
}
