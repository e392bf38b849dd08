package com.bigkoo.pickerview.listener;

/**
 * Stand-in written for this app (the original picker library is not served by any registry):
 * told when a shown picker is dismissed; the argument is the picker itself.
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
