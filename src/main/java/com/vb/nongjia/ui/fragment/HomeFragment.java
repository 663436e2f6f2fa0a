/*
 * Runs the home screen, which shows farm categories as tabs and picks the zone they are fetched
 * for. initData reads the saved zone and city from preferences and shows the city name. It then
 * asks the presenter for the service-area list and a first farm list ordered by publish time,
 * listens for city-change events and requests location permissions. With permission, a one-shot
 * AMap fix is turned into zone-id lookup filters. dealZoneIds then either searches farms by
 * coordinates or offers to switch city in a dialog. showFarms rebuilds the ViewPager and
 * SlidingTabLayout from each result, and showError, dealSupportAreas and showFetchAreasError take
 * the other results; they share mZoneId, mLocation, the stored city ids and the
 * STR_IS_FARM_SEARCH_BY_LAT_LNG preference flag.
 */
package com.vb.nongjia.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.vb.appmvp.adapter.viewpagerAdapter.VbFragmentAdapter;
import com.vb.appmvp.cache.MemoryCache;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.event.CityNameEvent;
import com.vb.nongjia.model.AreaModel;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.model.SupportAreaModel;
import com.vb.nongjia.presenter.HomePresenter;
import com.vb.nongjia.ui.ChangeZoonActivity;
import com.vb.nongjia.ui.SearchActivity;
import com.vb.nongjia.ui.base.AppBaseFragment;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests go out through getP(), which holds the HomePresenter built by newP.
 */
