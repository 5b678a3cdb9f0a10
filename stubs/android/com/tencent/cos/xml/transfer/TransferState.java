/* Stand-in for the Tencent COS SDK (outside service): the states of a transfer task. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, FAILED, CANCELED
}
