/*
 * Holds store balance totals as boxed Doubles that may each be null; Lombok's @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class StoreBalanceEntry {
    private Double currentBalance;//可用余额
    private Double formerlyBalance;//以前余额
    private Double frozenMoney;//冻结金额
    private Double accumulativeBalance;//累计金额
    private Double disbursementBalance;//提现金额
    private Double taxesBalance;//提现手续费
}
