/*
 * Binds BaseResponse's type parameter to a List of AlterSaleUnits in a named subclass that adds no
 * members.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.AlterSaleUnits;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

import java.util.List;

public class AlterSaleUnitsTmpResp extends BaseResponse<List<AlterSaleUnits>> {
}
