/*
 * Log levels and output kinds, each carrying an integer code from 2 to 11 that intValue returns.
 */
package com.cynevan.help.share.shops.library_log.logger;

public enum LogType {
    /**
     * V (VERBOSE)
     * D (DEBUG)
     * I (INFO)
     * W (WARN)
     * E (ERROR)
     * A (ASSERT)
     */
    V(2), D(3), I(4), W(5), E(6), A(7), JSON(8), XML(9), FILE(10),NULL(11);

    /**
     * The initial 2 is always overwritten by the constructor.
     */
    private int mType = 2;

    LogType(int mType) {
        this.mType = mType;
    }

    public int intValue() {
        return mType;
    }

    @Override
    public String toString() {
        // Maps each code back to its short name, so E prints "E"; every constant matches a case,
        // so the super.toString fallback is reached only for a code outside 2–11.
        switch (mType) {
            case 2:
                return "V";
            case 3:
                return "D";
            case 4:
                return "I";
            case 5:
                return "W";
            case 6:
                return "E";
            case 7:
                return "A";
            case 8:
                return "JSON";
            case 9:
                return "XML";
            case 10:
                return "FILE";
            case 11:
                return "NULL";
        }

        return super.toString();
    }

}
