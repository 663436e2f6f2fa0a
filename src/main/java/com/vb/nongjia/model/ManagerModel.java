/*
 * Wraps under data one manager's profile fields, counts and introduction, plus farm_info, the
 * farms run by that manager. Each FarmInfoBean carries the same row fields as the farm lists
 * elsewhere (thumbnail, url, feature, is_concession, app_name), but flat, without a poi_info
 * wrapper.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The manager of a farm, with the farms that the manager runs.
 */
public class ManagerModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String portrait;
        private String name;
        private String app_name;
        private String role_name;
        /**
         * Both counts are ints and read 0 when the JSON omits them, which cannot be told apart
         * from a real zero.
         */
        private int attention_count;
        private int praise_count;
        private String persion_intro;
        /**
         * A missing key leaves this null, so callers check it before iterating; the list keeps the
         * order received.
         */
        private List<FarmInfoBean> farm_info;

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getRole_name() {
            return role_name;
        }

        public int getAttention_count() {
            return attention_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public String getPersion_intro() {
            return persion_intro;
        }

        public List<FarmInfoBean> getFarm_info() {
            return farm_info;
        }

        public static class FarmInfoBean implements Serializable {
            private String thumbnail;
            private String url;
            /**
             * Feature strings in the order received; null if the key is missing.
             */
            private List<String> feature;
            private boolean is_concession;
            private String app_name;

            public String getThumbnail() {
                return thumbnail;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getFeature() {
                return feature;
            }

            public boolean isIs_concession() {
                return is_concession;
            }

            public String getApp_name() {
                return app_name;
            }
        }
    }
}
