/*
 * Capture strategy for the foreigner scan, flag 12 in CaptureStrategyFactory. It allows no
 * skipping, shows tips and returns title resource 0. Opening the camera, shooting, picking from
 * the album and flipping each upload one unlabelled event named for the scan and the action.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.zenritec.horoscope.engine.StatisticsUploader;

public class ForeignerCaptureStrategy implements CaptureStrategy {

	@Override
	public int getTitleRes() {
		return 0;
	}

	@Override
	public boolean canSkip() {
		return false;
	}

	@Override
	public boolean canShowTips() {
		return true;
	}

	@Override
	public void openCamera() {
		StatisticsUploader.getInstance().newBuilder("f000_foreigner_camera")
				.upload();
	}

	@Override
	public void takeShot() {
		StatisticsUploader.getInstance().newBuilder("c000_foreigner_shot")
				.upload();
	}

	@Override
	public void pickFromAlbum() {
		StatisticsUploader.getInstance().newBuilder("c000_foreigner_album")
				.upload();
	}

	@Override
	public void flipCamera() {
		StatisticsUploader.getInstance().newBuilder("c000_foreigner_flip")
				.upload();
	}

	/**
	 * Holds no state, so there is nothing to reset.
	 */
	@Override
	public void reset() {

	}
}
