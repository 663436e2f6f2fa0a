/*
 * Holds the code and msg fields shared by responses and derives the IModel error checks from code.
 */
package com.vb.nongjia.model;

import com.vb.appmvp.net.IModel;

import java.io.Serializable;

/**
 * 最基本的数据模型
 */
public class BaseModel implements IModel, Serializable {
    private String code;
    private String msg;


    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        // Codes 10001 and 403 count as auth errors, and 500 as an inside error. Because any code
        // other than "0" is a business error, those codes, and a null code, are business errors
        // too.
        return "10001".equals(getCode())||"403".equals(getCode());
    }

    @Override
    public boolean isBusinessError() {
        return !"0".equals(getCode());
    }

    @Override
    public boolean isInsideError() {
        return "500".equals(getCode());
    }

    @Override
    public String getErrorMsg() {
        return getMsg();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
