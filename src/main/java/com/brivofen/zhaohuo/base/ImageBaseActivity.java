/*
 * Lets a subclass pick images from a gallery grid or the camera, optionally upload them, and
 * receive the outcome through uploadResult. choseImage stores the upload flag, checks the camera
 * permission on Android M and later, and then opens a two-button popup. The gallery button starts
 * ImageGridActivity for REQ_IMAGES. The camera button creates a timestamped file and starts
 * capture for REQ_IMAGE_CAPTURE. onActivityResult turns either outcome into an ImageItem list.
 * When mUpload is set, uploadImages compresses and sends the images, then hands the error, flag
 * and image list to its final subscriber through shared fields.
 */
package com.brivofen.zhaohuo.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.brivofen.api.FileUploader;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.PopWindow;
import com.brivofen.zhaohuo.utils.ZipHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public abstract class ImageBaseActivity extends TitleBaseActivity {
    /**
     * Request code passed with the camera permission request in choseImage.
     */
    private final int REQ_CAMERA = 1001;
    private final int REQ_IMAGES = 1002;
    private final int REQ_IMAGE_CAPTURE = 1003;
    private PopWindow mPopWindow;
    /**
     * Written by the camera button and read later in onActivityResult, so it must keep its value
     * across the trip to the camera app. If it is null or the file is missing, the capture result
     * is dropped without a callback.
     */
    private File tempFile;
    private List<ImageInfo> mUploadImages;
    /**
     * Shared between the upload worker that fills it and the outer subscriber that turns it into a
     * toast.
     */
    private ErrData mErrorData;
    /**
     * Set by each choseImage call and read in onActivityResult to choose between uploading and a
     * plain callback.
     */
    private boolean mUpload;
    private boolean mUploadResult;

    /**
     * Receives the chosen images. Without upload, result is false and images is null. With upload,
     * it gets the success flag and the server's image list.
     */
    protected abstract void uploadResult(List<ImageItem> selectedData, boolean result, List<ImageInfo> images);

    /**
     * 选择相机和相册对话框
     */
    private void selectAlbum() {
        mPopWindow = new PopWindow(mActivity, v -> {
            mPopWindow.dismiss();
            Bundle bundle = new Bundle();
            UIHelper.jumpActivityWithBundleForResult(mActivity, ImageGridActivity.class, bundle, REQ_IMAGES);
        }, v -> {
            mPopWindow.dismiss();
            // Uses shared external storage when it is mounted, otherwise the app's private files
            // directory. Photos go into a "small" subfolder of either one.
            String storageDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : mActivity.getFilesDir().getAbsolutePath();
            //照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
            File file = new File(storageDir + "/small");
            // 创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is "zh_" plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg".
            tempFile = new File(file, "zh_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
            showCamera(mActivity, tempFile);
        });
        // This inflated layout only serves as the anchor view, so the popup sits at the bottom
        // centre with zero offsets.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_main, null);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示拍照
     */
    public void choseImage(boolean upload) {
        this.mUpload = upload;
        // Before M there is no runtime permission, so the popup opens at once. From M on, a
        // missing CAMERA grant only triggers the request here, and the popup is not shown in that
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
            } else {
                selectAlbum();
            }
        } else {
            selectAlbum();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch tests the result code alone, so it applies whatever the request code was.
        if (resultCode == 1004)//图片选择器返回的结果码
        {
            try {
                // An unchecked cast of the picker's result extra. Any exception here, including a
                // null data intent, is caught below and shown as a toast with its message.
                ArrayList<ImageItem> selectedData = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(selectedData)) {
                    return;//没有数据
                }
                if (mUpload) {
                    uploadImages(selectedData);
                } else {
                    uploadResult(selectedData, false, null);
                }
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(mActivity, e.getMessage(), true);
            }
        } else {
            // The camera writes to the EXTRA_OUTPUT file, so the data intent is not read. A
            // cancelled capture, or any other request, falls through to the superclass.
            if (resultCode == Activity.RESULT_OK && requestCode == REQ_IMAGE_CAPTURE) {
                if (tempFile != null && tempFile.exists()) {
                    // The file is passed to the application's sannerScan before it is wrapped as a
                    // one-item ImageItem list.
                    KFTApplication.getInstance().sannerScan(tempFile);
                    ArrayList<ImageItem> selectedData = new ArrayList<>();
                    selectedData.add(new ImageItem(tempFile.getAbsolutePath()));
                    if (mUpload) {
                        uploadImages(selectedData);
                    } else {
                        uploadResult(selectedData, false, null);
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 显示相机
     */
    public void showCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将拍照结果保存至该文件的Uri中
        Uri uri;
        // Below N a plain file Uri is passed. From N on, a content Uri comes from FileProvider.
        // The authority packageName + ".fileProvider" must match a declared provider whose paths
        // cover the file, otherwise getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_IMAGE_CAPTURE);
    }

    /**
     * 上传图片
     */
    public void uploadImages(List<ImageItem> selectedData) {
        // The string is only a seed that starts the chain. The map step does the compression and
        // upload, and the transformer set by compose decides the thread it runs on.
        Subscription subscription = Observable.just("updateImages").map(s -> {
            // Reset to APP_ERR_CODE with an empty message on each run. Only a server response in
            // _onNext replaces it, while _onError keeps that code and fills in the message.
            mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, "");
            ZipHelper zipHelper = new ZipHelper();
            List<File> files = zipHelper.zipImagesItems(mActivity, selectedData);
            mUploadResult = false;
            // The upload host is read from global prefs under "host", with an empty string as the
            // default.
            FileUploader fileUploader = new FileUploader(KFTApplication.getInstance().getGlobalPrefs().getString("host", ""));
            // With no compressed files, nothing is uploaded, and the flag and image list keep
            // their reset or earlier values.
            if (files.size() > 0) {
                fileUploader.upload(files).subscribe(new DialogSubscriber(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        mErrorData.message = message;
                        mUploadResult = false;
                    }

                    @Override
                    protected void _onNext(Object info, int dataSize) {
                        ResData resData = (ResData) info;
                        mErrorData = resData.error;
                        // Error code 0 means success, and the response data is then cast to the
                        // image list. Any other code leaves the flag false.
                        if (resData.error.code == 0) {
                            mUploadImages = (List<ImageInfo>) resData.data;
                            mUploadResult = true;
                        } else {
                            mUploadResult = false;
                        }
                    }
                });
            }
            // The outer subscriber ignores this emitted value and reads the fields directly.
            return mUploadImages;
        }).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.uploading)) {
            @Override
            protected void _onNext(Object resultObject, int dataSize) {
                // Shows either the uploaded toast or the error, then always calls back with the
                // original selection, so the subclass learns of both outcomes.
                if (mErrorData.code == 0) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.uploaded));
                } else {
                    ToastUtil.getInstance().showToast(mActivity, mErrorData);
                }
                uploadResult(selectedData, mUploadResult, mUploadImages);
            }

            @Override
            protected void _onError(String message) {
            }
        });
        // Registered with mRxManager alongside the activity's other subscriptions.
        mRxManager.add(subscription);
    }
}
