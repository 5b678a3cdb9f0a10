/*
 * Holds a store's status, identity, image and balances as read from JSON by Gson, which maps each
 * snake_case key named in @SerializedName onto the camelCase field beneath it.
 */
package com.cynevan.help.share.shops.business.http.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; because every field is a wrapper
 * type, an absent JSON key leaves it null.
 */
@Data
public class StoreStatusEntry implements Serializable {
    /**
     * 状态代码
     */
    @SerializedName("status_code")
    private String statusCode;
    /**
     * 状态描述
     */
    @SerializedName("status_name")
    private String statusName;
    /**
     * 是否营业
     */
    @SerializedName("is_open")
    private Boolean isOpen;
    /**
     * 店家ID
     */
    @SerializedName("store_id")
    private Long storeId;
    /**
     * 店家名称
     */
    @SerializedName("store_name")
    private String storeName;
    /**
     * 店家头像
     */
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * 余额
     */
    @SerializedName("balance")
    private BigDecimal balance;
    @SerializedName("formerly_balance")
    private BigDecimal formerlyBalance;
}
