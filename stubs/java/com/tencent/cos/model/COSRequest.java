// Stand-in for Tencent COS's COSRequest: the bucket and object path a request is about.
package com.tencent.cos.model;

public class COSRequest {
    private String bucket;
    private String cosPath;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }
}
