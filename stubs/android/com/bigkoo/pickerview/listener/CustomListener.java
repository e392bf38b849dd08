package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in written for this app (the original picker library is not served by any registry):
 * called once with the picker's inflated custom layout so the app can wire its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
