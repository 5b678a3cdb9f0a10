/*
 * Binds BaseResponse's type parameter to an ArrayList of EvaluationEntry through a named subclass
 * with no members.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.EvaluationEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

import java.util.ArrayList;

public class EvaluationTmpResp extends BaseResponse<ArrayList<EvaluationEntry>> {
}
