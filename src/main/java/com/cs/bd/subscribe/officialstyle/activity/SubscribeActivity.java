/*
 * Shows a subscription offer screen, lets the user pick one of up to three price slots, and runs
 * the purchase through a billing client. onCreate builds the layout for the requested style, fills
 * the slots from the shared SubscribeConfig, wires the buttons and starts billing. When billing
 * setup finishes, it sends two SKU detail queries, "subs" and "inapp". Their callbacks fill the
 * type lists and decrement pendingQueries, and a purchase query grays out slots the user already
 * owns. Every exit path ends in finishWithResult, which hands a ClientSession to
 * subscribeSdk.listener. Query-state reporting is shared by two background threads and one billing
 * callback, and the reported flag lets only the first of them send it.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.subscribe.BillingResponse;
import com.cs.bd.subscribe.billing.BillingClient;
import com.cs.bd.subscribe.billing.BillingResult;
import com.cs.bd.subscribe.billing.PurchaseRecord;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.billing.BillingCallbacks.BillingListener;
import com.cs.bd.subscribe.billing.BillingCallbacks.PurchaseRestoreListener;
import com.cs.bd.subscribe.billing.BillingCallbacks.SkuDetailsListener;
import com.cs.bd.subscribe.client.config.SubscribeConfig;
import com.cs.bd.subscribe.client.info.ClientSession;
import com.cs.bd.subscribe.client.info.ClientSource;
import com.cs.bd.subscribe.data.EventReporter;
import com.cs.bd.subscribe.data.PurchaseManager;
import com.cs.bd.subscribe.officialstyle.R;
import com.cs.bd.subscribe.util.LayoutLoader;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：商品订阅界面
 */
public class SubscribeActivity extends Activity {

    /**
     * None of these statics is assigned in this class, yet onCreate reads subscribeSdk and
     * subscribeConfig straight away, so both need values before the activity is launched.
     */
    private static String licenseKey;
    private static PurchaseManager purchaseManager;
    private static BillingClient sharedBilling;
    private static ClientSource subscribeSdk;
    private static EventReporter eventReporter;
    private static SubscribeConfig subscribeConfig;

    /**
     * Starts as null and is replaced on every onPurchasesUpdated callback, including failed ones.
     * finishWithResult fills in USER_CLOSED_SUBSCRIBE only while it is still null.
     */
    private ClientSession purchaseResult;
    private Context hostContext;

    /**
     * Read from the "cfgType" intent extra and passed unchanged into every event report.
     */
    String configType;
    private int showStyle;

