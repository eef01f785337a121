/*
 * Renders one page of the character traits pager. onCreateView reads the page index that
 * newInstance put in the arguments and loads a rounded background image behind the content view.
 * It then either shows fixed text for index 8 or observes the activity-scoped
 * CharacteristicsViewModel for the section at that index. Because the view model comes from the
 * host activity, all pages share the traits selected there. Each section's body is shown with a
 * credits block whose tail is a tappable link with no underline.
 */
package com.zenritec.horoscope.activity.characteristic;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.viewmodel.CharacteristicsViewModel;
import com.zenritec.horoscope.entity.model.horoscope.CharacterTraits;
import com.zenritec.horoscope.utils.ClearUrlUnderlineUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

public class CharacteristicFragment extends BaseFragment {

    /**
     * The index is stored in the arguments bundle, not a field, so the framework restores the page
     * with the same index when it recreates the fragment.
     */
    public static CharacteristicFragment newInstance(int index) {
        CharacteristicFragment fragment = new CharacteristicFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView titleView;
    private TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cl, container, false);

        assert getArguments() != null;
        final int index = getArguments().getInt("index");
        titleView = (TextView) root.findViewById(R.id.n9);
        contentView = (TextView) root.findViewById(R.id.hu);

        loadBackground();
        // Without a host activity no view model can be reached, so the content is skipped and the
        // page shows only its background.
        if (getActivity() != null) {
            // Index 8 shows fixed string resources instead of a section. This is the activity's
            // extra last page only when the traits hold exactly eight sections.
            if (index == 8) {
                contentView.setText(R.string.dx);
                // The title string is parsed as HTML so its links become spans. The movement
                // method makes them tappable, and removeUnderline drops their underline.
                titleView.setText(Html.fromHtml(getString(R.string.dw)));
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                ClearUrlUnderlineUtils.removeUnderline(titleView, false);
            } else {
                loadContent(getActivity(), index);
            }
        }
        return root;
    }

    private void loadContent(FragmentActivity activity, final int index) {
        ViewModelProvider viewModelProvider = ViewModelProviders.of(activity);

        CharacteristicsViewModel viewModel = viewModelProvider.get(CharacteristicsViewModel.class);
        // Observed with this fragment as lifecycle owner, so updates stop when the page is
        // destroyed. A null section leaves the views unchanged.
        viewModel.getCharacteristic(index).observe(this, new Observer<CharacterTraits.CharacterSection>() {

            @Override
            public void onChanged(CharacterTraits.CharacterSection characterSection) {
                if (characterSection != null) {
                    // The section title goes into contentView, and the body plus the credits go
                    // into titleView, which is the view that carries the link.
                    contentView.setText(characterSection.title);

                    String credits = "\n\nBy Jane Starling Horoscopes\nLearn More on\nhoroscope.example";
                    SpannableString titleText = new SpannableString(characterSection.body + credits);
                    // link only the trailing host name
                    titleText.setSpan(new URLSpan("http://horoscope.example"), titleText.length() - 17, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(titleText);
                    titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    ClearUrlUnderlineUtils.removeUnderline(titleView, false);
                }
            }
        });
    }

    private void loadBackground() {
        // Rounds only the top corners, by 4 dp converted to pixels, with no margin.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getActivity(), ScreenUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP);
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.jd))
                .bitmapTransform(transformation)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The image becomes the view's background, so the text draws over it. This
                        // runs only once Glide has the image ready, which can be after the text
                        // has been filled.
                        ViewCompat.setBackground(contentView, resource);
                    }
                });
    }
}
