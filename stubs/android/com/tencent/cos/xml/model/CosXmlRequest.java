/* Stand-in for the Tencent COS SDK (outside service): a request against a bucket. */
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected String bucket;

    public String getBucket() {
        return bucket;
    }
}
