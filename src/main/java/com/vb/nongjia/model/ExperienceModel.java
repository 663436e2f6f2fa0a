/*
 * Carries a single experience under data: person fields (name, portrait, role_name), farm fields
 * (merchant_id, app_name, contact_phone), a visit count, a label, a creation time, a share card
 * and an ordered list of picture-and-text blocks. The nested classes expose their fields only
 * through getters and implement Serializable, so the whole DataBean can travel in an Intent extra.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One experience (a story of a farm under one label) with its pictures.
 */
public class ExperienceModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A primitive flag read through isIs_praise; like visit_count and label it defaults to
         * false or 0 when its key is absent, which looks the same as a real false or 0.
         */
        private boolean is_praise;
        private ShareInfoBean share_info;
        private String merchant_id;
        private String contact_phone;
        private String portrait;
        private int visit_count;
        private String role_name;
        private String name;
        private int label;
        private String app_name;
        /**
         * Held as a long so values beyond the int range fit; its unit is not fixed by this class.
         */
        private long create_time;
        /**
         * Each DetailBean pairs one image with its caption, in the order received; a missing key
         * leaves the list null.
         */
        private List<DetailBean> detail;

        public boolean isIs_praise() {
            return is_praise;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getVisit_count() {
            return visit_count;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getName() {
            return name;
        }

        public int getLabel() {
            return label;
        }

        public String getApp_name() {
            return app_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * The title, description, picture and url used to build a shared card for this experience.
         */
        public static class ShareInfoBean implements Serializable {
            private String description;
            private String pic;
            private String title;
            private String url;

            public String getDescription() {
                return description;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class DetailBean implements Serializable {
            private String img;
            private String desc;

            public String getImg() {
                return img;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
