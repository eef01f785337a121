/*
 * Capture strategy for the age scan, which CaptureStrategyFactory builds for flag 10. It allows no
 * skipping, shows tips and returns title resource 0. Each of the four camera actions uploads one
 * unlabelled analytics event through the StatisticsUploader singleton.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo.strategy;

import com.zenritec.horoscope.engine.StatisticsUploader;

public class AgeCaptureStrategy implements CaptureStrategy {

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
		StatisticsUploader.getInstance().newBuilder("f000_age_camera")
				.upload();
	}

	@Override
	public void takeShot() {
		StatisticsUploader.getInstance().newBuilder("c000_age_shot")
				.upload();
	}

	@Override
	public void pickFromAlbum() {
		StatisticsUploader.getInstance().newBuilder("c000_age_album")
				.upload();
	}

	@Override
	public void flipCamera() {
		StatisticsUploader.getInstance().newBuilder("c000_age_flip")
				.upload();
	}

	/**
	 * Holds no state, so there is nothing to reset.
	 */
	@Override
	public void reset() {

	}
}
