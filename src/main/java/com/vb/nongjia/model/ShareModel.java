/*
 * Mutable holder of a share's link, title, description and picture, plus an app id that can be set
 * but has no getter. Each value goes through its own setter with no checks, so any field may be
 * null.
 */
package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * What ShareDialog shares: a web link with title, description and picture.
 */
public class ShareModel implements Serializable {
    private String app_id;
    private String description;
    /**
     * The picture is kept as a plain string, and nothing here checks its format.
     */
    private String pic;
    private String title;
    private String url;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
