/*
 * View helpers that look up children by id and set visibility, text, images, backgrounds or click
 * listeners. They also set start margins and start drawables with right-to-left locales in mind,
 * and size a window from a layout file. setWindowSizeFromLayoutSize reads the layout's root width
 * and height through getLayoutSize, which converts each value with parseSizeValue before the
 * window attributes are set.
 */
package com.zenritec.horoscope.utils;

import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritec.horoscope.HoroscopeApp;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewUtils {

    public static void setVisibilityForIds(View parent, int visibility, int... idList) {
        View view;
        for (int id: idList) {
            view = parent.findViewById(id);
            // Ids not found under parent are skipped.
            if(view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setTextById(View parent, int id, CharSequence text) {
        TextView view = parent.findViewById(id);
        if(view != null) {
            view.setText(text);
        }
    }

    public static void underlineViews(TextView... views) {
        for(TextView view: views) {
            if(view == null) {
                break;
            }
            Paint view_paint = view.getPaint();
            if(view_paint == null) {
                break;
            }
            view_paint.setUnderlineText(true);
        }
    }

    public static void setStartMargin(View v, int margin) {
        // The layout params must be MarginLayoutParams or the cast throws. On API 17 and up the
        // start margin follows layout direction; below that it falls back to the left margin.
        // requestLayout is needed because editing the params in place does not trigger a new
        // layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(margin);
        } else {
            params.leftMargin = margin;
        }
        v.requestLayout();
    }

    public static void setImageResourceById(View parent, int id, int resId) {
        ImageView view = parent.findViewById(id);
        if(view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setBackgroundResourceById(View parent, int id, int resId) {
        View view = parent.findViewById(id);
        if(view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setStartDrawable(TextView view, int resId) {
        // In a right-to-left locale the start side is the right, so the drawable goes in the right
        // slot.
        if(isRtlLayout()) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    public static void setTopDrawable(TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public static boolean isRtlLayout() {
        // Decided from the default locale, not from any view's layout direction; before API 17 it
        // is always false.
        if (Build.VERSION.SDK_INT >= 17) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                    == View.LAYOUT_DIRECTION_RTL) {
                return true;
            }
        }

        return false;
    }

    public static void setClickListeners(View parent, View.OnClickListener listener, int... idList) {
        for(int id: idList) {
            // Every id must exist under parent, or findViewById returns null and the call throws
            // NullPointerException.
            parent.findViewById(id).setOnClickListener(listener);
        }
    }

    public static View[] findViews(View parent, int... idList) {
        // The result matches idList position by position, with null where an id is not found.
        View[] views = new View[idList.length];
        for(int i=0; i<idList.length; ++i) {
            views[i] = parent.findViewById(idList[i]);
        }
        return views;
    }

    public static void setWindowSizeFromLayoutSize(int layoutId, Window window) {
        int[] size = getLayoutSize(layoutId);
        // A null size, from a parse error, leaves the window attributes unchanged.
        if(size != null) {
            int width = size[0];
            int height = size[1];
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    // reads the width and height of the layout's root element
    public static int[] getLayoutSize(int layoutId) {
        XmlResourceParser parser = HoroscopeApp.getAppContext().getResources().getLayout(layoutId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // Returns at the first start tag; null comes back when parsing throws or the
                    // document ends without a start tag.
                    case XmlPullParser.START_TAG:
                        String ns = "http://schemas.android.com/apk/res/android";
                        String width = parser.getAttributeValue(ns, "layout_width");
                        String height = parser.getAttributeValue(ns, "layout_height");
                        return new int[]{parseSizeValue(width), parseSizeValue(height)};
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static int parseSizeValue(String value) {
        int ret;
        // -1 and -2 pass through as they are, matching the MATCH_PARENT and WRAP_CONTENT
        // constants. Any other value has its unit suffix cut, three characters for dip and two
        // otherwise, and is truncated to an int. Values without px are converted by
        // ScreenUtils.dp2px, so "300.0dip" becomes dp2px(300) and "48.0px" stays 48.
        if(value.equals("-1") || value.equals("-2")) {
            ret = Integer.parseInt(value);
        } else {
            int posDip = value.indexOf("dip");
            int trimLength = posDip == -1 ? 2 : 3;
            ret = (int)Float.parseFloat(value.substring(0, value.length() - trimLength));
            if(!value.contains("px")) {
                ret = ScreenUtils.dp2px(ret);
            }
        }
        return ret;
    }
}
