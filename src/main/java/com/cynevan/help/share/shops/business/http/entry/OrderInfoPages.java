/*
 * Carries one page of OrderInfoEntry records with four Integer paging counters; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.util.List;

import lombok.Data;

@Data
public class OrderInfoPages {
    private List<OrderInfoEntry> records;

    private Integer total;

    private Integer size;

    private Integer current;

    private Integer pages;
}
