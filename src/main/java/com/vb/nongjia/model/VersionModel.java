/*
 * Describes the latest release: its name, latest and minimum version codes, download url and
 * description. It also carries a state that the client writes through setState. The outer data can
 * be replaced as a whole with setData.
 */
package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * The latest release. state is set on the client: 100 prompt, 101 automatic, 102 forced.
 */
public class VersionModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String name;
        /**
         * latest_code and min_code are integer version codes. Comparing them with the installed
         * code is left to callers.
         */
        private int latest_code;
        private int min_code;
        /**
         * Defaults to 0, which is none of the three documented values, until the client sets it.
         */
        private int state;
        private String url;
        private String description;

        public String getName() {
            return name;
        }

        public int getLatest_code() {
            return latest_code;
        }

        public int getMin_code() {
            return min_code;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
