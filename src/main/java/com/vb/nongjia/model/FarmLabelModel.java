package com.vb.nongjia.model;

/**
 * Answer of fetchFarmLabels; no caller reads more than the code and message.
 */
public class FarmLabelModel extends BaseModel {
}
