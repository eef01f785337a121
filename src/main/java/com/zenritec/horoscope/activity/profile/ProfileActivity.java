/*
 * Lists profile rows from ProfileViewModel and edits them through dialogs chosen by row position.
 * Photos come from the album (request 101) or the camera into a temp file (102). Both go to
 * ClipPhotoActivity (103), and its returned id is turned into a cache file path. Each edit sets
 * modified, and finish() shows a toast when it is set. The activity is registered with EventBus
 * between onCreate and onDestroy, so a LoginInvalidEvent can close it without the toast.
 */
package com.zenritec.horoscope.activity.profile;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.zodiacselected.DatePickerFragment;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.viewmodel.ProfileViewModel;
import com.zenritec.horoscope.entity.data.LoginInvalidEvent;
import com.zenritec.horoscope.entity.model.TagBean;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileActivity extends BaseActivity implements
        ItemClickDispatcher.ItemClickListener,
        InputNameDialog.OnNameConfirmListener,
        DatePickerFragment.OnDateSelectedListener {

    /**
     * Filling %s with a returned id gives exactly the path ClipPhotoActivity saved: the external
     * cache dir, then "/", the id and ".jpg".
     */
    private static final String photoPathFormat = HoroscopeApp.getAppContext().getExternalCacheDir() + "/%s.jpg";
    /**
     * The camera writes to this one fixed file, which each new capture overwrites.
     */
    private static final String tempPhotoPath = HoroscopeApp.getAppContext().getExternalCacheDir() + "/tmp.jpg";
    private static final Uri tempPhotoUri = Uri.fromFile(new File(tempPhotoPath));

    /**
     * Set by every edit callback and cleared only by onLoginInvalid.
     */
    private boolean modified = false;

    @Override
    public void finish() {
        if (modified) {
            Toast.makeText(this, StringUtils.getStringById(R.string.u0), Toast.LENGTH_SHORT).show();
        }

        super.finish();
    }

    private ProfileViewModel viewModel;
    private ProfileAdapter adapter;

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onTitleClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.as);

        EventBus.getDefault().register(this);

        TitleLayout headerTitle = findViewById(R.id.f_);
        headerTitle.setOnTitleClickListener(titleClickListener);

        RecyclerView listView = findViewById(R.id.jh);
        adapter = new ProfileAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        new ItemClickDispatcher(listView, adapter).setClickListener(this);

        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // A null list is ignored, so the adapter keeps its previous rows.
        viewModel.getItems().observe(this, new Observer<List<TagBean>>() {
            @Override
            public void onChanged(List<TagBean> tagBeen) {
                if (tagBeen != null) {
                    adapter.setItems(tagBeen);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The first tag of the clicked row is read on every click, which needs a non-empty tag
        // array, but only row 1 uses it, as the initial name.
        String value = adapter.getItems().get(position).getTags()[0];
        // Positions above 2 do nothing.
        switch (position) {
            case 0:
                OptionsDialog dialog = new OptionsDialog();
                dialog.setItems(new String[]{ "Choose From Album", "Take Photo" });
                dialog.setItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The request codes 101, 102 and 103 are matched in
                                // onActivityResult.
                                startActivityForResult(intent, 101);
                                break;
                            case 1:
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
                                startActivityForResult(intent, 102);
                                break;
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "Photo");
                break;
            case 1:
                InputNameDialog inputNameDialog = new InputNameDialog();
                inputNameDialog.setListener(this);
                inputNameDialog.setInitialName(value);
                inputNameDialog.show(getSupportFragmentManager(), "InputName");
                break;
            case 2:
                OptionsDialog genderDialog = new OptionsDialog();
                genderDialog.setItems(new String[]{ StringUtils.getStringById(R.string.lf), StringUtils.getStringById(R.string.i6), "Secret" });
                genderDialog.setItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index 0, 1 or 2 follows the order of the three labels above.
                        viewModel.setBirthSign(which);
                        modified = true;
                    }
                });
                genderDialog.show(getSupportFragmentManager(), "SelectGender");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                // An album pick is sent on to cropping with rotation 0.
                if (data != null) {
                    // choose from ALBUM
                    ClipPhotoActivity.start(this, data.getData(), 0, 103);
                }
                break;
            case 102:
                // The camera result intent isn't read, because the image is at tempPhotoPath. EXIF
                // orientations other than the three rotations, or a read error, leave degree at 0.
                if (resultCode == RESULT_OK) {
                    // take photo
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(tempPhotoPath);
                        int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ClipPhotoActivity.start(this, tempPhotoUri, degree, 103);
                }
                break;
            case 103:
                // clip feedback
                if (data != null) {
                    String id = data.getStringExtra("id");
                    viewModel.disableOption(String.format(photoPathFormat, id));
                    modified = true;
                }
                break;
        }
    }

    @Override
    public void onDateSelected(String title, int id) {
        String[] values = title.split("-");
        // This reorders year-month-day to month-day-year, e.g. "1990-07-15" becomes "07-15-1990".
        // The title needs at least three '-'-separated parts.
        String date = values[1] + "-" + values[2] + "-" + values[0];
        viewModel.setNickname(date);
        modified = true;
    }

    @Override
    public void onNameConfirmed(String name) {
        viewModel.setOption(name);
        modified = true;
    }

    @Subscribe
    public void onLoginInvalid(LoginInvalidEvent event) {
        // Clearing the flag first stops finish() from showing the toast.
        modified = false;
        finish();
    }
}
