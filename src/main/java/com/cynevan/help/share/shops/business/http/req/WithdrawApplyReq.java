/*
 * Request body for a store withdrawal, carrying the app id, payment channel, and service and total
 * prices as Double.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class WithdrawApplyReq extends BaseRequestBody {
    private String appId;
    /**
     * Preset default, so a request whose channel is never set still sends this source.
     */
    private String channelSource = "wechatpay_app";
    private Double servicePrice;
    private Long storeId;
    private Double totalPrice;
}
