/*
 * Reads every stored targeted offer through the content resolver on the calling thread and turns
 * each cursor row into a TargetedOffer.
 */
package me.welretor.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import me.welretor.WelretorApplication;
import me.welretor.db.spec.TargetedOffer;

public class TargetedOfferDAO {

    public List<TargetedOffer> getAllTargetedOffersAsList() {
        List<TargetedOffer> targetedOffers = new ArrayList<>();
        Cursor cursor = WelretorApplication.getContext().getContentResolver()
                .query(TargetedOffer.CONTENT_URI, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                targetedOffers.add(new TargetedOffer(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even when building an offer throws.
            cursor.close();
        }
        return targetedOffers;
    }
}
