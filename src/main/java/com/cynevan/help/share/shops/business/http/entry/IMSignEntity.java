package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

/**
 * 描述：腾讯IM签名
 */
@Data
public class IMSignEntity {

    /**
     * 签名
     */
    private String UserSig;

    /**
     * IM用户ID
     */
    private String IMUserId;
}
