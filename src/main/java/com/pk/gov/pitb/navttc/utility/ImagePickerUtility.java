package com.pk.gov.pitb.navttc.utility;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pk.gov.pitb.navttc.R;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Takes one photo with the camera for a fragment: the camera writes it to a new file in the photo
 * folder, and on RESULT_OK the fragment's onActivityResult hands the result back here, which gives
 * the listener that file's path.
 */
public class ImagePickerUtility {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity activity;
    private final Fragment fragment;
    private final ImagePickerListener listener;
    private final int requestCode;
    /**
     * The file the camera was last asked to write.
     */
    private File imageFile;

    public interface ImagePickerListener {
        void onImageRequestCompleted(String path, Uri uri);
    }

    /**
     * @param title       not used; every caller passes null.
     * @param requestCode the code the camera is started with; the fragments pass their
     *                    CAM_REQUEST, 1.
     */
    public ImagePickerUtility(Activity activity, Fragment fragment, String title, ImagePickerListener listener, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    /**
     * Opens the camera when the camera and storage permissions are granted, otherwise asks for
     * them; the user taps again once they are granted.
     */
    public void methodRequiresPermission() {
        if (EasyPermissions.hasPermissions(activity, PERMISSIONS)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.rationale_ask_again),
                    requestCode, PERMISSIONS);
        }
    }

    private void openCamera() {
        imageFile = new File(AppFolders.getImageFilePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = Uri.fromFile(imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The output as ClipData with write access, as the platform would add it itself; given
        // here, the platform leaves the file Uri as it is instead of turning it into a media one.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives the listener the photo's path and Uri, or nulls when the camera wrote no file.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (imageFile != null && imageFile.length() > 0) {
            listener.onImageRequestCompleted(imageFile.getAbsolutePath(), Uri.fromFile(imageFile));
        } else {
            listener.onImageRequestCompleted(null, null);
        }
    }
}
