/*
 * Carries a single photo URL; Lombok's @Data generates its getter and setter.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class StrorePhotoEntry {
    private String url;
}
