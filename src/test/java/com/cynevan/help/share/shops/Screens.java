package com.cynevan.help.share.shops;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers for screens: find a view by its text, press a dialog's button, lay out a list. */
public final class Screens {
    private Screens() {
    }

    /**
     * Depth-first search for the first TextView whose text equals this string. It compares by
     * content, so styled text matches too. Visibility is not checked, and the result is null when
     * nothing matches.
     */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the button with this text on the dialog shown last; answers the dialog's message check. */
    public static Dialog pressInDialog(String message, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (withText(root, message) == null) throw new AssertionError("dialog without " + message);
        // If the button text is missing, this line fails with a NullPointerException, not an
        // AssertionError.
        withText(root, button).performClick();
        return dialog;
    }

    /** The row view at this position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        // Exact 1080 by 5000 px specs give the list a size so it binds rows. Only positions laid
        // out within those 5000 px have a holder; any other position makes the next line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
