/*
 * Runs a search screen with two panels: a words panel of hot words and saved history, and a
 * results panel with a list whose header sums up the last query. The SearchPresenter loads hot
 * words, history and results and calls back into fetchHotWordsSuccess, showSearchCategorys,
 * showRecommendCategorys and showError. Tapping a word or submitting in the search bar runs
 * onSearch, which switches to results, drops the previous header and rows and requests new
 * results. A search that returns rows is added to history unless it is a hot word. Back, from the
 * search bar or the hardware key, clears the query while results are shown and otherwise leaves.
 */
package com.vb.nongjia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.common.Common;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.presenter.SearchPresenter;
import com.vb.nongjia.ui.adaptor.RecomPagerAdapter;
import com.vb.nongjia.ui.adaptor.SearchListAdatper;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.FlowLayout;
import com.vb.nongjia.widget.SearchView;

import java.util.List;

public class SearchActivity extends AppBaseActivity<SearchPresenter> {

    @BindView(R.id.sv_searchbar)
    SearchView     mSvSearchbar;
    @BindView(R.id.fl_hotwords)
    FlowLayout     mFlHotwords;
    @BindView(R.id.ll_words)
    LinearLayout   mLlWords;
    @BindView(R.id.rl_searchresult)
    RelativeLayout mRlSearchresult;
    @BindView(R.id.tv_history_title)
    TextView       mTvHistoryTitle;
    @BindView(R.id.tv_emptysearch)
    TextView       mTvEmptysearch;
    @BindView(R.id.fl_hostorywords)
    FlowLayout     mFlHostorywords;
    @BindView(R.id.lv_searchlist)
    ListView       mLvSearchlist;
    @BindView(R.id.pb_search_loading)
    ProgressBar mPbSearchLoading;

    /**
     * Location and zone come from the intent, with Common defaults, and are reused for every
     * result request.
     */
    private double lat, lng;
    private int    zoneId;

