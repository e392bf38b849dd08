/*
 * Opens the category list by hosting MessageNoticeListFragment in the shared single-fragment
 * layout.
 */
package com.priletor.areamanagement.ui.message;

import android.support.v4.app.Fragment;

public class MessageNoticeActivity extends LoaderContentFragmentActivity {
    @Override
    protected Class<? extends Fragment> getContentFragment() {
        return MessageNoticeListFragment.class;
    }
}
