/*
 * Names the item table's URI and columns, and builds item URIs that select rows by id.
 */
package me.welretor.db.tables;

import android.net.Uri;

import java.util.List;

import me.welretor.db.WelretorProvider;

public final class ItemTable {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(WelretorProvider.CONTENT_URI, "item");
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_BOOTH = "booth";

    // The provider answers it with the rows of these ids alone.
    public static Uri buildItemListUri(List<String> ids) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        for (String id : ids) {
            // Each id becomes its own repeated parameter, so ids 7 and 8 give item?id=7&id=8; an
            // empty list leaves the plain table URI, which falls back to the caller's selection.
            builder.appendQueryParameter(COLUMN_ID, id);
        }
        return builder.build();
    }
}
