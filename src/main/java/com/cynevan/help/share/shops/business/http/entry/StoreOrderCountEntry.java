/*
 * Carries three nullable Integer counts with Lombok-generated accessors, equals, hashCode and
 * toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class StoreOrderCountEntry {
    private Integer unReceiveNumber;
    private Integer unPaidNumber;
    private Integer alterSaleNumber;
}
