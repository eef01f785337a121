/*
 * Describes the texts, cancel behaviour and listener callbacks for a NormalDialog, and can travel
 * between Android components as a Parcelable. Callers fill it through setters; writeToParcel then
 * flattens every field, and the protected Parcel constructor, reached through CREATOR, reads them
 * back. Because a Parcel is read positionally, the write and read sequences must list the fields
 * in exactly the same order.
 */
package com.zenritec.horoscope.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenritec.horoscope.widget.NormalDialog;

public class OrdinaryDialogBean implements Parcelable {

    private String title = "";
    private String message = "";
    private String confirmText = "";
    private String cancelText = "";
    /**
     * Starts false and has no setter, so a bean built here reports not cancelable unless it was
     * unparcelled with the flag set.
     */
    private boolean cancelable = false;
    /**
     * Starts true unless a caller clears it through setCancelOnTouchOutside.
     */
    private boolean cancelOnTouchOutside = true;
    /**
     * The listeners are written with writeParcelable, so an unset one travels as null and comes
     * back as null.
     */
    private NormalDialog.OnConfirmListener confirmListener;
    private NormalDialog.OnCancelListener cancelListener;
    private NormalDialog.OnShowListener showListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public NormalDialog.OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(NormalDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public NormalDialog.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(NormalDialog.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setShowListener(NormalDialog.OnShowListener showListener) {
        this.showListener = showListener;
    }

    public NormalDialog.OnShowListener getShowListener() {
        return showListener;
    }

    /**
     * Leaves every field at its declared default: empty strings, not cancelable, cancel on outside
     * touch, no listeners.
     */
    public OrdinaryDialogBean() {

    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: four strings, the cancelable byte, three listeners, then
        // the outside-touch byte. Adding a field in only one of the two methods shifts every later
        // read.
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.confirmText);
        dest.writeString(this.cancelText);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(this.cancelable? 1: 0));
        dest.writeParcelable(this.confirmListener, flags);
        dest.writeParcelable(this.cancelListener, flags);
        dest.writeParcelable(this.showListener, flags);
        dest.writeByte((byte)(this.cancelOnTouchOutside? 1: 0));
    }

    protected OrdinaryDialogBean(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.confirmText = in.readString();
        this.cancelText = in.readString();
        // Any non-zero byte counts as true here, while the outside-touch byte below must equal 1;
        // for the 0 and 1 that writeToParcel produces, both readings agree.
        this.cancelable = in.readByte() != 0;
        // Each listener is unparcelled with the class loader of its declared interface, so the
        // concrete listener class must be loadable from that loader.
        this.confirmListener = in.readParcelable(NormalDialog.OnConfirmListener.class.getClassLoader());
        this.cancelListener = in.readParcelable(NormalDialog.OnCancelListener.class.getClassLoader());
        this.showListener = in.readParcelable(NormalDialog.OnShowListener.class.getClassLoader());
        this.cancelOnTouchOutside = in.readByte() == 1;
    }

    /**
     * Lets Android rebuild single beans or arrays of them from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<OrdinaryDialogBean> CREATOR = new Creator<OrdinaryDialogBean>() {
        @Override
        public OrdinaryDialogBean createFromParcel(Parcel source) {
            return new OrdinaryDialogBean(source);
        }

        @Override
        public OrdinaryDialogBean[] newArray(int size) {
            return new OrdinaryDialogBean[size];
        }
    };
}
