/*
 * Holds the signed-in user's profile: a fixed name plus a nick name and head image that can be
 * changed in place through their setters.
 */
package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * The signed-in user's profile.
 */
public class UserInfoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * name has no setter, unlike the nick name and head image below.
         */
        private String name;
        private String nick_name;
        private String head_img;

        public String getName() {
            return name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
    }
}
