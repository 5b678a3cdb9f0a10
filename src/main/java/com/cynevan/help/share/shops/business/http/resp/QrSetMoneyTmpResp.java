/*
 * Binds BaseResponse's type parameter to a single QrSetMoneyEntry, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.QrSetMoneyEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class QrSetMoneyTmpResp extends BaseResponse<QrSetMoneyEntry> {
}
