// Stand-in for the SlidingMenu library's SlidingMenu (not in any registry): a FrameLayout holding the
// content and, on top of it, the behind (menu) view, GONE until toggle()/showMenu(); no drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    int shadowWidth, shadowDrawable, touchModeAbove;
    float fadeDegree;
    boolean slidingEnabled = true;
    final FrameLayout content, overlay, behind;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        overlay = new FrameLayout(context);
        behind = new FrameLayout(context);
        behind.setClickable(true);
        overlay.addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay.setVisibility(GONE);
        // a tap on the part of the content left uncovered closes the menu
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View v) {
        content.removeAllViews();
        content.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View v) {
        behind.removeAllViews();
        behind.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return behind;
    }

    public void showMenu() {
        overlay.setVisibility(VISIBLE);
    }

    public void showContent() {
        overlay.setVisibility(GONE);
    }

    public boolean isMenuShowing() {
        return overlay.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) showContent(); else showMenu();
    }

    /** The width of content left visible to the right of the open menu. */
    public void setBehindOffset(int px) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = px;
        behind.requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    /** Darkens the uncovered content while the menu shows (0 = not at all, 1 = black). */
    public void setFadeDegree(float f) {
        fadeDegree = f;
        overlay.setBackgroundColor(Color.argb((int) (f * 255), 0, 0, 0));
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean b) {
        slidingEnabled = b;
    }
}
