package com.welteza.dudubike.flycobanner.utils;

import android.view.View;

/**
 * Looks up child views of an inflated banner page.
 */
public class ViewFindUtils {

    private ViewFindUtils() {
    }

    /**
     * The view with the given id inside view (or view itself), or null if there is none.
     */
    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}
