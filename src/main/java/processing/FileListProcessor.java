package processing;

import javax.swing.JList;
import javax.swing.ListModel;

import org.apache.commons.lang3.StringUtils;

import view.MetaCleanMain;
import view.ProcessDialog;

/**
 * Cleans in place, off the event thread, every listed file of MetaCleanMain.processType and
 * reports each result to MetaCleanMain.processDialog.
 */
public final class FileListProcessor {
	private FileListProcessor() {
	}

	public static void process(JList list) {
		final ProcessDialog dialog = MetaCleanMain.processDialog;
		final String type = MetaCleanMain.processType;
		final ListModel model = list.getModel();
		new Thread(() -> {
			for (int i = 0; i < model.getSize(); i++) {
				String path = model.getElementAt(i).toString();
				if (dialog.accepts(path)) {
					dialog.addResult(path, clean(type, path));
				}
			}
			dialog.finish();
		}).start();
	}

	/** Saves through the main window, with Office97 or Office2007 chosen by extension as FileTask does. */
	private static String clean(String type, String path) {
		if (type.equals("PDF")) {
			return MetaCleanMain.instance.savePdfDocument(path, path);
		} else if (type.equals("OO")) {
			return MetaCleanMain.instance.saveOdfDocument(path, path, "ODF");
		}
		String extension = StringUtils.substringAfterLast(path, ".").toLowerCase();
		return MetaCleanMain.instance.saveOfficeDocument(path, path,
				StringUtils.equalsAny(extension, "doc", "dot", "ppt", "pot", "xls", "xlt", "vsd") ? "Office97" : "Office2007");
	}
}
