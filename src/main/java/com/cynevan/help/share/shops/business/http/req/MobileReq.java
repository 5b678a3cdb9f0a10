/*
 * Request body carrying only a mobile number; Lombok generates its accessors.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class MobileReq extends BaseRequestBody {
    private String mobile;
}
