package com.online.android.autoshow.util;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 字符串工具类
 */
@SuppressLint("NewApi")
public class StringUtil {

	/**
	 * 判断字符串是否有效
	 * 
	 * @param str
	 *            字符串参数
	 * @return 或者1.是null或者空串，2.是"null"。返回真。
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.isEmpty() || str.length() == 0 || str.equalsIgnoreCase("null"));
	}
	
	/**
	 * @Title: toString 
	 * @Description: 转换未null为""。 
	 * @param: @param obj
	 * @param: @return 
	 * @return: String
	 */
	public static String toString(Object obj){
		return obj==null?"":obj.toString();
	}
	
	/**
	 * @Description判空
	 * @param str 字符串
	 * @return boolean
	 */
	public static final boolean isNotEmpty(String str) {
		return str != null && !str.equals("");
	}
	
	public static boolean isEmpty(TextView tv) {
		return isEmpty(tv.getText().toString());
	}
	
	/**
	 * @Description转日期：yyyy-MM-dd HH:mm:ss 至 yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String convertDate(String date) {
		if (isEmpty(date)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(date);
			sdf=new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * @Description按给定格式解析日期，失败时返回null
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date convertDate(String date,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d=null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	/**
	 * @Description: 为空时转成“”
	 * @param str
	 * @return
	 */
	public static String convertNull(String str) {
		return isEmpty(str) ? "" : str;
	}

	public static float convertFloat(String per) {
		return isEmpty(per) ? 0 : Float.parseFloat(per);
	}

	public static int getInt(String string) {
		int t=0;
		try {
			t=Integer.parseInt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	
}
