/*
 * Shared constants: web service endpoint and SOAP naming, shared preference file and key names,
 * and the beacon game thresholds that FindStationService uses.
 */
package com.online.android.autoshow.util;

/**
 * 存储常用参数
 */
public class Common {
	
	/**
	 * Taken from the system property autoshow.service.url when it is set, else from the default
	 * given here.
	 */
	public static final String URL = System.getProperty("autoshow.service.url", "http://203.0.113.71:81/DBBaseInfoService.svc?wsdl");
	public static final String NAMESPACES = "http://tempuri.org/";
	/**
	 * AsyncWebService.post joins it between NAMESPACES and the method name to form the SOAP
	 * action.
	 */
	public static final String CLASSNAME = "IDBBaseInfoService/";
	public static final String PUSH_CONFIG = "push_config";
	public static final String TAB_INDEX = "tab_index";
	public static final String PostDeviceInfo = "device_info";
	public static final String SurveryKey = "survery_key";//调查问卷存储key值
	public static final String CURRENT_PAGE = "current_page";
	public static final String LEFT_BTN = "left_btn";
	public static final String SP_NAME = "sp_name";
	public static final String SP_BEACON = "beacon";
	public static final String BEACON_START = "beacon_start";
	public static final String SP_BEACONDATA = "beacon_data";
	public static final String BEACON_COUNT = "beacon_count";
	public static final String GAME_DATA = "game_data";
	public static final String IGNORE_GUID ="7ba21c01-8297-489c-9ef5-fd0adf3418f2";
	public static final String NOJOINGUID ="28cd7db6-91bf-4694-998d-a3719ca82865";
	public static final int BEACON_MIN = 3;
	public static final int STOP_GAME_COUNT = 3;
	/**
	 * Compared with the stored beacon count: at 4 or more, ranging stops and the winning screen
	 * opens.
	 */
	public static final int WINNING_GAME_COUNT = 4;
	public static final boolean is_network_show = true;//测试是否开启网络接口数据显示
}
