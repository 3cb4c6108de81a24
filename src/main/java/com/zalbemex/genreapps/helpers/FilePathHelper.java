/*
 * Turns a file or content Uri into a local path. A file Uri carries the path directly, a content
 * Uri is queried for its DATA column, and any other scheme yields null.
 */
package com.zalbemex.genreapps.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilePathHelper {

    /**
     * The local file path of a file: or content: Uri, or null when the provider has none.
     */
    public static String getPath(Context mContext, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read, and an empty cursor returns null. The finally
                    // block closes the cursor even after the return.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

}
