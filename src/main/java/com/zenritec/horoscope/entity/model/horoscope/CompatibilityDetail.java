/*
 * Compatibility scan result in scan mode 2; buildItems turns the parsed fields into cards in a
 * fixed order and ignores both of its flags.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CompatibilityDetail extends ScanResult {
    @SerializedName("richrate")
    private int richRate;

    @SerializedName("profile1")
    private String profile1;

    @SerializedName("profile2")
    private String profile2;

    @SerializedName("profile1_img")
    private String profile1Img;

    @SerializedName("profile2_img")
    private String profile2Img;

    @SerializedName("attractor1")
    private String attractor1;

    @SerializedName("attractor2")
    private String attractor2;

    @SerializedName("attractor1_img")
    private String attractor1Img;

    @SerializedName("attractor2_img")
    private String attractor2Img;

    @SerializedName("interpretation")
    private String interpretation;

    @Override
    public int getScanMode() {
        return 2;
    }

    /**
     * Order is the inherited scanInfo, then a resource card with richRate as its count and one
     * string for both title and subtitle, then the profile pair, the attractor pair and the
     * interpretation item tagged with the scan mode. The resource card resolves its strings here,
     * so the app context must exist.
     */
    @Override
    public List<Card> buildItems(boolean isHighlight, boolean showPremium) {
        List<Card> list = new ArrayList<>();
        list.add(scanInfo);
        list.add(new ResourceCard(R.drawable.tg, R.string.uf, R.string.uf, richRate));
        list.add(new ProfilePairCard(R.string.ue, profile1Img, profile2Img, profile1, profile2));
        list.add(new ProfilePairCard(R.string.ub, attractor1Img, attractor2Img, attractor1, attractor2));
        list.add(new InfoItem(R.string.uc, R.drawable.qr, interpretation, getScanMode()));
        return list;
    }
}
