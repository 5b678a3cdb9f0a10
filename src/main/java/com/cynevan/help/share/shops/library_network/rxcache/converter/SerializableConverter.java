/*
 * Stores cache entries with plain Java serialization through SerializeUtil, and decode ignores the
 * type argument. Whenever SerializeUtil fails, encode returns null and decode returns null.
 */
package com.cynevan.help.share.shops.library_network.rxcache.converter;

import com.cynevan.help.share.shops.library_network.rxcache.entity.RealEntity;
import com.cynevan.help.share.shops.library_network.rxcache.util.SerializeUtil;

import java.lang.reflect.Type;

/**
 * Description:默认的转换器
 */
public class SerializableConverter implements IConverter {

    @Override
    public byte[] encode(RealEntity data) {
        return SerializeUtil.serialize(data);
    }

    @Override
    public RealEntity decode(byte[] bodyBytes, Type type) {
        // A null from SerializeUtil casts to null without error, but bytes that hold some object
        // other than a RealEntity make this cast throw ClassCastException.
        return (RealEntity) SerializeUtil.unserialize(bodyBytes);
    }

}
