/*
 * Stores strings and serialized objects as files in an ACache folder under the app cache
 * directory, one file per key, and reads strings back. Every call to get makes a new instance over
 * the same folder, so instances share data only through the files. I/O errors are printed and
 * swallowed: put reports nothing to its caller, and getAsString returns null.
 */
package com.weldator.dowloadapk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存的简单缓存，每个key一个文件
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// Creates the folder on every get; the result is not checked, so a failure only shows
		// later as I/O errors in put or getAsString.
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File newFile(String key) {
		// The file name is the key's hashCode, so two keys with equal hash codes share one file
		// and overwrite each other.
		return new File(cacheDir, key.hashCode() + "");
	}

	/**
	 * 保存String
	 */
	public void put(String key, String value) {
		FileWriter out = null;
		try {
			// Opening for writing truncates the file, so any earlier value for the key is
			// replaced.
			out = new FileWriter(newFile(key));
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存Serializable对象
	 */
	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取String，没有时为null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		// A missing key gives null without opening anything.
		if (!file.exists()) {
			return null;
		}
		FileReader in = null;
		try {
			in = new FileReader(file);
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
			// An empty file gives an empty string, not null.
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
