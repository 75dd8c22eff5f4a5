package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Accept button of BatchProcessFrame, passing the event to its static handler.
 */
final class AcceptButtonListener implements ActionListener {
	private BatchProcessFrame frame;

	AcceptButtonListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		BatchProcessFrame.acceptButtonActionPerformed(frame,evt);
	}
}
