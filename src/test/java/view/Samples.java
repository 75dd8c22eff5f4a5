/*
 * Test helper that launches the application at most once and creates small sample documents in
 * several formats, each with the same creator and title in that format's own metadata location.
 * start reuses MetaCleanMain.instance when it is already set. write chooses the format from the
 * extension: "pdf" uses PDFBox, "xls" uses a POI OLE2 summary stream, extensions starting with
 * "od" get an OpenDocument-style zip with meta.xml, and any other extension gets an Office Open
 * XML-style zip with docProps/core.xml.
 */
package view;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** Starts the program once and writes documents whose author is "Ana" and title "Informe". */
final class Samples {
	static MetaCleanMain start() throws Exception {
		if (MetaCleanMain.instance == null) {
			MetaCleanMain.main(new String[0]);
		}
		// An empty task run through invokeAndWait returns only after the events already queued
		// (for example by main) have run.
		SwingUtilities.invokeAndWait(() -> { });
		return MetaCleanMain.instance;
	}

	static File write(File dir, String name) throws Exception {
		File file = new File(dir, name);
		// With no dot, lastIndexOf gives -1, so the whole name is used; "a.docx" yields "docx".
		String extension = name.substring(name.lastIndexOf('.') + 1);
		if (extension.equals("pdf")) {
			try (PDDocument pdf = new PDDocument()) {
				pdf.addPage(new PDPage());
				pdf.getDocumentInformation().setAuthor("Ana");
				pdf.getDocumentInformation().setTitle("Informe");
				// Adds an XMP metadata stream with the body "<x/>" next to the info dictionary, so
				// the PDF has both kinds of metadata.
				pdf.getDocumentCatalog().setMetadata(new PDMetadata(pdf, new ByteArrayInputStream("<x/>".getBytes())));
				pdf.save(file);
			}
		} else if (extension.equals("xls")) {
			try (POIFSFileSystem fs = new POIFSFileSystem(); FileOutputStream out = new FileOutputStream(file)) {
				SummaryInformation summary = PropertySetFactory.newSummaryInformation();
				summary.setAuthor("Ana");
				summary.setTitle("Informe");
				summary.write(fs.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
				fs.createDocument(new ByteArrayInputStream(new byte[600]), "Workbook");
				fs.writeFilesystem(out);
			}
		} else if (extension.startsWith("od")) {
			zip(file, "mimetype", "application/vnd.oasis.opendocument.text", "meta.xml",
				"<office:document-meta xmlns:office='urn:oasis:names:tc:opendocument:xmlns:office:1.0' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
				+ "<office:meta><dc:creator>Ana</dc:creator><dc:title>Informe</dc:title></office:meta></office:document-meta>");
		} else {
			zip(file, "[Content_Types].xml", "<Types/>", "docProps/core.xml",
				"<cp:coreProperties xmlns:cp='http://schemas.openxmlformats.org/package/2006/metadata/core-properties' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
				+ "<dc:creator>Ana</dc:creator><dc:title>Informe</dc:title></cp:coreProperties>");
		}
		return file;
	}

	private static void zip(File file, String... namesAndTexts) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			// Arguments are read as name/text pairs; an odd count throws at i + 1 after the last
			// entry is opened.
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
