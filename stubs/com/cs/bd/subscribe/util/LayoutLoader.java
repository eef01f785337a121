// Stand-in for the maker's billing SDK resource lookup (com.cs.bd.subscribe.util.LayoutLoader):
// finds the app's layouts and drawables by name.
package com.cs.bd.subscribe.util;

import android.content.Context;

public class LayoutLoader {
    private final Context context;

    public LayoutLoader(Context context) {
        this.context = context;
    }

    /** The id of the layout with this name, for setContentView; 0 when there is none. */
    public int inflate(String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    /** The id of the drawable with this name; 0 when there is none. */
    public int getResourceId(String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
