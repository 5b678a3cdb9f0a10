/*
 * Calls a named method on a callback object by reflection, always on the main thread.
 */
package com.cynevan.help.share.shops.update;

import android.os.Handler;
import android.os.Looper;

import com.cynevan.help.share.shops.library_log.LoggerUtil;

import java.lang.reflect.Method;

/**
 * 回调工具：在主线程上按方法名调用回调
 */
public class CallUtils {

    public interface Callback {
        void onError(int errorCode, String errInfo);

        void onSuccess();
    }

    /**
     * 在主线程调用 callback 上名为 methodName、参数个数与 args 相同的方法；callback 为空时什么也不做
     */
    public static void callbackOnThread(final Object callback, final String methodName, final Object... args) {
        if (callback == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // getMethods lists only public methods, including inherited ones. Matching is by
                // name and argument count alone, so when overloads share that count, the first one
                // getMethods returns is the one called.
                for (Method m : callback.getClass().getMethods()) {
                    if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                        try {
                            m.setAccessible(true);
                            m.invoke(callback, args);
                        } catch (Exception e) {
                            LoggerUtil.e("callbackOnThread " + methodName + ": " + e);
                        }
                        return;
                    }
                }
            }
        };
        // On the main thread the call runs at once and synchronously; on any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
