/*
 * Generic form of the same paged shape: a records list of any element type plus total, size,
 * current and pages counters.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.util.List;

import lombok.Data;

@Data
public class PageBaseEntry<T> {
    List<T> records;

    private Integer total;

    private Integer size;

    private Integer current;

    private Integer pages;
}