public class HomeFragment extends AppBaseFragment<HomePresenter>{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar)
    TextView tv_city;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tl_2)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.ll_search)
    LinearLayout mllSearch;
    @BindView(R.id.location_ll)
    LinearLayout myZoon;
    @BindView(R.id.reloadHint)
    TextView tv_reload_hint;
    @BindView(R.id.el_empty)
    RelativeLayout el_empty;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    /**
     * Created on the first non-empty result and rebuilt by initFragmentAdapter on later results,
     * always with the current fragmentList and mTitles.
     */
    private VbFragmentAdapter fragmentAdapter;
    private String[] mTitles;
    /**
     * One tab fragment per category with data, kept index-aligned with mTitles. It becomes null
     * when a result has no categories.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Fallbacks for when nothing is saved in preferences. dealZoneIds also compares INIT_CITY_ID
     * and INIT_CITY_NAME against the zone-id response.
     */
    public static final String INIT_CITY_ID = "110100";
    public static final String INIT_CITY_NAME = "北京市";
    public static final  String INIT_ZONE_ID = "110100";

    /**
     * Saved coordinates as strings, or fixed defaults, handed to the search screen when the last
     * location attempt failed.
     */
    private String mLat;
    private String mLng;

    public static final String STR_CITY_ID ="city_id";
    public static final String STR_CITY_NAME ="city_name";
    public static final String STR_ZONE_ID ="zone_id";
    public static final String STR_SUPPORT_AREA ="supportArea";
    /**
     * Set to false on every permission result and to true only when the located city is used for a
     * coordinate search.
     */
    public static final String STR_IS_FARM_SEARCH_BY_LAT_LNG ="STR_IS_FARM_SEARCH_BY_LAT_LNG";
    /**
     * Shared by every formatUTC call: built lazily on the first call, then given each later call's
     * pattern.
     */
    private static SimpleDateFormat sdf = null;
    private       AMapLocationClient locationClient = null;
    private       AMapLocationClientOption locationOption = null;
    /**
     * Zone id sent with every farm request and to the search screen. It is taken from preferences,
     * or from the located city when the user accepts the switch.
     */
    private String mZoneId =null;
    /**
     * Last fix with error code 0. dealZoneIds and getFarmsByLat(true) read its city and
     * coordinates.
     */
    private AMapLocation mLocation = null;  //返回的定位信息

    private String mTrueLat; //存放定位得到的真实经纬度
    private String mTrueLng;

    /**
     * The "old" pair is the city saved in preferences. The "now" pair is the city the server
     * resolved from the current fix.
     */
    private String mOldCityName= null; //旧的城市名
    private String mOldCityId = null; //旧的城市code
    private String mNowCityName = null; //新的城市名
    private String mNowCityId = null; //新的城市code
    private boolean mIsSupportLocationCity = false;
    /**
     * Chooses, on a search click, between the coordinates of the last fix and the saved mLat and
     * mLng.
     */
    private boolean is_location_success = false;

    /**
     * A non-null value stops the city picker from opening. Only a successful dealSupportAreas
     * clears it.
     */
    private NetError fetchAreasNetError = null;

    /**
     * Fragments of the previous result, which initFragmentAdapter removes from the child
     * FragmentManager before the new adapter is built.
     */
    private List<Fragment> oldFragmentList;
    private Disposable mCityNameDisposable;

    /**
     * Only a fix with error code 0 is stored and sent on. Any other error code, or a null
     * location, just logs and marks the attempt as failed.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                if(location.getErrorCode() == 0){
                    mLocation = location;

                    sb.append("定位成功" + "\n");
                    is_location_success = true;
                    Map<String, String> filters = new HashMap<>();

                    //存放定位得到的真实经纬度
                    mTrueLat = mLocation.getLatitude() +"";
                    mTrueLng = mLocation.getLongitude() +"";

                    filters.put("channel", "2");
                    filters.put("province_name", location.getProvince());
                    filters.put("city_name", location.getCity());
                    filters.put("county_name", location.getDistrict());
                    VbLog.log("根据定位的反编码获取ZoneIds filters="+filters.toString());

                    VbLog.log("真实经纬度：lat="+mTrueLat+",lng="+mTrueLng);

                    // mLocation is set above before this call, because dealZoneIds reads its city
                    // when the zone ids come back.
                    getP().fetchZoneIds(filters);
                } else {
                    is_location_success = false;
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.append("回调时间: " +formatUTC(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss") + "\n");

                VbLog.log(sb.toString());
            } else {
                is_location_success = false;
                VbLog.log("定位失败，loc is null");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter newP() {
        return new HomePresenter();
    }

    @Override
    public void bindEvent() {
        mllSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tt("click_serach");
                //传递新的lat和lng
                Router.newIntent(getActivity())
                        .to(SearchActivity.class)
                        .putInt("zoneId", Integer.valueOf(mZoneId))
                        .putDouble("lat", Double.parseDouble(is_location_success ?mTrueLat:mLat))
                        .putDouble("lng", Double.parseDouble(is_location_success ?mTrueLng:mLng))
                        .options(ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), mllSearch, "shareNames"))
                        .launch();
            }
        });

        myZoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tt("click_city");

                //校验服务器域列表获取是否有异常
                if(!Kits.Empty.check(fetchAreasNetError)){
                    Utils.toast(context,fetchAreasNetError.getMessage());
                } else {
                    Router.newIntent(getActivity())
                            .to(ChangeZoonActivity.class)
                            .launch();
                }

            }
        });
    }

    /**
     * Reloads zone id, city id and city name from preferences, falling back to the INIT_ values
     * for any key that is missing.
     */
    private void fillZC(){
        mZoneId = SharedPref.getInstance(getActivity()).getString(STR_ZONE_ID, INIT_ZONE_ID);
        mOldCityId = SharedPref.getInstance(getActivity()).getString(STR_CITY_ID, INIT_CITY_ID);
        mOldCityName = SharedPref.getInstance(getActivity()).getString(STR_CITY_NAME, INIT_CITY_NAME);
    }

    /**
     * Sets the same three fields from its arguments without reading preferences.
     */
    private void fillZC(String zoneId,String oldCityId,String oldCityName){
        mZoneId =zoneId;
        mOldCityId =oldCityId;
        mOldCityName = oldCityName;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
    }

    /**
     * Keeps the error so the city button can report it later.
     */
    public void showFetchAreasError(NetError error){
        fetchAreasNetError = error;
    }

    /**
     * Also runs again each time the reload hint is touched, so every step here must be repeatable.
     * Step order: restore the views, load saved state, then fetch areas and farms, subscribe to
     * events, request permissions.
     */
    private void initData(){
        hideReloadHint();

        fillZC();
        // Coordinates saved by a previous getFarmsByLat(true), or fixed defaults on first run.
        mLat = SharedPref.getInstance(getActivity()).getString("lat", "40.12");
        mLng = SharedPref.getInstance(getActivity()).getString("lng", "116.3");

        tv_city.setText(mOldCityName);

        //获取服务器域列表
        getP().fetchAreas();

        //填写好农场参数，发起农场服务器请求
        getFarmsByLat(false);

        // The event carries only display text. Zone and city ids are reread from preferences by
        // fillZC. A rerun replaces the subscription, and it ends with the view.
        if (mCityNameDisposable != null) {
            mCityNameDisposable.dispose();
        }
        mCityNameDisposable = BusProvider.getBus()
                .toFlowable(CityNameEvent.class)
                .compose(this.<CityNameEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<CityNameEvent>() {
                    @Override
                    public void accept(CityNameEvent cityNameEvent) throws Exception {
                        // fillZC runs before the fetch so the request uses the zone the city
                        // picker just saved.
                        fillZC();
                        tv_city.setText(cityNameEvent.getText());
                        getFarmsByLat(false);
                    }
                });
               // This request is not bound to the view's lifecycle. Its Boolean is true only when
               // every listed permission is granted.
               getRxPermissions()
                .request(Manifest.permission.ACCESS_COARSE_LOCATION
                        ,Manifest.permission.ACCESS_FINE_LOCATION
                        ,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Reset before any location result, so a stale true from an earlier run
                        // never remains.
                        SharedPref.getInstance(getContext()).putBoolean(STR_IS_FARM_SEARCH_BY_LAT_LNG, false); //初始状况
                        if(granted){
                            VbLog.log("权限被允许啦");
                            //初始化定位
                            initLocation();
                            //开始定位
                            startLocation();
                        } else {
                            VbLog.log("权限被拒绝啦");
                        }
                    }
                });

    }

    /**
     * Builds a new client on each call and attaches the listener before startLocation is called.
     */
    private void initLocation(){
        VbLog.log("initLocation");
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        locationClient.startLocation();
    }
    /**
     * Asks for a single high-accuracy fix with reverse-geocoded address. The listener needs that
     * address for the province, city and district filters.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000L);//可选，设置网络请求超时时间
        mOption.setInterval(2000L);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // Static setter, so the protocol applies to the whole process, not only this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }



    /**
     * An empty or null pattern falls back to "yyyy-MM-dd HH:mm:ss". If the formatter could not be
     * built, the text "NULL" is returned instead of a date.
     */
    public static String formatUTC(long timeMillis, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(strPattern);
        }
        return sdf == null ? "NULL" : sdf.format(timeMillis);
    }

    /**
     * Builds titles and tab fragments in step, skipping null categories and categories without
     * items. For example, three categories whose second has no data give two tabs, titled with the
     * first and third labels.
     */
    private void initTitlesAndFragmentList(List<FarmModel.Data1> data1s){
        VbLog.log("initTitlesAndFragmentList被执行了");

        VbLog.log("data1s是否为空"+Kits.Empty.check(data1s));
        VbLog.log("data1s的长度为"+(data1s == null ? 0 : data1s.size()));

        // Keep the previous fragments so initFragmentAdapter can remove them from the child
        // FragmentManager before the next list is shown, also when this load has none.
        if(!Kits.Empty.check(fragmentList)){
            VbLog.log("保存fragmentList");
            oldFragmentList = fragmentList;
        }

        // Setting both to null is what makes showFarms show the empty view.
        if(Kits.Empty.check(data1s)){
            mTitles = null;
            fragmentList = null;
        } else {

            List<String>  titleList = new ArrayList<>();
            fragmentList = new ArrayList<>();

            for (int i = 0; i < data1s.size(); i++) {
                FarmModel.Data1 dg = data1s.get(i);
                if(!Kits.Empty.check(dg)){
                    // The raw ArrayList cast matches what HomeTabFragment.newInstance receives.
                    ArrayList<FarmModel.Data0> data0List = (ArrayList)dg.getData();
                    if(!Kits.Empty.check(data0List)){
                        String label = dg.getLabel();
                        String categoryId =dg.getValue();
                        boolean isLastPage =dg.isLastPage();

                        VbLog.log("label="+label+",categoryId="+categoryId);

                        titleList.add(label);
                        VbLog.log("["+i+"]data0List="+data0List.toString());
                        fragmentList.add(HomeTabFragment.newInstance(data0List,categoryId,isLastPage));

                    }
                }
            }

            mTitles = StringUtils.stringListToArray(titleList);
        }

    }

    /**
     * Beyond the toast, the reload hint lets the user retry the whole initData sequence.
     */
    public void showError(NetError error){
        Utils.toast(context, error.getMessage());
        showReloadHint(error.getMessage());
    }



    /**
     * The touch listener returns false, so the touch is not consumed, and each touch event it gets
     * calls initData again.
     */
    private void showReloadHint(String msg){
        viewPager.setVisibility(View.GONE);
        tv_reload_hint.setVisibility(View.VISIBLE);
        tv_reload_hint.setText(msg);
        tv_reload_hint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initData();
                return false;
            }
        });
    }

    private void hideReloadHint(){
        tv_reload_hint.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * The tab bar is INVISIBLE, not GONE, so it keeps its space in the layout while the empty view
     * shows.
     */
    private void showEmptyHint(){
        slidingTabLayout.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.GONE);
        tv_reload_hint.setVisibility(View.GONE);
        el_empty.setVisibility(View.VISIBLE);
    }

    private void hideEmptyHint(){
        slidingTabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tv_reload_hint.setVisibility(View.GONE);
        el_empty.setVisibility(View.GONE);
    }


    /**
     * 渲染农场状况
     * @param farmModel
     */
    public void showFarms(FarmModel farmModel){

                // A result whose categories all lack items ends in the same empty view as one with
                // no categories.
                List<FarmModel.Data1> data1List = farmModel.getData();
                initTitlesAndFragmentList(data1List);



                if(Kits.Empty.check(mTitles)  && Kits.Empty.check(fragmentList)) {
                    showEmptyHint();
                } else {
                    hideEmptyHint();

                    // Must run before setAdapter, because it is what replaces fragmentAdapter with
                    // one built on the new lists.
                    initFragmentAdapter();

                    viewPager.setAdapter(fragmentAdapter);
                    // One listener at a time; initTablayout adds the tab bar's own again.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Positions 0 to 3 map to fixed tracking ids. Any higher position
                            // sends an empty id to tt.
                            String id="";
                            switch (position){
                                case 0:
                                    id="click_family";
                                    break;
                                case 1:
                                    id="click_outside";
                                    break;
                                case 2:
                                    id="click_team";
                                    break;
                                case 3:
                                    id="click_holiday";
                                    break;

                            }
                            tt(id);

                            VbLog.log("page"+position+"被选择啦");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Runs after the adapter is set, so the tab bar reads the new page count and
                    // titles and starts at tab 0.
                    initTablayout();
                }
    }

    /**
     * Later calls remove the old fragments in one transaction and run it at once with
     * executePendingTransactions. The new adapter then starts with a child manager that no longer
     * holds them. If oldFragmentList is empty, the existing adapter is kept as it is.
     */
    private void initFragmentAdapter(){
        if(Kits.Empty.check(fragmentAdapter)){
            fragmentAdapter = new VbFragmentAdapter(getChildFragmentManager(), fragmentList, mTitles);
        } else {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if(!Kits.Empty.check(oldFragmentList)){
                for(int i=0;i<oldFragmentList.size();i++){
                    ft.remove(oldFragmentList.get(i));
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
                fragmentAdapter = new VbFragmentAdapter(fm, fragmentList, mTitles);
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTablayout(){
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCurrentTab(0);
        slidingTabLayout.notifyDataSetChanged();
    }

    /**
     * A response with INIT_CITY_ID counts as unsupported unless the fix's city name equals
     * INIT_CITY_NAME. Example: fix in another city plus response "110100" means unsupported, the
     * flag is set to false and the farm list is unchanged. Any other response id counts as
     * supported.
     */
    public void dealZoneIds(AreaModel areaModel){
        VbLog.log("dealZoneIds");
        mIsSupportLocationCity = false;
        final String response_city_id =areaModel.getData().getCity_id();
        final String response_city_name = areaModel.getData().getCity_nm_zh();

        if(INIT_CITY_ID.equals(response_city_id) && !INIT_CITY_NAME.equals(mLocation.getCity())){
            mIsSupportLocationCity = false;
        } else {
            mIsSupportLocationCity = true;
            mNowCityId =response_city_id;
            mNowCityName = response_city_name;
        }

        if(!mIsSupportLocationCity){
            VbLog.log("不支持当前定位的城市："+mLocation.getCity());
            SharedPref.getInstance(getContext()).putBoolean(STR_IS_FARM_SEARCH_BY_LAT_LNG, false);
        } else {
            VbLog.log("支持当前定位的城市="+mNowCityName);
            // Same city as the saved one: search by coordinates at once with no prompt. Different
            // city: ask first.
            if(mNowCityId.equals(mOldCityId)){
                VbLog.log("和上次城市"+mOldCityName+"一样");
                SharedPref.getInstance(getContext()).putBoolean(STR_IS_FARM_SEARCH_BY_LAT_LNG, true);
                getFarmsByLat(true);
            } else {
                VbLog.log("和上次城市"+mOldCityName+"不一样");
                VbLog.log("提示切换城市");
                showDialog("示例应用", "现在发现您在"+mNowCityName+"，是否切换坐标?", new Ichoice() {
                    @Override
                    public void accept() {
                        // The resolved city id is used as the new zone id and saved with the city.
                        // The preference keys then match what fillZC reads on the next start or
                        // city event.
                        mZoneId =mNowCityId;
                        SharedPref.getInstance(getActivity()).putString(STR_CITY_ID, mNowCityId);
                        SharedPref.getInstance(getActivity()).putString(STR_CITY_NAME, mNowCityName);
                        SharedPref.getInstance(getActivity()).putString(STR_ZONE_ID, mZoneId);
                        SharedPref.getInstance(getContext()).putBoolean(STR_IS_FARM_SEARCH_BY_LAT_LNG, true);
                        tv_city.setText(mNowCityName);
                        getFarmsByLat(true);
                    }

                    @Override
                    public void refuse() {
                        // Declining leaves the saved city and zone as they are and turns
                        // coordinate search off.
                        SharedPref.getInstance(getContext()).putBoolean(STR_IS_FARM_SEARCH_BY_LAT_LNG, false);
                    }
                });
            }
        }

    }



    /**
     * A successful model is cached for other screens under STR_SUPPORT_AREA and clears the stored
     * error. A failed one changes nothing.
     */
    public void dealSupportAreas(SupportAreaModel supportAreaModel){

        if(isModelSuccess(supportAreaModel)){
            MemoryCache.getInstance().put(STR_SUPPORT_AREA, supportAreaModel);
            fetchAreasNetError = null;

        }


    }

    private <T extends BaseModel> boolean isModelSuccess(T model){
        // Success means a non-empty model whose code is the string "0". The empty check comes
        // first, so a null model returns false.
        return !Kits.Empty.check(model) && model.getCode().equals("0");
    }

    /**
     * 获取农场列表
     */
    private void getFarmsByLat(boolean byLocation){

        Map<String,String> filters = new HashMap<>();
        // A coordinate search also saves the fix as the new fallback mLat and mLng. A search
        // without coordinates is ordered by publish time instead.
        if(byLocation){
            String lat =mLocation.getLatitude() +"";
            String lng = mLocation.getLongitude()+"";
            SharedPref.getInstance(getActivity()).putString("lat", lat);
            SharedPref.getInstance(getActivity()).putString("lng", lng);
            filters.put("lat",lat);
            filters.put("lng",lng);
        } else {
            filters.put("orderby","publish_time");
        }
        filters.put("channel", "2");
        filters.put("zone_id", mZoneId);
        // Each request asks only for the first ten farms: offset 0 and limit 10.
        filters.put("offset","0");
        filters.put("limit","10");


        VbLog.log("myFarmFilter="+byLocation+"："+filters.toString());

        getP().fetchFarms(filters);
    }

    /**
     * 弹出提示框
     * @param title
     * @param msg
     * @param ichoice
     */
    private void showDialog(String title,String msg,final Ichoice ichoice){
        // The positive button calls accept and the negative button calls refuse. Other ways of
        // closing the dialog call neither.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle(title);
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("切换",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ichoice.accept();
                    }
                });
        normalDialog.setNegativeButton("暂不",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ichoice.refuse();
                    }
                });
        // 显示
        normalDialog.show();
    }
    /**
     * Callbacks used by showDialog, one for each of its two buttons.
     */
    interface Ichoice{

        public void accept();
        public void refuse();
    }
}
