/*
 * Holds a list of messages, each with a title, an integer type and a nested data object carrying a
 * url. Every member is a getter, so the values are read-only once the fields are filled.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's messages. A message of type 1 links to the page in its data's url.
 */
public class MessageModel extends BaseModel {
    /**
     * Null until filled, since no default list is created; check it before iterating.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private String title;
        private int type;
        /**
         * Null if never set, so reading getData().getUrl() needs a null check first.
         */
        private DataBean data;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
