/*
 * Holds one page of collected farms; unlike the other paged answers, isLastPage and data sit
 * directly on the model, not under a nested data object. Each DataModel carries merchant_id itself
 * rather than a url.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's collected farms.
 */
public class FocusModel extends BaseModel {
    /**
     * False while more collected farms remain to be fetched in later pages; also false if the key
     * is absent.
     */
    private boolean isLastPage;
    private List<DataModel> data;

    public boolean isLastPage() {
        return isLastPage;
    }

    public List<DataModel> getData() {
        return data;
    }

    public static class DataModel implements Serializable {
        private String merchant_id;
        private String app_name;
        private boolean is_concession;
        private List<String> feature;
        private PoiInfo poi_info;

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public boolean is_concession() {
            return is_concession;
        }

        public List<String> getFeature() {
            return feature;
        }

        public PoiInfo getPoi_info() {
            return poi_info;
        }

        public static class PoiInfo implements Serializable {
            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }
        }
    }
}
