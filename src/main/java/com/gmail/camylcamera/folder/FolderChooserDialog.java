/*
 * Shows a dialog for picking a writable folder, starting at the save directory. Each listing runs
 * in a FolderScanTask, which fills folderList when it completes. Opening a folder, by tapping it
 * or by going up, cancels the pending listing before starting a new one. currentDir is the folder
 * being listed, and choosing returns its path to the listener.
 */
package com.gmail.camylcamera.folder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.StoragePaths;

import java.io.File;

public class FolderChooserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The folder being listed; the Choose button reports this one, not a tapped item.
     */
    private File currentDir;

    private FolderChosenListener listener;
    private FolderScanTask folderTask;
    ListView folderList;

    public void setListener(FolderChosenListener l) {
        listener = l;
    }

    // ===============================================================
    // lifecycle

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.choose_folder_dialog, null, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
        tv_title.setText(getString(R.string.choose_folder));

        // Assigns folderList, which each FolderScanTask reads when its listing completes.
        bindViews(view);
        // start listing the root folder
        showRootFolder();

        // Window features must be requested before setContentView below, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // just to get rid of backgroud
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    // ===============================================================
    // initialization

    private void showRootFolder() {
        currentDir = new StoragePaths(getActivity()).getSaveDir();
        folderTask = new FolderScanTask(this);
        folderTask.execute(currentDir);
    }

    void openFolder(File dir) {
        currentDir = dir;
        // Cancelled so an older listing cannot finish later and replace this folder's list.
        cancelListing();
        folderTask = new FolderScanTask(this);
        folderTask.execute(currentDir);
    }

    private void bindViews(View view) {
        folderList = (ListView) view.findViewById(R.id.lvFolder);
        folderList.setOnItemClickListener(new FolderClickListener(this));
        view.findViewById(R.id.tvParent).setOnClickListener(this);
        view.findViewById(R.id.btCancel).setOnClickListener(this);
        view.findViewById(R.id.btChoose).setOnClickListener(this);
    }

    private void cancelListing() {
        if (folderTask != null) {
            folderTask.cancel(true);
            folderTask = null;
        }
    }

    // ===============================================================
    // clicks

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvParent:
                // Going up stops at the top of external storage: if that is /a/b, a currentDir of
                // /a/b has parent /a, which matches ignoring case, so /a is never opened.
                if (!currentDir.getParent().equalsIgnoreCase(Environment.getExternalStorageDirectory().getParent()))
                    openFolder(currentDir.getParentFile());
                break;
            case R.id.btCancel:
                dismiss();
                break;
            case R.id.btChoose:
                if (listener != null)
                    listener.onFolderChosen(currentDir.getAbsolutePath());
                dismiss();
                break;
        }
    }


    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelled tasks skip onPostExecute, so no listing touches folderList after the dialog
        // closes.
        cancelListing();
    }
}
