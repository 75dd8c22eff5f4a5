package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the clean button of MetaCleanMain, passing the event to its static handler.
 */
final class CleanButtonListener implements ActionListener {
	private MetaCleanMain window;

	CleanButtonListener(MetaCleanMain window_) {
		window=window_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		MetaCleanMain.cleanButtonActionPerformed(window,evt);
	}
}
