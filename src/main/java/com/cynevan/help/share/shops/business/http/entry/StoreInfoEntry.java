/*
 * Carries a store's profile fields; Lombok's @Data supplies accessors, equals, hashCode and
 * toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class StoreInfoEntry {
    private Long storeId;
    private String storeName;
    private String contactPhone;
    private String descript;
    private String logoUrl;
    private String boardUrl;
}
