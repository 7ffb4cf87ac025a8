/*
 * Binds the views of FragmentLinkPersonList's layout to its fields and routes three listeners to
 * its handler methods. inject finds the swipe layout, the expandable list, the clear icon and the
 * search box by id, casts them and stores them on target. Clicks on the icon go to onClear, editor
 * actions to onSearch and text changes to onEdtTextChange. reset clears the same four fields, so
 * both methods must agree on that set.
 */
package com.fenlatro.doctor.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class FragmentLinkPersonList$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.chat.FragmentLinkPersonList target, Object source) {
		View view;
		// findRequiredView reports an error carrying this description when the id is not found
		// under source.
		view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'swipeLayout'");
		target.swipeLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
		view = finder.findRequiredView(source, R.id.expandableListView, "field 'mExpandableListView'");
		target.mExpandableListView = (android.widget.ExpandableListView) view;
		view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
		target.mIvClear = (android.widget.ImageView) view;
		// Only the clear icon gets a click listener here.
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.onClear();
				}
			});
		view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtTextChange'");
		target.mEdtSearch = (android.widget.EditText) view;
		((android.widget.TextView) view).setOnEditorActionListener(
			new android.widget.TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(
					android.widget.TextView p0,
					int p1,
					android.view.KeyEvent p2
				) {
					// onSearch's boolean is returned unchanged, so it decides whether the editor
					// action counts as handled.
					return target.onSearch(p0, p1, p2);
				}
			});
		((android.widget.TextView) view).addTextChangedListener(
			new android.text.TextWatcher() {
				@Override public void beforeTextChanged(
					java.lang.CharSequence p0,
					int p1,
					int p2,
					int p3
				) {
				}
				// Only onTextChanged reaches the fragment; the other two TextWatcher callbacks do
				// nothing.
				@Override public void onTextChanged(
					java.lang.CharSequence p0,
					int p1,
					int p2,
					int p3
				) {
					target.onEdtTextChange(p0, p1, p2, p3);
				}
				@Override public void afterTextChanged(
					android.text.Editable p0
				) {
				}
			});
	}
	/**
	 * Clears the four view references set in inject; it detaches no listeners.
	 */
	public static void reset(com.fenlatro.doctor.ui.chat.FragmentLinkPersonList target) {
		target.swipeLayout = null;
		target.mExpandableListView = null;
		target.mIvClear = null;
		target.mEdtSearch = null;
	}
}
