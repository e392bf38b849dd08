/*
 * Shows one message's details by hosting SystemInforFragment, which reads the message from this
 * activity's intent.
 */
package com.priletor.areamanagement.ui.message;

import android.support.v4.app.Fragment;

public class SystemInforActivity extends LoaderContentFragmentActivity {

    @Override
    protected Class<? extends Fragment> getContentFragment() {
        return SystemInforFragment.class;
    }

}
