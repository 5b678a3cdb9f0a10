/*
 * Request body that carries a shop id and a nullable flag saying whether the shop is closed.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

/**
 * Because isClose is a boxed Boolean, Lombok names its accessors getIsClose and setIsClose.
 */
@Data
public class ShopStatusControlReq extends BaseRequestBody {
    /**
     * isClose : 是否关闭
     * shopId : 主键
     */

    private Boolean isClose;
    private Long shopId;
}
