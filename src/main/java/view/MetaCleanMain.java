/*
 * Builds the main window and holds the static state that the rest of the view package shares. The
 * left panel's radios set selectedFormat for its open list. Picking a file from that list starts a
 * FileTask load, and the clean button starts a FileTask save, each behind waitDialog. The right
 * panel's fileList and documentTypes feed BatchProcessFrame, which the batch button opens. The
 * save methods map a format name to a FileMagic for MetadataCleaner.clean, and the add methods
 * fill the table on the event thread.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.poifs.filesystem.FileMagic;

import controler.edit.MetadataCleaner;
import controler.edit.MetadataDocument;
import filedrop.FileDrop;

/**
 * The main window: a document list to open and clean one file, the table of its metadata, and the
 * batch list with its document types.
 */
public final class MetaCleanMain extends JFrame {
	/**
	 * Lets FileListProcessor and ProcessDialog reach the window from outside; nothing in this
	 * class assigns it.
	 */
	public static MetaCleanMain instance;
	/**
	 * Must be set before any MetaCleanMain or DocumentTypes is built, because their field
	 * initializers read it.
	 */
	public static ResourceBundle bundle;
	public static Locale locale;
	/** Format of the documents to open: "MO", "OO" or "PDF". */
	static String selectedFormat = "MO";
	/**
	 * Static so other classes in the package can read the batch choices; each constructor replaces
	 * it.
	 */
	static DocumentTypes documentTypes;
	/**
	 * Static like documentTypes and replaced by each constructor; the batch run reads its model.
	 */
	static JList fileList;
	/** Type of the running batch: "MO", "OO" or "PDF". */
	public static String processType;
	/**
	 * FileListProcessor reads it when a run starts, so it must be set before process is called.
	 */
	public static ProcessDialog processDialog;
	/**
	 * Rebuilt by each constructor with the new window as owner and reused by every startTask.
	 */
	static JDialog waitDialog;
	JList openList = new JList(new DefaultListModel());
	JScrollPane metadataPane;
	/**
	 * The two columns match the name and value of each pair from MetadataDocument.getMetadata.
	 */
	DefaultTableModel metadataModel = new DefaultTableModel(new Object[] {bundle.getString("columnaNombre"), bundle.getString("columnaValor")}, 0);

	public static void main(String[] args) {
		locale = Locale.getDefault();
		bundle = ResourceBundle.getBundle("properties.MyResources", locale);
		// Locale and bundle are set on the calling thread first; the window itself is built later
		// on the event thread.
		EventQueue.invokeLater(new MainLauncher());
	}

	MetaCleanMain() {
		setTitle(bundle.getString("tituloVentana"));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		waitDialog = new JDialog(this, bundle.getString("tituloVentanaCargando"));
		waitDialog.add(new JLabel(bundle.getString("esperar")));
		waitDialog.pack();

		JPanel formats = new JPanel();
		ButtonGroup formatGroup = new ButtonGroup();
		// Each row is an action command and the bundle key of its label; the command is what
		// selectedFormat stores.
		String[][] formatNames = {{"MO", "batchProcessMicrosoftOffice"}, {"OO", "batchProcessOpenOffice"}, {"PDF", "batchProcessPDF"}};
		for (String[] format : formatNames) {
			// Only the radio whose command equals selectedFormat starts selected, so a new window
			// shows the format last chosen.
			JRadioButton radio = new JRadioButton(bundle.getString(format[1]), format[0].equals(selectedFormat));
			radio.setActionCommand(format[0]);
			radio.addActionListener(new FormatListener(this));
			formatGroup.add(radio);
			formats.add(radio);
		}
		openList.addListSelectionListener(new OpenListListener(this));
		FileDrop.register(openList, new DropFileHandler(true, openList));
		JButton cleanButton = new JButton(bundle.getString("botonLimpiar"));
		cleanButton.addActionListener(new CleanButtonListener(this));
		add(listPanel("abrirDocumento", formats, openList, cleanButton), BorderLayout.WEST);

		metadataPane = new JScrollPane(new JTable(metadataModel));
		metadataPane.setBorder(BorderFactory.createTitledBorder(bundle.getString("metadatos")));
		add(metadataPane);

		documentTypes = new DocumentTypes();
		fileList = new JList(new DefaultListModel());
		FileDrop.register(fileList, new DropFileHandler(false, fileList));
		JButton batchButton = new JButton(bundle.getString("botonLotes"));
		batchButton.addActionListener(new BatchButtonListener(this));
		add(listPanel("procesoLotes", documentTypes, fileList, batchButton), BorderLayout.EAST);
	}

