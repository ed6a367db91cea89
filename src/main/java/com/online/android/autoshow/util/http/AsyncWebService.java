/*
 * Makes one SOAP call to the configured web service on a background thread. doInBackground saves
 * the request code, calls post with the method name and parameters, and reads the "<method>Result"
 * property as a string. onPostExecute passes that string and the request code to the callback,
 * then prints each parameter while is_network_show is true. post builds a SOAP 1.1 envelope, sends
 * it and returns the response body.
 */
package com.online.android.autoshow.util.http;

import android.os.AsyncTask;

import com.online.android.autoshow.util.Common;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 *@Description 网络数据获取线程
 */
public class AsyncWebService extends AsyncTask<String, Void, String> {
	private WebServiceCallBack callBack;
	private String requestCode;
	private String method;
	public String backString = "";
	private List<NameValuePair> params;
	private long startTime;

	public AsyncWebService(WebServiceCallBack callBack,
			String method,
			List<NameValuePair> params) {
		this.callBack = callBack;
		this.method = method;
		this.params = params;
	}

	protected String doInBackground(String... reqCode) {
		startTime = System.currentTimeMillis();
		// execute must be given at least one argument; a null first argument leaves requestCode
		// null for the callback.
		if (null != reqCode[0]) {
			this.requestCode = reqCode[0];
		}
		try {
			// On an IO or XML parsing error, backString keeps its empty value, so the callback
			// receives "".
			backString = post(method, params).getPropertyAsString(method + "Result");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return backString;
	}

	protected void onPostExecute(String result) {
		if (callBack != null) {
			callBack.callBackFunction(result, requestCode);
		}
	if (Common.is_network_show) {
		if (null != params) {
			for (NameValuePair prm : params) {
				System.out.println("Url:" + prm.getName() + ":" + prm.getValue());
			}
		}
	}
	}

	public interface WebServiceCallBack {
		public void callBackFunction(String result, String reqCode);
	}

	public static SoapObject post(String methodName, List<NameValuePair> params)
			throws IOException, XmlPullParserException {
		SoapObject soapObj = new SoapObject(Common.NAMESPACES, methodName);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		if (null != params && params.size()>0) {
			for (int i = 0; i < params.size(); i++) {
				soapObj.addPropertyIfValue(params.get(i).getName(), params.get(i).getValue());
			}
		}
		// Uses the .NET encoding conventions of ksoap2 for this service.
		sse.dotNet = true;
		sse.bodyOut = soapObj;
		sse.setOutputSoapObject(soapObj);
		HttpTransportSE transportSE = new HttpTransportSE(Common.URL);
		transportSE.debug = true;
		// The SOAP action is NAMESPACES followed by "IDBBaseInfoService/" and the method name.
		transportSE.call(Common.NAMESPACES + Common.CLASSNAME + methodName, sse);
		SoapObject object = null;
		// When the body is not a SoapObject, the response is only printed and null is returned.
		if (sse.bodyIn instanceof SoapObject) {
			object = (SoapObject) sse.bodyIn;
		} else {
			System.out.println(sse.getResponse().toString());
		}
		return object;
	}

}
