/*
 * Paging and sorting parameters with Lombok-generated accessors.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class BasePageEntry{

    private String field;
    private String order;
    /**
     * A caller that sets neither value gets page 1 of 15 rows.
     */
    private Integer pageNum = 1;
    private Integer pageSize = 15;
}
