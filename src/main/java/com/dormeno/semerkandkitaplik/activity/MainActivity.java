/*
 * Shows one product list at a time in the container, with a navigation drawer to choose it. The
 * drawer is rebuilt from three fixed Page entries plus DataProvider's category names. A drawer tap
 * sets page and a submitted search sets query; showList turns that pair into a
 * RecyclerViewFragment and a toolbar title. page, query and the title go into the saved state, so
 * a recreated activity keeps them without replacing its restored fragment. Between onStart and
 * onStop it listens for DataEvent, which rebuilds both the drawer and the list.
 */
package com.dormeno.semerkandkitaplik.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dormeno.semerkandkitaplik.DrawerItem;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.adapter.DrawerArrayAdapter;
import com.dormeno.semerkandkitaplik.async.AsyncProducts;
import com.dormeno.semerkandkitaplik.data.DataEvent;
import com.dormeno.semerkandkitaplik.data.DataProvider;
import com.dormeno.semerkandkitaplik.database.Page;
import com.dormeno.semerkandkitaplik.fragment.RecyclerViewFragment;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer lists the campaign pages, then the categories; the list of the chosen page, or of a
 * search, fills the container.
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private List<DrawerItem> drawerItems = new ArrayList<>();
    /**
     * Holds either one of the Page constants or a category name, never a copy of a constant's
     * text, since showList tells campaigns from categories by reference.
     */
    private String page = Page.YENI_CIKANLAR;
    /**
     * The query of the search shown, or null when a page is shown.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        drawerList = findViewById(R.id.drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Campaign labels are the Page constants themselves, as newInstanceByCampaign
                // compares them with ==.
                page = drawerItems.get(position).getLabel();
                // Clearing the query makes showList take the page branch; without it an earlier
                // search would keep winning.
                query = null;
                showList();
                drawerLayout.closeDrawers();
            }
        });
        loadDrawer();
        // Only a first start builds a fragment; after a recreation the fragment manager restores
        // the one that was shown.
        if (savedInstanceState == null)
            showList();
        else {
            // The restored fragment stays; the page or search it shows comes back with its title.
            // Page labels are compared with ==, so the restored one is interned.
            page = savedInstanceState.getString("page").intern();
            query = savedInstanceState.getString("query");
            // showList does not run here, so the title it had set must come back too: a search
            // shows its string-resource title, a page shows its own name.
            getSupportActionBar().setTitle(savedInstanceState.getCharSequence("title"));
        }
        // Starts on every creation, recreations included.
        new AsyncProducts().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("page", page);
        outState.putString("query", query);
        outState.putCharSequence("title", getSupportActionBar().getTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is sticky, so registering also delivers a DataEvent posted while the
        // activity was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        // Removing the event stops it being handed over again at the next register, for example
        // after a rotation, which would reload the drawer and list twice.
        EventBus.getDefault().removeStickyEvent(event);
        // An event without updated data changes nothing on screen.
        if (event.hasUpdatedData()) {
            loadDrawer();
            showList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                query = text;
                showList();
                // Returning false leaves SearchView free to run its own default submit action as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });
        return true;
    }

    private void loadDrawer() {
        // Cleared first so that a reload after new data does not append the entries a second time.
        drawerItems.clear();
        drawerItems.add(new DrawerItem(Page.YENI_CIKANLAR, MaterialDrawableBuilder.IconValue.NEW_BOX));
        drawerItems.add(new DrawerItem(Page.COK_SATANLAR, MaterialDrawableBuilder.IconValue.STAR));
        drawerItems.add(new DrawerItem(Page.KAMPANYALAR, MaterialDrawableBuilder.IconValue.SALE));
        for (String categoryName : DataProvider.getCategoryNames()) {
            drawerItems.add(new DrawerItem(categoryName));
        }
        drawerList.setAdapter(new DrawerArrayAdapter(this, drawerItems));
    }

    private void showList() {
        Fragment fragment;
        // A search wins over the page whenever query is set. After a drawer tap query is null, and
        // a page such as a category name picks newInstanceByCategory.
        if (query != null) {
            fragment = RecyclerViewFragment.newInstanceBySearch(query);
            getSupportActionBar().setTitle(R.string.search_result);
        } else {
            if (page == Page.YENI_CIKANLAR || page == Page.COK_SATANLAR || page == Page.KAMPANYALAR)
                fragment = RecyclerViewFragment.newInstanceByCampaign(page);
            else
                fragment = RecyclerViewFragment.newInstanceByCategory(page);
            getSupportActionBar().setTitle(page);
        }
        // commitAllowingStateLoss does not throw once the state has been saved, but such a
        // transaction can be lost on recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
