/*
 * Rebuilds Format objects from a parcel through Format's package-private constructor and allocates
 * typed arrays for the parcel framework.
 */
package com.fendaren.main.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FormatCreator implements Parcelable.Creator<Format> {

    @Override
    public Format createFromParcel(Parcel source) {
        return new Format(source);
    }

    @Override
    public Format[] newArray(int size) {
        return new Format[size];
    }
}
