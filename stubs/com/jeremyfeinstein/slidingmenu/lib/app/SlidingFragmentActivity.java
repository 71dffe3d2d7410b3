// Stand-in for the SlidingMenu library's SlidingFragmentActivity (not in any registry): a FragmentActivity
// whose window holds a SlidingMenu; setContentView fills its content, setBehindContentView its menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu menu;

    public SlidingMenu getSlidingMenu() {
        if (menu == null) {
            menu = new SlidingMenu(this);
            super.setContentView(menu);
        }
        return menu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
    }

    @Override
    public void setContentView(View v) {
        getSlidingMenu().setContent(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        setContentView(v);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
    }

    public void setBehindContentView(View v) {
        getSlidingMenu().setMenu(v);
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    /** A freshly created screen shows its content, whatever toggle() calls onCreate made. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSlidingMenu().showContent();
    }
}
