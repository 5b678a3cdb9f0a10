/*
 * Response bean for the version check: an error code, a message and the update details, including
 * how strongly to update.
 */
package com.cynevan.help.share.shops.update;

import lombok.Data;

/**
 * 版本检查接口（system/version/download）的应答
 */
@Data
public class UpdateBeanResp {
    private int errorCode;
    private String message;
    private UpdateBean data;

    @Data
    public static class UpdateBean {
        private String versionName;
        private int versionCode;
        /** 0 不更新，1 提示更新，2 强制更新 */
        private int updateStatus;
        private String downloadUrl;
        private String modifyContent;
        private String apkSize;
    }
}
