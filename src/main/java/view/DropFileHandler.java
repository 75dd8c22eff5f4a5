/*
 * Adds dropped files to a list model when their extensions are accepted for the current mode, and
 * warns about any dropped directories. It first builds a comma-separated string of accepted
 * extensions from the shared selection state in MetaCleanMain. It then collects the canonical
 * paths that match and appends those not already in the list. Finally it shows one dialog naming
 * every directory that was dropped.
 */
package view;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import filedrop.FileDropListener;

final class DropFileHandler implements FileDropListener {
	/**
	 * Selects which shared state supplies the extensions: the single selected format when true,
	 * the document type choices when false.
	 */
	private boolean opening;
	private JList   list;
	
	DropFileHandler(boolean opening, JList list) {
		super();
		this.opening = opening;
		this.list = list;
	}
	
	public final void filesDropped(File[] files) {
		// Holds this drop's accepted paths separately so they can be checked against the list's
		// current entries before merging.
		DefaultListModel defaultListModelAux = new DefaultListModel();
		List<String>     directoryList = new ArrayList<String>();
		String           extensions = "";
		
		/*Select accepted extensions*/
		if (this.opening) {
		    // If selectedFormat matches none of the three codes, extensions stays empty.
		    if (MetaCleanMain.selectedFormat.contentEquals("MO"))
		    {
		        extensions = ".doc, .dot, .docx, .docm, .dotx, .dotm, .xls, .xlt, .xlsx, .xlsm, .xltx, .xltm, .xlsb, .ppt, .pot, .pptx, .pptm, .potx, .potm, .ppsx, .ppsm, .vsd";
		    }
		    else if (MetaCleanMain.selectedFormat.contentEquals("OO"))
		    {
		        extensions = ".odt, .ods, .odp";
		    }
		    else if (MetaCleanMain.selectedFormat.contentEquals("PDF"))
		    {
		        extensions = ".pdf";
		    }
		} else {
			if (MetaCleanMain.documentTypes.isAllSelected()) {
				extensions = ".doc, .dot, .docx, .docm, .dotx, dotm, .xls, .xlt, .xlsx, .xlsm, .xltx, .xltm, .xlsb, .ppt, .pot, .pptx, .pptm, .potx, .potm, .ppsx, .ppsm, .vsd, .odt, .ods, .odp, .pdf";
			} else { //Document types selected
				if (MetaCleanMain.documentTypes.isOfficeSelected()) {
					extensions = ".doc, .dot, .docx, .docm, .dotx, .dotm, .xls, .xlt, .xlsx, .xlsm, .xltx, .xltm, .xlsb, .ppt, .pot, .pptx, .pptm, .potx, .potm, .ppsx, .ppsm, .vsd";
				}
				if (MetaCleanMain.documentTypes.isOdfSelected())	{
					// A separator is added only after an earlier group, so Office plus PDF gives
					// "... .ppsm, .vsd, .pdf" with no leading comma.
					if (extensions.isEmpty()) {
						extensions = ".odt, .ods, .odp";
					} else {
						extensions = extensions + ", .odt, .ods, .odp";
					}
				}
				if (MetaCleanMain.documentTypes.isPdfSelected()) {
					if (extensions.isEmpty()) {
						extensions = ".pdf";
					} else {
						extensions = extensions + ", .pdf";
					}
				}
			}
		}
		
		/*Process files*/
		for (int i = 0; i < files.length; i++) {
			try {
				// A path whose canonical form throws IOException is skipped and not reported.
				String file = files[i].getCanonicalPath();
				// The extension must equal one listed extension. A name without a dot gives
				// lastIndexOf -1, so the full path is tested.
				if (BatchProcessFrame.hasListedExtension(extensions, file)) {
					defaultListModelAux.addElement(file);
				} else if ((new File(file)).isDirectory()) {
					directoryList.add(file);
				}
			} catch (IOException e) {;}
		}
		// The list is left untouched when nothing was accepted, so a drop of only directories
		// changes no entries.
		if (!defaultListModelAux.isEmpty()) {
			// A new model is filled and swapped in with setModel instead of editing the list's
			// current model.
			DefaultListModel defaultListModel = new DefaultListModel();
			
			/*Append all already selected paths*/
			for (int i = 0; i < this.list.getModel().getSize(); i++) {
				defaultListModel.addElement(list.getModel().getElementAt(i));
			}
			
			//Remove repeated
			for (int i = 0; i < defaultListModelAux.getSize(); i++) {
				for (int j = 0; j < defaultListModel.getSize(); j++) {
					if (defaultListModelAux.getElementAt(i).toString().contentEquals(
							defaultListModel.getElementAt(j).toString())) {
						// Duplicates are blanked rather than removed so the indices of the outer
						// loop stay valid; blank entries are skipped when merging.
						defaultListModelAux.setElementAt("", i);
					}
				}
			}
			
			//Show list without repeated
			for (int i = 0; i < defaultListModelAux.getSize(); i++) {
				if (!defaultListModelAux.getElementAt(i).toString().contentEquals("")) {
					defaultListModel.addElement(defaultListModelAux.getElementAt(i).toString());
				}
			}
			this.list.setModel(defaultListModel);
		}
		
		/*Show error directories*/
		if (directoryList.size() > 0) {
			// Each directory becomes an HTML paragraph: the first gets a top margin and the last a
			// bottom margin. With three directories, the first gets the top margin, the middle
			// none and the third the bottom margin.
			String infoText = "<p style=\"margin-top:5px;margin-left:15px;\">" + directoryList.get(0) + "</p>";
			if (directoryList.size() > 1) {
				for (int i = 1; i < directoryList.size() - 1; i++) {
					infoText = infoText + "<p style=\"margin-left:15px;\">" + directoryList.get(i) + "</p>";
				}
				infoText = infoText + "<p style=\"margin-bottom:5px;margin-left:15px;\">" + directoryList.get(directoryList.size() - 1) + "</p>";
			} else {
				// A single directory replaces the string built above with one paragraph carrying
				// both margins.
				infoText = "<p style=\"margin-top:5px;margin-left:15px;margin-bottom:5px;\">" + directoryList.get(0) + "</p>";
			}
			// The dialog is anchored to the third ancestor of the list, and the bundle message's
			// XXX placeholder is replaced by the paragraphs.
			JOptionPane.showMessageDialog(
					this.list.getParent().getParent().getParent(),
					MetaCleanMain.bundle.getString("msgDragDropDirectorios").replace("XXX", infoText),
					MetaCleanMain.bundle.getString("tituloDragDropDirectorios"),
					JOptionPane.WARNING_MESSAGE
			);
		}
	}
}
