package com.fendaren.main.model;

import java.util.Comparator;

// Orders formats by pixel count, then by byte size.
final class FormatComparator implements Comparator<Format> {
    @Override
    public int compare(Format lhs, Format rhs) {
        final int lhsPixels = lhs.width * lhs.height;
        final int rhsPixels = rhs.width * rhs.height;
        // Negative when lhs has fewer pixels. Example: 200x100 against 100x100 gives 10000, so lhs
        // sorts after rhs.
        final int resolutionDiff = lhsPixels - rhsPixels;
        return resolutionDiff == 0 ? (lhs.size - rhs.size) : resolutionDiff;
    }
}
