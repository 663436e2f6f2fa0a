package com.vb.appmvp.net;

/**
 * A failed request or a rejected response model; the type says which kind of failure it is.
 */
public class NetError extends Exception {

    public static final int ParseError = 0;     // the response could not be read as the model
    public static final int NoConnectError = 1; // no connection, timeout or other I/O failure
    public static final int AuthError = 2;      // not logged in or no permission
    public static final int NoDataError = 3;    // the model reports no data
    public static final int BusinessError = 4;  // the model carries an error code
    public static final int InsideError = 5;    // the server reports an internal error
    public static final int HttpError = 6;      // a non-2xx HTTP status
    public static final int OtherError = 7;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(String message, int type, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
