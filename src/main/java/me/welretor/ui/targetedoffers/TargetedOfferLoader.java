/*
 * Builds the targeted-offer list for the UI on a background thread. It triggers server refreshes,
 * reads the offers from the local database, joins each offer with exhibitor item details read
 * through the content resolver, and requests from the server any items not stored locally. Content
 * observers on the offer and item tables force a reload when either table changes, so server
 * results show up through the database. The last result is cached and redelivered on restart, and
 * a static set shared by all instances stops an item id from being requested again unless its
 * request failed.
 */
package me.welretor.ui.targetedoffers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.welretor.api.ServerApi;
import me.welretor.db.dao.TargetedOfferDAO;
import me.welretor.db.spec.TargetedOffer;
import me.welretor.db.tables.ItemTable;
import me.welretor.model.Item;
import me.welretor.util.DDLog;

import org.apache.commons.lang3.StringUtils;

/**
 * Loader class which manages lifecycle of Targeted Offers List.
 *
 */

public class TargetedOfferLoader extends AsyncTaskLoader<List<TargetedOfferViewModel>> {

    private Context mContext;
    /**
     * Last delivered result. Null means nothing has loaded yet, which forces a load on the next
     * start.
     */
    private List<TargetedOfferViewModel> mTargetedOfferViewModelList;
    private ForceLoadContentObserver mObserver;
    /**
     * Set only by the offer-list callback on result code 3, so the list request repeats on each
     * load until one succeeds.
     */
    private boolean mIsOfferListFetched;
    /**
     * Static and backed by a concurrent map, so requested item ids are shared across loads and
     * loader instances and can be updated from the callbacks.
     */
    private static Set<String> mExhibitorItemsNetworkFetched = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public TargetedOfferLoader(Context context) {

        super(context);
        mIsOfferListFetched = false;
        mContext = context;
    }

    @Override
    public List<TargetedOfferViewModel> loadInBackground() {
        ContentResolver contentResolver = mContext.getContentResolver();
        Set<String> uniqueExhibitorItemIds = new HashSet<>();
        Set<String> requiredToFetchExhibitorItemIds = new HashSet<>();
        List<TargetedOfferViewModel> targetedOfferViewModelList = new ArrayList<>();
        TargetedOfferDAO targetedOfferDAO;
        List<TargetedOffer> targetedOfferList;
        // The result of this request is not read here; new offers reach the loader through the
        // observed offer table and a later reload.
        fetchOfferListFromNetwork();

        targetedOfferDAO = new TargetedOfferDAO();
        targetedOfferList = targetedOfferDAO.getAllTargetedOffersAsList();
        // Only offers with a non-blank offer id and a nonzero exhibitor item id contribute an id.
        // The set removes duplicates, so three offers for item 42 yield the single id "42".
        for (TargetedOffer targetedOffer : targetedOfferList) {
            if (StringUtils.isNotBlank(targetedOffer.getOfferID()) && targetedOffer.getExhibitorItemID() != 0) {
                uniqueExhibitorItemIds.add(String.valueOf(targetedOffer.getExhibitorItemID()));
            }
        }
        // Starts with every id and then drops those found locally, leaving only the ids missing
        // from the item table.
        requiredToFetchExhibitorItemIds.addAll(uniqueExhibitorItemIds);
        Map<String, Item> itemDetailMap = new HashMap<>();
        // Skips the query when no id qualifies, which leaves the map empty.
        if (!uniqueExhibitorItemIds.isEmpty()) {
            itemDetailMap = getOfferingExhibitorItemDetails(uniqueExhibitorItemIds, contentResolver);
        }
        for (String exhibitorItemId : uniqueExhibitorItemIds) {
            if (itemDetailMap.containsKey(exhibitorItemId)) {
                requiredToFetchExhibitorItemIds.remove(exhibitorItemId);
            }
        }
        fetchExhibitorItemsFromNetwork(requiredToFetchExhibitorItemIds);

        TargetedOfferViewModel targetedOfferViewModel;
        // Every offer produces a view model. Exhibitor details are attached only when the item was
        // found locally and the offer id is non-blank.
        for (TargetedOffer targetedOffer : targetedOfferList) {
            targetedOfferViewModel = new TargetedOfferViewModel(targetedOffer);
            int itemId = targetedOffer.getExhibitorItemID();
            Item exhibitorItem = itemDetailMap.get(String.valueOf(itemId));
            if (exhibitorItem != null && StringUtils.isNotBlank(targetedOffer.getOfferID())) {
                targetedOfferViewModel.setExhibitorDetails(exhibitorItem);
            }

            targetedOfferViewModelList.add(targetedOfferViewModel);
        }

        return targetedOfferViewModelList;
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Cancels any load in progress while the loader is stopped; the cached list stays in place
        // for the next start.
        cancelLoad();
    }

