// Stand-in for the SwipeMenuListView library's SwipeMenuCreator (outside code): fills the menu of a row.
package com.eldenex.swipemenulist;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
