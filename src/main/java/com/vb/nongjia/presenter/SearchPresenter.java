/*
 * Backs the search screen with two server lookups and a local word history. Search results and hot
 * words come from the service and go to SearchActivity. The history is kept in SharedPref under
 * the key "history" as a single JSON array of strings, with the newest word last.
 */
package com.vb.nongjia.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.common.Common;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.model.HotWordModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.SearchActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchActivity> {

    public void searchResult(double lat, double lon, final String searchWord, final boolean isSearch) {

        // Example: when isSearch is false, 10 items are requested for recommendations. When
        // isSearch is true, Common.PAGE_LIMIT items are requested instead.
        int page_limit = 10;
        if (isSearch) {
            page_limit = Common.PAGE_LIMIT;//搜索的时候显示更多条数
        }

        API.getService().searchResult(lat, lon, searchWord, page_limit)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<CategoryModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CategoryModel categoryModel) {
                        CategoryModel.DataBeanX dataBeanX = categoryModel.getData();
                        // The caller's flag also picks the view method. searchWord is passed on
                        // only for a real search.
                        if (isSearch) {
                            //搜索商家
                            getV().showSearchCategorys(dataBeanX, searchWord);
                        } else {
                            //搜索推荐
                            getV().showRecommendCategorys(dataBeanX);
                        }
                    }
                });
    }

    public void searchHotWords(@NonNull int zoneId) {

        API.getService().fetchHotWords(zoneId)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<HotWordModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HotWordModel hotWordModel) {
                        getV().fetchHotWordsSuccess(hotWordModel.getData());
                    }
                });
    }

    public void clearHistoryWords(Context context) {
        // Clearing stores an empty string rather than removing the key. Both readers below run the
        // stored value through Kits.Empty.check before parsing it.
        SharedPref.getInstance(context).putString("history", "");
    }

    public void saveHistoryWords(Context context, String word) {

        Gson gson = new Gson();
        // A word that fails this check is ignored, and the stored history stays as it was.
        if (!Kits.Empty.check(word)) {
            List<String> list = new ArrayList<>();
            String value = SharedPref.getInstance(context).getString("history", null);
            if (Kits.Empty.check(value)) {

                list.add(word);
            } else {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> savedWords = gson.fromJson(value, type);
                // Every stored copy of word is dropped, and the word is then appended once at the
                // end. This keeps the list free of duplicates and ordered oldest to newest.
                // Example: stored ["a","b","c"] with word "b" becomes ["a","c","b"]. No size limit
                // is applied.
                for (String s : savedWords) {
                    if (!s.equals(word)) {
                        list.add(s);//过滤相同的word，第一个
                    }
                }
                list.add(word);
            }

            SharedPref.getInstance(context).putString("history", gson.toJson(list));
        }

    }

    public List<String> getHistoryWords(Context context) {
        // The result stays null when nothing usable is stored, so callers must handle a null
        // return.
        List<String> list = null;

        Gson gson = new Gson();
        String value = SharedPref.getInstance(context).getString("history", null);
        if (!Kits.Empty.check(value)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = gson.fromJson(value, type);
        }

        return list;
    }
}