    private SearchListAdatper adatpor;
    /**
     * Kept so result handling can skip saving hot words as history; it stays null until
     * fetchHotWordsSuccess runs.
     */
    private List<String>      hotwords;
    /**
     * Inflated on the first result and reused after that. onSearch removes it before each query
     * and showSearchCategorys adds it back.
     */
    private View              headerView;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search;
    }

    @Override
    public SearchPresenter newP()
    {
        return new SearchPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        init();
        bindView();
    }

    private void init()
    {
        Intent mIntent = getIntent();
        zoneId = mIntent.getIntExtra("zoneId", Common.ZONE_ID);
        lat = mIntent.getDoubleExtra("lat", Common.LAT);
        lng = mIntent.getDoubleExtra("lng", Common.LNG);
        getP().searchHotWords(zoneId);
        fillHistoryWords();
        adatpor = new SearchListAdatper(this);
        mLvSearchlist.setAdapter(adatpor);
        // Initial result request with no query and a false flag, made before the user searches.
        getP().searchResult(lat, lng, null, false);
        mLvSearchlist.setOnItemClickListener(mItemClickListener);
    }


    private void bindView()
    {
        mSvSearchbar.setSearchCallback(mISearchCallback);
        mTvEmptysearch.setOnClickListener(emptyWordsListener);
    }

    private void fillHistoryWords()
    {
        List<String> historys = getP().getHistoryWords(this);
        addHistorys(historys);
    }

    AdapterView.OnItemClickListener mItemClickListener = (adapterView, view, position, id) -> {
        String url = (String) view.getContentDescription();
        // Only result rows carry a url; the header and the recommendations footer do not.
        if (url == null) {
            return;
        }
        // Keeps only the part after the last slash: "a/b/123" gives "123". A url with no slash is
        // kept whole, because lastIndexOf returns -1 and the substring then starts at 0.
        url = url.substring(url.lastIndexOf("/") + 1, url.length());
        Router.newIntent(this).to(DetailActivity.class).putString("url", url).launch();
    };

    View.OnClickListener emptyWordsListener = (v) -> {
        // Refilling after the clear switches the history area to its empty state.
        getP().clearHistoryWords(this);
        fillHistoryWords();
    };

    public void showRecommendCategorys(CategoryModel.DataBeanX category)
    {
        // The footer with a recommendation pager is added only when there is data; an empty list
        // adds nothing.
        if (!Kits.Empty.check(category.getData())) {
            View footView = LayoutInflater.from(this).inflate(R.layout.searchlist_footer, null);
            ViewPager recomPager = footView.findViewById(R.id.footer_pager);
            RecomPagerAdapter reAdapter = new RecomPagerAdapter(this, category.getData());
            recomPager.setAdapter(reAdapter);
            mLvSearchlist.addFooterView(footView);
        }
    }

    public void showSearchCategorys(CategoryModel.DataBeanX category, String searchWord)
    {
        mPbSearchLoading.setVisibility(View.GONE);
        List<CategoryModel.DataBeanX.DataBean> dataBeen = category.getData();
        // A query is saved to history only when it found rows and is not one of the hot words; the
        // history cells are then rebuilt.
        if (dataBeen.size() > 0 && !checkExists(hotwords, searchWord)) {
            getP().saveHistoryWords(this, searchWord);
            fillHistoryWords();

        }
        SpannableStringBuilder style = new SpannableStringBuilder("找到与\"" + searchWord + "\"相关的农家院共有" +
                dataBeen.size() + "个");
        // The highlight starts at 4 because the text opens with three characters and a quote. For
        // the query "abc" it spans 4 to 7, which covers exactly the query.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A6A")), 4, 4 + searchWord.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.searchlist_header, null);      }
            TextView tv = headerView.findViewById(R.id.tv_header_title);
            ImageView iv = headerView.findViewById(R.id.iv_header_empty);
            tv.setText(style);
            // The empty-result image shows only when the result list is empty.
            if (Kits.Empty.check(dataBeen)) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            // Added on every result because onSearch removes the header before each new query, so
            // it is never attached twice.
            mLvSearchlist.addHeaderView(headerView);
            adatpor.setData(dataBeen);

    }

    public void showError(NetError error)
    {
        Utils.toast(this, error.getMessage());
        mPbSearchLoading.setVisibility(View.GONE);
    }

    public void fetchHotWordsSuccess(List<String> hotwords)
    {
        this.hotwords = hotwords;
        addHotWords(hotwords);
    }

    /**
     * Rebuilds the history cells from scratch. A null or empty list shows the no-history title in
     * gray and makes the clear link INVISIBLE.
     */
    private void addHistorys(List<String> historys)
    {
        mFlHostorywords.removeAllViews();
        if (Kits.Empty.check(historys)) {
            mTvHistoryTitle.setText(getResources().getString(R.string.nohistory_search));
            mTvHistoryTitle.setTextColor(getResources().getColor(R.color.colorGray));
            mTvEmptysearch.setVisibility(View.INVISIBLE);
        } else {
            mTvHistoryTitle.setText(getResources().getString(R.string.history_search));
            mTvHistoryTitle.setTextColor(getResources().getColor(R.color.colorShadowBlack));
            mTvEmptysearch.setVisibility(View.VISIBLE);
            // One params object is shared by all cells, giving each a 10 dp right margin and a 10
            // dp top margin.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.rightMargin = Kits.Dimens.dpToPxInt(this, 10);
            params.topMargin = Kits.Dimens.dpToPxInt(this, 10);
            for (String history : historys) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.history_cell, null);
                tv.setText(history);
                mFlHostorywords.addView(tv, params);
                tv.setOnClickListener(historyClickListener);
            }
        }
    }

    /**
     * Hot-word cells and history cells both pass their own text to the search bar's searchKeys.
     */
    View.OnClickListener hotWordClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mSvSearchbar.searchKeys(((TextView) view).getText().toString());
        }
    };

    View.OnClickListener historyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mSvSearchbar.searchKeys(((TextView) view).getText().toString());
        }
    };

    SearchView.ISearchCallback mISearchCallback = new SearchView.ISearchCallback()
    {
        @Override
        public void onBackPressed()
        {
            // While results are visible, back clears the query instead of leaving the screen.
            if (mRlSearchresult.getVisibility() == View.VISIBLE) {
                mSvSearchbar.setText("");
            } else {
                Router.back(SearchActivity.this);
            }
        }

        @Override
        public void onSearch(String q)
        {
            // Switch panels first, then drop the old header and rows so stale results never show,
            // then request. The progress bar stays visible until showSearchCategorys or showError
            // hides it.
            mLlWords.setVisibility(View.INVISIBLE);
            mRlSearchresult.setVisibility(View.VISIBLE);
            if (headerView!=null){
                mLvSearchlist.removeHeaderView(headerView);
            }
            if (adatpor!=null){
                adatpor.clearData();
            }
            getP().searchResult(lat, lng, q, true);
            mPbSearchLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTextChanged(String q)
        {
            // Only an emptied query returns to the words panel. Typing text does not show results
            // until a search is submitted.
            if (Kits.Empty.check(q)) {
                mLlWords.setVisibility(View.VISIBLE);
                mRlSearchresult.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Linear equals scan that returns false for a null or empty list. Before hot words arrive,
     * every search that finds rows is therefore saved.
     */
    private boolean checkExists(List<String> hotwords, String hotWord)
    {
        boolean find = false;
        if (Kits.Empty.check(hotwords)) {
            return find;
        } else {
            for (String s : hotwords) {
                if (s.equals(hotWord)) {
                    find = true;
                    break;
                }
            }
            return find;
        }
    }

    /**
     * Works like addHistorys but for hot words and has no empty state: a null or empty list just
     * leaves the layout cleared.
     */
    private void addHotWords(List<String> hotwords)
    {
        mFlHotwords.removeAllViews();
        if (hotwords != null && hotwords.size() != 0) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.rightMargin = Kits.Dimens.dpToPxInt(this, 10);
            params.topMargin = Kits.Dimens.dpToPxInt(this, 10);
            for (String hotWord : hotwords) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.word_cell, null);
                tv.setText(hotWord);
                mFlHotwords.addView(tv, params);
                tv.setOnClickListener(hotWordClickListener);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;

        // The hardware back key gets the same handling as the search bar's back and is consumed by
        // returning true; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRlSearchresult.getVisibility() == View.VISIBLE) {
                mSvSearchbar.setText("");
            } else {
                Router.back(SearchActivity.this);
            }

            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
