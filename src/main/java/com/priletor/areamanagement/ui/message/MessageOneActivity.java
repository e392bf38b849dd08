/*
 * Opens the messages of one category by hosting MessageOneFragment2, which reads the category from
 * this activity's intent.
 */
package com.priletor.areamanagement.ui.message;

import android.support.v4.app.Fragment;

public class MessageOneActivity extends LoaderContentFragmentActivity {
    @Override
    protected Class<? extends Fragment> getContentFragment() {
        return MessageOneFragment2.class;
    }
}
