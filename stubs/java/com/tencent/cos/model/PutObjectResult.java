// Stand-in for Tencent COS's PutObjectResult: adds the URL where the stored object can be read.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
}
