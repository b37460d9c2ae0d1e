/*
 * Backs the app's content URIs with one SQLite database that holds the targeted_offer and item
 * tables. Queries and inserts take the table name from the URI's first path segment, so
 * TargetedOffer.CONTENT_URI and ItemTable.CONTENT_URI reach their tables by name. Rows can only be
 * added or replaced, because delete and update throw.
 */
package me.welretor.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import me.welretor.BuildConfig;
import me.welretor.db.tables.ItemTable;

// A URI's first path segment names the table; an item list URI names its ids.
public class WelretorProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://" + BuildConfig.APPLICATION_ID + ".provider");

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call, and its onCreate builds both tables at that point.
        mOpenHelper = new SQLiteOpenHelper(getContext(), "welretor.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE targeted_offer (offer_id TEXT PRIMARY KEY, title TEXT, exhibitor_item_id INTEGER)");
                db.execSQL("CREATE TABLE item (id TEXT PRIMARY KEY, name TEXT, image_url TEXT, booth TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An ids list overrides any selection the caller passed: ids 7 and 8 give "id IN (?,?)"
        // with args {"7","8"}, which keeps the values out of the SQL text.
        List<String> ids = uri.getQueryParameters(ItemTable.COLUMN_ID);
        if (!ids.isEmpty()) {
            selection = ItemTable.COLUMN_ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")";
            selectionArgs = ids.toArray(new String[0]);
        }
        return mOpenHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Going through bulkInsert means a single insert also replaces a clashing row and
        // notifies; the return value is the table URI, not a row URI.
        bulkInsert(uri, new ContentValues[] {values});
        return uri;
    }

    // A row whose id is stored already replaces it. The URI's observers are told once.
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        for (ContentValues row : values) {
            // Replacing on a primary-key clash means a refetch of the same offer or item
            // overwrites the stored row instead of failing.
            mOpenHelper.getWritableDatabase().insertWithOnConflict(uri.getPathSegments().get(0), null, row,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        // The notification comes after every row is written, so a reload triggered by it sees the
        // whole batch.
        getContext().getContentResolver().notifyChange(uri, null);
        return values.length;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
