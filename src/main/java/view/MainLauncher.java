/*
 * Creates the main window, stores it in MetaCleanMain.instance, centers it on the screen, then
 * packs it and shows it.
 */
package view;

import java.awt.Dimension;
import java.awt.Toolkit;

final class MainLauncher implements Runnable {
	public final void run() {
        MetaCleanMain.instance = new MetaCleanMain();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centering uses the size before pack. A 1920x1080 screen and an 800x600 window give the
        // point 560,240.
        MetaCleanMain.instance.setLocation(screenSize.width / 2 - MetaCleanMain.instance.getSize().width / 2,
        				  screenSize.height / 2 - MetaCleanMain.instance.getSize().height / 2);
        MetaCleanMain.instance.setLocationByPlatform(true);
        MetaCleanMain.instance.pack();
        MetaCleanMain.instance.setVisible(true);
	}
}
