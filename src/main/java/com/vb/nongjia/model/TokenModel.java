package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * The token that sending a validation code to a phone needs.
 */
public class TokenModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
