/*
 * Holds one order's customer, appointment, price, address, location and image fields as a mutable
 * object with no logic of its own. Lombok's @Data supplies getters, toString, equals and hashCode
 * over every field, but the setters below are written by hand. Lombok skips any setter whose name
 * is already declared, so only userId gets a generated one. Every field is a wrapper or reference
 * type, so anything never set stays null and readers must allow for that.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * The generated equals and hashCode use BigDecimal.equals for the prices, which counts scale, so a
 * totalPrice of 10.0 in one entry and 10.00 in another makes the two unequal.
 */
@Data
public class OrderDetailEntry {

    /**
     * No setter for this field is declared here, so its setter is the one Lombok generates.
     */
    private Long userId;
    private String code;
    private String userName;
    private String userPhoto;
    private String userPhone;
    private String statusCode;
    private Long orderId;
    private Long storeId;
    private String serviceName;
    private Long releaseTime;
    private String appointmentDate;
    private String appointmentPeriod;
    /**
     * The three prices are stored independently, and nothing here checks that actualPrice equals
     * totalPrice minus discountPrice.
     */
    private BigDecimal totalPrice;
    private BigDecimal discountPrice;
    private BigDecimal actualPrice;
    private String serviceWayName;
    private String taskAddress;
    private String serviceContent;
    private Integer isCanReceive;
    private Integer isSetPrice;
    private Double longitude;
    private Double latitude;
    private List<String> imageList;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setReleaseTime(Long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentPeriod(String appointmentPeriod) {
        this.appointmentPeriod = appointmentPeriod;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setServiceWayName(String serviceWayName) {
        this.serviceWayName = serviceWayName;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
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

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through the getter and in equals and hashCode.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
