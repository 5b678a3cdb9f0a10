/*
 * Request body pairing a mobile number and a String orderId with a numeric storeId.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class MobileAndOrderIdReq extends BaseRequestBody {
    private String mobile;
    private String orderId;
    private Long storeId;
}
