/*
 * Computes once, at class load, a folder path under external storage that ends with a slash.
 */
package net.ralnotia.contactos10.common;

import android.os.Environment;

public class AppPaths {
    public static final String appDir = Environment.getExternalStorageDirectory().getPath() + "/iContact/";
}
