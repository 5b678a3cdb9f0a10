/*
 * Converts an object to and from bytes with Java object streams. Both methods catch every
 * exception, pass it to LogUtil.t and return null, so callers must treat null as failure.
 */
package com.cynevan.help.share.shops.library_network.rxcache.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 基于字节流的序列化以及返序列化的实现
 */
public class SerializeUtil {
    /**
     * Everything reachable from the object must be Serializable, otherwise writeObject throws and
     * null is returned.
     */
    public static byte[] serialize(Object object) {
        byte[] res = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            res = baos.toByteArray();
        } catch (Exception e) {
            LogUtil.t(e);
        }
        return res;
    }

    public static Object unserialize(byte[] bytes) {
        Object res = null;
        try {
            // A null array makes this constructor throw, which the catch below absorbs, so null
            // input also yields null.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            res = ois.readObject();
        } catch (Exception e) {
            LogUtil.t(e);
        }
        return res;
    }
}
