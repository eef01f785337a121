// Stand-in for the maker's multi-process preferences (not served by any registry): the app's own
// SharedPreferences of that name.
package com.cs.bd.commerce.util.io.mp;

import android.content.Context;
import android.content.SharedPreferences;

public class MPSPImpl {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
