// Stand-in for the JDIC desktop API's checked exception (see Desktop.java beside it).
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {

	public DesktopException(String msg) {
		super(msg);
	}
}
