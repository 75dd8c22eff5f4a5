package filedrop;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler that accepts a dropped file list and hands the files to a FileDropListener.
 */
public final class FileDrop extends TransferHandler {
	private FileDropListener listener;

	private FileDrop(FileDropListener listener) {
		this.listener = listener;
	}

	/** Makes the component accept dropped files for the listener. */
	public static void register(JComponent component, FileDropListener listener) {
		component.setTransferHandler(new FileDrop(listener));
	}

	@Override
	public final boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final boolean importData(TransferSupport support) {
		try {
			listener.filesDropped(((List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)).toArray(new File[0]));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
