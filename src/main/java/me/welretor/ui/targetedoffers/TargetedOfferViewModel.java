/*
 * Pairs a targeted offer with its exhibitor item, which is filled in later, and renders the pair
 * as one list row; PROJECTION lists the item columns read for that row.
 */
package me.welretor.ui.targetedoffers;

import me.welretor.db.spec.TargetedOffer;
import me.welretor.db.tables.ItemTable;
import me.welretor.model.Item;

public class TargetedOfferViewModel {

    private TargetedOffer mTargetedOffer;
    private Item mExhibitorItem;

    public TargetedOfferViewModel(TargetedOffer targetedOffer) {
        mTargetedOffer = targetedOffer;
    }

    public void setExhibitorDetails(Item exhibitorItem) {
        mExhibitorItem = exhibitorItem;
    }

    // The row as the list shows it.
    @Override
    public String toString() {
        // Until details arrive only the title shows; with them, the title "Free coffee" and item
        // Acme at booth A12 give "Free coffee\nAcme, booth A12".
        return mExhibitorItem == null ? mTargetedOffer.getTitle()
                : mTargetedOffer.getTitle() + "\n" + mExhibitorItem.getName() + ", booth " + mExhibitorItem.getBoothIdentifier();
    }

    public interface TargetedOfferItemColumn {
        String[] PROJECTION = {ItemTable.COLUMN_ID, ItemTable.COLUMN_NAME, ItemTable.COLUMN_IMAGE_URL, ItemTable.COLUMN_BOOTH};
    }
}
