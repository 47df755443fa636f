/*
 * Builds a login screen that holds two child login pages, phone at index 0 and account at index 1,
 * in a ViewPager with two text tabs and a sliding indicator. Layout and view ids are looked up by
 * name through AppUtil against the package of the activity from SdkInit, not through R constants.
 * The view is inflated once and reused when the fragment's view is recreated. A static result
 * callback, set through setSdkResultCallBack before the view is built, is handed to the child
 * pages through their own static setters.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvodor.sdk.library.adapter.Find_tab_Adapter;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

public class Login_new_Fragment extends Fragment implements View.OnClickListener {
    private RelativeLayout login_back_RelativeLayout, login_id_login_iv_help_RelativeLayout;
    private TextView homeTab, radioTab;
    private ViewPager vp_FindFragment_pager;
    private List<Fragment> list_fragment; // fragment页面集合
    private List<String> list_title; // pager选项卡名称集合
    private FragmentPagerAdapter fAdapter;
    private LoginPhoneFragment mLoginPhoneFragment;
    private LoginAccountFragment mLoginAccountFragment;

    /**
     * Static, so every instance shares it. onClick reads it when the back layout is tapped, and
     * setupPagerAndTabs passes it on, so it must be set before onCreateView runs.
     */
    static SdkResultCallBack sdkResultCallBack;
    Indicator indicator;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView keeps the pager and its child pages when the view is recreated. It
        // is detached from any old parent because a View can have only one parent, and adding it
        // again would otherwise throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_login_new",
                    "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), container, false);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }


        return rootView;
    }

    private void initView() {
        setupPagerAndTabs();
    }

    private void setupPagerAndTabs() {
        vp_FindFragment_pager = (ViewPager) rootView.findViewById(AppUtil.getIdByName("vp_FindFragment_pager",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        login_back_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("login_back_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        login_back_RelativeLayout.setOnClickListener(this);
        login_id_login_iv_help_RelativeLayout = (RelativeLayout) rootView.findViewById(AppUtil.getIdByName("login_id_login_iv_help_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        login_back_RelativeLayout.setVisibility(View.GONE);
        
        login_id_login_iv_help_RelativeLayout.setOnClickListener(this);
        login_id_login_iv_help_RelativeLayout.setVisibility(View.GONE);
        
        mLoginPhoneFragment = new LoginPhoneFragment();
        mLoginAccountFragment = new LoginAccountFragment();
        list_fragment = new ArrayList<Fragment>();
        // The order of this list sets the page indexes that the titles, tab clicks, onPageSelected
        // and the saved preference all rely on: 0 for phone, 1 for account.
        list_fragment.add(mLoginPhoneFragment);
        list_fragment.add(mLoginAccountFragment);
        list_title = new ArrayList<String>();
        list_title.add("手机");
        list_title.add("账号");
        // Uses the child fragment manager, so this fragment owns the nested login pages.
        fAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);

        // setOnPageChangeListener fills the pager's single listener slot, while initEvent uses
        // addOnPageChangeListener. Both listeners therefore receive page events.
        vp_FindFragment_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each time a page is selected, the shared callback is passed to that page's class
                // through its static setter, so the account page gets it only once it is selected.
                if (position == 0) {
                    LoginPhoneFragment.setSdkResultCallBack(sdkResultCallBack);
                } else if (position == 1) {
                    LoginAccountFragment.setSdkResultCallBack(sdkResultCallBack);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 根据保存的设置选择初始页：1 为账号页，0 为手机页
        try {
            // A stored "1" opens the account page and "0" opens the phone page. Any other value
            // leaves the pager on page 0. The catch logs any exception from reading the preference
            // and leaves the pager on its default page.
            if (PreferenceUtil.getString(getActivity(), "qiehuan_zhanghoa").equals("1")) {
                vp_FindFragment_pager.setCurrentItem(1);
            } else if (PreferenceUtil.getString(getActivity(), "qiehuan_zhanghoa").equals("0")) {
                vp_FindFragment_pager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page 0 is the default, so the phone page always gets the callback here, whichever page
        // was restored.
        LoginPhoneFragment.setSdkResultCallBack(sdkResultCallBack);

        indicator = (Indicator) rootView.findViewById(AppUtil.getIdByName("indicator",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        homeTab = (TextView) rootView.findViewById(AppUtil.getIdByName("home_tab",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        radioTab = (TextView) rootView.findViewById(AppUtil.getIdByName("radio_tab",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        homeTab.setOnClickListener(this);
        radioTab.setOnClickListener(this);
        initEvent();
    }

    private void initEvent() {
        // Moves the indicator with the swipe. For example, halfway from page 0 to page 1 calls
        // scroll(0, 0.5).
        vp_FindFragment_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // 当滚动时调用
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        homeTab.setOnClickListener(this);
        radioTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, so they are compared against the runtime lookup
        // rather than constants.
        if (v.getId() == AppUtil.getIdByName("login_back_RelativeLayout",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // Reports code 0 with an exit-login-page message, then closes the host activity.
            sdkResultCallBack.onFailture(0, "退出登录页");
            getActivity().finish();
        } else if (v.getId() == AppUtil.getIdByName("home_tab",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The tapped tab turns 0xff319fcd and the other turns 0xff333333. The colors change
            // only on a tap, not on a swipe.
            homeTab.setTextColor(0xff319fcd);
            radioTab.setTextColor(0xff333333);
            vp_FindFragment_pager.setCurrentItem(0);
        } else if (v.getId() == AppUtil.getIdByName("radio_tab",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            radioTab.setTextColor(0xff319fcd);
            homeTab.setTextColor(0xff333333);
            vp_FindFragment_pager.setCurrentItem(1);
        }

    }

    /**
     * Sets the callback for every instance. It must be called before onCreateView for the child
     * pages to receive it.
     */
    public static void setSdkResultCallBack(SdkResultCallBack mSdkResultCallBack) {
        sdkResultCallBack = mSdkResultCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the move-view flag to 0 while this screen is resumed.
        AppUtil.setIsShowMoveView(getActivity(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the flag back to 1 only when the fragment is destroyed. Pausing leaves it at 0.
        AppUtil.setIsShowMoveView(getActivity(), 1);
    }
}
