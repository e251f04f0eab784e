/*
 * Serves files from the app's cache directory to other apps as read-only streams with the APK MIME
 * type, so an installer can open a package that UpdateManager downloaded there. Only openFile and
 * getType do any work; query and insert return null, and update and delete return 0.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把缓存目录里下载好的安装包交给安装程序读：content://包名.update/文件名，只读，
 * 只有 UpdateManager 授权的那个链接能打开
 */
public class UpdateFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment is used, so a path such as /a/b/update_x.apk resolves to
		// update_x.apk directly inside the cache directory.
		File file = new File(getContext().getCacheDir(), new File(uri.getPath()).getName());
		// The requested mode is ignored and the file always opens read-only; if the file is
		// missing, open throws FileNotFoundException.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// This matches the type installApk sets on its intent.
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
