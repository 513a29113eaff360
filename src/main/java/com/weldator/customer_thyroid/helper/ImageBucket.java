/*
 * Holds a bucket name, its list of ImageItem entries and a count field.
 */
package com.weldator.customer_thyroid.helper;

import java.util.List;

/**
 * 文件夹分类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
