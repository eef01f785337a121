/*
 * Shows one quiz description. newInstance packs a text and an image URL into the fragment
 * arguments, and onCreateView reads them back, sets the text and has Glide load the URL into the
 * image view.
 */
package com.zenritec.horoscope.activity.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;

public class QuizDescriptionFragment extends BaseFragment {

    public static QuizDescriptionFragment newInstance(String s, String url) {
        QuizDescriptionFragment fragment = new QuizDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_des", s);
        bundle.putString("key_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dy, container, false);
        ImageView imageView = view.findViewById(R.id.fx);
        TextView textView = view.findViewById(R.id.q7);

        // Arguments survive fragment recreation, so the values are read here rather than kept in
        // fields.
        Bundle bundle = getArguments();
        // Without arguments the inflated layout is returned with its text and image left unset.
        if (bundle != null) {
            textView.setText(bundle.getString("key_des"));
            Glide.with(this).load(bundle.getString("key_url")).into(imageView);
        }
        return view;
    }
}
