/*
 * Holds one exhibitor item's id, name, image URL and booth; TargetedOfferViewModel reads the name
 * and booth to label an offer row.
 */
package me.welretor.model;

public class Item {

    private String mId;
    private String mName;
    private String mImageUrl;
    private String mBoothIdentifier;

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getBoothIdentifier() {
        return mBoothIdentifier;
    }

    public void setBoothIdentifier(String boothIdentifier) {
        mBoothIdentifier = boothIdentifier;
    }
}
