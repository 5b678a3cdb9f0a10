/*
 * Request body giving an order id, a total price and a duration with its unit.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class SetOrderPriceReq extends BaseRequestBody {
    /**
     * Read together with alterSaleUnit, which names this duration's unit.
     */
    private Integer alterSaleDuration;
    private String alterSaleUnit;
    private Long orderId;
    private Double totalPrice;
}
