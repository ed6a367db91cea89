/*
 * Stand-in for the ksoap2 library (not served by this project's registry): a small SOAP 1.1 client,
 * written for this app, with only the members that AsyncWebService uses.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP 1.1 envelope over HttpURLConnection and reads the answer into the envelope.
 */
public class HttpTransportSE {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	/** Prints each request and the answer's HTTP status. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * @throws IOException when the server cannot be reached, or answers with no Body or a SOAP Fault
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body>");
		envelope.writeBody(xml);
		xml.append("</soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (debug) {
				System.out.println("SOAP " + soapAction + " -> HTTP " + status + "\n" + xml);
			}
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " with no answer from " + url);
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
					parser.nextTag();
					if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
						throw new IOException("SOAP Fault, HTTP " + status + " from " + url);
					}
					envelope.parseBody(parser);
					return;
				}
			}
			throw new IOException("no SOAP Body in the answer, HTTP " + status + " from " + url);
		} finally {
			connection.disconnect();
		}
	}
}
