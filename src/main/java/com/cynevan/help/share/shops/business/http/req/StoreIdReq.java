/*
 * Request body holding only a store id, with accessors generated by Lombok's @Data.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class StoreIdReq extends BaseRequestBody {
    private Long storeId;
}
