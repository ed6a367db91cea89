/*
 * Stand-in for the ksoap2 library (not served by this project's registry): a small SOAP 1.1 client,
 * written for this app, with only the members that AsyncWebService uses.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A SOAP envelope: bodyOut is written into the request's Body, bodyIn is read from the answer's Body.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}

	/** Writes bodyOut as the content of the request's Body. */
	public abstract void writeBody(StringBuilder xml);

	/** Reads the answer's Body content; the parser stands on its first element. */
	public abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
