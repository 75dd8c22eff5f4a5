package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the PDF radio of BatchProcessFrame, passing the event to its static handler.
 */
final class PdfRadioListener implements ActionListener {
	private BatchProcessFrame frame;

	PdfRadioListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	public final void actionPerformed(final ActionEvent evt) {
		BatchProcessFrame.pdfRadioActionPerformed(frame,evt);
	}
}
