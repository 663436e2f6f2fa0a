/*
 * A bus event that carries a list of FarmModel.Data0 items and a category id. Its tag is chosen
 * per instance rather than fixed.
 */
package com.vb.nongjia.model;

import com.vb.appmvp.event.IBus;

import java.util.ArrayList;

public class FarmListEvent implements IBus.IEvent {
    String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Changing the tag changes what getTag reports for this same instance.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    private int tag;
    private ArrayList<FarmModel.Data0 > data0List;

    public ArrayList<FarmModel.Data0> getData0List() {
        return data0List;
    }

    public void setData0List(ArrayList<FarmModel.Data0> data0List) {
        this.data0List = data0List;
    }

    public FarmListEvent(int tag, ArrayList<FarmModel.Data0> data0List, String categoryId) {
        this.tag = tag;
        this.data0List = data0List;
        this.categoryId= categoryId ;
    }



    @Override
    public int getTag() {
        return tag;
    }
}
