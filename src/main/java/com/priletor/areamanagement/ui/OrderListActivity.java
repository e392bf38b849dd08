/*
 * Shows an order list split into two pages, one per order type, switched either by tapping the two
 * title tabs or by swiping the ViewPager. The incoming OrderListJumpParam arrives as the
 * "jumpParam" intent extra and is cloned once per page. The first page's copy gets orderType 1 and
 * the second's gets 2, and each copy reaches an OrderListFragment through its arguments.
 * mCurrentIndex and the tabs' selected state are kept in step from both directions: a tab click
 * updates them before moving the pager, and the page-change listener updates them after a swipe.
 */
package com.priletor.areamanagement.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priletor.areamanagement.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity
{
    private TextView mMemberTabTv;
    private TextView mAgentTabTv;
    private ViewPager mViewPager;

    private OrderListVpAdapter mVpAdapter;
    /**
     * Index of the page whose tab is selected, 0 or 1; the click handler compares against it to
     * ignore taps on the tab already shown.
     */
    private int mCurrentIndex = 0;
    private OrderListJumpParam mJumpParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Must be present, because initViewPager clones it with no null check; starting this
        // screen without the extra fails during creation.
        mJumpParam = (OrderListJumpParam) getIntent().getSerializableExtra("jumpParam");
        initView();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.iv_common_title_back:
                    finish();
                    break;
                case R.id.tv_order_list_member:
                    // Tab state is updated first and then the pager moves; setCurrentItem fires
                    // onPageSelected, which sets the same index and tab state again, so both paths
                    // agree.
                    if (mCurrentIndex != 0)
                    {
                        doMemberClick();
                        mViewPager.setCurrentItem(0);
                    }
                    break;

                case R.id.tv_order_list_agent:
                    if (mCurrentIndex != 1)
                    {
                        doAgentClick();
                        mViewPager.setCurrentItem(1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void initView()
    {
        mMemberTabTv = findViewById(R.id.tv_order_list_member);
        mAgentTabTv = findViewById(R.id.tv_order_list_agent);
        mViewPager = findViewById(R.id.vp_order_list);
        mMemberTabTv.setOnClickListener(mOnClickListener);
        mAgentTabTv.setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_common_title_back).setOnClickListener(mOnClickListener);
        // Matches the initial mCurrentIndex of 0, so the first tab shows as selected before any
        // page event arrives.
        mMemberTabTv.setSelected(true);
        initViewPager();
    }

    private void initViewPager()
    {
        List<Fragment> fragmentList = new ArrayList<>();

        // Each page works on its own copy, so setting orderType here leaves mJumpParam and the
        // other page's copy untouched.
        OrderListJumpParam tempJumpParam = mJumpParam.cloneAnother();
        tempJumpParam.orderType = 1;
        Bundle tempB = new Bundle();
        tempB.putSerializable("jumpParam", tempJumpParam);
        OrderListFragment tempFragment = new OrderListFragment();
        tempFragment.setArguments(tempB);
        fragmentList.add(tempFragment);

        tempJumpParam = mJumpParam.cloneAnother();
        tempJumpParam.orderType = 2;
        tempB = new Bundle();
        tempB.putSerializable("jumpParam", tempJumpParam);
        tempFragment = new OrderListFragment();
        tempFragment.setArguments(tempB);
        fragmentList.add(tempFragment);

        // List order fixes the page positions: position 0 is the orderType 1 page and position 1
        // the orderType 2 page, matching the tab indices the click handler uses.
        mVpAdapter = new OrderListVpAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // keep the tab index in sync when the page is swiped
                mCurrentIndex = position;
                checkTitleTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void doMemberClick()
    {
        mCurrentIndex = 0;
        checkTitleTab(0);
    }

    private void doAgentClick()
    {
        mCurrentIndex = 1;
        checkTitleTab(1);
    }

    /**
     * Selects exactly one tab for index 0 or 1; any other index leaves both tabs unselected.
     */
    private void checkTitleTab(int index)
    {
        mMemberTabTv.setSelected(index == 0);
        mAgentTabTv.setSelected(index == 1);
    }
}
