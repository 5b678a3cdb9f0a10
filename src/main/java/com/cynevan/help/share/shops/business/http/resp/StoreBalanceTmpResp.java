/*
 * Binds BaseResponse's type parameter to a single StoreBalanceEntry, adding no fields or methods
 * of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.StoreBalanceEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class StoreBalanceTmpResp extends BaseResponse<StoreBalanceEntry> {
}
