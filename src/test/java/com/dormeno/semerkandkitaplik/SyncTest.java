/*
 * Tests the book sync against a small HTTP server that serves the stubs/webservice folder on a
 * free local port. A server is started before each test and stopped after it, and its address goes
 * into the webservice.url system property; some tests point that property at other servers. The
 * tests check what a first sync stores, that a repeat sync finds nothing new, that a resent book
 * replaces its row, and that unreachable or unreadable answers change nothing.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.dormeno.semerkandkitaplik.async.AsyncProducts;
import com.dormeno.semerkandkitaplik.data.DataEvent;
import com.dormeno.semerkandkitaplik.database.DataController;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.manager.DBManager;
import com.dormeno.semerkandkitaplik.manager.PreferenceManager;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import webservice.WebService;

public class SyncTest extends AppTestBase {
    /**
     * The update date the last test expects after every sync has failed, so it is the value the
     * preferences hold before any sync succeeds.
     */
    private static final String FIRST_DATE = "2017-04-01T11:16:25.4235115Z";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebService webService;

    @Before
    public void startWebService() throws Exception {
        webService = new WebService(new File("stubs/webservice"), 0);
        // Set before each test, so a URL that a test swapped in does not carry over into the next
        // one.
        System.setProperty("webservice.url", webService.getUrl());
    }

    @After
    public void stopWebService() {
        webService.stop();
    }

    @Test
    public void firstSyncSavesEveryBookStoresTheTimeStampAndPostsTheEvent() throws Exception {
        // get() blocks until the task's background work has returned.
        new AsyncProducts().execute().get();
        idle();

        // Six rows, one of which is checked below as marked deleted, so a deleted book is kept as
        // a flagged row.
        assertEquals(6, DataController.getCount());
        Product book = new Select().from(Product.class).where("Id = ?", 1).executeSingle();
        assertEquals("Gül Bahçesi", book.getTitle());
        assertEquals("Şiirler ve kısa hikayeler", book.getDescription());
        assertEquals("Edebiyat", book.getCategoryName());
        assertEquals("semerkand", book.getPublisher());
        assertEquals("ahmet yılmaz", book.getAuthor());
        assertEquals("50", book.getPrice());
        assertEquals("20", book.getDiscount());
        assertEquals("/images/book1.png", book.getImageUrl());
        assertEquals("http://books.example/kitap/1", book.getLink());
        assertEquals(1, new Select().from(Product.class)
                .where("Id = 1 and Deleted='false' and IsNew=1 and IsMostSold=0 and IsDiscount=1").count());
        assertEquals(1, new Select().from(Product.class).where("Deleted='true'").count());
        // The saved date is the answer's TimeStamp, which the server takes as the latest
        // ModifiedOn in books.json.
        assertEquals("2024-03-01T12:00:00.000Z", PreferenceManager.getUpdateDate());
        assertTrue(EventBus.getDefault().getStickyEvent(DataEvent.class).hasUpdatedData());
    }

    @Test
    public void secondSyncGetsNoBooksAndKeepsTheDate() {
        assertTrue(DBManager.addProducts());

        // A repeat sync gets no book back, so it reports false and leaves the count and the date
        // as the first sync set them.
        assertFalse(DBManager.addProducts());
        assertEquals(6, DataController.getCount());
        assertEquals("2024-03-01T12:00:00.000Z", PreferenceManager.getUpdateDate());
    }

    @Test
    public void aBookSentAgainReplacesItsRow() throws Exception {
        assertTrue(DBManager.addProducts());
        ObjectMapper mapper = new ObjectMapper();
        List<Map<String, Object>> books = mapper.readValue(new File("stubs/webservice/books.json"), List.class);
        // The second book gets a new title and a ModifiedOn later than the others, so it alone is
        // newer than the saved date, and its date becomes the TimeStamp.
        books.get(1).put("Title", "Osmanlı Tarihi İkinci Baskı");
        books.get(1).put("ModifiedOn", "2024-04-01T00:00:00.000Z");
        mapper.writeValue(new File(folder.getRoot(), "books.json"), books);
        WebService changed = new WebService(folder.getRoot(), 0);
        System.setProperty("webservice.url", changed.getUrl());
        try {
            assertTrue(DBManager.addProducts());
        } finally {
            changed.stop();
        }

        // There is one row for Id 2 and still six rows in all: the resent book replaced its row
        // instead of adding a second one.
        assertEquals(6, DataController.getCount());
        List<Product> rows = new Select().from(Product.class).where("Id = ?", 2).execute();
        assertEquals(1, rows.size());
        assertEquals("Osmanlı Tarihi İkinci Baskı", rows.get(0).getTitle());
        assertEquals("2024-04-01T00:00:00.000Z", PreferenceManager.getUpdateDate());
    }

    @Test
    public void anInvalidAnswerWritesNothing() throws Exception {
        // Answers the stand-in serves as files: text without Books, and text that is not JSON.
        answer("nobooks", "{\"TimeStamp\": \"2024-05-01T00:00:00Z\"}");
        answer("broken", "TimeStamp: 1, Books: none");
        WebService texts = new WebService(folder.getRoot(), 0);
        try {
            // Three failures in turn: port 1, where no server is expected, an answer without
            // Books, and one that is not JSON. The last two URLs end in a subfolder, so a request
            // for /api/books under them gets the file that answer() wrote.
            for (String url : new String[]{"http://127.0.0.1:1", texts.getUrl() + "/nobooks", texts.getUrl() + "/broken"}) {
                System.setProperty("webservice.url", url);
                assertFalse(url, DBManager.addProducts());
            }
        } finally {
            texts.stop();
        }

        assertEquals(0, DataController.getCount());
        assertEquals(FIRST_DATE, PreferenceManager.getUpdateDate());
    }

    private void answer(String name, String text) throws Exception {
        File api = new File(folder.getRoot(), name + "/api");
        api.mkdirs();
        // The file is named books with no extension, so its path is the request path itself.
        Files.writeString(new File(api, "books").toPath(), text);
    }
}
