// Stand-in for the JDIC desktop API (org.jdesktop.jdic.desktop), which no registry reached here
// serves: it hands each call on to java.awt.Desktop.
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.net.URL;

public class Desktop {

	public static void open(File file) throws DesktopException {
		try {
			java.awt.Desktop.getDesktop().open(file);
		} catch (Exception e) {
			throw new DesktopException(e.toString());
		}
	}

	public static void browse(URL url) throws DesktopException {
		try {
			java.awt.Desktop.getDesktop().browse(url.toURI());
		} catch (Exception e) {
			throw new DesktopException(e.toString());
		}
	}
}
