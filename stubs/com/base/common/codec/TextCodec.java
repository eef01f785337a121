// Stand-in for the maker's com.base.common text codec (not served by any registry): the UTF-8 bytes
// XOR the key's bytes (repeated), then Base64 without line breaks. No key, no encoding.
package com.base.common.codec;

import android.util.Base64;

import java.io.IOException;

public class TextCodec {

    public static String encode(String text, String key) throws IOException {
        if (key == null || key.length() == 0) {
            throw new IOException("no key to encode with");
        }
        byte[] data = text.getBytes("UTF-8");
        byte[] keyBytes = key.getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) {
            data[i] ^= keyBytes[i % keyBytes.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
