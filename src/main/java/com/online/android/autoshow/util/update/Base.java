/*
 * Abstract serializable base type with a fixed serialVersionUID and no members of its own.
 */
package com.online.android.autoshow.util.update;

import java.io.Serializable;

public abstract class Base implements Serializable {

	private static final long serialVersionUID = 6076444732837479443L;
}
