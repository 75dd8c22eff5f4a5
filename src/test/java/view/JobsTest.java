/*
 * Exercises the window, loaders, cleaner and batch run end to end against sample files.
 * Samples.start supplies a shown main window, and Samples.write puts named sample documents in the
 * temporary directory. FileTask is run on the test thread, and an empty invokeAndWait then waits
 * for the table update that addDocument queued. Drops go through each list's own transfer handler
 * through drop. The batch test polls ProcessDialog.ended because the cleaning runs on its own
 * thread.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import controler.edit.MetadataDocument;
import controler.read.Office2007;

class JobsTest {
	/**
	 * JUnit gives each test a new directory, so sample names can repeat across tests.
	 */
	@TempDir
	File dir;

	@Test
	void mainLauncherShowsTheWindow() throws Exception {
		assertTrue(Samples.start().isShowing());
	}

	@Test
	void loadShowsAuthorAndTitleOfEachFormat() throws Exception {
		MetaCleanMain window = Samples.start();
		for (String name : new String[] {"a.docx", "c.xls", "d.odt", "e.pdf"}) {
			File file = Samples.write(dir, name);
			// substring(2) strips the one-letter stem and the dot, so a.docx passes docx as the
			// extension.
			new FileTask(window, name.substring(2), "load", file.getPath(), null, window).run();
			// The empty task runs after the invokeLater that addDocument queued, so the table is
			// filled when this returns.
			SwingUtilities.invokeAndWait(() -> { });
			// Searching the text of all rows keeps the check independent of each format's property
			// names.
			String table = window.metadataModel.getDataVector().toString();
			assertTrue(table.contains("Ana") && table.contains("Informe"), name + " " + table);
		}
	}

	@Test
	void loadAndSaveReportTheirStatusCodes() throws Exception {
		File empty = new File(dir, "empty.pdf");
		empty.createNewFile();
		File text = new File(dir, "text.doc");
		Files.writeString(text.toPath(), "hola");
		File broken = new File(dir, "broken.pdf");
		// A PDF header with no body passes the magic check, so the failure comes from parsing and
		// gives ficheroCorrupto.
		Files.writeString(broken.toPath(), "%PDF-1.4\nnada");
		assertEquals("ficheroNoExiste", MetadataDocument.loadPdf(dir + "/none.pdf").getErrorMessage());
		assertEquals("ficheroVacio", MetadataDocument.loadPdf(empty.getPath()).getErrorMessage());
		// Plain text lacks the OLE2 signature, so check stops before any parsing.
		assertEquals("formatoFicheroIncorrecto", MetadataDocument.loadOffice97(text.getPath()).getErrorMessage());
		assertEquals("ficheroCorrupto", MetadataDocument.loadPdf(broken.getPath()).getErrorMessage());
		MetaCleanMain window = Samples.start();
		assertEquals("ficheroCorrupto", window.savePdfDocument(broken.getPath(), dir + "/copy.pdf"));
		// Using the directory itself as destination lets the clean succeed but makes Files.write
		// fail, giving PermisosEscritura.
		assertEquals("PermisosEscritura", window.savePdfDocument(Samples.write(dir, "a.pdf").getPath(), dir.getPath()));
	}

	@Test
	void saveWritesACopyWithoutMetadata() throws Exception {
		MetaCleanMain window = Samples.start();
		for (String name : new String[] {"c.xls", "d.odt", "e.pdf"}) {
			File copy = new File(dir, "copy-" + name);
			new FileTask(window, name.substring(2), "save", Samples.write(dir, name).getPath(), copy.getPath(), window).run();
			MetadataDocument document = read(copy);
			assertNull(document.getErrorMessage(), name);
			// Any pair still holding Ana or Informe, or an XMP marker, would mean some metadata
			// survived.
			assertFalse(document.getMetadata().stream().anyMatch(pair -> pair[1].contains("Ana") || pair[1].contains("Informe") || pair[0].equals("XMP")), name);
		}
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(dir, "copy-d.odt").toPath()))) {
			// The mimetype entry must stay first in an OpenDocument zip, which holds because
			// entries are copied in order.
			assertEquals("mimetype", zip.getNextEntry().getName());
		}
	}

	@Test
	void dropsListOnlyAcceptedTypesOnce() throws Exception {
		MetaCleanMain window = Samples.start();
		File docx = new File(dir, "a.docx"), odt = new File(dir, "b.odt"), pdf = new File(dir, "c.pdf"), pdf2 = new File(dir, "d.pdf"), txt = new File(dir, "e.txt");
		SwingUtilities.invokeAndWait(() -> {
			MetaCleanMain.fileList.setModel(new DefaultListModel());
			window.openList.setModel(new DefaultListModel());
			// With only PDF ticked, the first drop lists the two PDFs and skips the rest, and
			// dropping a PDF again adds no duplicate.
			MetaCleanMain.documentTypes.allBox.setSelected(false);
			MetaCleanMain.documentTypes.pdfBox.setSelected(true);
			drop(MetaCleanMain.fileList, docx, odt, pdf, pdf2, txt);
			drop(MetaCleanMain.fileList, pdf);
			assertEquals(Arrays.asList(pdf.getPath(), pdf2.getPath()), listed(MetaCleanMain.fileList));
			MetaCleanMain.documentTypes.allBox.setSelected(true);
			drop(MetaCleanMain.fileList, docx, odt);
			// Four entries: the two PDFs plus the docx and odt, accepted once all types are
			// ticked.
			assertEquals(4, MetaCleanMain.fileList.getModel().getSize());
			MetaCleanMain.selectedFormat = "MO";
			// With format MO only the docx is kept: txt, the extension do and the empty extension
			// of g. are refused.
			drop(window.openList, txt, docx, new File(dir, "f.do"), new File(dir, "g."));
			assertEquals(Arrays.asList(docx.getPath()), listed(window.openList));
		});
	}

	@Test
	void batchCleansTheListedFilesOfTheChosenTypeInPlace() throws Exception {
		MetaCleanMain window = Samples.start();
		File pdf = Samples.write(dir, "a.pdf"), pdf2 = Samples.write(dir, "b.pdf"), docx = Samples.write(dir, "c.docx");
		SwingUtilities.invokeAndWait(() -> {
			MetaCleanMain.documentTypes.allBox.setSelected(true);
			// Three files of two types; choosing the PDF radio should clean only the two PDFs.
			MetaCleanMain.fileList.setModel(new JList<>(new String[] {pdf.getPath(), docx.getPath(), pdf2.getPath()}).getModel());
			MetaCleanMain.batchButtonActionPerformed(window, null);
			// The frame is found among the visible frames because batchButtonActionPerformed keeps
			// no reference to it.
			BatchProcessFrame frame = (BatchProcessFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof BatchProcessFrame && f.isVisible()).findFirst().get();
			frame.pdfRadio.doClick();
			BatchProcessFrame.acceptButtonActionPerformed(frame, null);
		});
		// Polls up to 300 times at 100 ms, about 30 seconds, until finish has set ended on the
		// event thread.
		for (int i = 0; i < 300 && !MetaCleanMain.processDialog.ended; i++) {
			Thread.sleep(100);
		}
		// handleMousePressed acts only once ended is true; it then re-enables the main window,
		// which is checked below.
		SwingUtilities.invokeAndWait(() -> ProcessDialog.handleMousePressed(MetaCleanMain.processDialog, null));
		// Two results, one for each PDF; accepts filtered the docx out.
		assertEquals(2, MetaCleanMain.processDialog.results.size());
		assertTrue(window.isEnabled());
		assertTrue(MetadataDocument.loadPdf(pdf.getPath()).getMetadata().isEmpty());
		assertTrue(MetadataDocument.loadPdf(pdf2.getPath()).getMetadata().isEmpty());
		// The docx still has metadata, showing that the run left files of other types alone.
		assertFalse(Office2007.load(docx.getPath()).getMetadata().isEmpty());
	}

	private static MetadataDocument read(File file) {
		String path = file.getPath();
		// The loader is chosen by the file's ending: pdf, then xls, else the zip reader.
		return path.endsWith("pdf") ? MetadataDocument.loadPdf(path) : path.endsWith("xls") ? MetadataDocument.loadOffice97(path) : MetadataDocument.loadZip(path);
	}

	private static void drop(JList list, File... files) {
		// Calls importData directly without canImport, with a transferable that offers only the
		// file-list flavor.
		list.getTransferHandler().importData(new TransferHandler.TransferSupport(list, new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.equals(DataFlavor.javaFileListFlavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(files);
			}
		}));
	}

	private static List<Object> listed(JList list) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			items.add(list.getModel().getElementAt(i));
		}
		return items;
	}
}
