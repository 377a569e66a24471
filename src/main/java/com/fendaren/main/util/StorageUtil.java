/*
 * Computes total filesystem bytes as StatFs block count times block size.
 */
package com.fendaren.main.util;

import android.os.Build;
import android.os.StatFs;

public class StorageUtil {

  public static long getTotalBytes(String path) {
    StatFs statFs = new StatFs(path);
    long blockSize, totalBlocks;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      blockSize = statFs.getBlockSizeLong();
      totalBlocks = statFs.getBlockCountLong();
    } else {
      //noinspection deprecation
      blockSize = statFs.getBlockSize();
      //noinspection deprecation
      totalBlocks = statFs.getBlockCount();
    }
    // Both operands are long, so for example 4096 × 1,000,000 = 4,096,000,000 does not overflow as
    // int math would.
    return totalBlocks * blockSize;
  }
}
