/*
 * Immutable pair of a target package name and the string resource id of its label.
 */
package com.fendaren.main.detail;

class ShareTargetInfo {
    public final String packageName;
    public final int labelResId;

    public ShareTargetInfo(String packageName, int labelResId) {
        this.packageName = packageName;
        this.labelResId = labelResId;
    }
}
