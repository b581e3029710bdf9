/*
 * Tests the main screen against five saved books: 1 and 4 are new, 2 and 5 are not, and 3 is
 * deleted. Each test launches the launcher activity and reads rows through the adapter's product
 * ids and the drawer's item labels. It covers the first page, drawer navigation across a
 * recreation, search, and a reload on a DataEvent.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.semerkandkitaplik.activity.MainActivity;
import com.dormeno.semerkandkitaplik.adapter.RecyclerViewAdapter;
import com.dormeno.semerkandkitaplik.data.DataEvent;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.fragment.RecyclerViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActivityTest extends AppTestBase {

    @Before
    public void saveBooks() {
        // Book 1 has no author, book 2 a description to search, book 4 a 20.5 percent discount,
        // and book 5 a category of its own.
        Product history = saveBook(1, "Osmanlı Tarihi", "Tarih", "80", "0");
        history.Author = "";
        history.save();
        Product notes = saveBook(2, "Yolculuk Notları", "Edebiyat", "35", "0");
        notes.Description = "Anadolu gezisinden notlar";
        notes.IsNew = false;
        notes.save();
        Product old = saveBook(3, "Eski Baskı", "Tarih", "30", "0");
        old.Deleted = "true";
        old.save();
        saveBook(4, "Gül Bahçesi", "Edebiyat", "50", "20.5");
        Product calendar = saveBook(5, "Yılın Takvimi", "Özel", "15", "0");
        calendar.IsNew = false;
        calendar.save();
    }

    @Test
    public void startsInTurkishWithItsDatabaseAndShowsTheNewBooks() throws Exception {
        MainActivity activity = launchMain();

        assertEquals(new Locale("tr", "TR"), Locale.getDefault());
        assertTrue(activity.getDatabasePath("database.db").exists());
        assertEquals("YENİ ÇIKANLAR", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only the new, undeleted books 4 and 1 are listed, 4 first.
        assertEquals(Arrays.asList(4, 1), ids(list));
        View discounted = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gül Bahçesi", text(discounted, R.id.textViewTitle));
        // 50 less 20.5 percent is 50 × 0.795 = 39.75, shown with a decimal comma; the badge below
        // shows the percentage as stored.
        assertEquals("39,75 TL", text(discounted, R.id.textViewPrice));
        TextView oldPrice = discounted.findViewById(R.id.textViewPrice2);
        assertEquals("50 TL", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("%20.5", text(discounted, R.id.textViewInfo));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.textViewInfo).getVisibility());
        assertEquals("Ahmet Yılmaz", text(discounted, R.id.textViewAuthor));
        View plain = list.findViewHolderForAdapterPosition(1).itemView;
        // An undiscounted card hides the old price and the badge, and with an empty author the
        // author label is hidden as well.
        assertEquals("80.0 TL", text(plain, R.id.textViewPrice));
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.textViewPrice2).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.textViewInfo).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.author).getVisibility());
    }

    @Test
    public void theDrawerListsThePagesAndCategoriesAndATapShowsACategoryThatARotationKeeps() throws Exception {
        MainActivity activity = launchMain();
        ListView drawer = activity.findViewById(R.id.drawer_list);

        // Page entries come first, then categories; Özel is not listed, although book 5 is stored
        // in it.
        assertEquals(Arrays.asList("YENİ ÇIKANLAR", "ÇOK SATANLAR", "KAMPANYALAR", "Edebiyat", "Tarih"),
                labels(drawer));
        // Position 4 is Tarih, and its list holds book 1 only, since book 3 is deleted.
        drawer.performItemClick(null, 4, 4);
        idle();
        assertEquals("Tarih", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(1), ids(activity.findViewById(R.id.recyclerView)));

        // Another tab, or a new process, leaves other rows in the factories' static fields.
        RecyclerViewFragment.newInstanceBySearch("bahçe");
        // recreate saves and restores the page and the title, and the restored fragment must still
        // show Tarih's single book.
        activity = mainController.recreate().get();
        idle();
        assertEquals("Tarih", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(1), ids(activity.findViewById(R.id.recyclerView)));
    }

    @Test
    public void aSearchFindsWordsOfTitlesAndDescriptions() throws Exception {
        MainActivity activity = launchMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // setQuery with submit set to true runs onQueryTextSubmit.
        search.setQuery("bahçe", true);
        idle();
        assertEquals(activity.getString(R.string.search_result), activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(4), ids(activity.findViewById(R.id.recyclerView)));
        // gezisinden occurs only in book 2's description, and book 2 is not new, so a search spans
        // all books rather than the page shown.
        search.setQuery("gezisinden", true);
        idle();
        assertEquals(Arrays.asList(2), ids(activity.findViewById(R.id.recyclerView)));
    }

    @Test
    public void newDataBringsNewBooksIntoTheDrawerAndTheList() throws Exception {
        MainActivity activity = launchMain();
        saveBook(6, "Masal Kitabı", "Çocuk", "25", "10");

        // The sticky post reaches the started activity at once; book 6, saved after launch, then
        // appears first in the list, and its Çocuk category appears in the drawer.
        EventBus.getDefault().postSticky(new DataEvent(true));
        idle();
        assertTrue(labels(activity.findViewById(R.id.drawer_list)).contains("Çocuk"));
        assertEquals(Arrays.asList(6, 4, 1), ids(activity.findViewById(R.id.recyclerView)));
    }

    /**
     * Reads ids from the adapter rather than from child views, so rows that are not laid out are
     * counted too.
     */
    private static List<Integer> ids(RecyclerView list) {
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            ids.add(adapter.getProductId(i));
        return ids;
    }

    private static List<String> labels(ListView drawer) {
        ListAdapter adapter = drawer.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            labels.add(((DrawerItem) adapter.getItem(i)).getLabel());
        return labels;
    }
}
