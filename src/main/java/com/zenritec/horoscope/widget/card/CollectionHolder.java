/*
 * Binds a saved-collection row: bind sets the bookmark's selected state, picks an icon from the
 * item's low flags and shows the title. setSlideState is called separately; it shifts slideLayout
 * by a horizontal offset and shows the bookmark only when the row is open. bind never changes the
 * translation or the bookmark's visibility, so a reused row keeps its last slide state until
 * setSlideState runs again.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;

public class CollectionHolder extends BaseHolder<CollectionBean> {
    private ImageView bookmarkIcon;
    private LinearLayout slideLayout;
    private ImageView typeIcon;
    private TextView nameView;

    public CollectionHolder(ViewGroup parent) {
        super(parent, R.layout.fe);
    }

    @Override
    public void bindViews(View rootView) {
        bookmarkIcon = (ImageView) rootView.findViewById(R.id.xz);
        slideLayout = (LinearLayout) rootView.findViewById(R.id.hw);
        typeIcon = (ImageView) rootView.findViewById(R.id.y0);
        nameView = (TextView) rootView.findViewById(R.id.hu);
    }

    @Override
    public void bind(CollectionBean data, int position) {
        bookmarkIcon.setSelected(data.isSelected());
        typeIcon.setImageResource(getIconRes(data));
        nameView.setText(data.getTitle());
    }

    public void setSlideState(boolean isOpen, float offset) {
        slideLayout.setTranslationX(offset);
        bookmarkIcon.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private int getIconRes(CollectionBean data) {
        // Flags 2 and 4 map to fixed icons, 1 chooses an icon from the title, and any other value
        // gets the fallback icon.
        switch (data.getLowFlags()) {
            case 2:
                return R.drawable.ts;
            case 4:
                return R.drawable.us;
            case 1:
                return getIconResByName(data.getTitle());
            default:
                return R.drawable.s_;
        }
    }

    private int getIconResByName(String name) {
        // Matching is exact and case-sensitive. "Personality" and any unknown title share one
        // icon, and a null title throws NullPointerException from the String switch.
        switch (name) {
            case "Fate":
                return R.drawable.p8;
            case "Love":
                return R.drawable.r4;
            case "Wealth":
                return R.drawable.vn;
            case "Health":
                return R.drawable.q9;
            case "Marriage":
                return R.drawable.rz;
            case "Personality":
            default:
                return R.drawable.si;
        }
    }
}
