package com.baidu.android.sdk.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Picks a picture from the camera (request 1) or the gallery (request 3) and crops it (request 2)
 * to the size of the view it is meant for. The files live in the app's cache dir/images and are
 * handed to other apps through the app's FileProvider.
 */
public class ImagePickUtil {

    public static final String AUTHORITY = "com.baidu.android.dragonball.fileprovider";

    private static Context appContext;
    private static File cameraFile;
    private static File cropFile;
    private static int outputWidth = 480;
    private static int outputHeight = 480;

    /** Asks camera or gallery, then starts that activity for result 1 or 3. */
    public static void pickImage(final Activity activity, ImageView target) {
        init(activity);
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            outputWidth = target.getWidth();
            outputHeight = target.getHeight();
        }
        CharSequence[] items = {activity.getString(R.string.pick_image_camera),
                activity.getString(R.string.pick_image_gallery)};
        new CustomAlertDialog.Builder(activity).setTitleRes(R.string.pick_image_title)
                .setItemsList(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri());
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 3);
                        }
                    }
                }).showDialog();
    }

    /** Forgets the last picture before a new pick. */
    public static void reset() {
        clearTempImage();
        outputWidth = 480;
        outputHeight = 480;
    }

    /** Starts the crop of the picture for result 2; the crop is written to the crop file. */
    public static void cropImage(Activity activity, Uri source) {
        init(activity);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputWidth);
        intent.putExtra("aspectY", outputHeight);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("return-data", false);
        Uri output = uriOf(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip = ClipData.newRawUri(null, output);
            clip.addItem(new ClipData.Item(source));
            intent.setClipData(clip);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    /** Where the camera writes its picture. */
    public static Uri getCameraImageUri() {
        return uriOf(cameraFile);
    }

    /** The cropped picture, or null when there is none. */
    public static Bitmap getCroppedBitmap(Context context) {
        init(context);
        return cropFile.exists() ? BitmapFactory.decodeFile(cropFile.getAbsolutePath()) : null;
    }

    /** The cropped picture's bytes, for upload; null when there is none. */
    public static InputStream getCroppedImageFile(Context context) {
        init(context);
        try {
            return new FileInputStream(cropFile);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Deletes the camera and crop files. */
    public static void clearTempImage() {
        if (cameraFile != null) {
            cameraFile.delete();
            cropFile.delete();
        }
    }

    private static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            File dir = new File(appContext.getCacheDir(), "images");
            dir.mkdirs();
            cameraFile = new File(dir, "camera.jpg");
            cropFile = new File(dir, "crop.jpg");
        }
    }

    private static Uri uriOf(File file) {
        return FileProvider.getUriForFile(appContext, AUTHORITY, file);
    }
}
