package com.zenritec.horoscope.engine.pricing;

import android.os.Looper;

import com.cs.bd.subscribe.billing.BillingClient;
import com.cs.bd.subscribe.billing.PurchaseRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restoring purchases from the store sets or clears the premium state. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @After
    public void tearDown() {
        BillingClient.resetForTest();
    }

    // Job 30: no purchase -> not premium; a recorded purchase -> premium; once gone -> expired.
    @Test
    public void restoreSetsPremiumOnlyForARecordedPurchase() {
        SubscriptionManager manager = SubscriptionManager.getInstance();
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isPremiumUser());

        String sku = SkuCatalog.findSkuKey("9", 3);
        BillingClient.recordPurchaseForTest(new PurchaseRecord(sku, "GPA.1", "token", System.currentTimeMillis(), true));
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPremiumUser());

        BillingClient.resetForTest();
        manager.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isPremiumUser());
        assertTrue(manager.isExpiredUser());
    }
}
