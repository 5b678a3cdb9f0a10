/*
 * Serializable Lombok @Data bean describing one service by id, industry id, name and icon URL.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.io.Serializable;

import lombok.Data;

@Data
public class ServiceInfoEntry implements Serializable {
    private Integer serviceId;

    /**
     * Primitive long, so it defaults to 0 and can never be null, unlike the Integer serviceId.
     */
    private long industryId;

    private String serName;

    private String iconUrl;
}
