/*
 * Shows one label's stories as a vertical, paged list with pull-to-refresh and load-more.
 * newInstance puts the first page of rows, the label and the server total into the arguments, and
 * initData reads them back. Pull-to-refresh and load-more both ask the presenter for rows. The
 * presenter answers through showStorys or failShowStorys. mOffset is the shared paging state: it
 * always equals the number of rows held, and each request sends it as the offset. Every successful
 * answer also writes the row list back into the arguments, so a recreated fragment starts from the
 * rows last shown.
 */
package com.vb.nongjia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.vb.appmvp.adapter.RecyclerItemCallback;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.presenter.StoryTabPresenter;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.ui.adaptor.StoryRecAdapter;
import com.vb.nongjia.ui.base.AppBaseFragment;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.VbLoadingFooter;
import com.vb.nongjia.widget.VbRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryTabFragment extends AppBaseFragment<StoryTabPresenter> {
    public final static int FETCH_FLAG_REFRESH = 0;     //该参数只是一个标识下拉刷新或是上拉加载
    public final static int FETCH_FLAG_LOADMORE = 1;
    @BindView(R.id.story_list)
    LRecyclerView mRecyclerView;
    public static final String STR_DATA = "data";
    public static final String STR_LABEL = "label";
    public static final String STR_TOTAL = "total";
    /**
     * Rows currently shown. The same list object is given to the adapter and stored in the
     * arguments.
     */
    private ArrayList<StoryModel.Row> mData = null;
    private Context mContext;
    private StoryRecAdapter mDataAdapter;
    private LRecyclerViewAdapter lAdapter; // LRecyclerView 使用的包装adapter
    private String mLabel;
    /**
     * Position the next request starts from. It is reset to 0 on refresh and set to mData.size()
     * after each answer.
     */
    private int mOffset = 0;
    /**
     * Page size, sent as the "limit" filter.
     */
    private int mLimit = 10;
    private int mChannel = 2;
    /**
     * Server-side row count, read once from the arguments. Load-more stops once mOffset reaches
     * it.
     */
    private int mTotal = 0;

    /**
     * Must be used to create the fragment: initData reads all three argument keys and calls size()
     * on the row list, so missing arguments fail there. The list is passed as Serializable, which
     * is why it is typed ArrayList rather than List.
     */
    public static StoryTabFragment newInstance(ArrayList<StoryModel.Row> data, String label, int total) {
        VbLog.log("story newInstance");
        StoryTabFragment fragment = new StoryTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(STR_DATA, data);
        args.putString(STR_LABEL, label);
        args.putInt(STR_TOTAL, total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this.getContext();
        mLabel = getArguments().getString(STR_LABEL);
        mData = (ArrayList<StoryModel.Row> ) getArguments().getSerializable(STR_DATA);
        // Starting the offset at the initial row count makes the first load-more continue after
        // those rows. With 10 rows passed in, it asks for offset 10.
        mOffset = mData.size();
        mTotal = getArguments().getInt(STR_TOTAL);
        mDataAdapter = new StoryRecAdapter(mContext);
        mDataAdapter.setData(mData);
        mDataAdapter.setRecItemClick(new RecyclerItemCallback<StoryModel.Row, StoryRecAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, StoryModel.Row model, int tag, StoryRecAdapter.ViewHolder holder){
                // Opens the experience screen for the tapped row's label id, passed under the key
                // "labelId".
                Router.newIntent(getActivity())
                        .to(ExperienceActivity.class)
                        .putString("labelId", model.getLabel_id())
                        .launch();
            }
        });
        // LRecyclerView needs this wrapper to add its refresh header and load-more footer, so
        // showStorys notifies both adapters.
        lAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setPullRefreshEnabled(true);  //开启下拉刷新功能
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));  //单列、垂直方向
        mRecyclerView.setRefreshHeader(new VbRefreshHeader(mContext));//下拉刷新header
        mRecyclerView.setLoadMoreFooter(new VbLoadingFooter(mContext));//加载更多的提示样式
        mRecyclerView.setAdapter(lAdapter);//设置adapterWrapper

        mRecyclerView.setLoadMoreEnabled(true);

        // Footer texts for the three states, in order: loading, no more data, and network error
        // (tap to retry).
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    @Override
    public void bindEvent() {
        /**
         * 下拉刷新事件
         */
        mRecyclerView.setOnRefreshListener(new OnRefreshListener () {
            @Override
            public void onRefresh() {
                mOffset = 0; //下拉刷新时从头开始加载
                getP().fetchStorys(createFilters(FETCH_FLAG_REFRESH), FETCH_FLAG_REFRESH);

            }
        });

        /**
         * 上拉加载事件
         */
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener () {
            @Override
            public void onLoadMore() {
                // Example: total 25, offset 20 sends a request for offset 20 with limit 10. After
                // that answer the offset becomes 25, so the next load-more shows the no-more
                // footer instead of requesting.
                if (mOffset < mTotal) {
                    VbLog.log("加载更多");
                    getP().fetchStorys(createFilters(FETCH_FLAG_LOADMORE), FETCH_FLAG_LOADMORE);
                } else {
                    VbLog.log("加载到最后");
                    mRecyclerView.setNoMore(true);  //无更多数据
                }
            }
        });
    }

    public void showStorys(StoryModel data, int fetchFlag) {
        List<StoryModel.Row> rowData;
        // Uses the rows of the first entry of the response's data list, so that list needs at
        // least one entry or get(0) throws.
        rowData = data.getData().get(0).getRows();
        if (fetchFlag == FETCH_FLAG_REFRESH) {
            // Refresh replaces the whole list with the response rows, which must be an ArrayList
            // for this cast to succeed.
            mData = (ArrayList<StoryModel.Row>) rowData;
        } else {
            // An empty load-more page leaves the list unchanged, so the offset stays the same and
            // the next load-more asks for the same offset again.
            if (!Kits.Empty.check(rowData)) {
                mData.addAll(rowData);
            }
        }
        mOffset = mData.size();
        mDataAdapter.setData(mData);
        // Keeps the arguments current, so initData restores these rows if the fragment is
        // recreated.
        getArguments().putSerializable(STR_DATA, mData);
        mDataAdapter.notifyDataSetChanged();
        // Ends the header or footer loading state that the refresh or load-more started.
        mRecyclerView.refreshComplete(10);
        lAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_story_tab;
    }

    @Override
    public StoryTabPresenter newP() {
        return new StoryTabPresenter();
    }

    /**
     * 拼接过滤条件
     * @param fetch_flag FETCH_FLAG_LOADMORE 加载更多（向上拉）；FETCH_FLAG_REFRESH 下拉刷新
     */
    private Map<String, String> createFilters(int fetch_flag) {
        // The zone id stored in preferences selects the site, with a built-in default when none is
        // saved.
        SharedPref sp = SharedPref.getInstance(getActivity());  // 用于站点区分
        String zone_id = sp.getString("zone_id", "110100");
        Map<String, String> filters = new HashMap<String, String>();
        // The offset comes from mOffset as it stands, which onRefresh has already reset to 0 for a
        // refresh. fetch_flag only changes the log text.
        filters.put("offset", "" + mOffset);
        filters.put("limit", "" + mLimit);
        filters.put("label_type", mLabel);
        filters.put("zone_id", zone_id);
        if (fetch_flag == FETCH_FLAG_REFRESH) {
            VbLog.log("storyFilter：下拉刷新：" + filters.toString());
        } else {
            VbLog.log("storyFilter：上拉加载：" + filters.toString());
        }
        return filters;
    }

    public void failShowStorys(NetError error, int fetchFlag) {
        // Ends the loading state on failure too, otherwise the header or footer keeps spinning.
        // A failed refresh leaves the rows, so paging goes on after them.
        mRecyclerView.refreshComplete(10);
        mOffset = mData.size();
        Utils.toast(context, error.getMessage());
    }

}
