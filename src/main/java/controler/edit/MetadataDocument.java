/*
 * Reads document metadata into a list of name/value pairs, with one static loader per format. Each
 * loader calls load with a FileMagic and a Reader lambda. load runs check, reads all bytes only if
 * the check passes, and lets the lambda fill the document through add or addElements. Any
 * exception from the lambda becomes ficheroCorrupto. No loader here sets type; callers set it
 * through setType.
 */
package controler.edit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Metadata read from one document: its name/value pairs, path and type tag, or the bundle key of
 * the error that stopped the reading.
 */
public final class MetadataDocument {
	/** Zip parts that hold the metadata of OOXML (docProps) and OpenDocument (meta.xml) files. */
	static final List<String> ZIP_PARTS = List.of("docProps/core.xml", "docProps/app.xml", "docProps/custom.xml", "meta.xml");
	/**
	 * The standard names of the summary and document summary property set streams, read here and
	 * deleted by MetadataCleaner.
	 */
	static final List<String> OLE2_STREAMS = List.of(SummaryInformation.DEFAULT_STREAM_NAME, DocumentSummaryInformation.DEFAULT_STREAM_NAME);

	/**
	 * Per-format body of load that fills the document from the file's bytes; load turns anything
	 * it throws into ficheroCorrupto.
	 */
	interface Reader {
		void read(MetadataDocument document, byte[] data) throws Exception;
	}

	/**
	 * Pairs are kept in reading order, each a two-element array of name then value; duplicate
	 * names are kept.
	 */
	private final List<String[]> metadata = new ArrayList<String[]>();
	private final String path;
	/**
	 * Set by callers; MetaCleanMain.addDocument matches its prefix, and it is null until set.
	 */
	private String type;
	/**
	 * Null when reading succeeded, otherwise a bundle key.
	 */
	private String errorMessage;

	private MetadataDocument(String path) {
		this.path = path;
	}

	/**
	 * Checks shared by loading and saving: null when the file can be read as the given format,
	 * else the bundle key of the problem.
	 */
	static String check(String path, FileMagic format) {
		File file = new File(path);
		try {
			// The order decides which key a file gets: a missing path reports ficheroNoExiste
			// before permissions are looked at, and an empty file reports ficheroVacio before its
			// magic is tested.
			if (!file.isFile()) {
				return "ficheroNoExiste";
			} else if (!file.canRead()) {
				return "PermisosLectura";
			} else if (file.length() == 0) {
				return "ficheroVacio";
			} else if (FileMagic.valueOf(file) != format) {
				return "formatoFicheroIncorrecto";
			}
			return null;
		} catch (IOException e) {
			return "PermisosLectura";
		}
	}

	/**
	 * Always returns a document, never null, and callers test hasError. On a failed check the
	 * reader never runs and the list stays empty. A reader that throws after adding some pairs
	 * leaves those pairs in place beside the error.
	 */
	static MetadataDocument load(String path, FileMagic format, Reader reader) {
		MetadataDocument document = new MetadataDocument(path);
		document.errorMessage = check(path, format);
		if (document.errorMessage == null) {
			try {
				reader.read(document, Files.readAllBytes(new File(path).toPath()));
			} catch (Exception e) {
				document.errorMessage = "ficheroCorrupto";
			}
		}
		return document;
	}

	/** OOXML and OpenDocument: the text elements of the metadata parts that the zip holds. */
	public static MetadataDocument loadZip(String path) {
		return load(path, FileMagic.OOXML, (document, data) -> {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
			// Every entry is visited, but only the named metadata parts are read and parsed.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (ZIP_PARTS.contains(entry.getName())) {
					document.addElements(parse(zip.readAllBytes()).getDocumentElement());
				}
			}
		});
	}

	/**
	 * OpenDocument shares the zip path: meta.xml is in ZIP_PARTS, and the OOXML magic check
	 * accepts any zip.
	 */
	public static MetadataDocument loadOdf(String path) {
		return loadZip(path);
	}

	public static MetadataDocument loadOffice97(String path) {
		return load(path, FileMagic.OLE2, (document, data) -> {
			POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data));
			for (String stream : OLE2_STREAMS) {
				if (fs.getRoot().hasEntry(stream)) {
					// Each stream present is read as a property set, and the properties of all its
					// sections are taken.
					for (Section section : PropertySetFactory.create(fs.getRoot(), stream).getSections()) {
						for (Property property : section.getProperties()) {
							Object value = property.getValue();
							// Only strings, numbers and dates are kept, made into text with
							// String.valueOf; other value types are skipped.
							if (value instanceof String || value instanceof Number || value instanceof Date) {
								document.add(section.getPIDString(property.getID()), String.valueOf(value));
							}
						}
					}
				}
			}
		});
	}

	public static MetadataDocument loadPdf(String path) {
		return load(path, FileMagic.PDF, (document, data) -> {
			try (PDDocument pdf = Loader.loadPDF(data)) {
				PDDocumentInformation info = pdf.getDocumentInformation();
				// Standard and custom keys alike go through getCustomMetadataValue, and add drops
				// any null it returns.
				for (String key : info.getMetadataKeys()) {
					document.add(key, info.getCustomMetadataValue(key));
				}
				if (pdf.getDocumentCatalog().getMetadata() != null) {
					// The XMP stream is not parsed; its presence alone is recorded as one XMP
					// pair.
					document.add("XMP", "true");
				}
			}
		});
	}

	/**
	 * A default DocumentBuilderFactory is not namespace aware, so getNodeName in addElements gives
	 * prefixed names such as dc:creator.
	 */
	static org.w3c.dom.Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	/** Adds every element below this one that holds only text; a custom property is named by its name attribute. */
	private void addElements(Element parent) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element child = (Element) children.item(i);
				// getElementsByTagName with * matches every descendant element. A child that has
				// any is descended into, and a child that has none is a leaf.
				if (child.getElementsByTagName("*").getLength() > 0) {
					addElements(child);
				} else if (!child.getTextContent().isBlank()) {
					// The name comes from the parent's name attribute when it has one, as for a
					// custom property whose value sits in a typed child: property name=Client
					// holding vt:lpwstr X gives Client = X. Otherwise the leaf's own name is used,
					// so dc:creator holding Ana gives dc:creator = Ana.
					add(parent.hasAttribute("name") ? parent.getAttribute("name") : child.getNodeName(), child.getTextContent());
				}
			}
		}
	}

	private void add(String name, String value) {
		// Null values are dropped, so every stored pair has a non-null value.
		if (value != null) {
			metadata.add(new String[] {name, value});
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by a caller change the document.
	 */
	public List<String[]> getMetadata() {
		return metadata;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean hasError() {
		return errorMessage != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
