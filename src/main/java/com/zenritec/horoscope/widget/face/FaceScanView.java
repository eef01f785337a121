/*
 * A common contract for the scan widgets, so a caller can feed data, pause, resume and hear
 * completion without knowing which one it holds.
 */
package com.zenritec.horoscope.widget.face;

import android.view.View;

import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;

public interface FaceScanView {

    public void setData(FacePointInfo data);

    public void pause();

    public void resume();

    public void setOnScanListener(OnScanListener listener);

    public View getView();

    public interface OnScanListener {
        public void onComplete();
    }
}