    @Override
    protected void onStartLoading() {
        // Redelivers the cached list at once, registers one observer on both tables the first time
        // only, and reloads when content changed while stopped or when nothing is cached.
        super.onStartLoading();
        if (mTargetedOfferViewModelList != null) {
            deliverResult(mTargetedOfferViewModelList);
        }

        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(TargetedOffer.CONTENT_URI, true, mObserver);
            getContext().getContentResolver().registerContentObserver(ItemTable.CONTENT_URI, true, mObserver);
        }

        if (takeContentChanged() || mTargetedOfferViewModelList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels work, drops the cache and unregisters the observer, so the next start registers
        // again and reloads.
        onStopLoading();
        mTargetedOfferViewModelList = null;
        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    @Override
    public void deliverResult(List<TargetedOfferViewModel> data) {
        // After a reset the result is ignored only if a list is still cached; otherwise it is
        // stored. It is passed on only while the loader is started, and when stopped it waits in
        // the cache for the next start.
        if (isReset()) {
            if (mTargetedOfferViewModelList != null) {
                return;
            }
        }

        mTargetedOfferViewModelList = data;
        if (isStarted()) {
            super.deliverResult(mTargetedOfferViewModelList);
        }
    }

    /**
     * Queries the item table for all the ids through one URI and builds Item objects keyed by id
     * string. Columns are read by position, so PROJECTION must list id, name, image URL and booth
     * in that order.
     */
    private Map<String, Item> getOfferingExhibitorItemDetails(Set<String> itemIdsToFetch, ContentResolver contentResolver) {

        Map<String, Item> offeringExhibitors = new HashMap<>();

        String[] itemsProjection = TargetedOfferViewModel.TargetedOfferItemColumn.PROJECTION;
        List<String> itemsIds = new ArrayList<>(itemIdsToFetch);
        Uri uriItems = ItemTable.buildItemListUri(itemsIds);
        Cursor itemsCursor = contentResolver.query(uriItems, itemsProjection, null, null, null);

        try {
            while (itemsCursor.moveToNext()) {
                Item exhibitorItem = new Item();

                String exhibitorItemId = itemsCursor.getString(0);
                String imageUrl = itemsCursor.getString(2);
                String exhibitorName = itemsCursor.getString(1);
                String exhibitorBoothName = itemsCursor.getString(3);

                exhibitorItem.setId(exhibitorItemId);
                exhibitorItem.setImageUrl(imageUrl);
                exhibitorItem.setName(exhibitorName);
                exhibitorItem.setBoothIdentifier(exhibitorBoothName);
                offeringExhibitors.put(exhibitorItemId, exhibitorItem);
            }
        } catch (Exception e) {

            DDLog.e(DDLog.DEFAULT_TAG, e.toString(), e);
        } finally {

            if (itemsCursor != null) {

                itemsCursor.close();
            }
        }

        return offeringExhibitors;
    }

    /**
     * Marks each id before requesting it so that later loads skip it. An id stays marked unless
     * its callback reports code 2.
     */
    private void fetchExhibitorItemsFromNetwork(Set<String> toFetchExhibitorItems) {
        for (final String id : toFetchExhibitorItems) {
            if (!mExhibitorItemsNetworkFetched.contains(id)) {
                mExhibitorItemsNetworkFetched.add(id);
                ServerApi.getItemById(id, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Allow a retry on the next load when the request failed
                        if (resultCode == 2) {
                            mExhibitorItemsNetworkFetched.remove(id);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any result code other than 3 leaves the flag false, so the next load asks for the list
     * again.
     */
    private void fetchOfferListFromNetwork() {
        if (!mIsOfferListFetched) {
            ServerApi.getAllTargetedOffers(new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 3) {
                        mIsOfferListFetched = true;
                    }
                }
            });
        }
    }
}
