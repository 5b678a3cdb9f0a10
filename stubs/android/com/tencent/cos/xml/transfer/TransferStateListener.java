/* Stand-in for the Tencent COS SDK (outside service): transfer task state changes. */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
