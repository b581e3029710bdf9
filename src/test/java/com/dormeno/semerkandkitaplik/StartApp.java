/*
 * Launches the app on Robolectric with a WebService serving stubs/webservice and waits for the
 * first sync. It then prints the title, the drawer labels, and each laid-out card's title and
 * price to standard output.
 */
package com.dormeno.semerkandkitaplik;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.semerkandkitaplik.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import webservice.WebService;

/**
 * The README's start, outside the default test run (mvn -B test -Dtest=StartApp): the app on
 * Robolectric against the web service stand-in, printing the main screen after the first sync.
 */
@Config(qualifiers = "h1200dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        WebService webService = new WebService(new File("stubs/webservice"), 0);
        System.setProperty("webservice.url", webService.getUrl());
        System.setProperty("bulletin.url", webService.getUrl());
        try {
            MainActivity activity = launchMain();
            ListView drawer = activity.findViewById(R.id.drawer_list);
            // The drawer always holds the three page entries, so more than three means categories
            // from the sync have arrived.
            await(() -> drawer.getAdapter().getCount() > 3);

            System.out.println("== " + activity.getSupportActionBar().getTitle());
            for (int i = 0; i < drawer.getAdapter().getCount(); i++)
                System.out.println("drawer: " + ((DrawerItem) drawer.getAdapter().getItem(i)).getLabel());
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Only attached children are printed; the tall h1200dp screen lets more cards be laid
            // out.
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                TextView oldPrice = card.findViewById(R.id.textViewPrice2);
                // An old price is appended only when the card shows one, that is, for a discounted
                // book.
                System.out.println("card: " + text(card, R.id.textViewTitle) + " | " + text(card, R.id.textViewPrice)
                        + (oldPrice.getVisibility() == View.VISIBLE ? " (was " + oldPrice.getText() + ")" : ""));
            }
        } finally {
            // The server is stopped even when the await or the launch fails.
            webService.stop();
        }
    }
}
