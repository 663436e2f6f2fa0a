/*
 * Hands out one GlideLoader, built on the first call and shared by every later caller.
 */
package com.vb.appmvp.imageloader;

public class ILFactory {

    private static ILoader loader;

    public static synchronized ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }
}
