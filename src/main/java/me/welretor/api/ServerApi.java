/*
 * Fetches JSON from the server named by the server_url string resource plus a path, turns every
 * object into a row of string columns, and bulk-inserts the rows through the content resolver at
 * the caller's URI. Offers go to the targeted_offer table and items to the item table, so readers
 * of those URIs see the rows once the provider tells them of the change.
 */
package me.welretor.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.ResultReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

import me.welretor.R;
import me.welretor.WelretorApplication;
import me.welretor.db.spec.TargetedOffer;
import me.welretor.db.tables.ItemTable;
import me.welretor.util.DDLog;

// Each request returns at once; its thread stores the rows that come back, then sends 3, or 2.
public class ServerApi {

    public static void getAllTargetedOffers(ResultReceiver receiver) {
        fetch("targetedoffers", TargetedOffer.CONTENT_URI, receiver);
    }

    public static void getItemById(String id, ResultReceiver receiver) {
        fetch("items/" + id, ItemTable.CONTENT_URI, receiver);
    }

    // The server answers a JSON array of rows or one row, keyed by column.
    private static void fetch(String path, Uri contentUri, ResultReceiver receiver) {
        new Thread(() -> {
            Context context = WelretorApplication.getContext();
            try (Scanner scanner = new Scanner(new URL(context.getString(R.string.server_url) + path).openStream(), "UTF-8")) {
                // The \\A delimiter makes the whole response one token, so next() reads the body
                // at once; an empty body throws and ends in the failure branch.
                Object json = new JSONTokener(scanner.useDelimiter("\\A").next()).nextValue();
                // A lone object is wrapped so that both answer shapes reach the loop as an array.
                JSONArray rows = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
                ContentValues[] values = new ContentValues[rows.length()];
                for (int i = 0; i < values.length; i++) {
                    JSONObject row = rows.getJSONObject(i);
                    values[i] = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString turns numbers and booleans into text, so every column is
                        // stored as a string and left to the table's column types.
                        values[i].put(key, row.getString(key));
                    }
                }
                context.getContentResolver().bulkInsert(contentUri, values);
                receiver.send(3, null);
            } catch (Exception e) {
                // A network, parsing or insert failure is logged with its path and reported as 2;
                // nothing is stored if the failure comes before bulkInsert.
                DDLog.e(DDLog.DEFAULT_TAG, "GET " + path + " failed", e);
                receiver.send(2, null);
            }
        }).start();
    }
}
