/*
 * Helpers for the external storage root path and for shrinking an image file into a JPEG in the
 * app cache directory.
 */
package com.cynevan.help.share.shops.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cynevan.help.share.shops.GJApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件工具：存储卡路径、图片压缩
 */
public class FileUtils {
    /** 压缩后图片长边不超过该像素数 */
    private static final int MAX_SIDE = 1280;

    /**
     * 外部存储根目录，以 "/" 结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 把 path 处的图片缩到长边不超过 1280、以 JPEG（质量 80）写入缓存目录下的 name，返回该文件
     */
    public static File compressFile(String path, String name) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size is a power of two. For example, a 4000x3000 image gives 4000/2 = 2000,
        // then 4000/4 = 1000, which is within 1280, so the sample is 4 and the result is about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Unreadable files also end here: a failed bounds pass sets outWidth to -1, the loop stays
        // at 1, and this decode returns null.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File file = new File(GJApplication.instance().getCacheDir(), name);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The finally block runs even if compress throws, closing the stream and releasing the
            // bitmap memory. A file with the same name is overwritten.
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
