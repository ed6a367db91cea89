/*
 * Links a RadioGroup to a list of fragments so that checking the button at child position i shows
 * fragment i in the container fragmentContentId and hides the fragment shown before it. The
 * constructor adds fragment 0 and registers itself as the group's listener. Each later check goes
 * from onCheckedChanged to showTab, which adds a fragment on its first visit and afterwards only
 * shows it. currentTab is the state that tells showTab which fragment to hide, and the optional
 * extra listener hears each real tab change together with the button's index.
 */
package com.online.android.autoshow.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 
 *@Description 底部RadioGroup切换Fragment：第i个按钮显示第i个Fragment，同时只显示一个
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Index of the fragment now shown; its default 0 already matches the fragment the constructor
	 * adds, which is why the constructor does not go through showTab.
	 */
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, RadioGroup rgs, int fragmentContentId) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 默认显示第一个
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The list must not be empty, because fragment 0 is shown first.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();

		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Buttons are matched by their position among the group's children, so child i must be the
		// button for fragments.get(i).
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// RadioGroup.check() reports the same button twice
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
			}
		}
	}

	/**
	 * 隐藏当前的，显示第idx个，没有添加过的先添加
	 */
	private void showTab(int idx) {
		Fragment fragment = fragments.get(idx);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// Hiding rather than removing keeps the previous fragment's views and state for its next
		// visit.
		ft.hide(fragments.get(currentTab));
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
		}
		ft.commit();
		currentTab = idx;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换tab时额外的回调，index为按钮在RadioGroup中的位置
	 */
	public interface OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
