/*
 * Request body for one store, naming a single field to change and its new value, both as strings.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class UpdateStoreInfoReq extends BaseRequestBody {
    private Long storeId;

    private String updateField;

    private String updateValue;
}
