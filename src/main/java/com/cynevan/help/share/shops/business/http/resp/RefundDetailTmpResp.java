/*
 * Binds BaseResponse's type parameter to a single RefundDetailEntry, adding no fields or methods
 * of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.RefundDetailEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class RefundDetailTmpResp extends BaseResponse<RefundDetailEntry> {
}
