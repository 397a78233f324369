/*
 * Callback that fills in the SwipeMenu passed to create.
 */
package com.evterio.chunAn.ui.view;

import com.evterio.chunAn.entity.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu leftMenu);

}
