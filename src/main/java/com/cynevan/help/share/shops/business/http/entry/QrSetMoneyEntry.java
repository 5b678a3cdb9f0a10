/*
 * Groups the QR code price settings into a Lombok @Data bean whose fields are all wrapper or
 * String types, so each stays null until set.
 */
package com.cynevan.help.share.shops.business.http.entry;

import lombok.Data;

@Data
public class QrSetMoneyEntry {
    //是否设置价格
    private Integer isSetPrice;
    //二维码单次核销金额
    private Double totalPrice;
    //变更时效
    private Integer alterSaleDuration;
    //变更时效单位
    private String alterSaleUnit;
}
