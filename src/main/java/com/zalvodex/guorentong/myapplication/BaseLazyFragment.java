/*
 * Defers work until the fragment is first visible. lazyLoad runs at most once between resets in
 * onCreate and onDestroy, and onVisibilityChanged reports each change from hidden to shown and
 * back, with loaded tracking the last state reported. cachedView marks that a view exists, so
 * visibility hints that arrive before it are ignored.
 */
package com.zalvodex.guorentong.myapplication;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {

	public static final String TAG = BaseFragment.class.getSimpleName();
	public boolean loaded;
	public boolean firstVisit;
	public View cachedView;
	public boolean reuseView;

	private void resetState() {
		firstVisit = true;
		loaded = false;
		cachedView = null;
		reuseView = true;
	}

	public boolean getLoaded() {
		return loaded;
	}

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resetState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cachedView = null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Only the first view after a reset or onDestroyView is cached and checked for visibility.
		if (cachedView == null) {
			cachedView = view;

			if (getUserVisibleHint()) {
				if (firstVisit) {
					lazyLoad();
					firstVisit = false;
				}
				onVisibilityChanged(true);
				loaded = true;
			}
		}

		// Hand the first created view on when views are reused
		if (reuseView) {
			view = cachedView;
		}

		super.onViewCreated(view, savedInstanceState);
	}

	public void setReuseView(boolean reuseView) {
		this.reuseView = reuseView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Early hints are ignored, and onViewCreated reads getUserVisibleHint itself.
		if (cachedView == null) {
			return;
		}

		if (firstVisit && isVisibleToUser) {
			lazyLoad();
			firstVisit = false;
		}

		if (isVisibleToUser) {
			onVisibilityChanged(true);
			loaded = true;
		} else if (loaded) {
			loaded = false;
			onVisibilityChanged(false);
		}
	}

	public void lazyLoad() {
	}

    public void onVisibilityChanged(boolean visible) {
	}
}
