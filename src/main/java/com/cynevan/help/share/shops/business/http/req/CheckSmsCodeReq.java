/*
 * Request body pairing a phone number with a code; Lombok supplies the getters and setters.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class CheckSmsCodeReq extends BaseRequestBody {
    private String phone;
    private String code;
}
