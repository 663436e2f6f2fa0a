// Stand-in for Tencent COS's COSClientConfig. The stand-in stores objects on this device, so the
// region end point has nothing to act on.
package com.tencent.cos;

public class COSClientConfig {
    public void setEndPoint(String endPoint) {
    }
}
