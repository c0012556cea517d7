/*
 * A pinned-section list with one added call that puts two non-selectable header views on it, in
 * order.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * The repair list: a pinned-section list with its head views.
 */
public class ZoomScrollPinnedListView extends PinnedSectionListView {

	public ZoomScrollPinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the head and the view below it; a ListView takes head views only before its adapter.
	 */
	public void addHeadViewBeforeSetAdapter(View head, View below) {
		// isSelectable false keeps the headers from being clicked or selected. head is added
		// first, so it sits above below.
		addHeaderView(head, null, false);
		addHeaderView(below, null, false);
	}
}
