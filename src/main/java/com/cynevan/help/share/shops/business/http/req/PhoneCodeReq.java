/*
 * Request body pairing a phone number with a type string; Lombok @Data generates accessors.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class PhoneCodeReq extends BaseRequestBody {
    private String phone;
    private String type;

}
