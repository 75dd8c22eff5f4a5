/*
 * Holds the four check boxes that filter which dropped files the batch list takes; the test sets
 * the package-private boxes directly. Each label comes from MetaCleanMain.bundle, so the bundle
 * must be loaded before the panel is built.
 */
package view;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The document types accepted in the batch list: four check boxes, Todos ticked at the start.
 */
final class DocumentTypes extends JPanel {
	JCheckBox allBox = new JCheckBox(MetaCleanMain.bundle.getString("tiposTodos"), true);
	JCheckBox officeBox = new JCheckBox(MetaCleanMain.bundle.getString("batchProcessMicrosoftOffice"));
	JCheckBox odfBox = new JCheckBox(MetaCleanMain.bundle.getString("batchProcessOpenOffice"));
	JCheckBox pdfBox = new JCheckBox(MetaCleanMain.bundle.getString("batchProcessPDF"));

	DocumentTypes() {
		add(allBox);
		add(officeBox);
		add(odfBox);
		add(pdfBox);
	}

	boolean isAllSelected() {
		return allBox.isSelected();
	}

	boolean isOfficeSelected() {
		return officeBox.isSelected();
	}

	boolean isOdfSelected() {
		return odfBox.isSelected();
	}

	boolean isPdfSelected() {
		return pdfBox.isSelected();
	}
}
