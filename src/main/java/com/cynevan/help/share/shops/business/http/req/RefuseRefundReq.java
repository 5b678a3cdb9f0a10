/*
 * Request body naming a refund by id, with a reason text and a list of image strings.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import java.util.List;

import lombok.Data;

@Data
public class RefuseRefundReq extends BaseRequestBody {
    private List<String> imageList;
    private String reason;
    private Long refundId;
}
