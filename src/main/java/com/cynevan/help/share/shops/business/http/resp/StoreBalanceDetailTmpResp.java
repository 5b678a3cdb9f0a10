/*
 * Binds BaseResponse's type parameter to a PageBaseEntry of StoreBalanceDetailEntry, nesting two
 * generic levels under one concrete class with no members.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.PageBaseEntry;
import com.cynevan.help.share.shops.business.http.entry.StoreBalanceDetailEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class StoreBalanceDetailTmpResp extends BaseResponse<PageBaseEntry<StoreBalanceDetailEntry>> {
}
