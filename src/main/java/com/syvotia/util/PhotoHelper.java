/*
 * Starts the camera or the gallery to get an avatar and builds the crop request; the hosting
 * activity receives each result in onActivityResult under the request codes declared here.
 * takePhoto records its target file in cameraFile, so the activity must read that field from the
 * same PhotoHelper instance when REQUEST_CAMERA returns. After a crop, the Bitmap arrives in the
 * result's "data" extra.
 */
package com.syvotia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选头像：拍照（请求码 4369，照片存到 cameraFile）或从相册选（4370），再裁剪（4371，裁剪结果在 "data"）
 */
public class PhotoHelper {

    public static final int REQUEST_CAMERA = 4369;

    public static final int REQUEST_GALLERY = 4370;

    public static final int REQUEST_CROP = 4371;

    /** 拍照的照片文件 */
    public File cameraFile;

    /** 选好头像后的回调 */
    public interface Callback {
        void onAvatarSelected(byte[] array);
    }

    public void takePhoto(Activity activity) {
        // The timestamp in the name gives each capture its own file under the app's external
        // pictures directory.
        cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "avatar_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to that file rather than return
        // a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** 裁剪成 200x200 的正方形，结果以 Bitmap 放在 "data" 里交回 */
    public static Intent buildCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 200x200 output and return-data true means the cropped image comes
        // back inside the result intent and is not written to a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }
}
