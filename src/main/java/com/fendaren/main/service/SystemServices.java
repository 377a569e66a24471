/*
 * Fetches an object from Context.getSystemService under this class's fully qualified name, cast
 * unchecked to whatever type the caller expects.
 */
package com.fendaren.main.service;

import android.content.Context;

public class SystemServices {
    private SystemServices() {
    }

    private static final String serviceName = SystemServices.class.getName();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Context context) {
        return (T) (context.getSystemService(serviceName));
    }

    public static boolean isServiceName(String name) {
        return serviceName.equals(name);
    }
}
