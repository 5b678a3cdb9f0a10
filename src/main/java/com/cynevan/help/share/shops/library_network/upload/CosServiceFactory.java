/*
 * Supplies object storage credentials built from a temporary secret id, secret key and session
 * token issued by the server, valid between a start time and an expiry time.
 */
package com.cynevan.help.share.shops.library_network.upload;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * 对象存储服务的凭证：用服务器下发的临时密钥（id/key/token 与起止时间，秒）签名上传
 */
public class CosServiceFactory {

    public static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
        private final String tmpSecretId;
        private final String tmpSecretKey;
        private final String sessionToken;
        private final long startTime;
        private final long expiredTime;

        public MySessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long startTime, long expiredTime) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
            this.startTime = startTime;
            this.expiredTime = expiredTime;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() {
            // Each fetch builds credentials from the same values given to the constructor.
            // Refreshing after the expiry therefore needs a new provider built from a newly issued
            // secret.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        }
    }
}
