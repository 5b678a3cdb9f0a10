/*
 * Holds one rule as a code, a name, an integer value and a unit, with Lombok accessors.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class WithdrawalRulEntry {
    private String rulCode;
    private String rulName;
    private Integer rulValue;
    private String rulUnit;
}
