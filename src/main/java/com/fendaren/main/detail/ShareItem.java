/*
 * One share target for the adapter: the package to share to and the string resource shown as its
 * label.
 */
package com.fendaren.main.detail;

import com.fendaren.main.adapter.AdapterItem;

class ShareItem implements AdapterItem {
    final String packageName;
    final int labelResId;

    public ShareItem(String packageName, int labelResId) {
        this.packageName = packageName;
        this.labelResId = labelResId;
    }
}
