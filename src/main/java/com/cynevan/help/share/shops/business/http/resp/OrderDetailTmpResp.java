/*
 * Binds BaseResponse's type parameter to a single OrderDetailEntry, adding no fields or methods of
 * its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.OrderDetailEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class OrderDetailTmpResp extends BaseResponse<OrderDetailEntry> {
}
