/*
 * Response model contract giving an error message and flags for four error categories.
 */
package com.vb.appmvp.net;

public interface IModel {
    String getErrorMsg();

    boolean isNull();

    boolean isAuthError();

    boolean isBusinessError();

    boolean isInsideError();

}
