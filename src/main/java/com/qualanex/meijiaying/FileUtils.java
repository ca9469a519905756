/*
 * Returns the lowercase extension of a URI or path, or an empty string when the URI is empty or
 * the last path segment has no dot.
 */
package com.qualanex.meijiaying;

import android.text.TextUtils;

public class FileUtils {
    public static String getFileExtension(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            int fragment = uri.lastIndexOf('#');
            // The fragment is cut before the query, e.g. "a/b.tar.GZ?x=1#y" becomes "a/b.tar.GZ",
            // then filename "b.tar.GZ", giving "gz"; a '#' or '?' at index 0 is kept because the
            // test is > 0.
            if (fragment > 0) {
                uri = uri.substring(0, fragment);
            }

            int query = uri.lastIndexOf('?');
            if (query > 0) {
                uri = uri.substring(0, query);
            }

            int filenamePos = uri.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? uri.substring(filenamePos + 1) : uri;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1).toLowerCase();
                }
            }
        }

        return "";
    }
}
