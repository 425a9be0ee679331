package com.gmail.camylcamera.detail;

/**
 * Base Fragment for Image viewing
 */
public abstract class BaseDetailFragment extends com.tq.app.libs.fragment.BaseFragment {

}
