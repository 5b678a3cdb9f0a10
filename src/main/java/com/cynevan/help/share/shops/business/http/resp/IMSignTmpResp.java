/*
 * Binds BaseResponse's type parameter to a single IMSignEntity, adding no members of its own.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.IMSignEntity;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class IMSignTmpResp extends BaseResponse<IMSignEntity> {
}
