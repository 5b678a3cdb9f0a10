/* Stand-in for the Tencent COS SDK (outside service): upload progress. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
