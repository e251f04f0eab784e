// Stand-in for the old com.haarman ListViewAnimations SwingBottomInAnimationAdapter: hands on to 2.6.0's class,
// where setListView(...) is named setAbsListView(...).
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class SwingBottomInAnimationAdapter extends
		com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setListView(AbsListView listView) {
		setAbsListView(listView);
	}
}
