/*
 * Binds BaseResponse's type parameter to an ArrayList of SignatoryEntry through a named subclass
 * with no members.
 */
package com.cynevan.help.share.shops.business.http.resp;

import com.cynevan.help.share.shops.business.http.entry.SignatoryEntry;
import com.cynevan.help.share.shops.library_network.base.BaseResponse;

import java.util.ArrayList;

public class SignationTmResp extends BaseResponse<ArrayList<SignatoryEntry>> {
}
