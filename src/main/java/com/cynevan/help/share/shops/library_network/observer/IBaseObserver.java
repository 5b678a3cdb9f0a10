/*
 * Adds nothing to the androidx lifecycle Observer; it only gives that type a name in this package.
 */
package com.cynevan.help.share.shops.library_network.observer;

import androidx.lifecycle.Observer;

public interface IBaseObserver<T> extends Observer<T> {
}
