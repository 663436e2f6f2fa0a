// Stand-in for Tencent COS's COSResult: a result code (0 for success) and its message.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
