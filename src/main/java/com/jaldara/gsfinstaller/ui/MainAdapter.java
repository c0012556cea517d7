/*
 * List adapter for the scan screen holding three fixed rows, the com.google.android.gms,
 * com.google.android.gsf and com.android.vending packages in that order; their positions are the
 * indexes that MainActivity's Result events use. checked and setProgress change one row, restore
 * resets every row, and update maps a row's state onto five child views.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.jaldara.gsfinstaller.R;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends SingleTypeAdapter<MainAdapter.ScanItem> {
    private List<ScanItem> datas;
    private Context mContext;

    public class ScanItem {
        /**
         * String resource id of the row label, passed to setText.
         */
        int title;
        /** 包名 **/
        String pkgName;

        /** 是否勾选 **/
        boolean checked;

        /** 进度条 **/
        int progress;

        public ScanItem(int id, String pkgName, int progress) {
            super();
            this.title = id;
            this.pkgName = pkgName;
            this.progress = progress;
        }

    }

    public void checked(int i) {
        // Only sets the flag; the row is redrawn on the next notifyDataSetChanged.
        datas.get(i).checked = true;
    }

    public void setProgress(int i, int progress) {
        ScanItem item = datas.get(i);

        item.progress = progress;

        // update is called directly before notifying, so the bound views show the new progress at
        // once.
        update(i, item);
        notifyDataSetChanged();
    }

    public void restore() {
        // Returns every row to unchecked with no progress, which update renders as the title
        // alone.
        for (ScanItem data : datas) {
            data.checked = false;
            data.progress = 0;
        }
        notifyDataSetChanged();
    }

    public MainAdapter(Activity context, int layoutResourceId) {
        super(context, layoutResourceId);
        mContext = context;
        init();
    }

    public MainAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        mContext = context;
        init();
    }

    private void init() {
        datas = new ArrayList<MainAdapter.ScanItem>();
        datas.add(new ScanItem(R.string.gms, "com.google.android.gms", 0));
        datas.add(new ScanItem(R.string.gsf, "com.google.android.gsf", 0));
        datas.add(new ScanItem(R.string.googleplay, "com.android.vending", 0));
        setItems(datas);
    }

    @Override
    protected int[] getChildViewIds() {
        // Order matters because update refers to these views by index: 0 title, 1 the platform
        // progress view, 2 button1, 3 icon, 4 mzw_progress.
        return new int[] { R.id.title, android.R.id.progress, android.R.id.button1, android.R.id.icon,
                R.id.mzw_progress };
    }

    @Override
    protected void update(int position, ScanItem item) {
        setText(0, item.title);
        // A checked row shows only the icon besides the title; an unchecked row shows only the
        // title.
        if (item.checked) {
            setGone(1, true);
            setGone(2, true);
            setGone(3, false);
            setGone(4, true);
        } else {
            setGone(1, true);
            setGone(2, true);
            setGone(3, true);
            setGone(4, true);
        }

        // A positive progress shows mzw_progress at that value and shows the view at index 1 until
        // it reaches 100. Progress 40 shows both; 100 hides index 1.
        if (item.progress > 0) {
            ((ProgressBar) setGone(4, false)).setProgress(item.progress);
            if (item.progress != 100) {
                setGone(1, false);
            } else {
                setGone(1, true);
            }
        }

    }

    @Override
    public List<ScanItem> getItems() {
        return datas;
    }
}
