/*
 * Callback that receives the scanned image file list and its count.
 */
package com.gmail.camylcamera.camera;

import java.io.File;
import java.util.List;

public interface FileListListener {

    void onFilesLoaded(List<File> files, int size);
}
