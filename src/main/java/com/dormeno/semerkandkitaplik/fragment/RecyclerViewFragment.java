/*
 * Shows a list of products for a search, a category or a campaign, and opens a detail screen when
 * a row is tapped. Each static factory loads the matching products into the shared static fields
 * and then builds a fragment. The fragment's field initializers copy those statics into its own
 * adapter and title at construction. A factory's results therefore belong to the fragment it
 * returns, and only until the next factory call overwrites them.
 */
package com.dormeno.semerkandkitaplik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.RecyclerItemClickListener;
import com.dormeno.semerkandkitaplik.activity.DetailActivity;
import com.dormeno.semerkandkitaplik.adapter.RecyclerViewAdapter;
import com.dormeno.semerkandkitaplik.data.DataProvider;
import com.dormeno.semerkandkitaplik.database.Page;
import com.dormeno.semerkandkitaplik.database.Product;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment extends Fragment {

    /**
     * Static fields hold the list and title for the next fragment built; each factory overwrites
     * them, and the fragment takes them when it is constructed.
     */
    private static String title;
    private static List<Product> products = new ArrayList<>();

    /**
     * Products come from DataProvider.getSearchResult, and the title is the localized
     * search-result string, not the search text.
     */
    public static RecyclerViewFragment newInstanceBySearch(String searchText) {
        title = App.getContext().getString(R.string.search_result);
        products = DataProvider.getSearchResult(searchText);
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(arguments("search", searchText));
        return fragment;
    }

    /**
     * Only rows whose Deleted column is 'false' are kept, newest first by descending Id, and the
     * category name doubles as the title.
     */
    public static RecyclerViewFragment newInstanceByCategory(String categoryName) {
        title = categoryName;
        products = new Select()
                .from(Product.class).where("CategoryName = ? and Deleted='false'", categoryName)
                .orderBy("Id DESC")
                .execute();
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(arguments("category", categoryName));
        return fragment;
    }

    /**
     * Each campaign constant picks a boolean column: YENI_CIKANLAR selects IsNew, COK_SATANLAR
     * selects IsMostSold and KAMPANYALAR selects IsDiscount. Rows with that column equal to 1 and
     * not deleted are listed newest first.
     */
    public static RecyclerViewFragment newInstanceByCampaign(String campaignName) {
        title = campaignName;
        String columnName = "";
        if (campaignName == Page.YENI_CIKANLAR)
            columnName = "IsNew";
        else if (campaignName == Page.COK_SATANLAR)
            columnName = "IsMostSold";
        else if (campaignName == Page.KAMPANYALAR)
            columnName = "IsDiscount";

        // The column name is joined into the SQL text rather than bound as a parameter, so it must
        // come from the fixed set chosen above.
        products = new Select()
                .from(Product.class).where(columnName + "=1 and Deleted='false'")
                .orderBy("Id DESC")
                .execute();
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(arguments("campaign", campaignName));
        return fragment;
    }

    /**
     * The arguments name the factory and its value, so that a recreated fragment can run it again.
     */
    private static Bundle arguments(String factory, String value) {
        Bundle arguments = new Bundle();
        arguments.putString(factory, value);
        return arguments;
    }

    private RecyclerView mRecyclerView;
    /**
     * Field initializers run inside the constructor, after the factory has set the statics, so the
     * adapter is built from the list that factory just loaded.
     */
    private RecyclerViewAdapter mAdapter = new RecyclerViewAdapter(products, title);
    private String mTitle = title;

    /**
     * The system recreates a fragment with the no-argument constructor, which takes the list and
     * title of the last fragment built, so the factory named in its arguments runs again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A first creation already has its data from the factory, so the query only runs again
        // when the fragment is being restored with its arguments.
        if (savedInstanceState == null || arguments == null)
            return;
        // The rebuilt fragment is never shown. Only its adapter and title are kept, and the static
        // fields now hold this fragment's data again.
        RecyclerViewFragment fragment;
        if (arguments.containsKey("search"))
            fragment = newInstanceBySearch(arguments.getString("search"));
        else if (arguments.containsKey("category"))
            fragment = newInstanceByCategory(arguments.getString("category"));
        else
            // newInstanceByCampaign compares with the Page constants by ==, which are interned.
            fragment = newInstanceByCampaign(arguments.getString("campaign").intern());
        mAdapter = fragment.mAdapter;
        mTitle = fragment.mTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header decorator leaves room at the top of the list for the MaterialViewPager
        // header.
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        MaterialViewPagerHeaderDecorator headerDecorator = new MaterialViewPagerHeaderDecorator();
        mRecyclerView.addItemDecoration(headerDecorator);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String transitionName = getString(R.string.transition);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The product Id is sent as a String under "id_from_fragment", so DetailActivity
                // has to read it as a String extra.
                intent.putExtra("id_from_fragment", String.valueOf(mAdapter.getProductId(position)));

                // An empty or missing title is left out, so the detail screen can tell there is no
                // title to show.
                if (mTitle != null && !mTitle.isEmpty())
                    intent.putExtra("title", mTitle);
                // The tapped row view is the shared element, matched to the detail screen by the
                // transition name resource.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, transitionName);
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
            }
        }));
    }

}
