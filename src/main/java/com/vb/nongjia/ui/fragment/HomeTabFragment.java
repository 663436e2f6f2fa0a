/*
 * Shows one category's farms as a paged list, starting from rows passed in the fragment arguments
 * and fetching more through HomeTabPresenter. initData reads the arguments into mData, mCategoryId
 * and mIsLastPage and sets up the list, so it needs mRecyclerView from bindUI first. bindEvent
 * sends refresh and load-more requests, built by createFilters, to the presenter along with a
 * fetch flag. showFarms and failShowFarms take a fetch's result or error with that flag. showFarms
 * updates the shared rows, the last-page flag and the arguments, so a rebuilt fragment resumes
 * from the current list.
 */
package com.vb.nongjia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.vb.appmvp.adapter.RecyclerItemCallback;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.presenter.HomeTabPresenter;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.adaptor.BRecAdapter;
import com.vb.nongjia.ui.base.AppBaseFragment;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.VbLoadingFooter;
import com.vb.nongjia.widget.VbRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One category's farms in the Home tab, with pull-to-refresh and load-more paging by offset; the
 * first page arrives through the fragment arguments. A row opens that farm's DetailActivity.
 */
public class HomeTabFragment extends AppBaseFragment<HomeTabPresenter> {
    /**
     * The flag passed to fetchFarmsByLabel and then to showFarms: REFRESH replaces the rows,
     * LOADMORE appends to them.
     */
    public final static int FETCH_FLAG_REFRESH = 0;
    public final static int FETCH_FLAG_LOADMORE = 1;
    /**
     * Argument keys. showFarms writes STR_DATA and STR_IS_LAST_PAGE back after each successful
     * fetch.
     */
    public static final String STR_DATA = "data";
    public static final String STR_CATEGORY_ID = "categoryId";
    public static final String STR_IS_LAST_PAGE = "isLastPage";

    private LRecyclerView mRecyclerView;
    /**
     * The rows on screen, also handed to mDataAdapter. A refresh replaces this list, and its size
     * is the offset for the next load-more.
     */
    private ArrayList<FarmModel.Data0> mData;
    private BRecAdapter mDataAdapter;
    private LRecyclerViewAdapter lAdapter;
    private String mCategoryId;
    private boolean mIsLastPage;
    /**
     * Page size. It is sent as "limit" and also passed to refreshComplete.
     */
    private int mLimit = 10;

