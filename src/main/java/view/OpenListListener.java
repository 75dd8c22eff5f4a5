package view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for the open list's selection of MetaCleanMain, passing the event to its static handler.
 */
final class OpenListListener implements ListSelectionListener {
	private MetaCleanMain window;

	OpenListListener(MetaCleanMain window_) {
		window=window_;
	}

	public final void valueChanged(final ListSelectionEvent evt) {
		MetaCleanMain.openListValueChanged(window,evt);
	}
}
