/*
 * Produces price strings for subscription SKUs from three sources, checked in order: store prices
 * saved earlier, a fixed per-SKU table in priceCache, and a per-country list read from a raw JSON
 * resource with a USD default. The saved store prices are held in skuPrices, which is loaded from
 * the database at construction. Prices in the two local tables are in hundredths of the currency
 * unit, while store prices are in micros. SkuCatalog.getSkuType decides whether a key is read as a
 * month, half-year or year price and how far it is divided down. updateSkuDetails replaces the
 * stored store prices on a worker thread, once per stored version number.
 */
package com.zenritec.horoscope.engine.pricing;

import com.cs.bd.subscribe.billing.SkuDetails;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.DatabaseHolder;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.db.dao.SkuDetailsDao;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.entity.premium.ProductRecord;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.widget.ripple.RippleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceManager {

    private static PriceManager instance;
    /**
     * Keyed by SKU; entries come from the database at construction and from saveSku, and win over
     * both local tables in getFormattedPrice and getDisplayPrice.
     */
    private volatile Map<String, ProductRecord> skuPrices = new HashMap<>();


    /**
     * Lazily creates the single instance; construction reads the database and an app resource, so
     * the first call pays that cost on the calling thread.
     */
    public static PriceManager getInstance() {
        if (instance == null) {
            synchronized (PriceManager.class) {
                if (instance == null) {
                    instance = new PriceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so defaultPrice already exists and priceList has
     * already been parsed here. Values are hundredths: 2999 is shown as 29.99.
     */
    private PriceManager() {
        defaultPrice.currency = "USD";
        defaultPrice.monthPrice = 2999;
        defaultPrice.halfYearPrice = 5394;
        defaultPrice.yearPrice = 8499;

        initPriceCache();
        loadSkuPrices();
    }

    /**
     * Copies every stored ProductRecord into skuPrices under its key; a later record with the same
     * key replaces an earlier one.
     */
    private void loadSkuPrices() {
        List<ProductRecord> list = DatabaseHolder.getInstance().getDatabase().skuDetailsDao().getAllSkuDetails();
        for (ProductRecord skuDetails : list) {
            skuPrices.put(skuDetails.getKey(), skuDetails);
        }
    }

    /**
     * Filled by initPriceCache; consulted before the country list while useCache is true.
     */
    private Map<String, PriceEntry> priceCache;
    private static boolean useCache = true;

    /**
     * Example: "94_year_sss" maps to an entry whose yearPrice is 8499 and whose month and
     * half-year prices stay 0, so it gives a non-zero result only for a key read as a year price.
     */
    private void initPriceCache() {
        priceCache = new HashMap<>();
        PriceTableBuilder.create(priceCache)
                .addYearPrice("920_year_sss", 9588)

                .addYearPrice("94_year_sss", 8499)
                .addYearPrice("920_year_aaap", 5999)

                .addYearPrice("94_year_aaa", 6999)
                .addYearPrice("94_year_bbb", 3599)
                .addYearPrice("94_year_ddd", 2399)

                .addMonthPrice("1206_month_1999", 2499)
                .addMonthPrice("1217_month_2999", 2999)
                .addMonthPrice("0122_month_2599", 2599);
    }

    /**
     * Fills a map supplied by the caller through chained calls; each add creates a fresh USD
     * entry, sets one period's price and replaces any existing entry for that SKU.
     */
    private static class PriceTableBuilder {
        private static String currency = "USD";
        private Map<String, PriceEntry> prices;

        static private PriceTableBuilder create(Map<String, PriceEntry> prices) {
            PriceTableBuilder priceTableBuilder = new PriceTableBuilder();
            priceTableBuilder.prices = prices;
            return priceTableBuilder;
        }

        private PriceTableBuilder addYearPrice(String sku, long usd) {
            PriceEntry priceEntry = new PriceEntry();
            priceEntry.yearPrice = usd;
            priceEntry.currency = currency;
            prices.put(sku, priceEntry);
            return this;
        }

        private PriceTableBuilder addMonthPrice(String sku, long usd) {
            PriceEntry priceEntry = new PriceEntry();
            priceEntry.monthPrice = usd;
            priceEntry.currency = currency;
            prices.put(sku, priceEntry);
            return this;
        }
    }

    /**
     * Returns the stored title when a store price was saved; otherwise divides the local price by
     * 100 and by the months in the key's period. Example: a type 3 key with yearPrice 8499 gives
     * 8499 / (12 * 100) = 7.0825, which is passed to RippleUtils.format2 and prefixed with "USD ".
     */
    public String getFormattedPrice(String key) {
        String price;
        if (skuPrices.containsKey(key)) {
            price = skuPrices.get(key).getTitle();
        } else {
            PriceEntry priceEntry = findPriceItem(key);
            int type = SkuCatalog.getSkuType(key);
            float price$ = getBasePrice(priceEntry, key);
            price = formatPrice(type, 100f, price$, priceEntry.currency);
        }

        return price;
    }

    /**
     * div converts the stored unit to whole currency: 100 for hundredths, 1000000 for micros.
     * scale is months per period: type 1 is 1, type 2 is 6, type 3 is 12, and any other type, such
     * as 0 for an unknown key, is treated as 1.
     */
    private String formatPrice(int type, float div, float price$, String currencyCode) {
        float scale = 1f;
        if (type == 1) {
            scale = 1;
        } else if (type == 2) {
            scale = 6;
        } else if (type == 3) {
            scale = 12;
        }

        float priceNum = price$ / (scale * div);
        return currencyCode + " " + RippleUtils.format2(priceNum);
    }

    /**
     * Unlike getFormattedPrice, gives the full period price, not a per-month value.
     */
    public String getDisplayPrice(String skuKey) {
        String price;

        if (skuPrices.containsKey(skuKey)) {
            ProductRecord skuInfo = skuPrices.get(skuKey);
            // Store prices are in micros, so 59990000 becomes 59.99.
            float price$ = skuInfo.getPrice() / 1000000f;
            price = skuInfo.getDescription() + " " + RippleUtils.format2(price$);
        } else {
            PriceEntry priceEntry = findPriceItem(skuKey);
            // Local table prices are in hundredths, so 2999 becomes 29.99.
            float price$ = getBasePrice(priceEntry, skuKey) / 100f;
            price = priceEntry.currency + " " + RippleUtils.format2(price$);
        }

        return price;
    }

    /**
     * Compares the SIM country exactly with each entry's country; the first match wins, and with
     * no match the USD default is used.
     */
    private PriceEntry findLocalPrice() {
        String country = AppStatsHelper.getSimCountry();
        PriceEntry priceEntry = defaultPrice;
        for (PriceEntry entry : priceList) {
            if (country.equals(entry.country)) {
                priceEntry = entry;
                break;
            }
        }
        return priceEntry;
    }

    private PriceEntry defaultPrice = new PriceEntry();

    /**
     * A SKU listed in priceCache uses its fixed entry; any other key falls back to the
     * country-based price.
     */
    private PriceEntry findPriceItem(String skuKey) {
        PriceEntry priceEntry;
        if (useCache) {
            priceEntry = priceCache.get(skuKey);
            if (priceEntry ==  null) {
                priceEntry = findLocalPrice();
            }
        } else {
            priceEntry = findLocalPrice();
        }
        return priceEntry;
    }

    /**
     * Type 1 reads monthPrice and type 2 reads halfYearPrice. Every other type reads yearPrice,
     * including 3 and the 0 returned for unknown keys.
     */
    private float getBasePrice(PriceEntry entry, String skuKey) {

        int type = SkuCatalog.getSkuType(skuKey);
        float price$ = entry.yearPrice;
        if (type == 1) {
            price$ = entry.monthPrice;
        } else if (type == 2) {
            price$ = entry.halfYearPrice;
        }
        return price$;
    }

    /**
     * Runs during construction, before the constructor body, so a failure to read the resource
     * surfaces as a failure of getInstance.
     */
    private List<PriceEntry> priceList = parsePriceList();

    /**
     * Reads the sku_price raw resource as UTF-8 JSON into a list of PriceEntry via Gson. Only an
     * unsupported encoding is turned into a RuntimeException here; Gson's own unchecked parse
     * errors propagate unchanged.
     */
    private static List<PriceEntry> parsePriceList() {
        List<PriceEntry> list = null;
        InputStreamReader reader = null;
        try {
            InputStream in = HoroscopeApp.getAppContext().getResources().openRawResource(R.raw.sku_price);
            reader = new InputStreamReader(in, "UTF-8");
            Type type = new TypeToken<List<PriceEntry>>() {
            }.getType();
            list = new Gson().fromJson(reader, type);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            throw new RuntimeException("Can't parse R.raw.sku_price To List");
        } finally {

            // The reader is closed in finally whether or not parsing succeeded; a failure to close
            // is only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * One price row. The country code and currency come from the JSON keys "country" and
     * "symbols". The month, half-year and year prices come from "month", "half" and "year", all in
     * hundredths of the currency unit.
     */
    static class PriceEntry {
        @SerializedName("country")
        String country;

        @SerializedName("month")
        float monthPrice;

        @SerializedName("half")
        float halfYearPrice;

        @SerializedName("year")
        float yearPrice;

        @SerializedName("symbols")
        String currency;
    }

    /**
     * Skips the save when the stored version is already 64; otherwise hands the store details to a
     * worker thread. The version is written only at the end of saveSkuDetails, so each call made
     * before that finishes posts another save.
     */
    public void updateSkuDetails(final List<SkuDetails> host, final List<SkuDetails> vice) {
        SharedPrefs sp = SharedPrefs.getInstance("sp_app_setting");
        int spLocalVersion = sp.getInt("key_sku_details_version");

        if (spLocalVersion == 64) {
            Logger.info("PaySdkManager", "当前版本已经保存过sku价格信息，不再保留");
            return;
        }

        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                saveSkuDetails(host, vice);
            }
        });
    }

    /**
     * Runs on the worker: deletes every previously stored record, inserts the host list and then
     * the vice list, and only then records version 64. A failure partway through therefore leaves
     * the version unset, and the next updateSkuDetails call repeats the whole save.
     */
    private void saveSkuDetails(List<SkuDetails> host, List<SkuDetails> vice) {

        SharedPrefs sp = SharedPrefs.getInstance("sp_app_setting");
        SkuDetailsDao dao = DatabaseHolder.getInstance().getDatabase().skuDetailsDao();

        // 删除上个版本的sku价格信息
        List<ProductRecord> list = dao.getAllSkuDetails();
        dao.delete(list.toArray(new ProductRecord[list.size()]));

        Logger.info("PaySdkManager", "上个版本的sku价格信息已经删除完毕");
        // 保存当前版本的sku价格信息

        for (SkuDetails sd : host) {
            saveSku(sd, dao);
        }
        for (SkuDetails sd : vice) {
            saveSku(sd, dao);
        }

        sp.setInt("key_sku_details_version", 64);
        Logger.info("PaySdkManager", "当前版本sku价格信息保存完毕");
    }

    /**
     * Stores a per-month display string computed from micros. Example: a type 3 SKU at 59990000
     * micros gives 59990000 / (12 * 1000000) ≈ 4.999, formatted by RippleUtils.format2 after the
     * currency code.
     */
    private void saveSku(SkuDetails sd, SkuDetailsDao dao) {
        long price = sd.getPriceMicros();
        String currencyCode = sd.getCurrencyCode();

        String skuKey = sd.getSku();
        int skuType = SkuCatalog.getSkuType(skuKey);

        String formatPrice = formatPrice(skuType, 1000000f, price, currencyCode);

        ProductRecord newSku = new ProductRecord(sd.getSku(), formatPrice, price, currencyCode);
        dao.insert(newSku);
        Logger.info("PaySdkManager", "保存sku显示价格 " + newSku);
        // Also updates the in-memory map, so the new price is used at once without reloading from
        // the database.
        skuPrices.put(sd.getSku(), newSku);
    }

}
