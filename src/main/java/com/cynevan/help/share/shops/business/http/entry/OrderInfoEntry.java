/*
 * Holds a summary of one order, with ids, status text and code, order number, creation time, two
 * prices, service text, two integer flags, an image URL and a refund status, as a mutable object
 * with no logic. Lombok's @Data adds getters, toString, equals and hashCode, and generates no
 * setters because each field already has one. Unset fields stay null.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Equality compares every field, so two entries with the same orderId still differ if actualPrice
 * is 5.0 in one and 5.00 in the other, because BigDecimal.equals counts scale.
 */
@Data
public class OrderInfoEntry {

    private Long orderId;
    private Long storeId;
    private String status;
    private String statusCode;
    private String orderNum;
    private Long createTime;
    private BigDecimal totalPrice;
    private BigDecimal actualPrice;
    private String serviceName;
    private String serviceContent;
    private Integer isCanReceive;
    private Integer isSetPrice;
    private String imageUrl;
    private String refundStatus;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setIsCanReceive(Integer isCanReceive) {
        this.isCanReceive = isCanReceive;
    }

    public void setIsSetPrice(Integer isSetPrice) {
        this.isSetPrice = isSetPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
