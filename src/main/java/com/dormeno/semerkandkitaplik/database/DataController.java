/*
 * Reads the local Product table through ActiveAndroid queries: it counts every row, checks whether
 * a row with a given Id exists, and lists the rows of one category.
 */
package com.dormeno.semerkandkitaplik.database;

import com.activeandroid.query.Select;

import java.util.List;

public class DataController {

  public static int getCount() {
    return new Select().from(Product.class).count();
  }

  /**
   * A single-row query on Id returns null when no row matches, so the result is true only when a
   * row was found.
   */
  public static boolean isProductExist(int productId) {
    Product product = new Select().from(Product.class).where("Id = ?", productId).executeSingle();
    if (product != null) return true;
    else return false;
  }

  /**
   * Matches CategoryName exactly and returns rows of every Deleted state, in the query's default
   * order.
   */
  public static List<Product> getProducts(String categoryName) {
    return new Select()
        .from(Product.class)
        .where("CategoryName = ?", categoryName)
        .execute();
  }

}
