/*
 * Checks DataController, PreferenceManager and the string and resource helpers against three saved
 * books, one of them marked deleted.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormeno.semerkandkitaplik.database.DataController;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.manager.PreferenceManager;
import com.dormeno.semerkandkitaplik.utility.ResourceUtility;
import com.dormeno.semerkandkitaplik.utility.StringUtility;

import org.junit.Test;

public class DataControllerTest extends AppTestBase {

    @Test
    public void theHelpersWorkOnTheAppsDataAndResources() {
        saveBook(1, "Osmanlı Tarihi", "Tarih", "80", "0");
        Product old = saveBook(2, "Eski Baskı", "Tarih", "30", "0");
        old.Deleted = "true";
        old.save();
        saveBook(3, "Gül Bahçesi", "Edebiyat", "50", "20");

        // The deleted book still counts, still exists by id and still comes back in its category:
        // 3 rows in all, and 2 for Tarih.
        assertEquals(3, DataController.getCount());
        assertTrue(DataController.isProductExist(2));
        assertFalse(DataController.isProductExist(4));
        assertEquals(2, DataController.getProducts("Tarih").size());
        PreferenceManager.setUpdateDate("2024-03-01T12:00:00.000Z");
        assertEquals("2024-03-01T12:00:00.000Z", PreferenceManager.getUpdateDate());
        // capitalize trims the text, folds runs of spaces into one and capitalizes only each
        // word's first letter.
        assertEquals("Hello World", StringUtility.capitalize("  hELLO   wORLD "));
        // getDrawableId looks a drawable up by its resource name.
        assertEquals(R.drawable.library, ResourceUtility.getDrawableId("library"));
    }
}
