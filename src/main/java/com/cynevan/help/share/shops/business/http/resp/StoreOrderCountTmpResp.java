/*
 * Binds BaseResponse's type parameter to a single StoreOrderCountEntry, adding no fields or
 * methods of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.StoreOrderCountEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class StoreOrderCountTmpResp extends BaseResponse<StoreOrderCountEntry> {
}
