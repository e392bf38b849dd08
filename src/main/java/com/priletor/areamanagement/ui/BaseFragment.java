package com.priletor.areamanagement.ui;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the order list pages: the same toasts as BaseActivity.
 */
public class BaseFragment extends Fragment {

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showResultErrorToast() {
        showToast(BaseActivity.RESULT_ERROR);
    }
}
