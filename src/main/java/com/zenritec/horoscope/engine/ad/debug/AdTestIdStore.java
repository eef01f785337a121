/*
 * Keeps debug-only ad settings in the "sp_go_ad" SharedPreferences file and answers lookups
 * against them. Three string-set keys are used: page indices whose ads skip server control,
 * supported ad source indices, and per-page test ids stored as "code:id" strings. The two choice
 * dialogs and AdTestDialog write these sets. shouldBypassService and getTestId read them, and
 * report nothing set unless AppUtils3 says the app is in debug mode.
 */
package com.zenritec.horoscope.engine.ad.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.setting.AboutActivity;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public final class AdTestIdStore {

    private AdTestIdStore() {

    }

    public static AdTestIdStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Converts the ad code with AdConfig.toIndex and returns true when that index is among those
     * saved by the close dialog, logging the page name; outside debug mode or with nothing saved
     * it returns false.
     */
    public boolean shouldBypassService(int adCode) {
        if (isDebugMode()) {
            int[] closedTypes = readIdsFromPrefs("key_debug_ad_close_service_ctrl");
            if (closedTypes != null) {
                for (int closedAdType : closedTypes) {
                    if (AdConfig.toIndex(adCode) == closedAdType) {
                        Logger.log("广告测试接口：广告不走服务器控制，直接开启 " + AdConfig.getPageName(adCode));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showCloseDialog(Context context) {
        // Starts empty and nothing is pre-checked, so pressing OK replaces the stored set with
        // only the items ticked in this session, and OK with none ticked stores an empty set.
        final Set<String> selected = new HashSet<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Which to Close:").setMultiChoiceItems(AdConfig.PAGE_NAMES, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Index 0 is never recorded, so the first entry can be ticked but is never saved.
                if (which == 0) {
                    return;
                }
                if (isChecked) {
                    selected.add(String.valueOf(which));
                } else {
                    selected.remove(String.valueOf(which));
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveSelection(selected, AdConfig.PAGE_NAMES, "key_debug_ad_close_service_ctrl");
            }
        }).show();

    }

    public void showSupportDialog(Context context) {
        final Set<String> selected = new HashSet<>();
        // Same flow as the close dialog, but over AdConfig.AD_SOURCE_NAMES and saved under the
        // support key.
        new AlertDialog.Builder(context).setTitle("Which to Support:").setMultiChoiceItems(AdConfig.AD_SOURCE_NAMES, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which == 0) {
                    return;
                }
                if (isChecked) {
                    selected.add(String.valueOf(which));
                } else {
                    selected.remove(String.valueOf(which));
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveSelection(selected, AdConfig.AD_SOURCE_NAMES, "key_debug_support_ad_types");
            }
        }).show();
    }

    public void showIdDialog(AboutActivity activity) {
        AdTestDialog dialog = new AdTestDialog();
        dialog.show(activity.getSupportFragmentManager(), "AdTestChangeIdDialog");
    }

    /**
     * Returns null both when the key is absent and when its set is empty, so callers treat a
     * cleared selection like no selection; entries are parsed as decimal ints in set iteration
     * order.
     */
    public int[] readIdsFromPrefs(String key) {
        SharedPreferences prefs = HoroscopeApp.getAppContext().getSharedPreferences("sp_go_ad", Context.MODE_PRIVATE);
        int[] result;
        Set<String> idSet = prefs.getStringSet(key, null);
        if (idSet != null && idSet.size() > 0) {
            String[] ids = new String[idSet.size()];
            idSet.toArray(ids);
            result = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                result[i] = Integer.parseInt(ids[i]);
            }
        } else {
            result = null;
        }
        return result;
    }

    private void saveSelection(Set<String> selected, String[] values, String key) {
        // An empty selection is logged as a return to defaults; the empty set is still written
        // below, and readIdsFromPrefs later reads it as null.
        if (selected.size() <= 0) {
            Logger.log("ZodiacHoroscope", "广告测试接口：还原到默认配置");
        }
        for (String selectedIndex : selected) {
            // Each stored index is turned back into its display name through the given array for
            // the log line.
            Logger.log("ZodiacHoroscope", "广告测试接口：您的设置：" + values[Integer.parseInt(selectedIndex)]);
        }

        SharedPreferences prefs = HoroscopeApp.getAppContext().getSharedPreferences("sp_go_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, selected);
        editor.apply();
    }

    /**
     * Returns -1 outside debug mode or when no id is stored for the code; the stored set is
     * reparsed on every call.
     */
    public int getTestId(int adCode) {
        if (!isDebugMode()) {
            return -1;
        }
        SharedPreferences prefs = HoroscopeApp.getAppContext().getSharedPreferences("sp_go_ad", Context.MODE_PRIVATE);
        SparseIntArray idArr = parseIdMap(prefs.getStringSet("key_debug_ad_test_id_set", null));
        return idArr.get(adCode, -1);
    }

    public void saveTestIds(SparseIntArray idArray) {
        SharedPreferences prefs = HoroscopeApp.getAppContext().getSharedPreferences("sp_go_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> stringSet = toStringSet(idArray);
        editor.putStringSet("key_debug_ad_test_id_set", stringSet);
        editor.apply();
    }

    private SparseIntArray parseIdMap(Set<String> idSet) {
        SparseIntArray result = new SparseIntArray();
        if (idSet != null) {
            for (String adId : idSet) {
                String[] split = adId.split(":");
                // An entry "4098:7" becomes key 4098 with value 7.
                result.put(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
        }
        return result;
    }

    private Set<String> toStringSet(SparseIntArray idArray) {
        Set<String> ids = new HashSet<>();
        // A null array yields an empty set, which clears all stored test ids when saved.
        if (idArray == null) {
            Logger.log("ZodiacHoroscope", "广告测试接口：清空此项设置");
        } else {
            for (int i = 0; i < idArray.size(); i++) {
                int key = idArray.keyAt(i);
                int value = idArray.get(key);
                // Every entry is stored, including -1 values, but only values other than -1 are
                // logged.
                ids.add(key + ":" + value);
                if (value != -1) {
                    Logger.log("ZodiacHoroscope", "广告测试接口：您的设置：" + AdConfig.getPageName(key) + " " + value);
                }
            }
        }
        return ids;
    }

    public boolean isDebugMode() {
        return AppUtils3.isDebugMode(HoroscopeApp.getAppContext());
    }

    private static final class SingletonHolder {
        private static final AdTestIdStore INSTANCE = new AdTestIdStore();
    }

}