    /**
     * data must not be null. isLastPage true means the rows passed in are all there is, so
     * load-more asks for nothing.
     */
    public static HomeTabFragment newInstance(ArrayList<FarmModel.Data0> data, String categoryId, boolean isLastPage) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(STR_DATA, data);
        args.putString(STR_CATEGORY_ID, categoryId);
        args.putBoolean(STR_IS_LAST_PAGE, isLastPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mRecyclerView = rootView.findViewById(R.id.home_tab_list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        // Needs the arguments that newInstance sets; without them getArguments() returns null and
        // this throws.
        mCategoryId = getArguments().getString(STR_CATEGORY_ID);
        mData = (ArrayList<FarmModel.Data0>) getArguments().getSerializable(STR_DATA);
        mIsLastPage = getArguments().getBoolean(STR_IS_LAST_PAGE);
        mDataAdapter = new BRecAdapter(context);
        mDataAdapter.setData(mData);
        mDataAdapter.setRecItemClick(new RecyclerItemCallback<FarmModel.Data0, BRecAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FarmModel.Data0 model, int tag, BRecAdapter.ViewHolder holder) {
                // The url ends with the merchant id: "x/y/123" gives "123".
                String url = model.getUrl();
                if (Kits.Empty.check(url)) {
                    return;
                }
                // Passes the text after the last slash. With no slash, lastIndexOf gives -1, so
                // substring(0) passes the whole url.
                Router.newIntent(getActivity())
                        .to(DetailActivity.class)
                        .putString("url", url.substring(url.lastIndexOf("/") + 1))
                        .launch();
            }
        });
        // Wraps the row adapter so the list can add its refresh header and load-more footer.
        // showFarms notifies this wrapper, not mDataAdapter.
        lAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshHeader(new VbRefreshHeader(context));
        mRecyclerView.setLoadMoreFooter(new VbLoadingFooter(context));
        mRecyclerView.setAdapter(lAdapter);
        mRecyclerView.setLoadMoreEnabled(true);
        // Footer texts for loading, for no more rows, and for a network failure.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    @Override
    public void bindEvent() {
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks again from offset 0.
                getP().fetchFarmsByLabel(createFilters(0), FETCH_FLAG_REFRESH);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No request is made once the last page is known; the footer only shows that
                // nothing more is coming.
                if (mIsLastPage) {
                    mRecyclerView.setNoMore(true);
                } else {
                    // The offset is the number of rows held. With 10 rows it asks for offset 10,
                    // limit 10.
                    getP().fetchFarmsByLabel(createFilters(mData.size()), FETCH_FLAG_LOADMORE);
                }
            }
        });
    }

    public void showFarms(CategoryModel model, int fetchFlag) {
        CategoryModel.DataBeanX page = model.getData();
        // A missing page yields an empty row list, not null.
        List<FarmModel.Data0> rows = toRows(page == null ? null : page.getData());
        // A missing page counts as the last page, which stops further load-more requests.
        mIsLastPage = page == null || page.isLastPage();
        if (fetchFlag == FETCH_FLAG_REFRESH) {
            mData = new ArrayList<>(rows);
        } else {
            // Rows are appended as they arrive, with no check for duplicates.
            mData.addAll(rows);
        }
        // Set again because a refresh replaced mData with a new list.
        mDataAdapter.setData(mData);
        // Kept in the arguments so that a rebuilt fragment starts from the current rows.
        getArguments().putSerializable(STR_DATA, mData);
        getArguments().putBoolean(STR_IS_LAST_PAGE, mIsLastPage);
        // Ends the header or footer loading state.
        mRecyclerView.refreshComplete(mLimit);
        // After a refresh that reaches the last page, no-more is shown only on the next load-more
        // attempt.
        if (fetchFlag == FETCH_FLAG_LOADMORE && mIsLastPage) {
            mRecyclerView.setNoMore(true);
        }
        lAdapter.notifyDataSetChanged();
    }

    /**
     * mData and mIsLastPage stay as they were, so a retried load-more asks for the same offset.
     */
    public void failShowFarms(int fetchFlag, NetError error) {
        // Ends the loading state, otherwise the header or footer keeps spinning.
        mRecyclerView.refreshComplete(mLimit);
        Utils.toast(context, error.getMessage());
    }

    /**
     * The category's rows carry the same JSON names as the Home tab's, so each row is read over
     * into a FarmModel.Data0.
     */
    private List<FarmModel.Data0> toRows(List<CategoryModel.DataBeanX.DataBean> beans) {
        List<FarmModel.Data0> rows = new ArrayList<>();
        if (beans == null) {
            return rows;
        }
        Gson gson = new Gson();
        for (CategoryModel.DataBeanX.DataBean bean : beans) {
            // Serializes each bean to JSON and reads it back. Fields with no matching JSON name
            // keep their defaults in FarmModel.Data0.
            rows.add(gson.fromJson(gson.toJson(bean), FarmModel.Data0.class));
        }
        return rows;
    }

    /**
     * The same filters as the Home tab's first page (zone, and the location when the farms are
     * listed by it), for this category from the given offset.
     */
    private Map<String, String> createFilters(int offset) {
        SharedPref sp = SharedPref.getInstance(context);
        Map<String, String> filters = new HashMap<>();
        // With the location flag set, farms are filtered by lat/lng; otherwise they are ordered by
        // publish_time.
        if (sp.getBoolean(HomeFragment.STR_IS_FARM_SEARCH_BY_LAT_LNG, false)) {
            // These fixed coordinates are used when no location has been stored.
            filters.put("lat", sp.getString("lat", "40.12"));
            filters.put("lng", sp.getString("lng", "116.3"));
        } else {
            filters.put("orderby", "publish_time");
        }
        filters.put("channel", "2");
        // Falls back to HomeFragment.INIT_ZONE_ID when no zone has been stored.
        filters.put("zone_id", sp.getString(HomeFragment.STR_ZONE_ID, HomeFragment.INIT_ZONE_ID));
        filters.put("category", mCategoryId);
        filters.put("offset", "" + offset);
        filters.put("limit", "" + mLimit);
        VbLog.log("categoryFilter：" + filters.toString());
        return filters;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public HomeTabPresenter newP() {
        return new HomeTabPresenter();
    }
}
