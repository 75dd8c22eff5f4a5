package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the batch button of MetaCleanMain, passing the event to its static handler.
 */
final class BatchButtonListener implements ActionListener {
	private MetaCleanMain window;

	BatchButtonListener(MetaCleanMain window_) {
		window=window_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		MetaCleanMain.batchButtonActionPerformed(window,evt);
	}
}
