/*
 * A mutable holder for one image's file path, which stays null until setImagePath is called.
 */
package com.weldator.customer_thyroid.helper;

/**
 * 一张图片
 */
public class ImageItem {
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
