/*
 * Plain code-and-name pair; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class AlterSaleUnits{

    private String code;
    private String name;
}
