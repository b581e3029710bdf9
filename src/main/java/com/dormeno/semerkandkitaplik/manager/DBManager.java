/*
 * Pulls the book records changed since the last sync from the web service and writes them into the
 * local Product table. The request carries the stored update date. A reply that passes a simple
 * text check is parsed into a JSON object, and its Books array is mapped to Product objects. The
 * rows are replaced one by one inside one transaction. Only after the transaction is marked
 * successful is the server's TimeStamp stored, so a failed run asks again from the same date next
 * time.
 */
package com.dormeno.semerkandkitaplik.manager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crash.FirebaseCrash;
import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.data.Downloader;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.utility.LogUtility;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {

    private static String TAG = LogUtility.makeLogTag(DBManager.class);

    /**
     * Returns true only when at least one product was saved. It returns false for an invalid
     * reply, an empty Books array or a parse or read error.
     */
    public static boolean addProducts() {
        
        String url = App.getWebServiceUrl() + "/api/books" + "?modifiedOn=" + PreferenceManager.getUpdateDate() + "&clientId=" + "YOUR_CLIENT_ID";
        String responseAsString = Downloader.getString(url);
        
        if (!isDataValid(responseAsString)) {

            LogUtility.i(TAG, "isDataValid");
            FirebaseCrash.log("invalid data");

            return false;
        }

        boolean isDataLoadingSuccess = false;
        LogUtility.i(TAG, responseAsString);
        
        try {
            JSONObject jsonObjectResponse = new JSONObject(responseAsString);
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("Books");
            String updateDate = jsonObjectResponse.getString("TimeStamp");
            ObjectMapper objectMapper = new ObjectMapper();
            // Reply fields that Product does not declare are skipped rather than failing the whole
            // mapping.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            Product[] products = objectMapper.readValue(jsonArray.toString(), Product[].class);

            LogUtility.i(TAG, products.length);

            if (products == null || products.length == 0)
                return isDataLoadingSuccess;

            ActiveAndroid.beginTransaction();
            try {

                for (Product product : products) {
                    try {

                        // Deleting by Id before save keeps a single row per Id, so this loop works
                        // as an upsert.
                        new Delete().from(Product.class).where("Id = ?", product.Id).execute();

                    } catch (Exception exception) {
                        System.out.println("Error: " + exception.getMessage());
                    }


                    product.capitalizeCategorName();
                    product.save();
                }

                ActiveAndroid.setTransactionSuccessful();
                PreferenceManager.setUpdateDate(updateDate);

                isDataLoadingSuccess = true;
                LogUtility.i(TAG, "Products load");

            } finally {
                // endTransaction runs even when a save throws. If setTransactionSuccessful was not
                // reached, SQLite rolls back every row of this batch.
                ActiveAndroid.endTransaction();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isDataLoadingSuccess;
    }

    private static boolean isDataValid(String data) {
        // The reply counts as valid only when it is non-empty and contains the substrings
        // "TimeStamp", "Books" and ":". This is a text check, not a JSON parse.
        return !(data == null || data.length() == 0 || !data.contains("TimeStamp") || !data.contains("Books") || !data.contains(":"));
    }

}
