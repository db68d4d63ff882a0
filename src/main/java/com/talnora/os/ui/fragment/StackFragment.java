package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.os.ui.view.ChildContent;

/**
 * The stack of login pages: its child FragmentManager holds the "LOGO" page first; each page opened
 * over it goes on the back stack, and goBack pops one.
 */
public class StackFragment extends Fragment {
	private ChildContent child;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		child = new ChildContent(getActivity(), 789457);
		return child;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction()
					.add(child.getLayoutId(), new LogoFragment(), "LOGO").commit();
		}
	}

	public ChildContent getChildFragment() {
		return child;
	}

	public void goBack() {
		getChildFragmentManager().popBackStack();
	}
}
