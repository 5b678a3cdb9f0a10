/*
 * Binds BaseResponse's type parameter to a single StoreInfoEntry, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.StoreInfoEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class StoreInfoTmpResp extends BaseResponse<StoreInfoEntry> {
}
