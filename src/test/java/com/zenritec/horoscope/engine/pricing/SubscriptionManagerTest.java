package com.zenritec.horoscope.engine.pricing;

import android.os.Looper;

import com.cs.bd.subscribe.billing.BillingClient;
import com.cs.bd.subscribe.billing.PurchaseRecord;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restoring purchases from the store sets or clears the premium state. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @After
    public void tearDown() {
        // Purchase records live in the billing client for the whole process, so each test starts
        // with none.
        BillingClient.resetForTest();
    }

    // No purchase -> not premium; a recorded purchase -> premium; once gone -> expired.
    @Test
    public void restoreSetsPremiumOnlyForARecordedPurchase() {
        SubscriptionManager manager = SubscriptionManager.getInstance();
        // With no recorded purchase, a restore must leave the user non-premium.
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isPremiumUser());

        String sku = SkuCatalog.findSkuKey("9", 3);
        BillingClient.recordPurchaseForTest(new PurchaseRecord(sku, "GPA.1", "token", System.currentTimeMillis(), true));
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPremiumUser());

        // Once the recorded purchase is gone, the next restore clears premium and marks the user
        // expired.
        BillingClient.resetForTest();
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isPremiumUser());
        assertTrue(manager.isExpiredUser());
    }

    // A purchase restored more than three days after it was made reports its revenue, the
    // price that SubActivity stores too, without a crash.
    @Test
    public void restoredPurchaseOlderThanThreeDaysReportsItsPrice() throws InterruptedException {
        // A report within 500 ms of the last one counts as a double click and is dropped.
        Thread.sleep(600);
        String sku = SkuCatalog.findSkuKey("9", 3);
        // Four days back, past the three-day mark the test is about.
        long fourDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        BillingClient.recordPurchaseForTest(new PurchaseRecord(sku, "GPA.2", "token", fourDaysAgo, true));
        SubscriptionManager.getInstance().queryPurchases();
        // idleFor moves the looper clock forward, so posted delayed tasks also run; idle() alone
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SharedPrefs user = SharedPrefs.getInstance("sp_go_user");
        // The default is true, so the check passes only if the key was written as false.
        assertFalse(user.getBooleanOrDefault("key_has_subscribe_af", true));
        assertEquals(PremiumProducts.getProduct(sku).getTime(), user.getLong("key_subscribe_price"));
        // Then an empty restore runs with the flag set; it only needs to finish without throwing.
        user.setBooleanSync("key_has_subscribe_af", true);
        BillingClient.resetForTest();
        SubscriptionManager.getInstance().queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
