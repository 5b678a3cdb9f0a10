/*
 * Stand-in for GifLoadingView (com.roger.gifloadinglibrary, not served by a registry): the
 * library's loading dialog; LocationAddressActivity only declares a field of this type.
 */
package com.roger.gifloadinglibrary;

import androidx.fragment.app.DialogFragment;

public class GifLoadingView extends DialogFragment {
}
