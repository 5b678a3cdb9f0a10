/*
 * Binds BaseResponse's type parameter to a single SettledEntry, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.SettledEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class SettledTmpResp extends BaseResponse<SettledEntry> {
}
