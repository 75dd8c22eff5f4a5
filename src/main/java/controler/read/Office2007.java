package controler.read;

import controler.edit.MetadataDocument;

/**
 * Reads the metadata of Office 2007 and later (OOXML) documents: the docProps parts of the zip.
 */
public final class Office2007 {
	private Office2007() {
	}

	public static MetadataDocument load(String path) {
		return MetadataDocument.loadZip(path);
	}
}
