/*
 * Models stories grouped by label. The outer list holds one Data per label, and each Data carries
 * the label's id and name, its total count and a list of Row entries. Row holds a single story's
 * picture, text, author and counters. All members are getters with no setters or defaults, so an
 * unset list stays null and an unset count stays 0.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * Stories grouped by label: one Data per label, each with a page of rows and the label's total.
 */
public class StoryModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String label;
        private String label_name;
        /**
         * total is the label's overall count, separate from rows.size(): a page holding 10 of 42
         * stories has total 42 and ten rows.
         */
        private int total;
        private List<Row> rows;

        public String getLabel() {
            return label;
        }

        public String getLabel_name() {
            return label_name;
        }

        public int getTotal() {
            return total;
        }

        public List<Row> getRows() {
            return rows;
        }
    }

    /**
     * One story. label_id names the experience that ExperienceActivity opens.
     */
    public static class Row implements Serializable {
        private String label_id;
        private String label_name;
        private String img;
        private String desc;
        /**
         * The creation time is a string here, unlike TipModel's long, so any date formatting is up
         * to the caller.
         */
        private String create_time;
        private String app_name;
        private String portrait;
        private String name;
        /**
         * Both counters default to 0 when they are not set.
         */
        private int visit_count;
        private int praise_count;

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public int getVisit_count() {
            return visit_count;
        }

        public int getPraise_count() {
            return praise_count;
        }
    }
}
