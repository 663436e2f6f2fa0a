package com.vb.nongjia.model;

import java.io.Serializable;

/**
 * The data of a push message, parsed from its JSON extra.
 */
public class PushModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
