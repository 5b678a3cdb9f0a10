/*
 * Binds BaseResponse's type parameter to a single LoginEntry, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.LoginEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class LoginResp extends BaseResponse<LoginEntry> {
}
