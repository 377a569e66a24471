package com.fendaren.main.data;

import rx.functions.Func1;

// Rejects images that have neither a size nor dimensions.
final class ImageInfoFilter implements Func1<MetaInfo.ImageInfo, Boolean> {
  @Override
  public Boolean call(MetaInfo.ImageInfo imageInfo) {
    if (imageInfo == null) {
      return false;
    }

    if (imageInfo.size == 0 && imageInfo.width * imageInfo.height == 0) {
      return false;
    }
    return true;
  }
}
