/*
 * Paged request body keyed by storeId; unless the caller sets them, it asks for page 1 with 30
 * entries per page.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class CommentListReq extends BaseRequestBody {
    private Integer pageNum = 1;
    private Integer pageSize = 30;
    private Long storeId;
}
