/*
 * One cache record: the data, its creation time in milliseconds and its lifetime in seconds.
 */
package com.cynevan.help.share.shops.library_network.rxcache.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 缓存中的一条记录：数据、写入时间与有效期（秒）
 */
@Data
public class RealEntity<T> implements Serializable {
    private T data;
    private long createTime;
    private long time;

    public RealEntity(T data, long time) {
        this.data = data;
        this.time = time;
        this.createTime = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // time 60 means the entry expires once more than 60000 ms have passed since construction.
        return System.currentTimeMillis() - createTime > time * 1000;
    }
}
