package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the format radios of MetaCleanMain, passing the event to its static handler.
 */
final class FormatListener implements ActionListener {
	private MetaCleanMain window;

	FormatListener(MetaCleanMain window_) {
		window=window_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		MetaCleanMain.formatActionPerformed(window,evt);
	}
}
