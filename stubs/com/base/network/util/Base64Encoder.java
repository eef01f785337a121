// Stand-in for the maker's com.base.network Base64 encoder (not served by any registry): standard
// Base64, no line breaks.
package com.base.network.util;

import android.util.Base64;

public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
