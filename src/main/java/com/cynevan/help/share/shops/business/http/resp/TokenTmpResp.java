/*
 * Binds BaseResponse's type parameter to the upload library's TokenResp, adding no members of its
 * own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.library_network.base.BaseResponse;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;

public class TokenTmpResp extends BaseResponse<TokenResp>{
}
