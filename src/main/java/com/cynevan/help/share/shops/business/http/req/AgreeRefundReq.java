/*
 * Request body naming a refund by its numeric refundId plus a code string; Lombok generates the
 * accessors.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class AgreeRefundReq extends BaseRequestBody {
    /**
     * 操作描述
     */
    private String code;
    /**
     * 退款id
     */
    private Long refundId;
}
