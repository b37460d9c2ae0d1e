/*
 * Wraps one targeted_offer row read from a cursor and names the URI that reaches that table.
 */
package me.welretor.db.spec;

import android.database.Cursor;
import android.net.Uri;

import me.welretor.db.WelretorProvider;

public class TargetedOffer {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(WelretorProvider.CONTENT_URI, "targeted_offer");

    private String mOfferID;
    private String mTitle;
    private int mExhibitorItemID;

    public TargetedOffer(Cursor cursor) {
        mOfferID = cursor.getString(cursor.getColumnIndex("offer_id"));
        mTitle = cursor.getString(cursor.getColumnIndex("title"));
        // Columns are looked up by name, so the projection's column order does not matter; a
        // stored id that is text and not a number reads as 0.
        mExhibitorItemID = cursor.getInt(cursor.getColumnIndex("exhibitor_item_id"));
    }

    public String getOfferID() {
        return mOfferID;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getExhibitorItemID() {
        return mExhibitorItemID;
    }
}