    private TextView titleView;
    private TextView subtitleView;
    private TextView describeView;
    private TextView moreView;
    private Button confirmButton;
    private Button closeLeftButton;
    private Button closeRightButton;
    private TextView closeBottomView;
    private TextView userAgreementView;
    /**
     * Slots in on-screen order after the reverse in setupLayout. Index i of this list is bound to
     * index i of subscribeConfig.getItems(), and bindItemClicks depends on that pairing.
     */
    private List<PriceItem> priceItems;
    BillingClient billingClient;
    /**
     * Filled by bindData with one SKU per bound slot. Both detail queries and buildPurchaseInfo
     * use it.
     */
    private List<String> skuIds = new ArrayList<>();
    private String selectedSkuId;
    private int selectedItemId;
    /**
     * The last SKU seen in a purchase query that matches a slot. startPurchase passes it as the
     * old SKU, and it is null when nothing matched.
     */
    private String ownedSkuId;
    /**
     * These two lists hold the SKU ids returned by the "inapp" and "subs" detail queries.
     * startPurchase, buildPurchaseInfo and the owned-state reports use them to choose type "2" or
     * "1".
     */
    private List<String> inAppOwnedSkus = new ArrayList<>();
    private List<String> subsOwnedSkus = new ArrayList<>();
    private String skuType;
    /**
     * Set once any path has sent the reportQueryFailure event. The delayed thread, the timeout
     * thread and the BILLING_UNAVAILABLE branch all check it, so the event goes out at most once
     * through them.
     */
    private boolean reported = false;
    BroadcastReceiver homeKeyReceiver;
    /**
     * Counts the two detail queries ("subs" and "inapp") still outstanding. Each query path
     * decrements it once, whether the list is empty or the callback returns, and
     * startTimeoutReport waits for it to reach zero.
     */
    private int pendingQueries = 2;
    /**
     * True from the moment a purchase is launched until the next onResume. While it is set, the
     * home-key receiver does not relaunch the screen.
     */
    boolean purchaseStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. setupLayout creates the views and priceItems that bindData fills.
        // bindData sets the container tags that bindListeners' clicks read, and it fills skuIds
        // before initBilling queries them.
        super.onCreate(savedInstanceState);
        hostContext = this;
        configType = getIntent().getStringExtra("cfgType");
        setupLayout();
        bindData();
        loadBanner();
        bindListeners();
        initBilling();
        startDelayedReport();
        registerHomeKeyReceiver();
        setStatusBarStyle();
    }

    private void setupLayout() {
        // Style 0 is the fallback when the extra is absent, and the range check below then turns
        // it into 4.
        showStyle = getIntent().getIntExtra("showStyle", 0);
        // Styles 6 and 7 show as a transparent dialog that stays open on outside taps. The theme
        // is applied before setContentView, as Android requires.
        if (showStyle == 6 || showStyle == 7) {
            // dialog style
            setTheme(R.style.Theme_AppCompat_Light_Dialog_MinWidth);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setFinishOnTouchOutside(false);
        }
        // Any value outside 1 to 7 becomes 4. For example, an extra of 9 loads the layout
        // "subscribe_style_4".
        boolean isAvailableStyle = showStyle >= 1 && showStyle <= 7;
        if (!isAvailableStyle) {
            Logger.debug("Subscribe show style illegal,use default Style.");
            showStyle = 4;
        }
        LayoutLoader layoutLoader = new LayoutLoader(this);
        // LayoutLoader resolves the layout by name. For example, style 3 becomes
        // "subscribe_style_3", and the id it returns goes to setContentView.
        int layoutId = layoutLoader.inflate("subscribe_style_" + showStyle);
        setContentView(layoutId);

        titleView = (TextView) findViewById(R.id.subscribe_title);
        subtitleView = (TextView) findViewById(R.id.subscribe_subtitle);
        describeView = (TextView) findViewById(R.id.subscribe_describe);
        moreView = (TextView) findViewById(R.id.subscribe_more);
        userAgreementView = (TextView) findViewById(R.id.subscribe_user_agreement);
        // The agreement link is hidden when no URI is configured. bindListeners makes it visible
        // again only when a URI exists.
        if(subscribeSdk.uri == null){
            userAgreementView.setVisibility(View.INVISIBLE);
        }
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.getPaint().setAntiAlias(true);
        confirmButton = (Button) findViewById(R.id.subscribe_btn_confirm);
        closeLeftButton = (Button) findViewById(R.id.subscribe_btn_close_left);
        closeRightButton = (Button) findViewById(R.id.subscribe_btn_close_right);
        closeBottomView = (TextView) findViewById(R.id.subscribe_btn_close_bottom);
        closeBottomView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeBottomView.getPaint().setAntiAlias(true);
        priceItems = new ArrayList<>();
        // Cases fall through on purpose. Styles 3 to 5 add slots 3, 2 and 1. Styles 6 and 7 add
        // slots 2 and 1. Styles 1 and 2 get no slots at all.
        switch (showStyle) {
            case 3:
            case 4:
            case 5:
                RelativeLayout priceItemView3 = (RelativeLayout) findViewById(R.id.subscribe_item_3);
                priceItems.add(new PriceItem(priceItemView3));
            case 6:
            case 7:
                RelativeLayout priceItemView2 = (RelativeLayout) findViewById(R.id.subscribe_item_2);
                priceItems.add(new PriceItem(priceItemView2));
                RelativeLayout priceItemView1 = (RelativeLayout) findViewById(R.id.subscribe_item_1);
                priceItems.add(new PriceItem(priceItemView1));
                break;
            default:
                break;
        }
        // Reversing puts slot 1 first. For style 4 the list goes from [3, 2, 1] to [1, 2, 3],
        // which is the index order bindData binds against.
        Collections.reverse(priceItems);
        // The shake animation runs only when the config asks for style 1 and the layout actually
        // shows the confirm button.
        if (subscribeConfig.getAnimStyle() == 1) {
            if (confirmButton.getVisibility() == View.VISIBLE) {
                Animation btnShakeAnim = AnimationUtils.loadAnimation(this, R.anim.subscribr_button_shake_anim);
                confirmButton.startAnimation(btnShakeAnim);
            }
        }
        // In style 3 with only two configured items, the first slot's title is set to 84dp.
        // resetDensity runs first so that dip2px uses this activity's display metrics.
        if (showStyle == 3 && subscribeConfig.getItems().size() == 2) {
            DrawUtils.resetDensity(this);
            priceItems.get(0).titleView.getLayoutParams().height = DrawUtils.dip2px(84.0f);
        }

    }

    private void loadBanner() {
        final View banner = findViewById(R.id.subscribe_banner);
        // A banner URL that is empty or the literal text "null" is treated as absent.
        if (!subscribeConfig.getBannerUrl().isEmpty() && !subscribeConfig.getBannerUrl().equals("null")) {
            // The load is posted so it runs after layout, when getWidth and getHeight return the
            // measured size used to scale the image instead of 0.
            banner.post(new Runnable() {
                @Override
                public void run() {
                    int bannerWidth = banner.getWidth();
                    int bannerHeight = banner.getHeight();

                    AsyncImageManager.getInstance(getBaseContext()).loadImage("banner", subscribeConfig.getBannerUrl(),
                            new AsyncImageLoader.ImageScaleConfig(bannerWidth, bannerHeight, true),
                            new AsyncImageLoader.AsyncNetBitmapOperator() {
                                @Override
                                public Bitmap operateBitmap(Bitmap bitmap) {
                                    return bitmap;
                                }
                            }, new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                                @Override
                                public void imageLoadSuccess(String tag, Bitmap bitmap, String imageUrl) {
                                    // In dialog styles the banner view is an ImageView and gets
                                    // the bitmap directly. Other styles set it as the view
                                    // background, which stretches it to the view's bounds.
                                    if (showStyle == 6 || showStyle == 7) {
                                        ((ImageView)banner).setImageBitmap(bitmap);
                                    } else {
                                        banner.setBackground(new BitmapDrawable(getResources(), bitmap));
                                    }
                                }
                            });
                }
            });
        } else {
            Logger.info("Subscribe Bannner url is null.");
        }

    }

    private void bindData() {
        titleView.setText(subscribeConfig.getTitle());
        subtitleView.setText(subscribeConfig.getSubtitle());
        describeView.setText(subscribeConfig.getDescribe());
        confirmButton.setText(subscribeConfig.getConfirmText());
        moreView.setText(subscribeConfig.getMoreText());
        // Every slot starts hidden, and only slots that receive an item below are shown again.
        // With two items and three slots, the third slot stays GONE.
        for (PriceItem priceItem : priceItems) {
            priceItem.container.setVisibility(View.GONE);
        }
        if (priceItems.size() != 0) {
            boolean contains = false;
            SubscribeConfig.SubscribeItemInfo information = null;
            // A positive default item id picks that item. It is moved to the front of the config
            // list so it lands in the first, pre-checked slot.
            if (subscribeConfig.getDefaultItemId() > 0) {
                int defaultItemId = subscribeConfig.getDefaultItemId();
                for (SubscribeConfig.SubscribeItemInfo itemInfo : subscribeConfig.getItems()) {
                    if (itemInfo.getItemId() == defaultItemId) {
                        selectedSkuId = itemInfo.getSkuId();
                        if (priceItems.size() != 0) {
                            priceItems.get(0).checkBox.setChecked(true);
                            contains = true;
                            information = itemInfo;
                        }
                    }
                }
                // Example: items with ids [1, 2, 3] and default 3 become [3, 1, 2]. Slot 1 then
                // shows item 3, and selectedSkuId is item 3's SKU.
                if (information != null) {
                    subscribeConfig.getItems().remove(information);
                    subscribeConfig.getItems().add(0, information);
                }
                // If no item has the default id, the first item is selected instead.
                if (!contains && priceItems.size() != 0) {
                    selectedSkuId = subscribeConfig.getItems().get(0).getSkuId();
                    priceItems.get(0).checkBox.setChecked(true);
                }
            } else {
                if (priceItems.size() != 0) {
                    selectedSkuId =  subscribeConfig.getItems().get(0).getSkuId();
                    priceItems.get(0).checkBox.setChecked(true);
                }
            }
            // Binds min(item count, slot count) entries. For example, four items in style 6 fill
            // only two slots, and skuIds gets two SKUs.
            for (int i = 0; i < subscribeConfig.getItems().size() && i < priceItems.size(); i++) {
                SubscribeConfig.SubscribeItemInfo itemInfo = subscribeConfig.getItems().get(i);
                skuIds.add(itemInfo.getSkuId());
                PriceItem priceItem = priceItems.get(i);
                priceItem.titleView.setText(itemInfo.getTitle());
                // A subtitle that is the literal text "null" is shown as empty.
                priceItem.subtitleView.setText(itemInfo.getSubtitle().equals("null") ? "" : itemInfo.getSubtitle());
                // The tag label is shown only for non-empty tags. In style 3 a tagged slot also
                // gets a corner background by position; for example, index 1 uses
                // "btn_item_price_2_corner".
                if (!itemInfo.getTag().isEmpty()) {
                    priceItem.tagView.setText(itemInfo.getTag());
                    priceItem.tagView.setVisibility(View.VISIBLE);
                    if (showStyle == 3) {
                        priceItem.titleView.setBackgroundResource(new LayoutLoader(this).getResourceId("btn_item_price_" + (i + 1) + "_corner"));
                    }
                }
                // The slot stores itself as the container's tag. The click listener reads this tag
                // to find which checkbox to check.
                priceItem.container.setTag(priceItem);
                priceItem.container.setVisibility(View.VISIBLE);
                priceItem.skuId = itemInfo.getSkuId();
                priceItem.itemId = itemInfo.getItemId();
            }
        }
    }

    private void initBilling() {
        String license = licenseKey;
        // Every billing event for the screen arrives through this listener. Detail queries start
        // only after setup finishes, because skuIds needs the client to be ready.
        billingClient = new BillingClient(this, license, new BillingListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.info("onBillingClientSetupFinished");
                querySubscriptions(skuIds);
                queryInApps(skuIds);
            }

            @Override
            public void onPurchasesUpdated(BillingResult info) {
                Logger.info("onPurchasesUpdated");
                // The response is kept even when it is a failure, so a later close reports that
                // code rather than USER_CLOSED_SUBSCRIBE.
                purchaseResult = new ClientSession(info.getResponseCode());
                // Any non-OK code is reported as result "2" with the numeric code. The source
                // argument is the source id, plus "_" and the sub id when one is present, for
                // example "12_a". The style argument is "1." followed by the style, for example
                // "1.4".
                if (!info.getResponseCode().equals((BillingResponse.OK))) {
                    eventReporter.reportPurchaseResult(hostContext, "2", selectedSkuId, skuType, String.valueOf(info.getResponseCode().code), String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, "", configType);
                } else {
                    // Only a purchase whose SKU equals the selected one counts. On a match, the
                    // purchase is recorded with its token, reported as result "1", and the screen
                    // closes with it.
                    boolean purchaseSuccess = false;
                    if (info.getPurchases() != null) {
                        for (PurchaseRecord purchase : info.getPurchases()) {
                            if (selectedSkuId.equals(purchase.getSkuId())) {
                                purchaseSuccess = true;
                                Logger.info("Purchase success! subscribe id -> " + selectedSkuId);
                                purchaseResult.setInfo(purchase);
                                purchaseManager.recordPurchased(hostContext, purchase.getSkuId(), purchase.getPurchaseToken(), skuType);
                                eventReporter.reportPurchaseResult(hostContext, "1", selectedSkuId, skuType, String.valueOf(info.getResponseCode().code), String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, purchase.getPurchaseToken(), configType);
                                finishWithResult();
                                break;
                            }
                        }
                    }
                    if (!purchaseSuccess) {
                        // If the OK update carries no matching purchase, the shared client is
                        // asked for its purchases. The same match and record steps run on that
                        // list.
                        sharedBilling.queryPurchases(new PurchaseRestoreListener() {
                            @Override
                            public void onPurchasesRestored(BillingResult info) {
                                if (info.getPurchases() != null) {
                                    for (PurchaseRecord purchase : info.getPurchases()) {
                                        if (selectedSkuId.equals(purchase.getSkuId())) {
                                            Logger.info("Purchase success! subscribe id -> " + selectedSkuId);
                                            purchaseResult.setInfo(purchase);
                                            purchaseManager.recordPurchased(hostContext, purchase.getSkuId(), purchase.getPurchaseToken(), skuType);
                                            eventReporter.reportPurchaseResult(hostContext, "1", selectedSkuId, skuType, String.valueOf(info.getResponseCode().code), String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, purchase.getPurchaseToken(), configType);
                                            finishWithResult();
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onQueryPurchasesFinished(BillingResult info) {
                Logger.info("onQueryPurchasesFinished");
                if (info.getPurchases() != null) {
                    for (PurchaseRecord purchase : info.getPurchases()) {
                        String type = "";
                        // A purchase gets type "1" if the "subs" query returned its SKU, type "2"
                        // if only the "inapp" query did, and no type otherwise.
                        if (subsOwnedSkus.contains(purchase.getSkuId())) {
                            type = "1";
                        } else if (inAppOwnedSkus.contains(purchase.getSkuId())) {
                            type = "2";
                        }
                        if (!type.equals("")) {
                            // A typed purchase that is not auto-renewing is reported with owned
                            // state "2" and skipped, so its slot stays selectable. An
                            // auto-renewing one is reported with "1" and then grayed out below.
                            if (!purchase.isAutoRenewing()) {
                                eventReporter.reportOwnedState(hostContext, "1", "2", purchase.getSkuId(), purchase.getPurchaseToken(), type);
                                continue;
                            } else {
                                eventReporter.reportOwnedState(hostContext, "1", "1", purchase.getSkuId(), purchase.getPurchaseToken(), type);
                            }
                        }
                        // A matching slot is dimmed and made unclickable, and it gets the strike
                        // flag marked in the code. In style 3 its title background changes from
                        // the corner to the round variant, chosen by its index.
                        for (PriceItem priceItem : priceItems) {
                            if (purchase.getSkuId().equals(priceItem.skuId)) {
                                Logger.info("Already Purchase. subscribe id -> " + purchase.getSkuId());
                                ownedSkuId = purchase.getSkuId();
                                priceItem.titleView.setPaintFlags(priceItem.titleView.getPaintFlags() | /*strike*/ 16);
                                priceItem.titleView.setAlpha(0.5f);
                                priceItem.subtitleView.setPaintFlags(priceItem.subtitleView.getPaintFlags() | /*strike*/ 16);
                                priceItem.subtitleView.setAlpha(0.5f);
                                priceItem.checkBox.setChecked(false);
                                priceItem.checkBox.setAlpha(0.5f);
                                priceItem.container.setClickable(false);
                                priceItem.tagView.setVisibility(View.INVISIBLE);
                                if (showStyle == 3) {
                                    int index = priceItems.indexOf(priceItem);
                                    priceItem.titleView.setBackgroundResource(new LayoutLoader(SubscribeActivity.this).getResourceId("btn_item_price_" + (index + 1) + "_round"));
                                }
                            }
                        }
                    }
                }
                // Any non-OK response shows its message as a toast. The purchase loop above has
                // already run, on whatever purchases came back.
                if (info.getResponseCode() != BillingResponse.OK) {
                    Toast.makeText(hostContext, info.getResponseCode().message, Toast.LENGTH_SHORT).show();
                }
                // BILLING_UNAVAILABLE sends the query report right away, unless a thread has sent
                // it already.
                if (info.getResponseCode().equals(BillingResponse.BILLING_UNAVAILABLE) && !reported) {
                    eventReporter.reportQueryFailure(hostContext, "1", String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
                    reported = true;
                }
                // Each displayed SKU missing from the purchase list is reported as not owned,
                // typed "2" if the "inapp" query returned it and "1" otherwise.
                for (final String skuId : skuIds) {
                    boolean exists = false;
                    if (info.getPurchases() != null) {
                        for (PurchaseRecord purchase : info.getPurchases()) {
                            if (skuId.equals(purchase.getSkuId())) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (!exists) {
                        eventReporter.reportOwnedState(hostContext, "2", "2", skuId, null, inAppOwnedSkus.contains(skuId) ? "2" : "1");
                    }
                }
            }
        });
    }

    /**
     * query subscription
     */
    private void querySubscriptions(List<String> list) {

        // With no SKUs, the query is skipped but still counted as finished, so the timeout thread
        // is not left waiting for it.
        if (list.size() <= 0) {
            Logger.debug("所有商品的集合为空！");
            pendingQueries--;
        } else {
            Logger.debug("SUBS——skuList-->" + list.size());
            billingClient.querySkuDetails("subs", list, new SkuDetailsListener() {
                @Override
                public void onSkuDetailsResponse(BillingResponse responseCode, List<SkuDetails> skuDetailsList) {
                    Logger.debug("checkSubs onSkuDetailsResponse:" + skuDetailsList.size());
                    // On a non-OK code nothing is added to subsOwnedSkus, and those SKUs are then
                    // treated as not "subs" in reports. Only the OK branch fills the list.
                    if (responseCode != BillingResponse.OK) {
                        Logger.debug("Unsuccessful query for type: " + "subs" + ". Error code: " + responseCode);
                    } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails skuDetail = skuDetailsList.get(i);
                            subsOwnedSkus.add(skuDetail.getSkuId());
                        }
                    }
                    // Decremented after the list is filled, so once the count reaches zero,
                    // buildPurchaseInfo sees this query's results.
                    pendingQueries--;
                }
            });
        }
    }

    /**
     * query in-app products
     */
    private void queryInApps(final List<String> list) {
        if (list.size() <= 0) {
            Logger.debug("所有商品的集合为空！");
            pendingQueries--;
        } else {
            Logger.debug("INAPP--skuList-->" + list.size());
            billingClient.querySkuDetails("inapp", list, new SkuDetailsListener() {
                @Override
                public void onSkuDetailsResponse(BillingResponse responseCode, List<SkuDetails> skuDetailsList) {
                    Logger.debug("checkInApp onSkuDetailsResponse:" + skuDetailsList.size());
                    if (responseCode != BillingResponse.OK) {
                        Logger.debug("Unsuccessful query for type: " + "subs" + ". Error code: " + responseCode);
                    } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails skuDetail = skuDetailsList.get(i);
                            // SKUs returned by the "inapp" query are grayed out right away, as
                            // already purchased, in the same way as owned purchases in
                            // onQueryPurchasesFinished.
                            inAppOwnedSkus.add(skuDetail.getSkuId());
                            for (PriceItem priceItem : priceItems) {
                                if (skuDetail.getSkuId().equals(priceItem.skuId)) {
                                    Logger.info("Already Purchase InApp. subscribe id -> " + list.get(i));
                                    priceItem.titleView.setPaintFlags(priceItem.titleView.getPaintFlags() | /*strike*/ 16);
                                    priceItem.titleView.setAlpha(0.5f);
                                    priceItem.subtitleView.setPaintFlags(priceItem.subtitleView.getPaintFlags() | /*strike*/ 16);
                                    priceItem.subtitleView.setAlpha(0.5f);
                                    priceItem.checkBox.setChecked(false);
                                    priceItem.checkBox.setAlpha(0.5f);
                                    priceItem.container.setClickable(false);
                                    priceItem.tagView.setVisibility(View.INVISIBLE);
                                    if (showStyle == 3) {
                                        int index = priceItems.indexOf(priceItem);
                                        priceItem.titleView.setBackgroundResource(new LayoutLoader(SubscribeActivity.this).getResourceId("btn_item_price_" + (index + 1) + "_round"));
                                    }
                                }
                            }
                        }
                    }
                    // This decrement is the second of the two expected by pendingQueries, which
                    // starts at 2.
                    pendingQueries--;
                }
            });
            // The waiting thread is started only when the "inapp" query was actually sent.
            startTimeoutReport();
        }
    }

    private void startTimeoutReport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms on a background thread until both detail callbacks have run.
                // It then sends the report with the finished type lists, unless another path sent
                // it first.
                while (pendingQueries > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!reported) {
                    eventReporter.reportQueryFailure(hostContext, "1", String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
                    reported = true;
                }
            }
        }).start();
    }

    private void startDelayedReport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After three seconds the report is sent with whatever the type lists hold by
                    // then. This way the event still goes out if the queries have not answered.
                    Thread.sleep(3000);
                    if (!reported) {
                        eventReporter.reportQueryFailure(hostContext, "1", String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
                        reported = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private String buildPurchaseInfo() {
        StringBuilder builder = new StringBuilder();
        // Each SKU is coded as "1-", "2-" or "0-" for subs, inapp or unknown, with entries joined
        // by "#". Example: skuIds [a, b], where only a is a subs SKU, gives "1-a#0-b".
        for (int i = 0; i < skuIds.size(); i++) {
            String skuId = skuIds.get(i);
            if (subsOwnedSkus.contains(skuId)) {
                builder.append("1-" + skuId);
            } else if (inAppOwnedSkus.contains(skuId)) {
                builder.append("2-" + skuId);
            } else {
                builder.append("0-" + skuId);
            }
            if (i != skuIds.size() - 1) {
                builder.append("#");
            }
        }
        // Removing the separators leaves an empty string only when skuIds is empty, and in that
        // case "-1" is returned. Otherwise the string with separators is returned.
        String result = builder.toString().replaceAll("#", "");
        return result.equals("") ? "-1" : builder.toString();

    }

    private void bindListeners() {
        setupCloseButtons();
        bindItemClicks();
        // The confirm button buys whatever slot is currently selected. By default that is the
        // first slot that bindData checked.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
        // The link is shown and made clickable only when a URI exists; it opens the URI with
        // ACTION_VIEW.
        if(subscribeSdk.uri != null){
            userAgreementView.setVisibility(View.VISIBLE);
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW,subscribeSdk.uri));
                }
            });
        }
    }

    private void startPurchase() {
        purchaseStarted = true;
        Logger.debug("购买商品里的订阅集合: " + subsOwnedSkus.toString());
        // The type comes from the detail queries. A SKU that the "inapp" query did not return is
        // bought as "subs", including when the queries have not finished.
        if (inAppOwnedSkus.contains(selectedSkuId)) {
            skuType = "inapp";
        } else {
            skuType = "subs";
        }
        // A purchase is recorded with a null token before the flow starts. On success,
        // onPurchasesUpdated records it again with the real token.
        purchaseManager.recordPurchase(hostContext, selectedSkuId, null, skuType);
        // The click report sends selectedItemId, which only a slot click sets. It also sends the
        // type and SKU as "1-sku" for subs or "2-sku" for inapp.
        eventReporter.reportPurchaseClick(hostContext, String.valueOf(selectedItemId), String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, (skuType.equals("subs") ? "1" : "2") + "-" + selectedSkuId);
        Logger.debug("购买类型: " + skuType + "旧的SKU: " + ownedSkuId + ";新的SKU:" + selectedSkuId);
        // ownedSkuId is passed as the SKU being replaced, and it stays null when no owned purchase
        // matched a slot.
        billingClient.launchPurchase(selectedSkuId, ownedSkuId,skuType);
    }

    private void setupCloseButtons() {
        // All close buttons share this listener. It reports the config's close type with the
        // current purchase info, then finishes with the stored or default result.
        final View.OnClickListener closeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventReporter.reportClose(hostContext, String.valueOf(subscribeConfig.getCloseType()), String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
                finishWithResult();
            }
        };
        // All three close controls start hidden, and only the one chosen by the close type is
        // shown.
        closeLeftButton.setVisibility(View.GONE);
        closeRightButton.setVisibility(View.GONE);
        closeBottomView.setVisibility(View.GONE);
        switch (subscribeConfig.getCloseType()) {
            // Close types 4 and 6 use the left button, 3 uses the right one, and 5 uses the
            // underlined bottom text. Any other value leaves no close control on screen.
            case 4:
            case 6:
                closeLeftButton.setVisibility(View.VISIBLE);
                closeLeftButton.setOnClickListener(closeClick);
                break;
            case 3:
                closeRightButton.setVisibility(View.VISIBLE);
                closeRightButton.setOnClickListener(closeClick);
                break;
            case 2:
                // Type 2 keeps the right button's space as INVISIBLE and reveals it after 5000 ms.
                // onTick does nothing, and the 500 ms interval only drives the timer.
                closeRightButton.setVisibility(View.INVISIBLE);
                new CountDownTimer(5000, 500) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    // 计时完毕后显示关闭按钮
                    @Override
                    public void onFinish() {
                        if (closeRightButton != null) {
                            closeRightButton.setVisibility(View.VISIBLE);
                            closeRightButton.setOnClickListener(closeClick);
                        }
                    }
                }.start();
                break;
            case 5:
                closeBottomView.setVisibility(View.VISIBLE);
                closeBottomView.setOnClickListener(closeClick);
                break;
            default:
                break;
        }
    }

    private void bindItemClicks() {
        for (final PriceItem priceItem : priceItems) {
            priceItem.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection is done by hand: every checkbox is cleared, then the tapped
                    // slot, found through the view tag, is checked.
                    for (PriceItem p : priceItems) {
                        p.checkBox.setChecked(false);
                    }
                    ((PriceItem) v.getTag()).checkBox.setChecked(true);
                    // The slot's index picks the config item. This works because bindData bound
                    // slot i to item i after moving the default item to the front.
                    SubscribeConfig.SubscribeItemInfo itemInfo = subscribeConfig.getItems().get(priceItems.indexOf(priceItem));
                    selectedSkuId = itemInfo.getSkuId();
                    selectedItemId = itemInfo.getItemId();
                    Logger.info("SubscribeActivity -> current select SubscribeId : " + selectedSkuId);
                    // In layouts whose confirm button is GONE, tapping a slot starts the purchase
                    // at once.
                    if (confirmButton.getVisibility() == View.GONE) {
                        startPurchase();
                    }
                }
            });
        }
    }

    public void finishWithResult() {
        // Closing without any purchase update reports USER_CLOSED_SUBSCRIBE. After a failed
        // purchase, the stored failure code is reported instead.
        if (purchaseResult == null) {
            purchaseResult = new ClientSession(BillingResponse.USER_CLOSED_SUBSCRIBE);
        }
        // The result goes to the client listener before finish, so the listener is called while
        // the activity still exists.
        subscribeSdk.listener.onInfo(purchaseResult);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the config blocks back, the press is ignored completely and super is not called.
        // Otherwise the close is reported with reason "5".
        if (!subscribeConfig.shouldBlockBack()) {
            eventReporter.reportClose(hostContext, "5", String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
            finishWithResult();
        }
    }

    private class PriceItem {
        RelativeLayout container;
        TextView titleView;
        TextView subtitleView;
        TextView tagView;
        CheckBox checkBox;
        String skuId;
        int itemId;

        /**
         * The constructor finds one slot's views inside its own container, so all three slots can
         * share the same child ids.
         */
        PriceItem(RelativeLayout rl) {
            container = rl;
            titleView = (TextView) rl.findViewById(R.id.subscribe_price_title);
            subtitleView = (TextView) rl.findViewById(R.id.subscribe_price_subtitle);
            tagView = (TextView) rl.findViewById(R.id.subscribe_price_tag);
            checkBox = (CheckBox) rl.findViewById(R.id.subscribe_price_check);
            // The tag starts hidden, and bindData shows it only for items with non-empty tag text.
            tagView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground, for example after the billing flow closes, clears the flag.
        // A later home press can then relaunch the screen again.
        purchaseStarted = false;
    }

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A home press is detected from ACTION_CLOSE_SYSTEM_DIALOGS together with the
                // "reason" extra "homekey".
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        // Without the relaunch option, the press is only reported as close reason
                        // "6"; the activity is not finished.
                        if (!subscribeConfig.isRelaunchOnHome()) {
                            eventReporter.reportClose(hostContext, "6", String.valueOf(subscribeSdk.sourceInfo.getSourceId()) + (subscribeSdk.sourceInfo.getSubId() == null ? "" : "_" + subscribeSdk.sourceInfo.getSubId()), "1." + showStyle, configType, buildPurchaseInfo());
                        } else {
                            // With the option set, and no purchase in progress, the screen brings
                            // itself back as a new-task launcher intent through a PendingIntent.
                            // Any send failure is printed and ignored.
                            if (!purchaseStarted) {
                                Intent intent1 = new Intent();
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.setAction(Intent.ACTION_MAIN);
                                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent1.setComponent(new ComponentName(SubscribeActivity.this, SubscribeActivity.class));
                                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent1, 0);
                                try {
                                    pi.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };
        // Registered dynamically for the life of the activity and removed in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) { unregisterReceiver(homeKeyReceiver);}
    }

    private void setStatusBarStyle() {
        // From API 21 the content is laid out behind both system bars, and the bars are drawn
        // transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
