/*
 * Measures and empties the app's internal and external cache directories.
 */
package com.syvatra.common;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

	public String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable. getFolderSize
		// counts a null folder as 0 bytes.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	public void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	private void deleteDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// A directory's children are removed before the directory itself, since a
				// non-empty directory cannot be deleted. The cache root directories themselves
				// stay.
				deleteDir(file);
				file.delete();
			}
		}
	}
}
