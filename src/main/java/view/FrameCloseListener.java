package view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowAdapter for BatchProcessFrame that passes windowClosed to its static handler.
 */
final class FrameCloseListener extends WindowAdapter {
	private BatchProcessFrame frame;

	FrameCloseListener(BatchProcessFrame frame_) {
		frame=frame_;
	}

	@Override
	public final void windowClosed(final WindowEvent evt) {
		BatchProcessFrame.restoreMainWindow(frame,evt);
	}
}
