/*
 * Collects user feedback: a name capped at 100 characters, free text capped at 2000, and six
 * toggleable tags. The submit button is enabled while the text is non-empty or at least one tag is
 * selected. A tap on it also requires a non-empty trimmed name before a confirmation dialog
 * appears. Confirming sends the name, the text and the selected tag numbers, joined with commas,
 * to HoroscopeDataManager, then closes the screen.
 */
package com.zenritec.horoscope.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.FeedbackDialogFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitButton;
    private EditText nameInput;
    private EditText contentInput;
    private TextView tagView1;
    private TextView tagView2;
    private TextView tagView3;
    private TextView tagView4;
    private TextView tagView5;
    private TextView tagView6;
    /**
     * Only onTextChanged acts. It re-evaluates the submit button on every edit of the content
     * field, the only field this watcher is attached to.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);
        StatusBarUtils.setupStatusBar(this);
        initViews();

        // Counts one screen-open event each time the activity is created.
        StatisticsUploader.getInstance().newBuilder("f000_feedback").upload();
    }

    private void initViews() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.ev);
        titleLayout.setTitle(R.string.i0);
        titleLayout.setOnTitleClickListener(titleClickListener);
        submitButton = (TextView) findViewById(R.id.f9);
        nameInput = (EditText) findViewById(R.id.ez);
        contentInput = (EditText) findViewById(R.id.f7);
        tagView1 = (TextView) findViewById(R.id.f1);
        tagView2 = (TextView) findViewById(R.id.f2);
        tagView3 = (TextView) findViewById(R.id.f3);
        tagView4 = (TextView) findViewById(R.id.f4);
        tagView5 = (TextView) findViewById(R.id.f5);
        tagView6 = (TextView) findViewById(R.id.f6);

        // The length filters reject input beyond 100 characters for the name and 2000 for the
        // content.
        InputFilter[] nameFilter = new InputFilter[]{new InputFilter.LengthFilter(100)};
        nameInput.setFilters(nameFilter);
        InputFilter[] contentFilter = new InputFilter[]{new InputFilter.LengthFilter(2000)};
        contentInput.setFilters(contentFilter);
        contentInput.addTextChangedListener(textWatcher);
        // updateSubmitEnabled is not called here, so the button's enabled state starts as the
        // layout defines it until the first edit or tag tap.
        submitButton.setOnClickListener(this);
        tagView1.setOnClickListener(this);
        tagView2.setOnClickListener(this);
        tagView3.setOnClickListener(this);
        tagView4.setOnClickListener(this);
        tagView5.setOnClickListener(this);
        tagView6.setOnClickListener(this);
    }

    private void updateSubmitEnabled() {
        // The name plays no part in enabling the button; it is checked only when submit is tapped.
        boolean enabled = !TextUtils.isEmpty(contentInput.getText()) || !TextUtils.isEmpty(getSelectedTags());
        submitButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f9:
                // An empty name does not submit: the screen shows a toast and moves focus to the
                // name field, keeping what the user has entered.
                // The submit event is counted on both paths.
                String name = nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    showConfirmDialog(name);
                } else {
                    Toast.makeText(this, R.string.vq, Toast.LENGTH_SHORT).show();
                    nameInput.requestFocus();
                }
                StatisticsUploader.getInstance().newBuilder("c000_feedback_submit").upload();
                break;
            case R.id.f1:
            case R.id.f2:
            case R.id.f3:
            case R.id.f4:
            case R.id.f5:
            case R.id.f6:
                // Flips the selection state. The colour is chosen from the state before the flip:
                // dm when a tag becomes unselected, dn when it becomes selected.
                boolean selected = v.isSelected();
                v.setSelected(!selected);
                ((TextView) v).setTextColor(selected ? getResources().getColor(R.color.dm) : getResources().getColor(R.color.dn));
                updateSubmitEnabled();
                break;
        }
    }

    /**
     * The content parameter carries the trimmed name from the name field. The feedback body is
     * read from contentInput only when the user confirms, so edits made before confirming are
     * included.
     */
    private void showConfirmDialog(final String content) {
        FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
        feedbackDialogFragment.setFeedbackListener(new FeedbackDialogFragment.FeedbackListener() {
            @Override
            public void onYes() {
                HoroscopeDataManager.getInstance().submitFeedback(content, contentInput.getText().toString(), getSelectedTags());
                // Skips finish() when the activity is already finishing, so a second confirmation
                // does not close it again.
                if (!FeedbackActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
        feedbackDialogFragment.show(getSupportFragmentManager(), "FeedbackConfirm");
        // This event counts how often the dialog is shown, whatever the user answers.
        StatisticsUploader.getInstance().newBuilder("f000_feedback_tip").upload();
    }

    private String getSelectedTags() {
        StringBuilder tags = new StringBuilder();
        if (tagView1.isSelected()) {
            tags.append("1").append(",");
        }
        if (tagView2.isSelected()) {
            tags.append("2").append(",");
        }
        if (tagView3.isSelected()) {
            tags.append("3").append(",");
        }
        if (tagView4.isSelected()) {
            tags.append("4").append(",");
        }
        if (tagView5.isSelected()) {
            tags.append("5").append(",");
        }
        if (tagView6.isSelected()) {
            tags.append("6").append(",");
        }
        // Tags are appended in fixed order 1 to 6, each followed by a comma, and the last comma is
        // cut off. With tags 2 and 5 selected the result is "2,5"; with none selected it is "".
        return tags.length() > 0 ? tags.substring(0, tags.length() - 1) : "";
    }
}
