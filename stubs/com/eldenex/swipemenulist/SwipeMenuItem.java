// Stand-in for the SwipeMenuListView library's SwipeMenuItem: an item's background, icon and width.
package com.eldenex.swipemenulist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class SwipeMenuItem {
    Drawable background;
    int icon, width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setWidth(int px) {
        width = px;
    }
}
