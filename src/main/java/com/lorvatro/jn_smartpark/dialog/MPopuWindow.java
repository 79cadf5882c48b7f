/*
 * Launches the system crop activity for a chosen photo on behalf of the fragment it was built
 * with.
 */
package com.lorvatro.jn_smartpark.dialog;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 设置头像：把选好的照片交给系统裁剪，裁剪结果 (extra "data" 里的 Bitmap) 回到 fragment 的 onActivityResult
 */
public class MPopuWindow {

    /**
     * Request code carried back to the fragment's onActivityResult so that the crop result can be
     * told apart from other results.
     */
    private static final int RESIZE_REQUEST_CODE = 13;// 裁剪

    private Fragment fragment;

    public MPopuWindow(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onPhoto(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Using the output size as the aspect ratio locks the crop box to the same shape; for
        // example 300 by 300 gives a square selection scaled to 300 px.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }
}
