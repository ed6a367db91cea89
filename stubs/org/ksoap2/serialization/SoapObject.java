/*
 * Stand-in for the ksoap2 library (not served by this project's registry): a small SOAP 1.1 client,
 * written for this app, with only the members that AsyncWebService uses.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SOAP call or answer: an element name in a namespace with named text properties, in order.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds the property only when there is a value. */
	public void addPropertyIfValue(String name, Object value) {
		if (value != null) {
			properties.put(name, value);
		}
	}

	/** The property's text, or null when the object has no such property. */
	public String getPropertyAsString(String name) {
		Object value = properties.get(name);
		return value == null ? null : value.toString();
	}
}
