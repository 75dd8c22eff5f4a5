/*
 * Runs one load or save on its own thread, choosing the handler by file extension: Office2007,
 * Office97, ODF or PDF. A load stores the returned MetadataDocument, tags it with a type and
 * passes it to the matching add method on the main window. A save keeps the status string from the
 * window's save method and turns it into a warning. In every case the finally block re-enables the
 * parent component and hides the shared wait dialog.
 */
package view;

import controler.edit.MetadataDocument;
import controler.read.Office2007;

import java.awt.Component;

import javax.swing.JOptionPane;

final class FileTask extends Thread {
	private MetaCleanMain         app;
	/**
	 * Set only by a load; it stays null during a save.
	 */
	private MetadataDocument      document = null;
	/**
	 * Starts as "error", so a save whose extension matches no branch reports the generic save
	 * error.
	 */
	private String                status   = "error";
	private String                extension;
	private String                action;
	private String                path;
	private String                destination;
	private Component             parent;
	
	/**
	 * @param app Main window that started this task
	 * @param extension File extension
	 * @param action "load" or "save" string
	 * @param path Input file path
	 * @param destination Output file path
	 * @param parent Component enabled and shown again when the task ends
	 */
	FileTask(MetaCleanMain app, String extension, String action, String path, String destination, Component parent) {
		super();
		this.app = app;
        this.extension = extension;
    	this.action = action;
    	this.path = path;
    	this.destination = destination;
    	this.parent = parent;
	}
	
