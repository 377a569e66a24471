/*
 * Callback pair telling callers whether a GIF load succeeded or failed.
 */
package com.fendaren.main.util;

public interface LoadCallback {

  void onSuccess();

  void onFailure();
}
