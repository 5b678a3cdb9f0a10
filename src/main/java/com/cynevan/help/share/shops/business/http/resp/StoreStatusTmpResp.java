/*
 * Binds BaseResponse's type parameter to BusinessInfoDB and also declares the subclass
 * Serializable, adding no fields or methods.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

import java.io.Serializable;

public class StoreStatusTmpResp extends BaseResponse<BusinessInfoDB>  implements Serializable {
}
