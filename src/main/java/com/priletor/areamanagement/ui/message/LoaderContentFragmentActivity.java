/*
 * Hosts a single fragment. onCreate sets the layout from getLayout, creates an instance of the
 * class that getContentFragment returns, and places it in the container from getContentFragmentID.
 * Subclasses may override both ids, but the container id has to exist in the chosen layout.
 */
package com.priletor.areamanagement.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.priletor.areamanagement.R;
import com.priletor.areamanagement.ui.BaseActivity;

public abstract class LoaderContentFragmentActivity extends BaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        init();
    }

    protected int getLayout(){
        return R.layout.activity_viewpage;
    }

    private void init()
    {
        // The fragment is built by class name with null arguments, so it must read its input
        // elsewhere, such as the activity's intent.
        currentFragment = Fragment.instantiate(this, getContentFragment().getName(), null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(getContentFragmentID(), currentFragment)
                .commit();
    }

    protected int getContentFragmentID()
    {
        return R.id.content_fragment;
    }

    protected abstract Class<? extends Fragment> getContentFragment();

    private Fragment currentFragment;
}
