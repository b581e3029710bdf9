/*
 * Tests DetailActivity, opened either from a tap on a main-screen card or from an intent carrying
 * a product id under the fragment or notification extra. Books 1 and 2 are saved before each test,
 * book 2 with a description and a 20 percent discount.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.semerkandkitaplik.activity.DetailActivity;
import com.dormeno.semerkandkitaplik.activity.MainActivity;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.fragment.RecyclerViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class DetailActivityTest extends AppTestBase {

    @Before
    public void saveBooks() {
        saveBook(1, "Osmanlı Tarihi", "Tarih", "80", "0");
        Product book = saveBook(2, "Gül Bahçesi", "Edebiyat", "50.5", "20");
        book.Description = "Şiirler ve kısa hikayeler";
        book.save();
    }

    @Test
    public void aTapOnACardShowsThatBook() throws Exception {
        MainActivity main = launchMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Both books are new and the list shows book 2 first, so position 0 is the card the tap
        // hits.
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // Another tab's fragment is built after this one.
        RecyclerViewFragment.newInstanceByCategory("Tarih");
        // The id extra checked below is still 2, so the tap reads its row from the list on screen,
        // not from what the later factory call left behind.
        tap(list, card.getLeft() + 10, card.getTop() + 10);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id_from_fragment"));
        assertEquals("YENİ ÇIKANLAR", intent.getStringExtra("title"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Gül Bahçesi", text(screen, R.id.textViewTitle));
        assertEquals("Edebiyat", text(screen, R.id.textViewCategoryName));
        // Publisher and author, saved in lower case, come back capitalized.
        assertEquals("Semerkand", text(screen, R.id.textViewPublisher));
        assertEquals("Ahmet Yılmaz", text(screen, R.id.textViewAuthor));
        assertEquals("Şiirler ve kısa hikayeler", text(screen, R.id.textViewDescription));
        // 50.5 less 20 percent is 40.4, written with the Turkish decimal comma; the struck-through
        // old price keeps 50,5.
        assertEquals("40,4 TL", text(screen, R.id.textViewPrice));
        TextView oldPrice = detail.findViewById(R.id.textViewPrice2);
        assertEquals("50,5 TL", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void thePurchaseButtonOpensTheBooksLink() {
        DetailActivity detail = open("id_from_fragment", "2");

        // The purchase button sends a VIEW intent for the book's Link.
        detail.findViewById(R.id.buttonPurchase).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://books.example/kitap/2"), view.getData());
    }

    @Test
    public void itLeavesWithoutABookAndGoesToTheMainScreenFromANotification() {
        // An id that was never saved, and no id at all, both make the activity finish during
        // setup.
        assertTrue(open("id_from_fragment", "99").isFinishing());
        assertTrue(Robolectric.buildActivity(DetailActivity.class).setup().get().isFinishing());

        DetailActivity fromNotification = open("id_from_notification", "1");
        ShadowActivity shadow = shadowOf(fromNotification);
        // Up from a notification finishes the activity and starts MainActivity; the null that
        // follows shows no other activity was started.
        assertTrue(shadow.clickMenuItem(android.R.id.home));
        assertTrue(fromNotification.isFinishing());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }

    private static DetailActivity open(String extra, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(extra, id);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * A down and an up at one point and at one instant make a single tap, which
     * RecyclerItemClickListener's GestureDetector reports on the up event.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
