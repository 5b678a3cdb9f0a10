/*
 * Wraps one cache read; data is null on a miss.
 */
package com.cynevan.help.share.shops.library_network.rxcache.entity;

import lombok.Data;

/**
 * 读缓存的结果，未命中时 data 为 null
 */
@Data
public class CacheResponse<T> {
    private T data;

    public CacheResponse(T data) {
        this.data = data;
    }
}
