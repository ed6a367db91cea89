/*
 * Shared integer constants for image-loading handler messages, the per-load picture batch size and
 * the starting slide count.
 */
package com.online.android.autoshow.util.imagecache;

public class Constants {
	
	/** 消息延时 */
	public static final int MESSAGE_DELAY = 0;
	/** handler消息类型 */
	public static final int HANDLER_WHAT = 1;
	
	/** 单次图片搜索数量 */
	public static final int PICTURE_COUNT_PER_LOAD = 10;
	/** 初始化，设置滑动切换图片个数 */
	public static final int PICTURE_TOTAL_COUNT = 10000;
}
