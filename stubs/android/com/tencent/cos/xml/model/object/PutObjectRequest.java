/* Stand-in for the Tencent COS SDK (outside service): put one local file as an object. */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {
    private final String cosPath;
    private final String srcPath;
    private long trafficLimit;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /**
     * Only stored; nothing here throttles to it, unlike the SDK.
     */
    public void setTrafficLimit(long bitsPerSecond) {
        trafficLimit = bitsPerSecond;
    }

    public long getTrafficLimit() {
        return trafficLimit;
    }
}
