package com.fenlatro.doctor.helper.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenlatro.doctor.helper.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for an activity, by the camera (then cropped) or from the album, and saves it
 * under the given folder. The activity hands its results for the request codes below to onResult;
 * the picture's path or the failure goes to the CameraResult.
 */
public class CameraProxy {

    /**
     * These codes come back through the activity's own results, so they must differ from any
     * request code the activity uses itself.
     */
    private static final int REQUEST_CAMERA_CROP = 1002;
    private static final int REQUEST_CROP = 1003;
    private static final int REQUEST_ALBUM = 1005;

    private final Activity activity;
    private final CameraResult result;
    private String photoPath;
    private String cropPath;
    private String savePath;

    public CameraProxy(Activity activity, CameraResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * Takes a photo with the camera, then lets the user crop it.
     */
    public void getPhoto2CameraCrop(String savePath) {
        try {
            // Kept in a field because crop() needs the photo's path when the camera returns.
            photoPath = newFile(savePath).getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            activity.startActivityForResult(intent, REQUEST_CAMERA_CROP);
        } catch (IOException | ActivityNotFoundException e) {
            result.onFail(e.getMessage());
        }
    }

    /**
     * Lets the user pick a picture from the album; a copy of it is saved under savePath.
     */
    public void getPhoto2Album(String savePath) {
        // Kept for copyFromAlbum, which runs only when the album returns.
        this.savePath = savePath;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            result.onFail(e.getMessage());
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen is dropped: the CameraResult hears nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA_CROP) {
            crop();
        } else if (requestCode == REQUEST_CROP) {
            result.onSuccess(cropPath);
        } else if (requestCode == REQUEST_ALBUM) {
            // No intent or no uri reaches copyFromAlbum as null and ends in onFail.
            copyFromAlbum(data == null ? null : data.getData());
        }
    }

    private void crop() {
        try {
            // The trailing "/" is needed because newFile only appends the name, so the crop lands
            // in the photo's folder.
            cropPath = newFile(new File(photoPath).getParent() + "/").getAbsolutePath();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(photoPath)), "image/*");
            intent.putExtra("crop", "true");
            // With return-data false the crop screen writes to the EXTRA_OUTPUT file rather than
            // putting the image in the result.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (IOException | ActivityNotFoundException e) {
            // No crop screen on this device: the photo is used as it was taken.
            result.onSuccess(photoPath);
        }
    }

    private void copyFromAlbum(Uri uri) {
        if (uri == null) {
            result.onFail("没有选择图片");
            return;
        }
        try {
            File file = newFile(savePath);
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies 8 KB at a time until read reports the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // Reported only after both streams are closed, so the file is complete.
            result.onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            result.onFail(e.getMessage());
        }
    }

    private static File newFile(String folder) throws IOException {
        // The folder must end with a separator: "/sdcard/pic/" gives
        // "/sdcard/pic/IMG_1700000000000.jpg".
        return FileUtils.creatSDFile(folder + "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
