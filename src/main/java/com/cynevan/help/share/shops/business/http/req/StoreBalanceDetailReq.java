/*
 * Request body for a store's balance-detail query, carrying the store id, start and end times as
 * strings, type filters and nested paging settings, with accessors from Lombok's @Data.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.business.http.entry.BasePageEntry;
import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

@Data
public class StoreBalanceDetailReq extends BaseRequestBody {

    private String endTimeString;

    private String endTotalTime;

    private BasePageEntry queryRequest;

    private String queryType;

    private String startTimeString;

    private String startTotalTime;

    private Long storeId;

    private String type;
}
