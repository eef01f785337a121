/*
 * String helpers for reading a stream or raw resource into text, shortening display text with an
 * ellipsis by a width count, blank checks, resource lookup and stripping HTML tags.
 * getRawResourceText feeds the resource stream to streamToString, which closes it.
 */
package com.zenritec.horoscope.utils;

import android.text.TextUtils;

import com.zenritec.horoscope.HoroscopeApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Reads in 4096-byte chunks and decodes with the platform default charset. The stream is
     * closed in finally on success or failure, and a read error returns an empty string.
     */
    public static String streamToString(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray());
        } catch (IOException e) {
            Logger.error("InputStreamTOString error = " + e.toString());
            return "";
        } finally {
            try {
                is.close();
                bos.close();
            } catch (IOException e) {
                Logger.error("InputStreamTOString error = " + e.toString());
            }
        }
    }

    /**
     * Text with any character above U+00FF is cut by width only when it is longer than 10
     * characters, counting those characters as two and others as one. Other text is cut to 20
     * characters. Null and blank text come back unchanged.
     */
    public static String truncateWithEllipsis(String text) {
        String ret = text;
        if (containsWideChars(text)) {
            if (text.length() > 10) {
                int textLength = 0;
                int newIndex = 0;
                Pattern p = Pattern.compile("[^\\x00-\\xff]");
                StringBuilder sb = new StringBuilder();

                // wide characters count as two
                while(newIndex < text.length() && textLength <= 20) {
                    String temp = text.substring(newIndex, newIndex + 1);
                    if (p.matcher(temp).find()) {
                        textLength+=2;
                    } else {
                        ++textLength;
                    }

                    sb.append(temp);
                    ++newIndex;
                }

                ret = sb.toString().trim() + "...";
            }
        } else {
            if (text != null && text.length() > 20) {
                ret = text.substring(0, 20) + "...";
            }
        }

        return ret;
    }

    private static boolean containsWideChars(String source) {
        return !isBlank(source) && Pattern.compile("[^\\x00-\\xff]").matcher(source).find();
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static String getStringById(int id) {
        return HoroscopeApp.getAppContext().getResources().getString(id);
    }

    public static String getRawResourceText(int id) {
        return streamToString(HoroscopeApp.getAppContext().getResources().openRawResource(id));
    }

    public static String stripHtmlTags(String htmlSource) {
        if (TextUtils.isEmpty(htmlSource)) {
            return "";
        }

        // Each tag is removed with a non-greedy match, and newlines are removed too. Entities such
        // as &amp; are left as they are.
        String ret = htmlSource.replaceAll("\\<.*?>|\\n", "");
        return ret;
    }

}
