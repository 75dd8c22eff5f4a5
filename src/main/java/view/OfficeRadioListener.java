package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Microsoft Office radio of BatchProcessFrame, passing the event to its static handler.
 */
final class OfficeRadioListener implements ActionListener {
	private BatchProcessFrame frame;

	OfficeRadioListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		BatchProcessFrame.officeRadioActionPerformed(frame,evt);
	}
}
