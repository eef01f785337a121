/*
 * Chooses the app's language and applies it as a Locale built from a language code plus
 * AppUtils3.getCountry. The code is kept in the "sp_go_user" preferences under "setting_language",
 * and the Locale is set both on Resources configurations and through Locale.setDefault. Every
 * content getter turns the current language into a row index in languageCodes and loads the
 * matching raw resource from languageResourceIds. changeLanguage saves the code first, then
 * applies it, refreshes horoscope data and relaunches StartActivity. When no code is saved, the
 * system locale's language is used instead.
 */
package com.zenritec.horoscope.engine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.AppUtils3;

import java.util.Arrays;
import java.util.Locale;

public class LanguageManager {

    // 每一行与 languageCodes 中同一位置的语言对应
    private static final int[][] languageResourceIds = new int[][]{
            {R.raw.t, R.raw.a5, R.raw.k, R.raw.a},
            {R.raw.w, R.raw.a8, R.raw.m, R.raw.c},
            {R.raw.y, R.raw.a_, R.raw.o, R.raw.e},
            {R.raw.a3, R.raw.ac, R.raw.r, R.raw.h},
            {R.raw.z, R.raw.aa, R.raw.p, R.raw.f},
            {R.raw.v, R.raw.a7, R.raw.l, R.raw.b},
            {R.raw.x, R.raw.a9, R.raw.n, R.raw.d},
            {R.raw.a2, R.raw.ab, R.raw.q, R.raw.g},
            {R.raw.a0, R.raw.a5, R.raw.k, R.raw.a},
            {R.raw.a1, R.raw.a5, R.raw.k, R.raw.a},
            {R.raw.u, R.raw.a6, R.raw.k, R.raw.a},
            {R.raw.a4, R.raw.a5, R.raw.k, R.raw.a}
    };

    /**
     * The order fixes each language's index: en is 0, hi is 2 and ko is 7, which isEnglish,
     * isHindi and isKorean rely on. It must stay aligned row for row with languageResourceIds.
     */
    private static String[] languageCodes = new String[]{"en", "es", "hi", "pt", "in", "de",
            "fr", "ko", "it", "ja", "ar", "zh"};

    /**
     * Does nothing when no language was saved, so the system locale stays in effect.
     */
    public static void applySavedLanguage(Context context) {
        String languageCode = loadSavedLanguage();
        if (!TextUtils.isEmpty(languageCode)) {
            Locale locale = new Locale(languageCode, AppUtils3.getCountry(context));
            applyLocale(context, locale);
            // 保证 Application 的 Locale 也相同
            applyLocale(context.getApplicationContext(), locale);
        }
    }

    /**
     * The code is saved before anything else, so getCurrentLanguage returns it from then on. The
     * locale is applied only to the application context here, and the restart rebuilds the UI from
     * StartActivity.
     */
    public static void changeLanguage(String languageCode) {
        Context context = HoroscopeApp.getAppContext();
        saveLanguage(languageCode);
        Locale locale = new Locale(languageCode, AppUtils3.getCountry(context));
        applyLocale(context, locale);
        // 更新数据
        HoroscopeDataManager.getInstance().refreshData();
        // 重启APP

        restartApp(context);
    }

