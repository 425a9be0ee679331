/*
 * Pager adapter that builds one ImageDetailFragment per file in the list it is given, creating
 * each page from its position on demand.
 */
package com.gmail.camylcamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gmail.camylcamera.camera.Logger;
import com.gmail.camylcamera.detail.ImageDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends FragmentStatePagerAdapter {
    private List<File> files = new ArrayList<>();

    public FilePagerAdapter(FragmentManager fm, List<File> files) {
        super(fm);

        // Stores the caller's list itself, so getCount and getItem follow any later changes the
        // caller makes to it.
        this.files = files;
    }

    @Override
    public Fragment getItem(int position) {

        Logger.log("instance item " + position);
        return ImageDetailFragment.newInstance(files.get(position));
    }

    @Override
    public int getCount() {
        return files.size();
    }
}
