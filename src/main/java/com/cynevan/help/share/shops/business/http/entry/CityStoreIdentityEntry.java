/*
 * Identity-card details linked to a store by storeId, with front and back image URLs; every field
 * except storeId is a string.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class CityStoreIdentityEntry{
    private Long storeId;
    private String idNum;
    private String userName;////姓名
    private String sex;
    private String nation;//民族
    private String birth;//出生日
    private String address;////住址
    private String validDate;
    private String frontUrl;
    private String backUrl;
}