    private static void restartApp(Context context) {
        Intent i = new Intent(context, StartActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed when starting an activity from a non-Activity context such as the
        // application context, and CLEAR_TASK removes the existing task so no open activity keeps
        // the old language.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    private static Locale getCurrentLocale(Context context) {
        // API 24 added locale lists and its first entry is the primary locale; older versions use
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    private static void applyLocale(Context context, Locale locale) {
        // Skipped when the context already has exactly this locale, language and country both,
        // which avoids a needless configuration update; a null locale is skipped as well.
        if (needsLocaleChange(context, locale)) {
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(locale));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            // updateConfiguration pushes the edited configuration back into this Resources
            // instance, so later string lookups through it use the new locale.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(configuration, dm);
        }
    }

    /**
     * 系统语言和 App 语言不同时才需要切换
     */
    private static boolean needsLocaleChange(Context context, Locale locale) {
        return locale != null && !getCurrentLocale(context).equals(locale);
    }

    /**
     * 应用用户设定的语言设定
     */
    public static void applyLocaleToConfiguration(Configuration newConfig) {
        // Unlike applyLocale, this copies newConfig instead of editing the resources' own
        // configuration and has no equality check. It reapplies the saved locale on every call,
        // replacing whatever locale newConfig carries. With nothing saved, the resources are not
        // touched.
        String languageCode = loadSavedLanguage();
        if (!TextUtils.isEmpty(languageCode)) {
            Resources resources = HoroscopeApp.getAppContext().getResources();
            Locale locale = new Locale(languageCode, AppUtils3.getCountry(HoroscopeApp.getAppContext()));
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(newConfig);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(locale));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    private static void saveLanguage(String languageCode) {
        // Writes under the same preferences file and key that loadSavedLanguage reads; an empty
        // value counts as unset everywhere in this class.
        SharedPrefs.getInstance("sp_go_user").setString("setting_language", languageCode);
    }

    private static String loadSavedLanguage() {
        return SharedPrefs
                .getInstance("sp_go_user")
                .getString("setting_language");
    }

    public static String getCurrentLanguage() {
        String savedLanguageCode = loadSavedLanguage();
        // A saved code is returned as stored, while the system fallback is lower-cased; for
        // example, a device locale of fr_FR yields fr.
        String language = TextUtils.isEmpty(savedLanguageCode) ?
                // 用户没有在设置里修改过语言设定，取系统语言作为 CurrentLanguage
                getCurrentLocale(HoroscopeApp.getAppContext()).getLanguage().toLowerCase() :
                // 已修改过，取保存的语言
                savedLanguageCode;
        Logger.info("LanguageManager", "CurrentLanguage: " + language);
        return language;
    }

    public static String getMainLinesJson() {
        // getCurrentLanguageIndex maps an unsupported language to 0, so such users get the English
        // resources.
        return StringUtils.getRawResourceText(languageResourceIds[getCurrentLanguageIndex()][0]);
    }

    public static String getExtraLinesJson() {
        return StringUtils.getRawResourceText(languageResourceIds[getCurrentLanguageIndex()][1]);
    }

    public static String getCharacteristicsJson() {
        return StringUtils.getRawResourceText(languageResourceIds[getCurrentLanguageIndex()][2]);
    }

    public static String getAnswerBookText() {
        return StringUtils.getRawResourceText(languageResourceIds[getCurrentLanguageIndex()][3]);
    }

    public static boolean isEnglish() {
        // Unlike getCurrentLanguageIndex, this does not map unknown languages to 0, so a language
        // outside the list such as nl reports false rather than true.
        int languageIdx = Arrays.asList(languageCodes).indexOf(getCurrentLanguage());
        // 语言不在支持列表中时，直接判断语言
        if (languageIdx < 0) {
            return getCurrentLanguage().equalsIgnoreCase("en");
        }
        return languageIdx == 0;
    }

    public static boolean isHindi() {
        return getCurrentLanguageIndex() == 2;
    }

    public static boolean isKorean() {
        return getCurrentLanguageIndex() == 7;
    }

    public static int getCurrentLanguageIndex() {
        return indexOfLanguage(getCurrentLanguage());
    }

    public static int indexOfLanguage(String language) {
        // indexOf returns -1 for an unknown or null code, which is clamped to 0; for example,
        // indexOfLanguage("nl") is 0, the English row.
        return Math.max(Arrays.asList(languageCodes).indexOf(language), 0);
    }

    /**
     * This is an exact, case-sensitive match against languageCodes, so "en" is supported but "EN"
     * is not.
     */
    public static boolean isSupportedLanguage(String language) {
        return Arrays.asList(languageCodes).contains(language);
    }
}
