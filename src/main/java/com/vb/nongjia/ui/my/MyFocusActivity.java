/*
 * Shows the signed-in user's followed merchants as a list that loads 10 items at a time as the
 * user scrolls. Each onResume resets paging and asks MyFocusPresenter for the first batch. The
 * presenter answers through onSuccess or onFail. Scroll-to-end and network-error retries ask again
 * from the current offset. onSuccess appends items, advances the offset and records the server's
 * last-page flag. Tapping a row opens DetailActivity.
 */
package com.vb.nongjia.ui.my;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.FocusModel;
import com.vb.nongjia.presenter.MyFocusPresenter;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.adaptor.FocusAdapter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.Utils;

import java.util.List;

public class MyFocusActivity extends AppBaseActivity<MyFocusPresenter> {

    @BindView(R.id.rv_list)
    LRecyclerView rv_list;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    private FocusAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Counts the items received so far and is sent as the start of the next request; it is not a
     * page number. After batches of 10 and 7 it is 17.
     */
    private int offset = 0;
    /**
     * Copied from the server response in onSuccess; the load-more listener checks it before making
     * any request.
     */
    private boolean isLastPage = false; // 是否是最后一页

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    @Override
    public MyFocusPresenter newP() {
        return new MyFocusPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindEvent() {
        rv_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new FocusAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rv_list.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is off; the list is rebuilt from onResume instead.
        rv_list.setPullRefreshEnabled(false);

        registerListener();

    }

    @Override
    public void bindUI(View rootView) {
        initToolBar();
        super.bindUI(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging state and adapter contents are reset together on every resume. Without clearing
        // the adapter, a return from the detail screen would append the first batch again after
        // the old rows.
        offset = 0;
        isLastPage = false;
        rv_list.setNoMore(false);
        adapter.clear();
        getP().fetchFocusList(offset, 10);
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void registerListener() {

        // The merchant id is passed to DetailActivity under the key "url".
        adapter.setOnItemClickListener((position, data) -> {
            Router.newIntent(context)
                    .putString("url", data.getMerchant_id())
                    .to(DetailActivity.class)
                    .launch();
        });

        rv_list.setOnLoadMoreListener(() -> {

            // Past the last page no request is made; the footer just switches to its no-more
            // state.
            if (!isLastPage) {
                getP().fetchFocusList(offset, 10);
            } else {
                rv_list.setNoMore(true);
            }
        });

        // The retry reuses the unchanged offset, because offset only advances in onSuccess, so the
        // batch that failed is requested again.
        rv_list.setOnNetWorkErrorListener(() -> getP().fetchFocusList(offset, 10));

    }

    public void onSuccess(FocusModel beanModel) {
        // A null model shows the empty view whatever the offset; a non-"0" code shows the server
        // message and leaves the list and paging untouched.
        if (beanModel != null) {
            if ("0".equals(beanModel.getCode())) {
                List<FocusModel.DataModel> list = beanModel.getData();
                // The no-data view is only for an empty first page; an empty later page ends the
                // loading and leaves the list.
                if (list.size() <= 0 && offset == 0) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    rv_list.setVisibility(View.VISIBLE);
                    // Offset advances by the items that arrive, so an empty response does not
                    // advance paging.
                    offset += list.size();
                    adapter.addMoreItem(list);
                    // Reports how many items arrived so LRecyclerView can end its loading footer.
                    rv_list.refreshComplete(list.size());
                    // Trace: the first batch returns 10 items with the flag false, so offset
                    // becomes 10. The next returns 3 with the flag true, so offset becomes 13. The
                    // next scroll to the end only shows no-more. An empty first batch never
                    // reaches here, so the flag keeps its reset value.
                    isLastPage = beanModel.isLastPage();
                }
            } else {
                Utils.toast(context,beanModel.getMsg());
            }
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
        }

    }

    public void onFail(NetError error) {
        // Offset and isLastPage are left as they were, so the next load-more or retry repeats the
        // same request.
        Log.i("focus",error.getMessage());
        rv_list.refreshComplete(10);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
}
