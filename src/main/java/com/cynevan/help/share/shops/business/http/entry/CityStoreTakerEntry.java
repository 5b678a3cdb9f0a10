package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

/**
 * 描述：店服务生
 */
@Data
public class CityStoreTakerEntry {
    /**
     * 所属店铺
     */
    private Long storeId;

    /**
     * 所属店铺名称
     */
    private String storeName;

    /**
     * 角色
     */
    private Long role;

    /**
     * 对接人员userID
     */
    private Long userId;

    /**
     * 对接人员用户名
     */
    private String takerName;

    /**
     * 对接人员密码
     */
    private String takerPwd;

    /**
     * 对接人员昵称
     */
    private String takerDisplayname;
}
