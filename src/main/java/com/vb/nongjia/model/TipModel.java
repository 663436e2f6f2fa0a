/*
 * Holds a list of experience entries. Each entry has its label id and text, picture, description,
 * creation time, visit and praise counts, and the app name, phone, portrait and name shown with
 * it. All accessors are getters, so the entries are read-only after they are filled.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * All experiences (features) of one farm.
 */
public class TipModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String label_id;
        private String label;
        private String img;
        private String desc;
        /**
         * The creation time is a long here, while StoryModel keeps it as a string. This class does
         * not fix its unit.
         */
        private long create_time;
        private int visit_count;
        private int praise_count;
        private String app_name;
        /**
         * The phone number is a plain string with no format checks.
         */
        private String telephone;
        private String portrait;
        private String name;

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel() {
            return label;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getVisit_count() {
            return visit_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }
    }
}
