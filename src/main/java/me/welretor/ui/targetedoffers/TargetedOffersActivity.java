/*
 * Each result the loader delivers replaces the adapter's contents, and the loader is created once
 * for each activity and kept until the activity is destroyed.
 */
package me.welretor.ui.targetedoffers;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

// Lists the targeted offers from a loader that runs while the screen is shown.
public class TargetedOffersActivity extends ListActivity {

    private TargetedOfferLoader mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<TargetedOfferViewModel> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        mLoader = new TargetedOfferLoader(this);
        // Clearing before addAll keeps a reload from duplicating rows.
        mLoader.registerListener(0, (loader, data) -> {
            adapter.clear();
            adapter.addAll(data);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLoader.startLoading();
    }

    @Override
    protected void onStop() {
        mLoader.stopLoading();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // reset discards the loader's state, and the loader is not used after this.
        mLoader.reset();
        super.onDestroy();
    }
}
