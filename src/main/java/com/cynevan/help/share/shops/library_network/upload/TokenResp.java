/*
 * Response bean for a temporary storage secret: the bucket name, plus a nested secret holding the
 * credentials and their start and expiry times.
 */
package com.cynevan.help.share.shops.library_network.upload;

import java.io.Serializable;

import lombok.Data;

/**
 * 对象存储的临时密钥：桶名、临时 id/key/token 与起止时间（秒）
 */
@Data
public class TokenResp implements Serializable {
    private String bucketname;
    private TmpSecret tmpSecret;

    @Data
    public static class TmpSecret implements Serializable {
        private Credentials credentials;
        /**
         * These are boxed Longs, so they stay null when absent from the response.
         */
        private Long startTime;
        private Long expiredTime;
    }

    @Data
    public static class Credentials implements Serializable {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;
    }
}
