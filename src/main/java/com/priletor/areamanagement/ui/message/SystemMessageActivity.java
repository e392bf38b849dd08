/*
 * Hosts SystemMessageFragment, the screen that the category list opens for type 4 categories, in
 * the shared single-fragment layout.
 */
package com.priletor.areamanagement.ui.message;

import android.support.v4.app.Fragment;

public class SystemMessageActivity extends LoaderContentFragmentActivity {
    @Override
    protected Class<? extends Fragment> getContentFragment() {
        return SystemMessageFragment.class;
    }
}
