/*
 * Card showing two images and two names under a title resource, with view type fixed at 43.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class ProfilePairCard extends Card {

    private String image1;
    private String image2;

    private String name1;
    private String name2;

    private int titleRes;

    /**
     * Images come before names in the arguments; CompatibilityDetail passes image URLs then names
     * for both its profile pair and its attractor pair.
     */
    public ProfilePairCard(int titleRes, String image1, String image2, String name1, String name2) {
        this.image1 = image1;
        this.image2 = image2;
        this.name1 = name1;
        this.name2 = name2;
        this.titleRes = titleRes;
    }

    @Override
    public int getItemType() {
        return 43;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public int getTitleRes() {
        return titleRes;
    }

}
