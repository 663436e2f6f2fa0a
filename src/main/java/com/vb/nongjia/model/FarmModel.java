/*
 * Holds a list of categories, each with a label, a value, a last-page flag and its first page of
 * Data0 rows. Data0 is one farm row; its PoiInfo carries only the thumbnail.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The Home tab's farms: one Data1 per category, each holding the first page of its farms.
 */
public class FarmModel extends BaseModel {
    private List<Data1> data;

    public List<Data1> getData() {
        return data;
    }

    public static class Data1 implements Serializable {
        private String label;
        private String value;
        /**
         * Applies to this category alone: false means more pages of its farms can still be
         * requested.
         */
        private boolean isLastPage;
        private List<Data0> data;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public List<Data0> getData() {
            return data;
        }
    }

    /**
     * One farm row. The url ends with the merchant id that DetailActivity takes.
     */
    public static class Data0 implements Serializable {
        private String app_name;
        private boolean is_concession;
        /**
         * Feature strings in the order received; null if the key is missing.
         */
        private List<String> feature;
        private PoiInfo poi_info;
        private String url;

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

        public String getUrl() {
            return url;
        }

        public static class PoiInfo implements Serializable {
            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }
        }
    }
}
