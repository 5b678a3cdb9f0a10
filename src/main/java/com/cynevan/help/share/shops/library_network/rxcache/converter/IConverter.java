/*
 * Defines how a cached RealEntity is turned into bytes and back, with decode also given the target
 * type.
 */
package com.cynevan.help.share.shops.library_network.rxcache.converter;

import com.cynevan.help.share.shops.library_network.rxcache.entity.RealEntity;

import java.lang.reflect.Type;

public interface IConverter<T> {
    byte[] encode(RealEntity<T> data);
    RealEntity<T> decode(byte[] bodyBytes, Type type);
}
