/*
 * Request body for a paged order query that also carries a status string.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class OrderReq extends BaseRequestBody {
    /**
     * Unless set, the query asks for page 1 with 30 items.
     */
    private int pageNum = 1;
    private int pageSize = 30;
    private String status;
}
