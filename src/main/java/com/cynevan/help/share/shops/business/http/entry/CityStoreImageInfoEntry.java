/*
 * Metadata for one store image, made Serializable so it can be written with Java serialization,
 * for example into a Bundle.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.io.Serializable;

import lombok.Data;

@Data
public class CityStoreImageInfoEntry implements Serializable{
    private Integer imageId;
    private String type;
    private String url;
    private String extension;
    private String fileName;
}
