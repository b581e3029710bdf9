/*
 * Reads Product rows from the local ActiveAndroid database. One method builds the list of category
 * names for display, and the other finds products whose title plus description contains a given
 * text.
 */
package com.dormeno.semerkandkitaplik.data;

import com.activeandroid.query.Select;
import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {

    public static List<String> getCategoryNames() {
        List<String> response = new ArrayList<>();
        List<Product> productList;

        // Grouping by CategoryName leaves one row per category, so each name is read once from a
        // representative product.
        productList = new Select()
                .distinct()
                .from(Product.class)
                .groupBy("CategoryName")
                .execute();

        for (int i = 0; i < productList.size(); i ++) {
            // The category matching the localized "special" string is skipped; the match is on the
            // raw stored name, before hyphens are replaced.
            if (productList.get(i).getCategoryName().equals(App.getContext().getString(R.string.special)))
                continue;
            response.add(StringUtility.capitalize(
                    productList.get(i).getCategoryName().replace("-", " ")));
        }
        return response;
    }

    public static List<Product> getSearchResult(String query) {
        // Wrapping the text in % makes this a substring match. Any % or _ typed by the user also
        // acts as a wildcard, and SQLite LIKE ignores case only for ASCII letters.
        query = "%" + query + "%";
        String[] params = new String[] {query};

        // Title and Description are concatenated, so "bc" matches Title "Ab" with Description
        // "cd". A null Description counts as empty, so that row still matches by its title.
        String queryString = "(Title || ifnull(Description, '')) like ?";
        return new Select()
                .from(Product.class)
                .where(queryString, params)
                .orderBy("Title ASC")
                .execute();
    }
}
