/*
 * Holds one store balance transaction record as a plain data object; Lombok's @Data generates
 * getters, setters, equals, hashCode and toString, and every field is a boxed or reference type,
 * so any of them may be null.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class StoreBalanceDetailEntry {
    private Integer detailId;
    private Integer storeId;
    private String storeName;//商家名称
    private Integer balanceType;//账户类型
    private String category;//账户类型:单据类型
    private String mutualCode;//交易对方code
    private Long mutualId;//交易对方ID
    private String mutualName;//交易对方名称
    private String remark;//备注信息
    private BigDecimal amount;//金额
    private BigDecimal increaseAmount;//增加金额
    private BigDecimal reducedAmount;//减少金额
    private BigDecimal beforeBalance;//交易前账户余额
    private BigDecimal afterBalance;//交易后账户余额
    private BigDecimal taxes;//手续费
    private Long transactionTime;
}
