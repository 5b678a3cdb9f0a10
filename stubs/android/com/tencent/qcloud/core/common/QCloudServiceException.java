/* Stand-in for the Tencent Cloud (COS) SDK's core (outside service): a failure the storage service reports. */
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {
    public QCloudServiceException(String message) {
        super(message);
    }
}
