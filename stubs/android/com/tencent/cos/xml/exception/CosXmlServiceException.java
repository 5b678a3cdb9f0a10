/* Stand-in for the Tencent COS SDK (outside service): a failure the storage service reports. */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudServiceException;

public class CosXmlServiceException extends QCloudServiceException {
    /**
     * Carries only a message here; the SDK's also carries the error code and request id.
     */
    public CosXmlServiceException(String message) {
        super(message);
    }
}
