/*
 * Assembles premium-related view models from string and drawable resources: buildSettings yields
 * the privilege group and its item list, buildPremiumPage a ProductDetails for a page number, and
 * buildPremiumPromo a PremiumProduct for a promo number. Two outside flags steer the choices:
 * SubscriptionManager's expired-user status switches icon and price texts, and
 * AppStatsHelper.shouldShowAllPrivileges widens the privilege list and adds a promo tier. Every
 * member is static, and the only shared data is the fixed id order in privilegeIds.
 */
package com.zenritec.horoscope.engine.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeGroup;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeItemBean;
import com.zenritec.horoscope.entity.premium.PremiumProduct;
import com.zenritec.horoscope.entity.premium.ProductDetails;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCatalog {
    /**
     * Display order of the settings list, walked front to back by buildPrivilegeList. Ids 8, 9 and
     * 10 have cases in buildPrivilegeItem but are absent here, so they never appear through
     * buildSettings.
     */
    private static int[] privilegeIds = {1, 11, 12, 14, 6, 5, 2, 7, 3};

    public static PrivilegeGroup buildSettings() {
        PrivilegeGroup privilegeGroup = new PrivilegeGroup();
        privilegeGroup.setTitle(StringUtils.getStringById(R.string.oi));
        privilegeGroup.setSubtitle(getResourceString(R.string.hy));
        // The outer choice depends on isDiscountActive, which always returns false, so only the
        // second pair is reached: one resource for expired users and another for everyone else.
        privilegeGroup.setIconUrl(isDiscountActive() ? (SubscriptionManager.getInstance().isExpiredUser() ? getResourceString(R.string.nm) : getResourceString(R.string.nl)) : (SubscriptionManager.getInstance().isExpiredUser() ? getResourceString(R.string.np) : getResourceString(R.string.nn)));
        privilegeGroup.setPrivileges(buildPrivilegeList());
        return privilegeGroup;
    }

    private static boolean isDiscountActive() {
        return false;
    }

    private static List<PrivilegeItemBean> buildPrivilegeList() {
        List<PrivilegeItemBean> buildList = new ArrayList<>();
        // limited is true when shouldShowAllPrivileges returns false.
        boolean limited = !AppStatsHelper.shouldShowAllPrivileges();
        // Worked trace: with limited true, the nine ids reduce to 2 then 3; with limited false,
        // all nine are built in array order.
        for (int i : privilegeIds) {
            // Items 1, 11, 12, 14, 6, 5 and 7 are listed only when all privileges are shown
            if (i != 1 && i != 11 && i != 12 && i != 14
                    && i != 6 && i != 5 && i != 7 || !limited) {
                buildList.add(buildPrivilegeItem(i));
            }
        }
        return buildList;
    }

    private static PrivilegeItemBean buildPrivilegeItem(int privilegeId) {
        // An id without a case, such as 4 or 13, leaves item null and returns it; every id in
        // privilegeIds has a case, so buildPrivilegeList never adds null.
        PrivilegeItemBean item = null;
        switch (privilegeId) {
            case 1:
                // Each item takes the id, an icon drawable, and two strings resolved at the moment
                // the item is built.
                item = new PrivilegeItemBean(privilegeId, R.drawable.pk, getResourceString(R.string.nh), getResourceString(R.string.hr));
                break;
            case 2:
                item = new PrivilegeItemBean(privilegeId, R.drawable.ql, getResourceString(R.string.hv), getResourceString(R.string.hn));
                break;
            case 3:
                item = new PrivilegeItemBean(privilegeId, R.drawable.sn, getResourceString(R.string.oc), getResourceString(R.string.ob));
                break;
            case 5:
                item = new PrivilegeItemBean(privilegeId, R.drawable.p6, getResourceString(R.string.pu), getResourceString(R.string.hm));
                break;
            case 6:
                item = new PrivilegeItemBean(privilegeId, R.drawable.nv, getResourceString(R.string.pq), getResourceString(R.string.hl));
                break;
            case 7:
                item = new PrivilegeItemBean(privilegeId, R.drawable.pl, getResourceString(R.string.ip), getResourceString(R.string.ho));
                break;
            case 8:
                item = new PrivilegeItemBean(privilegeId, R.drawable.ph, getResourceString(R.string.l7), getResourceString(R.string.hq));
                break;
            case 9:
                item = new PrivilegeItemBean(privilegeId, R.drawable.r_, getResourceString(R.string.l9), getResourceString(R.string.hp));
                break;
            case 10:
                item = new PrivilegeItemBean(privilegeId, R.drawable.vq, getResourceString(R.string.xj), getResourceString(R.string.hu));
                break;
            case 11:
                item = new PrivilegeItemBean(privilegeId, R.drawable.pe, getResourceString(R.string.cl), getResourceString(R.string.hk));
                break;
            case 12:
                item = new PrivilegeItemBean(privilegeId, R.drawable.vf, getResourceString(R.string.wz), getResourceString(R.string.hs));
                break;
            case 14:
                item = new PrivilegeItemBean(privilegeId, R.drawable.pa, getResourceString(R.string.ig), getResourceString(R.string.ih));
                break;
        }
        return item;
    }

    public static ProductDetails buildPremiumPage(int i) {
        ProductDetails.ProductBuilder builder = new ProductDetails.ProductBuilder();
        // Only the eight listed page numbers produce a page; any other number returns null before
        // a price is set, so callers must handle null.
        switch (i) {
            case 12:
                // Page 12 alone picks its image by language, using another drawable when
                // LanguageManager reports Hindi; the other pages pass a fixed drawable to
                // setMonths.
                builder.setTitle(getResourceString(R.string.p8)).setMonths(LanguageManager.isHindi() ? R.drawable.kf : R.drawable.x2).setDescription(getResourceString(R.string.rb)).addFeatures(getResourceString(R.string.rd), getResourceString(R.string.re), getResourceString(R.string.rf), getResourceString(R.string.rg));
                break;
            case 13:
                // Pages 13 and 14 share one description resource, and pages 15, 16, 18, 19 and 21
                // share another; feature counts range from one to four.
                builder.setTitle(getResourceString(R.string.p7)).setMonths(R.drawable.jy).setDescription(getResourceString(R.string.om)).addFeatures(getResourceString(R.string.or), getResourceString(R.string.os), getResourceString(R.string.ot));
                break;
            case 14:
                builder.setTitle(getResourceString(R.string.p_)).setMonths(R.drawable.kq).setDescription(getResourceString(R.string.om)).addFeatures(getResourceString(R.string.pa), getResourceString(R.string.pb), getResourceString(R.string.pc));
                break;
            case 15:
                builder.setTitle(getResourceString(R.string.p6)).setMonths(R.drawable.jx).setDescription(getResourceString(R.string.on)).addFeatures(getResourceString(R.string.op), getResourceString(R.string.oq));
                break;
            case 16:
                builder.setTitle(getResourceString(R.string.p9)).setMonths(R.drawable.kg).setDescription(getResourceString(R.string.on)).addFeatures(getResourceString(R.string.p4), getResourceString(R.string.p5));
                break;
            case 18:
                builder.setTitle(getResourceString(R.string.pj)).setMonths(R.drawable.x1).setDescription(getResourceString(R.string.on)).addFeatures(getResourceString(R.string.pi));
                break;
            case 19:
                builder.setTitle(getResourceString(R.string.oh)).setMonths(R.drawable.wt).setDescription(getResourceString(R.string.on)).addFeatures(getResourceString(R.string.og));
                break;
            case 21:
                builder.setTitle(getResourceString(R.string.qd)).setMonths(R.drawable.n2).setDescription(getResourceString(R.string.on)).addFeatures(getResourceString(R.string.pk), getResourceString(R.string.pl), getResourceString(R.string.pm));
                break;
            default:
                return null;
        }
        // The price text is common to every page and depends only on expired-user status, so it is
        // set once after the switch.
        builder.setPrice(SubscriptionManager.getInstance().isExpiredUser() ? getResourceString(R.string.p2) : getResourceString(R.string.p3));
        return builder.build();
    }

    public static PremiumProduct buildPremiumPromo(int i) {
        PremiumProduct.Builder builder = new PremiumProduct.Builder();
        // Unlike buildPremiumPage, an unknown number does not yield null: default builds and
        // returns a product without any of the setters below being called.
        switch (i) {
            case 6:
                builder.withQuantity(R.drawable.y4).withTitle(getResourceString(R.string.q8)).withDescription(getResourceString(R.string.q7));
                break;
            case 7:
                builder.withQuantity(R.drawable.y1).withTitle(getResourceString(R.string.q0)).withDescription(getResourceString(R.string.pz));
                break;
            case 8:
                builder.withQuantity(R.drawable.y0).withTitle(getResourceString(R.string.px)).withDescription(getResourceString(R.string.pw));
                break;
            case 9:
                builder.withQuantity(R.drawable.y3).withTitle(getResourceString(R.string.q5)).withDescription(getResourceString(R.string.q4));
                break;
            case 10:
                builder.withQuantity(R.drawable.kc).withTitle(getResourceString(R.string.sc)).withDescription(getResourceString(R.string.sb));
                break;
            case 11:
                builder.withQuantity(R.drawable.ji).withTitle(getResourceString(R.string.py)).withDescription(getResourceString(R.string.zh));
                break;
            // Numbers 2, 3, 4, 5 and 40 fall through to one shared case and get identical content.
            case 2:
            case 3:
            case 4:
            case 5:
            case 40:
                builder.withQuantity(R.drawable.y2).withTitle(getResourceString(R.string.q2)).withDescription(getResourceString(R.string.q1));
                break;
            default:
                return builder.build();
        }
        // Period, price and currency are the same for every recognised number.
        builder.withPeriod(getResourceString(R.string.p0)).withPrice(getResourceString(R.string.qs)).withCurrency(getResourceString(R.string.ee));
        // The optional tier is added first, so a product ends up with three tiers when all
        // privileges are shown and two otherwise.
        if (AppStatsHelper.shouldShowAllPrivileges()) {
            builder.addTier(R.drawable.pd, getResourceString(R.string.q9));
        }
        builder.addTier(R.drawable.pc, getResourceString(R.string.q6));
        builder.addTier(R.drawable.so, getResourceString(R.string.sl));
        return builder.build();
    }

    /**
     * Single route for text lookups; buildSettings calls StringUtils directly once for its title,
     * which has the same effect.
     */
    private static String getResourceString(int resId) {
        return StringUtils.getStringById(resId);
    }
}
