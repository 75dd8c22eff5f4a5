/*
 * Forwards each mouse press to ProcessDialog.handleMousePressed, together with the dialog given at
 * construction, and ignores mouse entry.
 */
package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseAdapter extends MouseAdapter {
	private ProcessDialog dialog;
    
    DialogMouseAdapter(ProcessDialog dialog_) {
        dialog=dialog_;
    }
    
    @Override
    public final void mouseEntered(final MouseEvent evt) {
    }
    
    @Override
    public final void mousePressed(final MouseEvent evt) {
    	ProcessDialog.handleMousePressed(dialog,evt);
    }
}
