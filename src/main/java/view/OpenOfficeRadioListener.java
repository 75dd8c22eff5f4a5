package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the OpenDocument radio of BatchProcessFrame, passing the event to its static handler.
 */
final class OpenOfficeRadioListener implements ActionListener {
	private BatchProcessFrame frame;

	OpenOfficeRadioListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		BatchProcessFrame.openOfficeRadioActionPerformed(frame,evt);
	}
}
