// Stand-in for the maker's MoPub state helper (com.cs.bd.mopub.utils.MopubStateUtils).
package com.cs.bd.mopub.utils;

import android.content.Context;

public class MopubStateUtils {

    /** MoPub is never started here, so its state is always "not initialised" (0). */
    public static int getState(Context context) {
        return 0;
    }
}
