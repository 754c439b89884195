/*
 * Butter Knife view binding for QuestionListFragment. The constructor finds the swipe layout and
 * the RecyclerView in the inflated source view and writes them into the fragment's package-private
 * fields, and unbind sets them back to null.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class QuestionListFragment_ViewBinding implements Unbinder {
	private QuestionListFragment target;

	@UiThread
	public QuestionListFragment_ViewBinding(QuestionListFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from the layout or the view has
		// another type, and the quoted field name appears in that error.
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		QuestionListFragment target = this.target;
		// Because target is cleared on the first call, a second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSwipeRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
