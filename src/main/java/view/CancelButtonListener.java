package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Cancel button of BatchProcessFrame, passing the event to its static handler.
 */
final class CancelButtonListener implements ActionListener {
	private BatchProcessFrame frame;

	CancelButtonListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		BatchProcessFrame.cancelButtonActionPerformed(frame,evt);
	}
}
