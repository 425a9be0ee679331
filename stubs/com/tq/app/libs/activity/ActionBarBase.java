package com.tq.app.libs.activity;

import android.app.ActionBar;

/**
 * Stand-in for the maker's library: the action bar that ActivityBase.g() gives.
 */
public class ActionBarBase {
    private final ActionBar actionBar;

    ActionBarBase(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(int titleId) {
        actionBar.setTitle(titleId);
    }

    public void b() {
        actionBar.show();
    }

    public void c() {
        actionBar.hide();
    }
}
