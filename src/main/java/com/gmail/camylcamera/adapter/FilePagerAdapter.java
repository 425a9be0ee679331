package com.gmail.camylcamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.at;

import com.gmail.camylcamera.camera.Logger;
import com.gmail.camylcamera.detail.ImageDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends at {
    private List files = new ArrayList();

    public FilePagerAdapter(ah fm, List files) {
        super(fm);

        this.files = files;
    }

    @Override
    public Fragment a(int position) {

        Logger.log("instance item " + position);
        return ImageDetailFragment.newInstance((File)files.get(position));
    }

    @Override
    public int b() {
        return files.size();
    }
}
