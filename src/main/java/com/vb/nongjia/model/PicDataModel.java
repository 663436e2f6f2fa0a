package com.vb.nongjia.model;

/**
 * The upload signature for a remote path.
 */
public class PicDataModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
