/*
 * Holds one page of farm rows under data.data, with isLastPage telling whether more pages follow.
 * The nested classes have only getters and implement Serializable, so a page or a single row can
 * be put into a Bundle.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of farms: a category's farms, or the results of a search or recommendation.
 */
public class CategoryModel extends BaseModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        /**
         * True on the final page; a pager can stop requesting pages once it sees it, and it stays
         * false if the key is absent.
         */
        private boolean isLastPage;
        private List<DataBean> data;

        public boolean isLastPage() {
            return isLastPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Same JSON names as FarmModel.Data0, plus the distance in poi_info.
         */
        public static class DataBean implements Serializable {
            private String app_name;
            private boolean is_concession;
            private List<String> feature;
            /**
             * Groups the thumbnail and the distance; a missing poi_info key leaves this null, so
             * callers check it before reading either.
             */
            private PoiInfoBean poi_info;
            private String url;

            public String getApp_name() {
                return app_name;
            }

            public boolean isIs_concession() {
                return is_concession;
            }

            public List<String> getFeature() {
                return feature;
            }

            public PoiInfoBean getPoi_info() {
                return poi_info;
            }

            public String getUrl() {
                return url;
            }

            public static class PoiInfoBean implements Serializable {
                private String thumbnail;
                /**
                 * Kept as the String received, so any unit or formatting stays as the backend sent
                 * it; nothing is parsed here.
                 */
                private String distance;

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getDistance() {
                    return distance;
                }
            }
        }
    }
}
