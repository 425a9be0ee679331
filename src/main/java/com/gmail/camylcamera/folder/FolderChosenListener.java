/*
 * Callback that receives the absolute path of the folder the user chose.
 */
package com.gmail.camylcamera.folder;

public interface FolderChosenListener {

    void onFolderChosen(String absolutePath);
}
