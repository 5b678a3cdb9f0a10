/*
 * Holds a signatory's user id, real name and mobile number; Lombok supplies setters, equality and
 * toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SignatoryEntry {
    private Long userId;
    private String realName;
    private String mobile;

    public Long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }
}
