package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * The supported city that the backend finds for a province, city and county name.
 */
public class AreaModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String city_id;
        private String city_nm_zh;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_nm_zh() {
            return city_nm_zh;
        }
    }
}
