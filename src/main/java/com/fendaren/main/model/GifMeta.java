/*
 * Describes one GIF: a slug, an optional direct URI, the original size and two lists of
 * renditions, one of still images and one of animated ones. fromMetaInfo converts each image-info
 * list into Format objects, and the list constructor sorts both smallest first, so pickFormat can
 * walk them in ascending order. The getters pick a rendition for a purpose: a still that reaches
 * 400 px, a thumbnail animation that reaches 200 px, or the largest animation for display.
 */
package com.fendaren.main.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fendaren.main.data.MetaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GifMeta implements Parcelable {

    private final List<Format> stillFormats;
    private final List<Format> gifFormats;

    private String slug;
    private Uri uri;

    private int width;
    private int height;

    public GifMeta(Uri uri) {
        this(uri, null, null);
    }

    /**
     * Sorts the given lists in place by Format.SIZE_ORDER; null lists, as passed by the public
     * constructor, stay null and make every picker return null.
     */
    private GifMeta(Uri uri, List<Format> stillFormats, List<Format> gifFormats) {
        this.uri = uri;
        this.stillFormats = stillFormats;
        this.gifFormats = gifFormats;

        if (this.stillFormats != null) {
            Collections.sort(this.stillFormats, Format.SIZE_ORDER);
        }
        if (this.gifFormats != null) {
            Collections.sort(this.gifFormats, Format.SIZE_ORDER);
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; both lists are always non-null here and
     * keep the order they were written in.
     */
    private GifMeta(Parcel in) {
        slug = in.readString();
        width = in.readInt();
        height = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        stillFormats = new ArrayList<>();
        in.readTypedList(stillFormats, Format.CREATOR);
        gifFormats = new ArrayList<>();
        in.readTypedList(gifFormats, Format.CREATOR);
    }

    public static GifMeta fromMetaInfo(MetaInfo metaInfo) {
        GifMeta meta = new GifMeta(null, toFormats(metaInfo.getStillFormats()), toFormats(metaInfo.getGifFormats()));
        meta.slug = metaInfo.getSlug();
        // If any step in reading the original image's size throws, the exception is dropped and
        // width and height stay 0.
        try {
            meta.width = metaInfo.images.original.width;
            meta.height = metaInfo.images.original.height;
        } catch (Exception e) {}
        return meta;
    }

    private static List<Format> toFormats(List<MetaInfo.ImageInfo> imageInfos) {
        List<Format> formats = new ArrayList<Format>();
        for (MetaInfo.ImageInfo it : imageInfos) {
            formats.add(Format.fromImageInfo(it));
        }
        return formats;
    }

    public Uri getUri() {
        return uri;
    }

    // Returns the first (smallest) format that reaches either bound, else the largest one.
    public Format pickFormat(List<Format> formats, int maxFrameWidth, int maxFrameHeight) {
        // Given renditions of 100x100, 200x200 and 480x270 with bounds 400x400, the first two meet
        // neither bound and the third is returned because 480 >= 400. A null or empty list returns
        // null.
        if (formats != null && formats.size() > 0) {
            for (Format it : formats) {
                if (it.width >= maxFrameWidth || it.height >= maxFrameHeight) {
                    return it;
                }
            }
            return formats.get(formats.size() - 1);
        }
        return null;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getStillUri() {
        Format stillFormat = getStillFormat();
        return stillFormat == null ? null : stillFormat.uri;
    }

    public Format getStillFormat() {
        return pickFormat(stillFormats, 400, 400);
    }

    public Format getThumbFormat() {
        return pickFormat(gifFormats, 200, 200);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getGifUri() {
        Format gifFormat = getBestGifFormat();
        return gifFormat == null ? null : gifFormat.uri;
    }

    public Format getBestGifFormat() {
        // With bounds of Integer.MAX_VALUE a rendition is chosen early only if a side equals that
        // value, so this normally returns the last, largest entry.
        return pickFormat(gifFormats, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public String getSlug() {
        return slug;
    }

    public Uri getDisplayUri() {
        Uri gifUri = getGifUri();
        return ((gifUri == null) ? getUri() : gifUri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null slug is written as an empty string, so after a round trip through a parcel
        // getSlug returns an empty string rather than null.
        String slug = this.slug == null ? "" : this.slug;

        dest.writeString(slug);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(uri, flags);
        dest.writeTypedList(stillFormats);
        dest.writeTypedList(gifFormats);
    }

    public static final Creator<GifMeta> CREATOR = new Creator<GifMeta>() {
        @Override
        public GifMeta createFromParcel(Parcel source) {
            return new GifMeta(source);
        }

        @Override
        public GifMeta[] newArray(int size) {
            return new GifMeta[size];
        }
    };
}
