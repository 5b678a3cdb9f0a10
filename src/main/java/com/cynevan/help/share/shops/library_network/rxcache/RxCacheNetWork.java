/*
 * Disk cache keyed by string. put serializes a value together with its lifetime in seconds into
 * one file per key under the app cache directory, and get reads it back lazily as an Observable.
 * put and read are synchronized on the singleton, so within this process a read never overlaps a
 * write. A missing file, an I/O or decode failure, an expired entry or data of the wrong class all
 * come back as a CacheResponse holding null.
 */
package com.cynevan.help.share.shops.library_network.rxcache;

import com.cynevan.help.share.shops.GJApplication;
import com.cynevan.help.share.shops.library_network.rxcache.converter.IConverter;
import com.cynevan.help.share.shops.library_network.rxcache.converter.SerializableConverter;
import com.cynevan.help.share.shops.library_network.rxcache.entity.CacheResponse;
import com.cynevan.help.share.shops.library_network.rxcache.entity.RealEntity;
import com.cynevan.help.share.shops.library_network.rxcache.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * 磁盘缓存：每个 key 一个文件，内容由 SerializableConverter 序列化，time 为有效期（秒）
 */
public class RxCacheNetWork {
    private static final RxCacheNetWork instance = new RxCacheNetWork();
    private final IConverter converter = new SerializableConverter();

    public static RxCacheNetWork getInstance() {
        return instance;
    }

    private File file(String key) {
        File dir = new File(GJApplication.instance().getCacheDir(), "rxcache");
        dir.mkdirs();
        // Any character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore, so "user/info:1" maps to "user_info_1". Two different keys can therefore end
        // up sharing one file.
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public synchronized void put(String key, Object value, long time) {
        byte[] bytes = converter.encode(new RealEntity<>(value, time));
        // When encoding yields null, nothing is written and any earlier file for the key stays in
        // place.
        if (bytes == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    /**
     * 读取 key 的缓存；ignoreExpired 为 false 时过期数据当作未命中
     */
    public <T> Observable<CacheResponse<T>> get(final String key, final boolean ignoreExpired, final Class<T> clazz) {
        // fromCallable defers the disk read until subscription and runs it on the subscribing
        // thread unless a scheduler is applied.
        return Observable.fromCallable(new Callable<CacheResponse<T>>() {
            @Override
            public CacheResponse<T> call() {
                return new CacheResponse<>(read(key, ignoreExpired, clazz));
            }
        });
    }

    private synchronized <T> T read(String key, boolean ignoreExpired, Class<T> clazz) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // The buffer is sized from the file length. A single read may return fewer bytes than
        // asked, so the loop repeats until the buffer is full or the stream ends.
        byte[] bytes = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
        } catch (IOException e) {
            LogUtil.t(e);
            return null;
        }
        RealEntity entity = converter.decode(bytes, clazz);
        // The isInstance check turns stored data of another type into a miss instead of a
        // ClassCastException at the cast below.
        if (entity == null || (!ignoreExpired && entity.isExpired()) || !clazz.isInstance(entity.getData())) {
            return null;
        }
        return clazz.cast(entity.getData());
    }
}
