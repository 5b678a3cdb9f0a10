/*
 * Flat Lombok @Data bean holding one refund's details: ids, status code and name, store and
 * service text, two Double amounts, user phone, reason, time and image list.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.util.List;

import lombok.Data;

@Data
public class RefundDetailEntry {
    private Long refundId;

    private Long orderId;

    private String refundStatus;

    private String refundStatusName;

    private String storeName;

    private String orderImageUrl;

    private String serviceName;

    private String serviceContent;

    private Double actualPrice;

    private Double refundPrice;

    private String code;

    private String refundUserPhone;

    private String refundReason;

    /**
     * Boxed Long, so it is null rather than zero when absent.
     */
    private Long refundTime;

    private List<String> imageList;
}
