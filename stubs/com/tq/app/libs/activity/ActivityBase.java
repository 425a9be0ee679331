package com.tq.app.libs.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

/**
 * Stand-in for the maker's library: a support FragmentActivity with the shrunk action bar calls.
 */
public abstract class ActivityBase extends FragmentActivity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBarBase g() {
        return getActionBar() == null ? null : new ActionBarBase(getActionBar());
    }
}
