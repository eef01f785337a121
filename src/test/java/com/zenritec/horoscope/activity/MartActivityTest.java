/*
 * Robolectric test of MartActivity's web shop. It loads the zodiac data, saves a current sign and
 * starts the activity, then checks the URL its MartWebView loads. It then calls the page's
 * JavaScript bridge directly and checks that the reply comes back as a javascript: URL.
 */
package com.zenritec.horoscope.activity;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.widget.MartWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class MartActivityTest {

    /** The mart opens the shop page for the user's sign, and the page's GET_USER_INFO gets the user's info back. */
    @Test
    public void martLoadsShopAndAnswersUserInfo() throws Exception {
        // Idling the main looper runs any work prepareData posted there before the sign list is
        // read.
        HoroscopeDataManager.getInstance().prepareData().subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        CurrentSign.getInstance().saveSign(HoroscopeDataManager.getInstance().getZodiacSigns().get(4));
        MartActivity mart = Robolectric.buildActivity(MartActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) mart.findViewById(R.id.ig)).getChildAt(0);
        // Robolectric's WebView keeps no frame, so the size change the framework makes is called here.
        ReflectionHelpers.callInstanceMethod(MartWebView.class, web, "onSizeChanged", from(int.class, 400),
                from(int.class, 800), from(int.class, 0), from(int.class, 0));
        // Idled again so that a load posted after the size change has run before the URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://shop.example", shadow.getLastLoadedUrl());

        Object bridge = shadow.getJavascriptInterface("horoscope");
        Method action = bridge.getClass().getMethod("actionFromJs", String.class, String.class);
        // The bridge's class need not be public, and then a reflective call fails unless access is
        // forced here.
        action.setAccessible(true);
        action.invoke(bridge, "GET_USER_INFO", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is delivered by loading a javascript: URL, so the last loaded URL is where the
        // test reads the answer.
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:actionToJs('DELIVER_USER_INFO'"));
        assertTrue(answer, answer.contains("\"birthstone\": \"5\""));
    }
}
