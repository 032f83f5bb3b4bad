package com.elrenia.eduproject.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks an image from the gallery (request code 1) and crops it (request code 3); the caller's
 * onActivityResult handles both.
 */
public class PhoteImageUtil {
	public static final int REQUEST_GALLERY = 1;
	public static final int REQUEST_CROP = 3;
	private static final int CROP_SIZE = 200;

	// 从相册选择图片
	public static void getImagebyGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Crops the image at uri; flag is the width of the crop for a height of 1 (1 is a square). The
	 * cropped bitmap comes back in the result's "data" extra.
	 */
	public static void ImageCrop(Activity activity, Uri uri, int flag) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", flag);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE * flag);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	// 保存图片到应用缓存目录，返回保存的文件
	public File saveBitmap(Context context, Bitmap bitmap, String name) {
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
