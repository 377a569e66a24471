/*
 * Gives detail components the AppProvider interface without adding members of its own.
 */
package com.fendaren.main.detail;

import com.fendaren.main.AppProvider;

public interface DetailComponentBase extends AppProvider {
}
