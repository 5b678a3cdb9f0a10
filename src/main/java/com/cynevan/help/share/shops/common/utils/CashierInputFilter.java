/*
 * Vets every edit to an amount field by building the text the edit would produce, then returns
 * null to accept the edit or an empty string to drop the typed characters.
 */
package com.cynevan.help.share.shops.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 金额输入过滤：只收数字和一个小数点，小数最多两位，不以多个 0 开头，不超过上限
 */
public class CashierInputFilter implements InputFilter {
    private static final BigDecimal MAX_VALUE = new BigDecimal(999999);
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        if (typed.isEmpty()) {
            return null;
        }
        // Splices the typed text into the current content: dest "12.3" with the cursor at the end
        // and typed "4" gives "12.34" to check.
        String result = dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) {
            return "";
        }
        if (result.startsWith(".")) {
            // A dot typed at position 0 is kept with a 0 in front, so "." becomes "0."; a leading
            // dot reached any other way is refused.
            return dstart == 0 && typed.startsWith(".") ? "0" + typed : "";
        }
        if (result.length() > 1 && result.startsWith("0") && result.charAt(1) != '.') {
            return "";
        }
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > POINTER_LENGTH) {
            return "";
        }
        // Appending 0 turns a trailing-dot value such as "12." into "12.0"; with the cap at
        // 999999, "999999.5" is refused while "999999.00" passes.
        if (new BigDecimal(result.endsWith(".") ? result + "0" : result).compareTo(MAX_VALUE) > 0) {
            return "";
        }
        return null;
    }
}