	@Override
	public final void run() {
		try
	    {
			// Extensions are compared without the dot and with exact case, so "DOCX" matches no
			// branch.
			if (this.extension.equals("docx") || this.extension.equals("docm") ||
				this.extension.equals("dotx") || this.extension.equals("dotm") ||
				this.extension.equals("pptx") || this.extension.equals("pptm") ||
				this.extension.equals("potx") || this.extension.equals("potm") ||
				this.extension.equals("xlsx") || this.extension.equals("xlsm") ||
				this.extension.equals("xltx") || this.extension.equals("xltm") ||
				this.extension.equals("xlsb") || this.extension.equals("ppsm") ||
				this.extension.equals("ppsx")) { //Office2007
				// Any action containing "load" is treated as a load; the save branch here catches
				// every other action.
				if (this.action.contains("load")) {
					document = Office2007.load(this.path); //Load
				} else {
					status = app.saveOfficeDocument(this.path, this.destination, "Office2007"); //Save
				}
			} else if (this.extension.equals("doc") || this.extension.equals("dot") ||
				this.extension.equals("ppt") || this.extension.equals("pot") ||
				this.extension.equals("xls") || this.extension.equals("xlt") ||
				this.extension.equals("vsd")) { //Office97
				if (this.action.contains("load")) {
					document = MetadataDocument.loadOffice97(this.path); //Load
				} else {
					status = app.saveOfficeDocument(this.path, this.destination, "Office97"); //Save
				}
			} else if (this.extension.equals("odt") || this.extension.equals("ods") ||
				this.extension.equals("odp")) { //ODF
				if (this.action.contains("load")) {
					document = MetadataDocument.loadOdf(this.path); //Load
				} else {
					status = app.saveOdfDocument(this.path, this.destination, "ODF");//Save
				}
			} else if (this.extension.equals("pdf")) { //PDF
				if (this.action.contains("load")) {
					document = MetadataDocument.loadPdf(this.path); //Load
				} else {
					status = app.savePdfDocument(this.path, this.destination);//Save
				}
			}
			
			/**
			 * Load
			 */
			if (action.contains("load")) {
				//Error during file processing
				if (this.document.hasError()) {
					// The error message works as a bundle key. For a wrong format, XXX becomes the
					// extension and YYY the extension plus "x", so "doc" suggests "docx".
					if (this.document.getErrorMessage().contains("formatoFicheroIncorrecto")) {
						app.showMessage(
							MetaCleanMain.bundle.getString("formatoFicheroIncorrecto").replace(
								"XXX", extension).replace("YYY", extension + "x"),
							MetaCleanMain.bundle.getString("tituloVentanaCargando"),
							JOptionPane.WARNING_MESSAGE
						);
					} else {
						app.showMessage(
							MetaCleanMain.bundle.getString(this.document.getErrorMessage()),
							MetaCleanMain.bundle.getString("tituloVentanaCargando"),
							JOptionPane.WARNING_MESSAGE
						);
					}
				} else { //No error
					// The type tag is set before the document is passed to the window, and a false
					// return from any add method shows errorLecturaMsg.
					if (extension.equals("pdf")) {
						this.document.setType("pdf");
						if (!app.addPdfDocument(document)) {
							app.showMessage(
								MetaCleanMain.bundle.getString("errorLecturaMsg"),
								MetaCleanMain.bundle.getString("msgFicherosSeleccionados"),
								JOptionPane.WARNING_MESSAGE
							);
						}
					} else if (extension.startsWith("od")) {
						this.document.setType("odf");
						if (!app.addOdfDocument(document)) {
							app.showMessage(
								MetaCleanMain.bundle.getString("errorLecturaMsg"),
								MetaCleanMain.bundle.getString("msgFicherosSeleccionados"),
								JOptionPane.WARNING_MESSAGE
							);
						}
					} else {
						// The same seven extensions as the Office97 loader branch get "office97";
						// every other Office extension is tagged "office2007".
						if (extension.equals("doc") || extension.equals("dot") ||
							extension.equals("ppt") || extension.equals("pot") ||
							extension.equals("xls") || extension.equals("xlt") ||
							extension.equals("vsd")) {
							this.document.setType("office97");
						} else {
							this.document.setType("office2007");
						}
						if (!app.addOfficeDocument(document)) {
							app.showMessage(
								MetaCleanMain.bundle.getString("errorLecturaMsg"),
								MetaCleanMain.bundle.getString("msgFicherosSeleccionados"),
								JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			/**
			 * Save
			 */
			} else if (action.contains("save")) {
				// "correcto" means success and shows nothing; each known status key maps to the
				// bundle text of the same name.
				if (!status.contentEquals("correcto")) {
					if (status.contentEquals("error")) {
						app.showMessage(
							MetaCleanMain.bundle.getString("errorGuardarFichero"),
							MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
							JOptionPane.WARNING_MESSAGE
						);
					} else if (status.contentEquals("ficheroVacio")) {
						app.showMessage(
							MetaCleanMain.bundle.getString("ficheroVacio"),
							MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
							JOptionPane.WARNING_MESSAGE
						);
					} else if (status.contentEquals("PermisosLectura")) {
						app.showMessage(MetaCleanMain.bundle.getString("PermisosLectura"),
											   MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
											   JOptionPane.WARNING_MESSAGE);
					} else if (status.contentEquals("PermisosEscritura")) {
						app.showMessage(MetaCleanMain.bundle.getString("PermisosEscritura"),
										    MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
										    JOptionPane.WARNING_MESSAGE);
					} else if (status.contentEquals("ficheroNoExiste")) {
						app.showMessage(MetaCleanMain.bundle.getString("ficheroNoExiste"),
									    MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
									    JOptionPane.WARNING_MESSAGE);
					} else if (status.contentEquals("formatoFicheroIncorrecto")) {
						app.showMessage(MetaCleanMain.bundle.getString("formatoFicheroIncorrecto").replace("XXX", extension).replace("YYY", extension + "x"),
									    MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
									    JOptionPane.WARNING_MESSAGE);
					} else if (status.contentEquals("ficheroCorrupto")) {
						app.showMessage(MetaCleanMain.bundle.getString("ficheroCorrupto"),
									    MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
									    JOptionPane.WARNING_MESSAGE);
					} else {
						// A status that is not a known key is shown as raw text.
						app.showMessage(status,
										    MetaCleanMain.bundle.getString("tituloVentanaGuardando"),
										    JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	    catch (Exception e)
	    {
	    	// Any exception from a load or a save shows its message under the loading title.
	    	app.showMessage(
	    		e.getMessage(),
		    	MetaCleanMain.bundle.getString("tituloVentanaCargando"),
		    	JOptionPane.WARNING_MESSAGE
		    );
	    }
		finally {
			// The parent is restored only if it was disabled, so a parent that was left enabled is
			// not shown again.
			if (!this.parent.isEnabled()) {
				this.parent.setEnabled(true); //Enable parent component
				this.parent.setVisible(true); //Show parent component
			}
			MetaCleanMain.waitDialog.setVisible(false);
    		// While run executes after start, isAlive is true, so the thread sets its own
    		// interrupt flag just before returning.
    		if (this.isAlive()) {
    			this.interrupt();
    		}
		}
	}
}
