/*
 * A parcelable record of one image rendition: its URI, pixel width and height, and byte size.
 * Instances are built from an image-info entry or read back from a parcel, and SIZE_ORDER lets
 * callers sort renditions smallest first, by pixel count and then by byte size.
 */
package com.fendaren.main.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fendaren.main.data.MetaInfo;

import java.util.Comparator;

public class Format implements Parcelable {

    public Uri uri;

    public int width;
    public int height;
    public int size;

    public Format() {}

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    Format(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        size = in.readInt();
    }

    public static Format fromImageInfo(MetaInfo.ImageInfo it) {
        Format fmt = new Format();
        fmt.uri = Uri.parse(it.getUrl());
        fmt.width = it.width;
        fmt.height = it.height;
        fmt.size = it.size;
        return fmt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
    }

    public static final Creator<Format> CREATOR = new FormatCreator();

    public static final Comparator<? super Format> SIZE_ORDER = new FormatComparator();
}
