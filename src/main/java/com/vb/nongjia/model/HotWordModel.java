package com.vb.nongjia.model;

import java.util.List;

/**
 * The search hot words of one zone.
 */
public class HotWordModel extends BaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
