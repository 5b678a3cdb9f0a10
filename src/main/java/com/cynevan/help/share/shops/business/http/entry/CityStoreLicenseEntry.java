/*
 * Business-license fields for a store keyed by storeId, plus a single url; capital, period and
 * dates are all held as unparsed strings.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class CityStoreLicenseEntry{
    private Long storeId;
    private String regNum;//注册号
    private String storeName;
    private String capital;//注册资本
    private String person;//法人
    private String address;
    private String business;
    private String storeType;//类型
    private String period;//营业期限/有效期限
    private String composingForm;//组成形式
    private String setDate;//成立日期

    private String url;
}
