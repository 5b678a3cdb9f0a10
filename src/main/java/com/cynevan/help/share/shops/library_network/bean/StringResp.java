/*
 * Concrete BaseResponse subclass whose payload is a String.
 */
package com.cynevan.help.share.shops.library_network.bean;

import com.cynevan.help.share.shops.library_network.base.BaseResponse;

public class StringResp extends BaseResponse<String> {
}
