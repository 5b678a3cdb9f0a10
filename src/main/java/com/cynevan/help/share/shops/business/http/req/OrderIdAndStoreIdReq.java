/*
 * Request body naming an order and a store, both by Long ids, unlike MobileAndOrderIdReq's String
 * orderId.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class OrderIdAndStoreIdReq extends BaseRequestBody {
    private Long orderId;
    private Long storeId;
}
