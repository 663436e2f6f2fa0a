/*
 * Lets the user pick a supported city, then either one of its counties or the whole city. The
 * choice is saved to SharedPref as city_id, city_name and zone_id, and a CityNameEvent is posted
 * on the bus before the screen closes. initData reads the area tree cached under "supportArea" and
 * flattens its provinces into one city list. It then resolves the saved city_id and zone_id to
 * list positions stored under the two position keys, and wraps cities and counties in flag objects
 * whose target marks the current choice. The click handlers share the stored positions,
 * mSupportCountys and mCityWhichHasTargetCounty, and they read and rewrite all three.
 */
package com.vb.nongjia.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vb.appmvp.adapter.RecyclerItemCallback;
import com.vb.appmvp.cache.MemoryCache;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.event.CityNameEvent;
import com.vb.nongjia.model.SupportAreaModel;
import com.vb.nongjia.ui.adaptor.CitysAdapter;
import com.vb.nongjia.ui.adaptor.CountysAdapter;
import com.vb.nongjia.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class ChangeZoonActivity extends AppBaseActivity {
    /**
     * 城市选择
     */
    @BindView(R.id.cityList)
    LRecyclerView lv_city;
    /**
     * 区域选择
     */
    @BindView(R.id.rv_county_list)
    LRecyclerView lv_county;
    /**
     * Toolbar label with the current city name, made visible only when cached area data exists.
     */
    @BindView(R.id.tv_toolbar)
    TextView tv_city;
    /**
     * Entry that selects the whole city. Its text color shows whether no county is chosen within
     * the displayed city.
     */
    @BindView(R.id.tv_all)
    TextView tv_all;
    private CitysAdapter mCitysAdapter;
    private CountysAdapter mCountysAdapter;
    /**
     * SharedPref key for the index of the chosen city in mSupportCityFlags, or -1 when the saved
     * city_id matched no supported city. The flags list is built in mSupportCitys order, so the
     * same index works in both lists.
     */
    public static final String STR_LAST_CHOOSE_CITY_POSITION = "LAST_CHOOSE_CITY_POSITION";
    /**
     * SharedPref key for the index of the chosen county within the displayed city's county list,
     * or -1 when the whole city is chosen.
     */
    public static final String STR_LAST_CHOOSE_COUNTY_POSITION = "STR_LAST_CHOOSE_COUNTY_POSITION";
    /**
     * One wrapper per city in mSupportCitys order. At most the one at the stored city position has
     * target set.
     */
    private List<SupportAreaModel.SupportCityFlag> mSupportCityFlags;
    private List<SupportAreaModel.SupportProvince> mSupportProvinces;
    /**
     * Cities of all provinces in province order. For example, provinces with 2 and 3 cities give
     * indices 0–4.
     */
    private List<SupportAreaModel.SupportCity> mSupportCitys;
    private List<SupportAreaModel.SupportCountyFlag> mSupportCountyFlags;
    /**
     * Counties of the city currently shown. This is the list returned by the city's getSub.
     */
    private List<SupportAreaModel.SupportCounty> mSupportCountys;
    /**
     * City whose counties are shown and which owns any chosen county. It is null before a city is
     * resolved, and it is reset to null by "All" when there is no data or no stored city.
     */
    private SupportAreaModel.SupportCityFlag mCityWhichHasTargetCounty;
    /**
     * Area outside the panel. Tapping it closes the screen without posting an event or changing
     * any preference.
     */
    @BindView(R.id.noname)
    View view_no_name;
    private String mOldCityName = null;

    /**
     * Wires the "All" entry and the outside area, then calls the base class's bindEvent.
     */
    @Override
    public void bindEvent() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" selects the whole city, so zone_id is set to the city id and the event
                // carries the city name. Without area data or a chosen city it does nothing.
                int lastChooseCityPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_CITY_POSITION, -1);
                // Kits.Empty.check covers both a missing and an empty list, so without area data,
                // or with a stored position of -1, no city is used.
                mCityWhichHasTargetCounty = Kits.Empty.check(mSupportCityFlags) || lastChooseCityPosition == -1
                        ? null : mSupportCityFlags.get(lastChooseCityPosition);
                if (!Kits.Empty.check(mCityWhichHasTargetCounty)) {
                    String city_id = mCityWhichHasTargetCounty.getSupportCity().getId();
                    String city_name = mCityWhichHasTargetCounty.getSupportCity().getName();
                    // Storing a city id in zone_id is how "whole city" is recorded. On the next
                    // open, saveLastChooseCountyPositionByZoneId finds no county with that id and
                    // stores -1.
                    SharedPref.getInstance(context).putString("zone_id", city_id);
                    dealClickCounty(city_name);
                }
            }
        });
        view_no_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window background is made transparent before Router.finish closes the
                // screen.
                getWindow().setBackgroundDrawableResource(R.color.colorTranparent);
                Router.finish(context);
            }
        });
        super.bindEvent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to a fixed default name when no city was ever saved.
        mOldCityName = SharedPref.getInstance(context).getString("city_name", "北京市");
        tv_city.setText(mOldCityName);
        SupportAreaModel supportAreaModel = (SupportAreaModel) MemoryCache.getInstance().get("supportArea");
        // Without data this returns before either adapter is created, so both lists stay empty and
        // tv_city keeps its layout visibility.
        if (Kits.Empty.check(supportAreaModel) || Kits.Empty.check(supportAreaModel.getData())) {
            return;
        }
        tv_city.setVisibility(View.VISIBLE);
        mSupportProvinces = supportAreaModel.getData();
        // These six steps must stay in this order because each reads what the previous one wrote.
        // 102 needs mSupportCitys, 103 and 104 need the stored city position, 105 needs
        // mSupportCountys, and 106 needs the county position and mCityWhichHasTargetCounty.
        initSupportCitys();
        saveLastChooseCityPositionByCityId();
        initSupportCityFlags();
        initSupportCountys();
        saveLastChooseCountyPositionByZoneId();
        // Passing mCityWhichHasTargetCounty itself makes the id comparison inside match, so the
        // stored county position decides the flags. When the saved city was not found,
        // mSupportCountys is empty and the loop does nothing.
        initSupportCountyFlags(mCityWhichHasTargetCounty);
        mCitysAdapter = new CitysAdapter(context);
        mCitysAdapter.setData(mSupportCityFlags);
        mCitysAdapter.setRecItemClick(new RecyclerItemCallback<SupportAreaModel.SupportCityFlag, CitysAdapter.ViewHolder>() {

            @Override
            public void onItemClick(int position, SupportAreaModel.SupportCityFlag model, int tag, CitysAdapter.ViewHolder holder) {
                // Tapping the city that is already chosen changes nothing; only the base callback
                // below runs.
                boolean isTarget = model.isTarget();
                if (!isTarget) {
                    int lastChooseCityPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_CITY_POSITION, -1);
                    // The new city is flagged before the old one (if any) is cleared. The guard
                    // above means the tapped row is not the current target.
                    mSupportCityFlags.get(position).setTarget(true);
                    if (lastChooseCityPosition != -1) mSupportCityFlags.get(lastChooseCityPosition).setTarget(false);
                    // The tapped city is saved as both city_id and zone_id, so it counts as "whole
                    // city" until a county is tapped.
                    SharedPref.getInstance(context).putInt(STR_LAST_CHOOSE_CITY_POSITION, position);
                    SharedPref.getInstance(context).putString("city_id", model.getSupportCity().getId());
                    SharedPref.getInstance(context).putString("city_name", model.getSupportCity().getName());
                    SharedPref.getInstance(context).putString("zone_id", model.getSupportCity().getId());
                    tv_city.setText(model.getSupportCity().getName());//刷新界面设置文本值
                    mCitysAdapter.setData(mSupportCityFlags);
                    // Both the new row and the previous row are refreshed, so the old highlight
                    // clears.
                    mCitysAdapter.notifyItemChanged(position);
                    mCitysAdapter.notifyItemChanged(lastChooseCityPosition);
                    // mSupportCountys must be replaced first because initSupportCountyFlags
                    // iterates it. The new city becomes the target with no county, so "All" is
                    // highlighted as zone_id now holds the whole city.
                    mSupportCountys = mSupportCityFlags.get(position).getSupportCity().getSub();
                    mCityWhichHasTargetCounty = mSupportCityFlags.get(position);
                    SharedPref.getInstance(context).putInt(STR_LAST_CHOOSE_COUNTY_POSITION, -1);
                    initSupportCountyFlags(mSupportCityFlags.get(position));
                    mCountysAdapter.setData(mSupportCountyFlags);
                    mCountysAdapter.notifyDataSetChanged();

                }
                // Runs for every tap, whether or not the city changed.
                super.onItemClick(position, model, tag, holder);

            }
        });
        lv_city.setPullRefreshEnabled(false);
        lv_city.setLayoutManager(new LinearLayoutManager(context));
        lv_city.setAdapter(new LRecyclerViewAdapter(mCitysAdapter));
        mCountysAdapter = new CountysAdapter(context);
        mCountysAdapter.setData(mSupportCountyFlags);
        mCountysAdapter.setRecItemClick(new RecyclerItemCallback<SupportAreaModel.SupportCountyFlag, CountysAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, SupportAreaModel.SupportCountyFlag model, int tag, CountysAdapter.ViewHolder holder) {
                // The county grid always shows the counties of the stored city, so that city
                // becomes the owner of the tapped county.
                int lastChooseCityPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_CITY_POSITION, -1);
                mCityWhichHasTargetCounty = mSupportCityFlags.get(lastChooseCityPosition);
                // Only zone_id changes. city_id and city_name were already saved when the city was
                // chosen.
                SharedPref.getInstance(context).putString("zone_id", model.getSupportCounty().getId());
                dealClickCounty(model.getSupportCounty().getName());
            }
        });
        lv_county.setPullRefreshEnabled(false);
        // Counties are laid out in two vertical columns.
        lv_county.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        lv_county.setAdapter(new LRecyclerViewAdapter(mCountysAdapter));

    }

    /**
     * Shared end of both selection paths. The event carries the shown name: the county name for a
     * county tap, or the city name for "All".
     */
    private void dealClickCounty(String text) {
        BusProvider.getBus().post(new CityNameEvent(text));
        Router.finish(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_zoon;
    }

    @Override
    public Object newP() {
        // This screen supplies no presenter object.
        return null;
    }

    /**
     * Concatenates every province's cities. Provinces whose sub list is null or empty add nothing.
     */
    private void initSupportCitys() {
        mSupportCitys = new ArrayList<>();
        for (int i = 0; i < mSupportProvinces.size(); i++) {
            SupportAreaModel.SupportProvince sp = mSupportProvinces.get(i);
            List<SupportAreaModel.SupportCity> citys = sp.getSub();//省份下的城市
            if (!Kits.Empty.check(citys)) {
                mSupportCitys.addAll(citys);
            }
        }
    }

    /**
     * 将mSupportCitys转化为SupportCityFlags
     */
    private void initSupportCityFlags() {
        // Only the city at the stored index is flagged. For example, a stored 2 with 5 cities
        // gives false, false, true, false, false, and -1 flags none.
        int targetPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_CITY_POSITION, -1);//获取dex位
        mSupportCityFlags = new ArrayList<>();
        for (int i = 0; i < mSupportCitys.size(); i++) {
            boolean flag;
            if (i == targetPosition) {
                flag = true;
            } else {
                flag = false;
            }
            SupportAreaModel.SupportCity sc = mSupportCitys.get(i);
            SupportAreaModel.SupportCityFlag scf = new SupportAreaModel.SupportCityFlag();
            scf.setSupportCity(sc);
            scf.setTarget(flag);
            mSupportCityFlags.add(scf);
        }

    }

    /**
     * The stored city position indexes mSupportCityFlags here. With -1 (the saved city is not
     * supported) no city has counties shown until one is tapped.
     */
    private void initSupportCountys() {
        int targetCityPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_CITY_POSITION, -1);//获取dex位
        if (targetCityPosition == -1) {
            mSupportCountys = new ArrayList<>();
            return;
        }
        // This sets the city that initSupportCountyFlags later compares against.
        mCityWhichHasTargetCounty = mSupportCityFlags.get(targetCityPosition);
        mSupportCountys = mCityWhichHasTargetCounty.getSupportCity().getSub();
    }

    /**
     * Flags each county of mSupportCountys. When the given city has the same id as
     * mCityWhichHasTargetCounty, the county at the stored county position is flagged. "All" turns
     * primary when that position is -1, or shadow black otherwise. For any other city, nothing is
     * flagged and "All" is shadow black. The color is set inside the loop, so an empty county list
     * leaves it unchanged.
     */
    private void initSupportCountyFlags(SupportAreaModel.SupportCityFlag cityWhichHasSupportCountys) {
        int targetPosition = SharedPref.getInstance(context).getInt(STR_LAST_CHOOSE_COUNTY_POSITION, -1);//获取dex位
        mSupportCountyFlags = new ArrayList<>();
        for (int i = 0; i < mSupportCountys.size(); i++) {
            boolean flag;
            if (cityWhichHasSupportCountys.getSupportCity().getId().equals(mCityWhichHasTargetCounty.getSupportCity().getId())) {
                if(targetPosition ==-1) {
                    tv_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    tv_all.setTextColor(getResources().getColor(R.color.colorShadowBlack));
                }
                // For example, a stored county position of 3 flags only the fourth county.
                if (i == targetPosition) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                tv_all.setTextColor(getResources().getColor(R.color.colorShadowBlack));
                flag = false;
            }
            SupportAreaModel.SupportCountyFlag scf = new SupportAreaModel.SupportCountyFlag();
            scf.setTarget(flag);
            scf.setSupportCounty(mSupportCountys.get(i));
            mSupportCountyFlags.add(scf);
        }
    }

    /**
     * 根据City_id,保存mSupportCitys的位序信息
     *
     * @return 位序值, 未找到返回-1
     */
    private int saveLastChooseCityPositionByCityId() {
        // The first city whose id equals the saved city_id wins, and null entries are skipped. The
        // result is written to STR_LAST_CHOOSE_CITY_POSITION, which initSupportCityFlags and
        // initSupportCountys read next.
        String city_id = SharedPref.getInstance(this).getString("city_id", "110100");
        for (int i = 0; i < mSupportCitys.size(); i++) {
            SupportAreaModel.SupportCity sc = mSupportCitys.get(i);
            if (sc != null) {
                if (sc.getId().equals(city_id)) {
                    VbLog.log("找到了对应city i=" + i);
                    SharedPref.getInstance(this).putInt(STR_LAST_CHOOSE_CITY_POSITION, i);
                    return i;
                }
            }
        }
        // With -1 stored, initSupportCountys leaves the county list empty.
        SharedPref.getInstance(this).putInt(STR_LAST_CHOOSE_CITY_POSITION, -1);
        VbLog.log("没找到对应的city");
        return -1;
    }

    /**
     * 根据ZoneId,保存mSupportCountys的位序信息
     *
     * @return 位序值, 未找到返回-1
     */
    private int saveLastChooseCountyPositionByZoneId() {
        // zone_id holds either a county id or a city id (after a city tap or "All"). Only a county
        // id can match here, so a city id yields -1 and "All" is highlighted.
        String county_id = SharedPref.getInstance(this).getString("zone_id", "110100");
        for (int i = 0; i < mSupportCountys.size(); i++) {
            SupportAreaModel.SupportCounty sc = mSupportCountys.get(i);
            if (sc != null) {
                if (sc.getId().equals(county_id)) {
                    VbLog.log("找到了对应county i=" + i);
                    SharedPref.getInstance(this).putInt(STR_LAST_CHOOSE_COUNTY_POSITION, i);
                    return i;
                }
            }
        }
        SharedPref.getInstance(this).putInt(STR_LAST_CHOOSE_COUNTY_POSITION, -1);
        VbLog.log("没找到对应的county");
        return -1;
    }
}
