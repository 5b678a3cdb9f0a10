/*
 * Binds BaseResponse's type parameter to OrderInfoPages, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.OrderInfoPages;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class OrderTmpResp extends BaseResponse<OrderInfoPages> {
}
