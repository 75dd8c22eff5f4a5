package view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * ComponentAdapter for BatchProcessFrame that passes componentShown to its static handler.
 */
final class FrameLocaleRefresher extends ComponentAdapter {
	private BatchProcessFrame frame;

	FrameLocaleRefresher(BatchProcessFrame frame_) {
		frame=frame_;
	}

	@Override
	public final void componentShown(final ComponentEvent evt) {
		BatchProcessFrame.refreshTexts(frame,evt);
	}
}
