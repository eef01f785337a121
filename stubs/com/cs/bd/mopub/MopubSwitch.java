// Stand-in for the maker's MoPub add-on switch (com.cs.bd.mopub.MopubSwitch): always off.
package com.cs.bd.mopub;

import android.content.Context;

public class MopubSwitch {

    public static boolean isEnabled(Context context) {
        return false;
    }
}
