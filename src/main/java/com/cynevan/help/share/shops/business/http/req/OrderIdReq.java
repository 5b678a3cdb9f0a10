/*
 * Request body carrying one order id; Lombok's @Data generates its accessors.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class OrderIdReq extends BaseRequestBody {
    private Long orderId;
}