	/** A titled panel: the controls on top, the list in the middle, the button below. */
	private static JPanel listPanel(String titleKey, JPanel controls, JList list, JButton button) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(bundle.getString(titleKey)));
		JScrollPane listPane = new JScrollPane(list);
		// Only the preferred size is fixed, at 300 by 300; the border layout may still stretch the
		// pane's height.
		listPane.setPreferredSize(new Dimension(300, 300));
		panel.add(controls, BorderLayout.NORTH);
		panel.add(listPane);
		panel.add(button, BorderLayout.SOUTH);
		return panel;
	}

	static void formatActionPerformed(MetaCleanMain window, ActionEvent evt) {
		selectedFormat = evt.getActionCommand();
	}

	/** Picking a document of the open list loads its metadata. */
	static void openListValueChanged(MetaCleanMain window, ListSelectionEvent evt) {
		// Intermediate events during a drag selection are ignored, so only the final one starts a
		// load; a null selection does nothing.
		if (!evt.getValueIsAdjusting() && window.openList.getSelectedValue() != null) {
			window.startTask("load", window.openList.getSelectedValue().toString(), null);
		}
	}

	/** Asks where to save a cleaned copy of the picked document. */
	static void cleanButtonActionPerformed(MetaCleanMain window, ActionEvent evt) {
		JFileChooser chooser = new JFileChooser();
		// The save dialog opens only when a document is selected, and a cancelled dialog starts no
		// task.
		if (window.openList.getSelectedValue() != null && chooser.showSaveDialog(window) == JFileChooser.APPROVE_OPTION) {
			window.startTask("save", window.openList.getSelectedValue().toString(), chooser.getSelectedFile().getPath());
		}
	}

	static void batchButtonActionPerformed(MetaCleanMain window, ActionEvent evt) {
		// The main window stays disabled until ProcessDialog gives it back after a run ends.
		window.setEnabled(false);
		new BatchProcessFrame().setVisible(true);
	}

	/** Disables the window and shows waitDialog while a FileTask works; the task undoes both. */
	void startTask(String action, String path, String destination) {
		setEnabled(false);
		waitDialog.setLocationRelativeTo(this);
		waitDialog.setVisible(true);
		// The text after the last dot, lower-cased, is passed to FileTask as the extension; for
		// example, Report.DOCX gives docx, and a path with no dot gives an empty string.
		new FileTask(this, StringUtils.substringAfterLast(path, ".").toLowerCase(), action, path, destination, this).start();
	}

	boolean addOfficeDocument(MetadataDocument document) {
		return addDocument(document, "office");
	}

	boolean addOdfDocument(MetadataDocument document) {
		return addDocument(document, "odf");
	}

	boolean addPdfDocument(MetadataDocument document) {
		return addDocument(document, "pdf");
	}

	/** Shows the document's pairs in the table, if it has the given type. */
	private boolean addDocument(MetadataDocument document, String type) {
		// The type must have been set with setType before this call. Matching is by prefix, so
		// office matches any type that begins with office.
		if (!document.getType().startsWith(type)) {
			return false;
		}
		// The table is changed only on the event thread, since this may run on a FileTask thread;
		// true is returned before the rows appear.
		SwingUtilities.invokeLater(() -> {
			// Clearing first keeps one document in the table at a time.
			metadataModel.setRowCount(0);
			for (String[] pair : document.getMetadata()) {
				metadataModel.addRow(pair);
			}
			metadataPane.setBorder(BorderFactory.createTitledBorder(document.getPath()));
		});
		return true;
	}

	public String saveOfficeDocument(String path, String destination, String format) {
		// Only the exact name Office97 selects OLE2; any other name is cleaned as OOXML.
		return MetadataCleaner.clean(path, destination, format.equals("Office97") ? FileMagic.OLE2 : FileMagic.OOXML);
	}

	public String saveOdfDocument(String path, String destination, String format) {
		// The format argument is not used; OpenDocument files pass the OOXML check because they
		// are zips.
		return MetadataCleaner.clean(path, destination, FileMagic.OOXML);
	}

	public String savePdfDocument(String path, String destination) {
		return MetadataCleaner.clean(path, destination, FileMagic.PDF);
	}

	void showMessage(String message, String title, int type) {
		JOptionPane.showMessageDialog(this, message, title, type);
	}
}
