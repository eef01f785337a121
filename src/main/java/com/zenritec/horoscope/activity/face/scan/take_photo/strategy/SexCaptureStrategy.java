/*
 * Capture strategy for the sex scan, flag 11 in CaptureStrategyFactory. It allows no skipping,
 * shows tips and returns title resource 0. Each of the four camera actions uploads one unlabelled
 * analytics event named for the scan and the action.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.zenritec.horoscope.engine.StatisticsUploader;

public class SexCaptureStrategy implements CaptureStrategy {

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
		StatisticsUploader.getInstance().newBuilder("f000_sex_camera")
				.upload();
	}

	@Override
	public void takeShot() {
		StatisticsUploader.getInstance().newBuilder("c000_sex_shot")
				.upload();
	}

	@Override
	public void pickFromAlbum() {
		StatisticsUploader.getInstance().newBuilder("c000_sex_album")
				.upload();
	}

	@Override
	public void flipCamera() {
		StatisticsUploader.getInstance().newBuilder("c000_sex_flip")
				.upload();
	}

	/**
	 * Holds no state, so there is nothing to reset.
	 */
	@Override
	public void reset() {

	}
}
