package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The options of one scene, e.g. the farm labels with their names and icons.
 */
public class OptionsModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int value;
        private String content;
        private String white_url;

        public int getValue() {
            return value;
        }

        public String getContent() {
            return content;
        }

        public String getWhite_url() {
            return white_url;
        }
    }
}
