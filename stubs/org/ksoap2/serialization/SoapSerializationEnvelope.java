/*
 * Stand-in for the ksoap2 library (not served by this project's registry): a small SOAP 1.1 client,
 * written for this app, with only the members that AsyncWebService uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a SoapObject as the request body and reads the answer's first element as a SoapObject of
 * text properties.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services want the parameters in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return bodyIn;
	}

	@Override
	public void writeBody(StringBuilder xml) {
		SoapObject call = (SoapObject) bodyOut;
		String prefix = dotNet ? "" : "n0:";
		xml.append('<').append(prefix).append(call.name)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		for (Map.Entry<String, Object> property : call.properties.entrySet()) {
			xml.append('<').append(property.getKey()).append('>').append(escape(property.getValue().toString()))
					.append("</").append(property.getKey()).append('>');
		}
		xml.append("</").append(prefix).append(call.name).append('>');
	}

	@Override
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject answer = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			answer.properties.put(name, parser.nextText());
		}
		bodyIn = answer;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
