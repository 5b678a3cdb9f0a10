/* Stand-in for the Tencent Cloud (COS) SDK's core (outside service): signing credentials. */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
