/*
 * Shows stories for the stored zone as tabs, one per label that has rows. initData reads the zone
 * id, city id and city name from shared preferences and shows the city. It then requests stories
 * with offset, limit and zone_id through the presenter, and subscribes to city-change events that
 * repeat the read and the request. showStorys turns a response into titles and tab fragments,
 * swaps the pager adapter and wires the tab bar. showError shows a reload hint whose touch starts
 * initData again. fragmentList, oldFragmentList, mTitles and fragmentAdapter are shared across
 * these steps.
 */
package com.vb.nongjia.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.vb.appmvp.adapter.viewpagerAdapter.VbFragmentAdapter;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.event.CityNameEvent;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.presenter.StoryPresenter;
import com.vb.nongjia.ui.ChangeZoonActivity;
import com.vb.nongjia.ui.base.AppBaseFragment;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryFragment extends AppBaseFragment<StoryPresenter> {

    @BindView(R.id.story_app_bar)
    AppBarLayout appBar;
    @BindView(R.id.story_toolbar)
    Toolbar toolbar;
    @BindView(R.id.story_tv_toolbar)
    TextView tv_city;
    @BindView(R.id.story_view_pager)
    ViewPager viewPager;
    @BindView(R.id.story_location_ll)
    LinearLayout myZone;

    @BindView(R.id.reloadHint)
    TextView tv_reload_hint;
    @BindView(R.id.tl_2)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.el_empty)
    RelativeLayout el_empty;

    private VbFragmentAdapter fragmentAdapter;

    private String[] mTitles;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String mOldCityName = null;
    private String mOldCityId = null;
    private String mZoneId = null;
    private Disposable mCityNameDisposable;
    /**
     * mLimit and mOffset are not changed anywhere in this class, so every request asks for offset
     * 0 and limit 10.
     */
    private int mLimit = 10;
    private int mOffset = 0;

    /**
     * Tapping the location bar opens ChangeZoonActivity with no extras.
     */
    @Override
    public void bindEvent() {
        myZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VbLog.log("定位栏被click了");
                Router.newIntent(getActivity()).to(ChangeZoonActivity.class).launch();
            }
        });
    }

    /**
     * Falls back to fixed defaults when a key is absent. mZoneId feeds getStorys and mOldCityName
     * feeds the title.
     */
    private void fillZC() {
        mZoneId = SharedPref.getInstance(getActivity()).getString("zone_id", "110100");
        mOldCityId = SharedPref.getInstance(getActivity()).getString("city_id", "110100");
        mOldCityName = SharedPref.getInstance(getActivity()).getString("city_name", "北京市");
    }

    private void fillZC(String zoneId, String oldCityId, String oldCityName) {
        mZoneId = zoneId;
        mOldCityId = oldCityId;
        mOldCityName = oldCityName;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
    }

    /**
     * Hides the reload hint first so the pager is visible again before the new request goes out.
     */
    private void initData() {
        hideReloadHint();
        fillZC();
        tv_city.setText(mOldCityName);
        getStorys();
        // On a city change the zone is reread from preferences, so the new values must be saved
        // before the event is posted. The title shows the event's text, not the stored city name.
        // A rerun replaces the subscription, and it ends with the view.
        if (mCityNameDisposable != null) {
            mCityNameDisposable.dispose();
        }
        mCityNameDisposable = BusProvider.getBus().toFlowable(CityNameEvent.class)
                .compose(this.<CityNameEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<CityNameEvent>() {
            @Override
            public void accept(CityNameEvent cityNameEvent) throws Exception {
                fillZC();
                tv_city.setText(cityNameEvent.getText());
                getStorys();
            }
        });
    }

    /**
     * Builds a new map on each call with string values, for example offset "0", limit "10" and the
     * stored zone id.
     */
    private void getStorys() {
        Map<String, String> filters = new HashMap<>();
        filters.put("offset", "" + mOffset);
        filters.put("limit", "" + mLimit);
        filters.put("zone_id", mZoneId);
        getP().fetchStorys(filters);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_story;
    }

    @Override
    public StoryPresenter newP() {
        return new StoryPresenter();
    }

    /**
     * Fragments from the previous response, kept only so initFragmentAdapter can remove them from
     * the child fragment manager.
     */
    private List<Fragment> oldFragmentList;

    /**
     * The previous fragments are kept in oldFragmentList so initFragmentAdapter can remove them.
     * With no data, titles and fragments both become null. Labels with no rows are skipped, so
     * titles and fragments stay index-aligned: three labels with an empty middle one give two
     * tabs.
     */
    private void initTitlesAndFragmentList(List<StoryModel.Data> dataList) {

        // Only a non-empty current list is saved as old. After an empty response, the earlier
        // non-empty list stays in oldFragmentList.
        if (!Kits.Empty.check(fragmentList)) oldFragmentList = fragmentList;
        if (Kits.Empty.check(dataList)) {
            mTitles = null;
            fragmentList = null;
        } else {
            List<String> title_list = new ArrayList<>();
            fragmentList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                StoryModel.Data data = dataList.get(i);
                ArrayList<StoryModel.Row> rowList = (ArrayList<StoryModel.Row>) data.getRows();
                String labelId = data.getLabel();
                String labelName = data.getLabel_name();
                int total = data.getTotal();
                if (!Kits.Empty.check(rowList)) {
                    title_list.add(labelName);
                    fragmentList.add(StoryTabFragment.newInstance(rowList, labelId, total));
                }
            }
            mTitles = StringUtils.stringListToArray(title_list);
        }
    }

    /**
     * Shows the message both as a toast and in the reload hint, which hides the pager.
     */
    public void showError(NetError error) {
        Utils.toast(context, error.getMessage());
        showReloadHint(error.getMessage());
    }

    private void showReloadHint(String msg) {
        viewPager.setVisibility(View.GONE);
        tv_reload_hint.setText(msg);
        tv_reload_hint.setVisibility(View.VISIBLE);
        // Runs for each touch event the hint receives and returns false, so the event is not
        // consumed. Each run calls initData, which hides the hint and requests stories, and then
        // getStorys again.
        tv_reload_hint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initData();
                getStorys();
                return false;
            }
        });
    }

    private void hideReloadHint() {
        tv_reload_hint.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the tab bar's space in the layout, while the pager and reload hint are
     * removed entirely.
     */
    private void showEmptyHint() {
        slidingTabLayout.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.GONE);
        tv_reload_hint.setVisibility(View.GONE);
        el_empty.setVisibility(View.VISIBLE);
    }

    private void hideEmptyHint() {
        slidingTabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tv_reload_hint.setVisibility(View.GONE);
        el_empty.setVisibility(View.GONE);
    }

    /**
     * If the data is empty, or no label has rows, the empty hint shows. For example, two labels
     * that both have empty rows give zero titles and zero fragments, so showEmptyHint runs.
     */
    public void showStorys(StoryModel storyModel) {
        //初始化titles &&　fragmentList
        List<StoryModel.Data> dataList = storyModel.getData();
        initTitlesAndFragmentList(dataList);
        if (Kits.Empty.check(mTitles) && Kits.Empty.check(fragmentList)) {
            showEmptyHint();
        } else {
            hideEmptyHint();
            //初始化Fragment适配器
            initFragmentAdapter();
            // setAdapter runs on every non-empty response and attaches whichever adapter
            // initFragmentAdapter left in the field.
            viewPager.setAdapter(fragmentAdapter);
            //注册PageSelected监听器: one at a time; initTablayout adds the tab bar's own again
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    String id = "";
                    switch (position) {
                        case 0:
                            id = "click_room";
                            break;
                        case 1:
                            id = "click_food";
                            break;
                        case 2:
                            id = "click_life";
                            break;
                        case 3:
                            id = "click_rest";
                            break;
                        case 4:
                            id = "click_group";
                            break;
                        case 5:
                            id = "click_interest";
                            break;
                        case 6:
                            id = "click_sport";
                            break;
                        case 7:
                            id = "click_challenge";
                            break;
                    }
                    tt(id);
                    VbLog.log("page" + position + "被选择啦");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //初始化Table适配器
            initTablayout();
        }
    }

    /**
     * The first call wraps the current fragments in a new adapter over the child fragment manager.
     * Later calls first remove every old fragment in one transaction and then build a new adapter.
     * If no old fragments were kept, the existing adapter stays as it is.
     */
    private void initFragmentAdapter() {
        if (Kits.Empty.check(fragmentAdapter)) {
            fragmentAdapter = new VbFragmentAdapter(getChildFragmentManager(), fragmentList, mTitles);
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!Kits.Empty.check(oldFragmentList)) {
                for (int i = 0; i < oldFragmentList.size(); i++) {
                    ft.remove(oldFragmentList.get(i));
                }
                // commitAllowingStateLoss lets the removal go through even after state was saved,
                // and executePendingTransactions applies it at once. That way the old fragments
                // are gone before the new adapter is built and set on the pager.
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
                fragmentAdapter = new VbFragmentAdapter(fm, fragmentList, mTitles);
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called after setAdapter so the tab bar links to a pager that already has its pages. The
     * first tab is then selected and the bar refreshed.
     */
    private void initTablayout() {
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCurrentTab(0);
        slidingTabLayout.notifyDataSetChanged();//刷新数据
    }

}
