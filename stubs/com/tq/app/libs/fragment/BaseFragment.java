package com.tq.app.libs.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the maker's library: a support Fragment that can broadcast an intent.
 */
public abstract class BaseFragment extends Fragment {
    public void sendIntent(Intent intent) {
        if (getActivity() != null)
            getActivity().sendBroadcast(intent);
    }
}
