/*
 * Request body carrying an address split into province, city, area and street parts plus free
 * text, with latitude and longitude as nullable Doubles.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class EditAddressReq extends BaseRequestBody {
    private String address;
    private String area;
    private String city;
    private Double lat;
    private Double lon;
    private String province;
    private String street;
}
