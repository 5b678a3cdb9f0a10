/* Stand-in for the Tencent Cloud (COS) SDK's core (outside service): credentials valid for a time span. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    String getSecretKey();

    /** "start;expired" in seconds, as COS signs with it. */
    String getKeyTime();

    boolean isValid();
}
