/*
 * Holds one parsed GIF entry and turns its renditions into two lists, still images and animated
 * ones, each in the order original, fixed width, fixed height, downsized, with entries that fail
 * the filter left out.
 */
package com.fendaren.main.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * One GIF of a Giphy page ("data" item): its slug and its still and animated renditions.
 */
public class MetaInfo implements Serializable {
  public String slug;
  public Images images;

  public String getSlug() {
    return slug;
  }

  public List<ImageInfo> getStillFormats() {
    // A missing images block yields an empty, modifiable list rather than null.
    return images == null ? new ArrayList<ImageInfo>() : collect(images.original_still,
        images.fixed_width_still, images.fixed_height_still, images.downsized_still);
  }

  public List<ImageInfo> getGifFormats() {
    return images == null ? new ArrayList<ImageInfo>() : collect(images.original,
        images.fixed_width, images.fixed_height, images.downsized);
  }

  // Keeps the renditions that are present and have a size or dimensions.
  private List<ImageInfo> collect(ImageInfo... infos) {
    List<ImageInfo> list = new ArrayList<>();
    // Observable.from with no scheduler emits on the calling thread, so the collector has finished
    // before list is returned.
    Observable.from(Arrays.asList(infos))
        .filter(new ImageInfoFilter())
        .subscribe(new ImageInfoCollector(this, list));
    return list;
  }

  /**
   * collect is handed these fields as they are, nulls included.
   */
  public static class Images implements Serializable {
    public ImageInfo original;
    public ImageInfo original_still;
    public ImageInfo fixed_width;
    public ImageInfo fixed_width_still;
    public ImageInfo fixed_height;
    public ImageInfo fixed_height_still;
    public ImageInfo downsized;
    public ImageInfo downsized_still;
  }

  public static class ImageInfo implements Serializable {
    public String url;
    public int width;
    public int height;
    public int size;

    public String getUrl() {
      return url;
    }
  }
}
