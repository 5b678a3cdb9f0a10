/*
 * Request body carrying only a phone number, with Lombok-generated accessors.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class PhoneReq extends BaseRequestBody {
    private String phone;
}
