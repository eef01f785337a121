/*
 * Marks a Parcelable face result that reports a byte type tag through getResultType.
 */
package com.zenritec.horoscope.entity.model.horoscope.face;

import android.os.Parcelable;

public interface IFaceResult extends Parcelable {
    byte getResultType();
}
