/*
 * Runs the face-scan capture screen: a CameraView preview plus buttons to shoot, flip the lens or
 * pick a gallery image. A CaptureStrategy built from the ScanInfo extra decides the tip text, the
 * tips and the skip guide, and is told about each tap. A shot's bytes go from the camera callback
 * to FaceTakePhotoViewModel.savePhoto, whose save status then opens FacePhotoAdjustActivity with
 * the fixed photoUri; a picked gallery image arrives in onActivityResult and opens the same screen
 * with mode 2. The camera is stopped in onPause and restarted by the permission-grant callback
 * requested in onResume, and a CloseScanEvent on the EventBus finishes the screen.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.cameraview.CameraView;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.adjust_photo.FacePhotoAdjustActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.strategy.CaptureStrategy;
import com.zenritec.horoscope.activity.face.scan.take_photo.strategy.CaptureStrategyFactory;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.engine.permissions.PermissionHelper;
import com.zenritec.horoscope.engine.viewmodel.FaceTakePhotoViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.CloseScanEvent;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.CameraHelper;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.TitleLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceTakePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed location of the original photo; after a successful save the adjust screen gets
     * photoUri built from it, not a per-shot path.
     */
    public static final String photoFilePath = ScanFilePaths.getOriginalPhotoPath();
    public static final Uri photoUri = Uri.fromFile(new File(photoFilePath));

    /**
     * Padding in pixels, converted from 2dp once when the class loads, put around the thumbnail
     * when a bitmap arrives.
     */
    private static final int previewPadding = ScreenUtils.dp2px(2.0F);

    private ImageView switchButton;
    private CameraView cameraView;
    private View loadingView;

    private View guideView;
    private ImageView resultImage;
    private TextView tipText;
    private FaceTakePhotoViewModel viewModel;

    /**
     * Chosen by CaptureStrategyFactory from scanInfo; view setup and all three tap handlers
     * consult it, so it must exist before initViews runs.
     */
    private CaptureStrategy presenter;

    /**
     * Puts the ScanInfo under the key loadScanInfo reads back; without it scanInfo is null and the
     * strategy, back handling and sample button have nothing to work from.
     */
    public static void start(Context context, ScanInfo scanInfo) {
        Intent intent = new Intent(context, FaceTakePhotoActivity.class);
        intent.putExtra("intent_key_scan_info", scanInfo);
        context.startActivity(intent);
    }

    private ScanInfo scanInfo;

    /**
     * Null picture data is ignored; otherwise the bytes go to the view model and the loading
     * overlay stays up until the save-status observer hides it.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(final CameraView cameraView, final byte[] data) {
            if (data != null) {
                viewModel.savePhoto(cameraView, data);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);
        // Registered here and unregistered in onDestroy so onFinish can close the screen when a
        // CloseScanEvent is posted.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Order matters: the strategy needs scanInfo, initViews reads the strategy, and
        // bindLifecycle uses the view model that observeViewModel assigns.
        loadScanInfo();
        createPresenter();

        initViews();
        observeViewModel();
        bindLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the camera only if it is still open, since onPause normally stops it first, then
        // detaches the callback so no late picture reaches this screen.
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
        }
        cameraView.removeCallback(cameraCallback);
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(CloseScanEvent event) {
        finish();
    }

    private void loadScanInfo() {
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
    }

    private void createPresenter() {
        presenter = CaptureStrategyFactory.create(scanInfo);
    }

    private void initViews() {
        cameraView = findViewById(R.id.js);
        cameraView.addCallback(cameraCallback);
        CameraHelper.setBestAspectRatio(cameraView);

        resultImage = findViewById(R.id.jw);
        loadingView = findViewById(R.id.k0);
        tipText = findViewById(R.id.jv);
        // A title resource of 0 means the strategy has no tip, so the text view is hidden instead
        // of being given an id that is not a resource.
        if (presenter.getTitleRes() != 0) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(presenter.getTitleRes());
        } else {
            tipText.setVisibility(View.GONE);
        }

        View flipButton = findViewById(R.id.jz);
        flipButton.setOnClickListener(this);
        guideView = findViewById(R.id.jx);

        switchButton = findViewById(R.id.jy);
        switchButton.setOnClickListener(this);

        resultImage.setOnClickListener(this);
        TitleLayout titleLayout = findViewById(R.id.f_);
        titleLayout.setRightRes(R.drawable.ut);
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                presenter.reset();
                // onBackPressed calls presenter.reset() again, so the back arrow reports it
                // twice.
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // The scan flag is mapped to a platform id, which both labels the statistics event
                // and tells the sample screen its feature; passing true makes that screen just
                // finish when closed.
                int adType = AdSourceMapper.toPlatformId(scanInfo.getFlag());
                reportSampleFeature(adType);
                FaceTakeSamplePhotoActivity.start(FaceTakePhotoActivity.this, adType, true);
            }

            @Override
            public void onTitleClick(View v) {
            }
        });

        // Strategies that disallow tips hide both tip views.
        if (!presenter.canShowTips()) {
            findViewById(R.id.jn).setVisibility(View.GONE);
            findViewById(R.id.jt).setVisibility(View.GONE);
        }

        // When skipping is allowed the guide overlay is shown at once with a fixed background;
        // otherwise it appears only when a thumbnail bitmap is posted.
        if (presenter.canSkip()) {
            guideView.setBackgroundResource(R.drawable.c5);
            guideView.setVisibility(View.VISIBLE);
        }

        presenter.openCamera();
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(FaceTakePhotoViewModel.class);
        viewModel.getSaveStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Status 1 opens the adjust screen in mode 1 with the saved photo, status 2 does
                // nothing more, and for any status the loading overlay is hidden, so every posted
                // value ends the wait.
                if (integer == 1) {
                    FacePhotoAdjustActivity.start(FaceTakePhotoActivity.this, photoUri, scanInfo, 1);
                } else if (integer == 2) {
                }
                loadingView.setVisibility(View.GONE);
            }
        });

        // Each posted bitmap shows the guide overlay and fills the padded thumbnail, which is also
        // the gallery button.
        viewModel.getPhotoLiveData().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                guideView.setVisibility(View.VISIBLE);
                resultImage.setPadding(previewPadding, previewPadding, previewPadding, previewPadding);
                resultImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Uploads the back-ad request event, tagged with the legacy code of this scan's platform id,
     * only when the full-screen ad holder obtained with 4130 returns true from prepareAd.
     */
    private void trackBackAd() {
        int adType = AdSourceMapper.toPlatformId(scanInfo.getFlag());
        String code = AdSourceMapper.toLegacyCode(adType);
        if (FullScreenAdHolder.getInstance(4130).prepareAd()) {
            StatisticsUploader.getInstance()
                    .newBuilder("a000_scanback_ad_req")
                    .setValue(code)
                    .upload();
        }
    }

    private void onSwitchTapped() {
        presenter.takeShot();
    }

    private void onPickTapped() {
        presenter.pickFromAlbum();
    }

    private void onFlipTapped() {
        presenter.flipCamera();
    }

    /**
     * Asks the view model to load the thumbnail; it has to follow observeViewModel, which assigns
     * viewModel, and its result reaches the screen through the photo observer.
     */
    private void bindLifecycle() {
        viewModel.loadThumbnail(this);
    }

    @Override
    public void onClick(View v) {
        // Each button first does the screen's own work (gallery intent, shutter, lens flip) and
        // then notifies the strategy; the shutter is made unclickable before shooting and enabled
        // again by captureShot's delayed task.
        switch (v.getId()) {
            case R.id.jw:
                openGallery();
                onPickTapped();
                trackBackAd();
                break;

            case R.id.jy:
                switchButton.setClickable(false);
                captureShot();
                onSwitchTapped();
                trackBackAd();
                break;

            case R.id.jz:
                toggleFacing();
                onFlipTapped();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        presenter.reset();
        // Flags 6 and 4 go back to the previous screen; any other flag starts MainActivity with
        // argument 3 instead.
        if (scanInfo.getFlag() != 6 && scanInfo.getFlag() != 4) {
            MainActivity.start(this, 3);
        } else {
            super.onBackPressed();
        }
    }

    private void openGallery() {
        // When skipping is allowed no gallery is offered and a toast is shown; otherwise an image
        // ACTION_PICK intent starts with request code 1, and a device without a picker gets a
        // toast instead of a crash.
        if (presenter.canSkip()) {
            Toast.makeText(this, StringUtils.getStringById(R.string.cr), Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            try {
                startActivityForResult(i, 1);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.mf), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the shutter disabled for 800 ms after each shot, so a quick second tap cannot start
     * another capture in that window.
     */
    private void captureShot() {
        CameraHelper.takePictureSafely(cameraView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchButton.setClickable(true);
            }
        }, 800L);
    }

    /**
     * Swaps between back and front lenses; if setFacing throws, the exception is swallowed and the
     * current facing stays.
     */
    private void toggleFacing() {
        try {
            if (cameraView.getFacing() == CameraView.FACING_BACK) {
                cameraView.setFacing(CameraView.FACING_FRONT);
            } else {
                cameraView.setFacing(CameraView.FACING_BACK);
            }
        } catch (Exception e) {
            // switching failed; keep the current camera
        }
    }

    /**
     * Set by the first grant callback since the last onPause, so later grant callbacks in the same
     * resume do not restart the camera again; onPause clears it.
     */
    private boolean permissionGranted;

    /**
     * On grant the camera is stopped and started so the preview opens now that access exists; if
     * that throws, the no-permission dialog is shown. Either rationale answer finishes the screen.
     */
    private void requestCameraPermission() {
        PermissionHelper.getInstance((Context) this)
                .requestPermissions(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onRationaleAccepted(int requestCode) {
                        finish();
                    }

                    @Override
                    public void onRationaleDenied(int requestCode) {
                        finish();
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (!permissionGranted) {
                            try {
                                cameraView.stop();
                                cameraView.start();
                            } catch (Exception e) {
                                showNoPermissionDialog();
                            }
                            permissionGranted = true;
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                    }
                }, R.string.t_, 65489, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Requests storage read and write through the application context; only the rationale
     * callbacks act, each finishing the screen, and a grant needs no follow-up here.
     */
    private void requestStoragePermission() {
        PermissionHelper.getInstance(HoroscopeApp.getAppContext())
                .requestPermissions(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onRationaleAccepted(int requestCode) {
                        finish();
                    }

                    @Override
                    public void onRationaleDenied(int requestCode) {
                        finish();
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                    }
                }, R.string.t_, 500, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Maps platform ids to sample-event values, e.g. 6 gives "3" and 11 gives "1"; any id outside
     * the six listed leaves type null, so nothing is uploaded.
     */
    private void reportSampleFeature(int featureType) {
        String type = null;
        switch (featureType) {
            case 5:
                type = "5";
                break;
            case 6:
                type = "3";
                break;
            case 7:
                type = "4";
                break;
            case 11:
                type = "1";
                break;
            case 12:
                type = "2";
                break;
            case 14:
                type = "6";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            StatisticsUploader.getInstance().newBuilder("c000_face_sample").setValue(type).upload();
        }
    }

    /**
     * Every resume requests camera permission again, which is also how the camera stopped in
     * onPause gets restarted; storage is requested only when isAbTestUser and ensureTargetVersion
     * both hold and read access is still denied.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestCameraPermission();
        if (UserInstallTracker.getInstance().isAbTestUser() && UserInstallTracker.getInstance().ensureTargetVersion() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestStoragePermission();
        }
    }

    /**
     * The dialog cannot be cancelled, so confirming is the only way out, and it finishes the
     * screen; commitAllowingStateLoss lets it be added even after state has been saved.
     */
    private void showNoPermissionDialog() {
        getSupportFragmentManager().beginTransaction().add(
                new NormalDialog.DialogBuilder().setContent(getString(R.string.hd))
                        .setCancelable(false).setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FaceTakePhotoActivity.this.finish();
                    }
                }).build(), "no_permission").commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        // Stopping here and clearing permissionGranted lets the grant callback from the next
        // onResume restart the camera.
        cameraView.stop();
        permissionGranted = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data and is ignored. Request 1 is the gallery pick, whose
        // content URI goes to the adjust screen in mode 2 rather than the mode 1 used for camera
        // shots; request 2 only logs the id extra.
        if (data == null)
            return;
        switch (requestCode) {
            case 1:
                Uri uri = data.getData();
                FacePhotoAdjustActivity.start(this, uri, scanInfo, 2);
                break;
            case 2:
                Logger.debug("剪切后的图片：" + data.getStringExtra("id"));
                break;
        }
    }
}
