/*
 * An RxJava action that appends each ImageInfo it receives to a list supplied by the caller.
 */
package com.fendaren.main.data;

import java.util.List;

import rx.functions.Action1;

class ImageInfoCollector implements Action1<MetaInfo.ImageInfo> {
  final MetaInfo info;
  final List images;

  ImageInfoCollector(MetaInfo info, List images) {
    this.info = info;
    this.images = images;
  }

  @Override
  public void call(MetaInfo.ImageInfo imageInfo) {
    images.add(imageInfo);
  }
}
