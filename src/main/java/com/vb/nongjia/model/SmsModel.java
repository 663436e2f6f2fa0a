package com.vb.nongjia.model;

/**
 * Answer of sending a validation code; only the code and message are read.
 */
public class SmsModel extends BaseModel {
}
