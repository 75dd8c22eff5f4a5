/*
 * Produces a copy of an OLE2, PDF or zip-based document with its metadata removed, and returns a
 * status key. clean first runs the checks shared with MetadataDocument. It then reads the whole
 * file into memory and hands the bytes to one of three byte-to-byte cleaners chosen by FileMagic.
 * Only after cleaning succeeds does it write the result. The zip and OLE2 cleaners use
 * MetadataDocument's ZIP_PARTS, parse and OLE2_STREAMS, so reading and cleaning agree on which
 * parts hold metadata.
 */
package controler.edit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Element;

/**
 * Writes a copy of a document without its metadata and answers "correcto" or the bundle key of
 * the problem. The source is read fully first, so the destination may be the source itself.
 */
public final class MetadataCleaner {
	private MetadataCleaner() {
	}

	public static String clean(String path, String destination, FileMagic format) {
		String status = MetadataDocument.check(path, format);
		if (status != null) {
			return status;
		}
		byte[] cleaned;
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			// Any format other than OLE2 and PDF goes to the zip cleaner, so OOXML and
			// OpenDocument files both take that path.
			cleaned = format == FileMagic.OLE2 ? cleanOle2(data) : format == FileMagic.PDF ? cleanPdf(data) : cleanZip(data);
		} catch (Exception e) {
			// Any failure while parsing or rewriting ends here before the write, so the
			// destination is left untouched.
			return "ficheroCorrupto";
		}
		try {
			Files.write(new File(destination).toPath(), cleaned);
		} catch (IOException e) {
			return "PermisosEscritura";
		}
		return "correcto";
	}

	/** Empties the root element of each metadata part and copies every other entry, in order and with its method. */
	private static byte[] cleanZip(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data));
				ZipOutputStream zip = new ZipOutputStream(out)) {
			// getNextEntry returns null after the last entry, and readAllBytes reads only the
			// current entry's data.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] content = in.readAllBytes();
				if (MetadataDocument.ZIP_PARTS.contains(entry.getName())) {
					org.w3c.dom.Document xml = MetadataDocument.parse(content);
					Element root = xml.getDocumentElement();
					// Removing children one at a time from the front keeps the root element and
					// its attributes, so the part stays well formed but holds no properties.
					while (root.hasChildNodes()) {
						root.removeChild(root.getFirstChild());
					}
					ByteArrayOutputStream part = new ByteArrayOutputStream();
					// A default transformer serializes the emptied DOM back to bytes, which
					// replace the part's content.
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xml), new StreamResult(part));
					content = part.toByteArray();
				}
				// A fresh entry carries only the name, so sizes and CRC recorded for the source,
				// which no longer match a rewritten part, are not carried over.
				ZipEntry copy = new ZipEntry(entry.getName());
				// ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry.
				// Other entries fall back to the stream's default DEFLATED method. Keeping stored
				// entries stored, in their original order, leaves an OpenDocument mimetype entry
				// first.
				if (entry.getMethod() == ZipEntry.STORED) {
					CRC32 crc = new CRC32();
					crc.update(content);
					copy.setMethod(ZipEntry.STORED);
					copy.setSize(content.length);
					copy.setCrc(crc.getValue());
				}
				zip.putNextEntry(copy);
				zip.write(content);
			}
		}
		// out is read only after try-with-resources has closed the ZipOutputStream, which finishes
		// the archive.
		return out.toByteArray();
	}

	/**
	 * Deletes the two property set streams from the root directory when present and rewrites the
	 * whole filesystem; all other streams are kept.
	 */
	private static byte[] cleanOle2(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data))) {
			for (String stream : MetadataDocument.OLE2_STREAMS) {
				if (fs.getRoot().hasEntry(stream)) {
					fs.getRoot().getEntry(stream).delete();
				}
			}
			fs.writeFilesystem(out);
		}
		return out.toByteArray();
	}

	private static byte[] cleanPdf(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (PDDocument pdf = Loader.loadPDF(data)) {
			// The Info dictionary and the catalog's XMP stream are the two places loadPdf reads,
			// so both are dropped before the document is saved.
			pdf.getDocument().getTrailer().removeItem(COSName.INFO);
			pdf.getDocumentCatalog().setMetadata(null);
			pdf.save(out);
		}
		return out.toByteArray();
	}
}
