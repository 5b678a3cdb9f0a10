/*
 * Request body holding one indId string, with a hand-written getter and setter instead of Lombok
 * annotations.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

public class IndustryReq extends BaseRequestBody {
    private String indId;

    public String getIndId() {
        return indId;
    }

    public void setIndId(String indId) {
        this.indId = indId;
    }
}
