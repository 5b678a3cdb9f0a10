package com.cynevan.help.share.shops.library_network.rxcache.mode;

/**
 * Description: 缓存模型
 * NONE对应;不走内存也不走外存，直接走网络
 * ONLY_MEMORY走内存缓存
 * ONLY_DISK走外存
 * BOTH内存和外存
 */
public enum CacheMode {
    /**
     * ordinal() follows this order, so reordering changes the ordinal of each mode.
     */
    NONE,
    ONLY_MEMORY,
    ONLY_DISK,
    BOTH
}
