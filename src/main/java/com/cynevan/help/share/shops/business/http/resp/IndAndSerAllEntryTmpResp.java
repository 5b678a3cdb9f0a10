/*
 * Binds BaseResponse's type parameter to an ArrayList of IndAndSerAllEntry, giving that generic
 * response a concrete class name.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.IndAndSerAllEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

import java.util.ArrayList;

public class IndAndSerAllEntryTmpResp extends BaseResponse<ArrayList<IndAndSerAllEntry>> {
}
