// Stand-in for the SwipeMenuListView library (outside code): a ListView whose rows always show, after the
// adapter's row view, the menu items the creator builds for them; a tap on an item calls the listener.
package com.eldenex.swipemenulist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps the adapter so each row is a horizontal layout: the adapter's view takes the spare width,
 * and the creator's items follow it at full height and stay visible, rather than being revealed by
 * a swipe as in the library.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuItemClickListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListener = l;
    }

    @Override
    public void setAdapter(final ListAdapter inner) {
        super.setAdapter(inner == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return inner.getCount();
            }

            @Override
            public Object getItem(int position) {
                return inner.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return inner.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return inner.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return inner.getItemViewType(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver o) {
                inner.registerDataSetObserver(o);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver o) {
                inner.unregisterDataSetObserver(o);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is never passed on, so every row is built anew.
                return row(position, inner.getItemViewType(position), inner.getView(position, null, parent));
            }
        });
    }

    private View row(final int position, int viewType, View content) {
        LinearLayout row = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        row.addView(content, new LinearLayout.LayoutParams(0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height, 1));
        if (creator == null) return row;
        final SwipeMenu menu = new SwipeMenu(viewType);
        creator.create(menu);
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            ImageView v = new ImageView(getContext());
            if (item.icon != 0) v.setImageResource(item.icon);
            v.setBackground(item.background);
            v.setScaleType(ImageView.ScaleType.CENTER);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(position, menu, index);
                }
            });
            row.addView(v, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return row;
    }
}
