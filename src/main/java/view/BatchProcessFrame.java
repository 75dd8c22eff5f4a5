/*
 * Shows a small, non-resizable, always-on-top window where the user picks one document family
 * (Microsoft Office, OpenDocument or PDF) for the files already listed in MetaCleanMain.fileList,
 * then starts processing them. The constructor builds the three radio buttons in a ButtonGroup,
 * enables only the families ticked in MetaCleanMain.documentTypes, and attaches listener objects
 * that are given this frame. The static handlers below take the frame and the event as arguments
 * and work on its package-private fields. Choosing a radio enables the accept button. Accepting
 * checks the list for a matching extension, prepares the shared ProcessDialog, sets
 * MetaCleanMain.processType and runs FileListProcessor, or warns when nothing matches.
 */
package view;

import ch.randelshofer.quaqua.util.GroupBox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang3.StringUtils;

import processing.FileListProcessor;

public final class BatchProcessFrame extends JFrame {
    /**
     * Starts as the main window's bundle. refreshTexts replaces it with one loaded for
     * MetaCleanMain.locale, and all later texts and warning messages are read from this field.
     */
    ResourceBundle bundle=MetaCleanMain.bundle;
    ButtonGroup buttonGroup;
    JButton acceptButton;
    JButton cancelButton;
    JPanel typePanel;
    JRadioButton officeRadio;
    JRadioButton openOfficeRadio;
    JRadioButton pdfRadio;
    
    public BatchProcessFrame() {
        this.typePanel=new JPanel();
        this.officeRadio=new JRadioButton();
        this.openOfficeRadio=new JRadioButton();
        this.pdfRadio=new JRadioButton();
        this.acceptButton=new JButton();
        this.cancelButton=new JButton();
        // Closing only disposes this frame and does not end the application.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle(bundle.getString("batchProcessVentana"));
        this.setAlwaysOnTop(true);
        this.setIconImage(new ImageIcon(getClass().getResource("/img/iconos/16x16/logos_productos.png")).getImage());
        this.setName("BatchProcessType");
        this.setResizable(false);
        this.addWindowListener(new FrameCloseListener(this));
        this.addComponentListener(new FrameLocaleRefresher(this));
        // The first border draws a GroupBox frame with its title in 14-point Lucida Grande.
        // refreshTexts later swaps it for a default titled border.
        this.typePanel.setBorder(BorderFactory.createTitledBorder(new GroupBox(),bundle.getString("batchProcessSelectedFiles"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Lucida Grande",Font.PLAIN,14)));
        this.officeRadio.setFont(new Font("Arial",Font.PLAIN,12));
        this.officeRadio.setText(bundle.getString("batchProcessMicrosoftOffice"));
        this.officeRadio.setContentAreaFilled(false);
        this.officeRadio.setFocusPainted(false);
        this.officeRadio.addActionListener(new OfficeRadioListener(this));
        this.openOfficeRadio.setFont(new Font("Arial",Font.PLAIN,12));
        this.openOfficeRadio.setText(bundle.getString("batchProcessOpenOffice"));
        this.openOfficeRadio.setContentAreaFilled(false);
        this.openOfficeRadio.setFocusPainted(false);
        this.openOfficeRadio.addActionListener(new OpenOfficeRadioListener(this));
        this.pdfRadio.setFont(new Font("Arial",Font.PLAIN,12));
        this.pdfRadio.setText(bundle.getString("batchProcessPDF"));
        this.pdfRadio.setContentAreaFilled(false);
        this.pdfRadio.setFocusPainted(false);
        this.pdfRadio.addActionListener(new PdfRadioListener(this));
        final GroupLayout typePanelLayout=new GroupLayout(this.typePanel);
        this.typePanel.setLayout(typePanelLayout);
        // Each radio prefers 318 pixels and can stretch with the panel.
        typePanelLayout.setHorizontalGroup(typePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(typePanelLayout.createSequentialGroup().addContainerGap().addGroup(typePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.pdfRadio,GroupLayout.DEFAULT_SIZE,318,Short.MAX_VALUE).addComponent(this.officeRadio,GroupLayout.Alignment.TRAILING,GroupLayout.DEFAULT_SIZE,318,Short.MAX_VALUE).addComponent(this.openOfficeRadio,GroupLayout.Alignment.TRAILING,GroupLayout.DEFAULT_SIZE,318,Short.MAX_VALUE)).addContainerGap()));
        typePanelLayout.setVerticalGroup(typePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,typePanelLayout.createSequentialGroup().addGap(7,7,7).addComponent(this.officeRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.openOfficeRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.pdfRadio).addContainerGap()));
        this.acceptButton.setFont(new Font("Arial",Font.PLAIN,12));
        this.acceptButton.setText(bundle.getString("batchProcessBotonAceptar"));
        // Starts disabled. The radio handlers enable it once a family is chosen.
        this.acceptButton.setEnabled(false);
        // The fixed 75x23 size set here holds vertically, but the content-pane layout below gives
        // both buttons a fixed width of 100.
        this.acceptButton.setMaximumSize(new Dimension(75,23));
        this.acceptButton.setMinimumSize(new Dimension(75,23));
        this.acceptButton.setPreferredSize(new Dimension(75,23));
        this.acceptButton.addActionListener(new AcceptButtonListener(this));
        this.cancelButton.setFont(new Font("Arial",Font.PLAIN,12));
        this.cancelButton.setText(bundle.getString("batchProcessBotonCancelar"));
        this.cancelButton.addActionListener(new CancelButtonListener(this));
        final GroupLayout layout=new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // Both buttons stay 100 wide and only the trailing container gap can grow.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup().addContainerGap().addComponent(this.cancelButton,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addComponent(this.acceptButton,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.typePanel,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)));
        // From the top: a 20-pixel gap, the type panel at a fixed height of 135, 10 pixels, the
        // two buttons aligned on their text baseline at a height of 23, then 10 pixels.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup().addGap(20,20,20).addComponent(this.typePanel,GroupLayout.PREFERRED_SIZE,135,GroupLayout.PREFERRED_SIZE).addGap(10,10,10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.acceptButton,GroupLayout.PREFERRED_SIZE,23,GroupLayout.PREFERRED_SIZE).addComponent(this.cancelButton,GroupLayout.PREFERRED_SIZE,23,GroupLayout.PREFERRED_SIZE)).addGap(10,10,10)));
        // pack sizes the frame from these layouts, and because the frame is not resizable the user
        // cannot change that size afterwards.
        this.pack();
        // Grouping makes the radios mutually exclusive, so at most one family is selected, and
        // refreshTexts can clear all three with one call.
        buttonGroup=new ButtonGroup();
        buttonGroup.add(officeRadio);
        buttonGroup.add(openOfficeRadio);
        buttonGroup.add(pdfRadio);
        // Each type is offered only if it is ticked in MetaCleanMain.documentTypes.
        if (MetaCleanMain.documentTypes.isAllSelected()) {
        	officeRadio.setEnabled(true);
            openOfficeRadio.setEnabled(true);
            pdfRadio.setEnabled(true);
        } else {
        	officeRadio.setEnabled(MetaCleanMain.documentTypes.isOfficeSelected());
            openOfficeRadio.setEnabled(MetaCleanMain.documentTypes.isOdfSelected());
            pdfRadio.setEnabled(MetaCleanMain.documentTypes.isPdfSelected());
        }
    }
    
    // True if the extension of any file in the list occurs in the given extension list
    static boolean containsListedExtension(String ext) {
        Boolean res=false;
        // Scans the list model in order and stops at the first file whose extension matches, and
        // an empty list gives false. Example: for "pdf" and the files "a.doc" and "b.PDF", the
        // loop stops at index 1.
        for(int i=0;i<MetaCleanMain.fileList.getModel().getSize();i++) {
            if (hasListedExtension(ext,MetaCleanMain.fileList.getModel().getElementAt(i).toString())) {
                res=true;
                break;
            }
        }
        return res;
    }
    
    // True if the extension of the file equals one in the given list, with or without its dot
    static boolean hasListedExtension(String ext,String file) {
        // The extension is whatever follows the last dot, lowercased. A name with no dot is
        // compared whole, because lastIndexOf returns -1 and the substring then starts at 0.
        String extFile=StringUtils.substring(file,StringUtils.lastIndexOf(file,".")+1).toLowerCase();
        // Dots are stripped and the list is split on commas and spaces, with runs of separators
        // counted as one, so ".odt, .ods" becomes [odt, ods]. List entries are not lowercased, so
        // they match only if already in lower case.
        return Arrays.asList(StringUtils.split(StringUtils.remove(ext,"."),", ")).contains(extFile);
    }
    
    static void restoreMainWindow(BatchProcessFrame frame,WindowEvent evt) {
        // Re-enables and shows the main window, whatever frame or event is passed.
        MetaCleanMain.instance.setEnabled(true);
        MetaCleanMain.instance.setVisible(true);
    }
    
    static void refreshTexts(BatchProcessFrame frame,ComponentEvent evt) {
        // Clearing the selection and disabling accept together keeps accept enabled only while a
        // family is chosen.
        frame.buttonGroup.clearSelection();
        frame.acceptButton.setEnabled(false);
        // Reloads properties.MyResources so the texts follow the current value of
        // MetaCleanMain.locale.
        frame.bundle=ResourceBundle.getBundle("properties.MyResources",MetaCleanMain.locale);
        frame.setTitle(frame.bundle.getString("batchProcessVentana"));
        // This plain titled border drops the GroupBox look and the font set in the constructor.
        frame.typePanel.setBorder(BorderFactory.createTitledBorder(frame.bundle.getString("batchProcessSelectedFiles")));
        frame.officeRadio.setText(frame.bundle.getString("batchProcessMicrosoftOffice"));
        frame.openOfficeRadio.setText(frame.bundle.getString("batchProcessOpenOffice"));
        frame.pdfRadio.setText(frame.bundle.getString("batchProcessPDF"));
        frame.acceptButton.setText(frame.bundle.getString("batchProcessBotonAceptar"));
        frame.cancelButton.setText(frame.bundle.getString("batchProcessBotonCancelar"));
        frame.setAlwaysOnTop(true);
    }
    
    static void officeRadioActionPerformed(BatchProcessFrame frame,ActionEvent evt) {
        // Accept follows this radio's selected state. Within the group, clicking a radio that is
        // already selected leaves it selected, so the result here is true.
        frame.acceptButton.setEnabled(frame.officeRadio.isSelected());
    }
    
    static void openOfficeRadioActionPerformed(BatchProcessFrame frame,ActionEvent evt) {
        frame.acceptButton.setEnabled(frame.openOfficeRadio.isSelected());
    }
    
    static void pdfRadioActionPerformed(BatchProcessFrame frame,ActionEvent evt) {
        frame.acceptButton.setEnabled(frame.pdfRadio.isSelected());
    }
    
    static void acceptButtonActionPerformed(BatchProcessFrame frame,ActionEvent evt) {
        // Set only when one of the three branches finds its family in the list and prepares the
        // dialog.
        Boolean started=false;
        // The process dialog is shared through MetaCleanMain. It is created on first use and
        // reused by later runs.
        if (MetaCleanMain.processDialog==null) {
            MetaCleanMain.processDialog=new ProcessDialog();
        }
        // Each branch needs both its radio and at least one listed file with a matching extension,
        // and passes that same extension string to prepare.
        if (frame.officeRadio.isSelected() && containsListedExtension(".doc, .dot, .docx, .docm, .dotx, .dotm, .xls, .xlt, .xlsx, .xlsm, .xltx, .xltm, .xlsb, .ppt, .pot, .pptx, .pptm, .potx, .potm, .ppsx, .ppsm, .vsd")) {
            MetaCleanMain.processDialog.prepare("Microsoft Office",MetaCleanMain.fileList,".doc, .dot, .docx, .docm, .dotx, .dotm, .xls, .xlt, .xlsx, .xlsm, .xltx, .xltm, .xlsb, .ppt, .pot, .pptx, .pptm, .potx, .potm, .ppsx, .ppsm, .vsd");
            // processType records the chosen family as a short code: MO, OO or PDF.
            MetaCleanMain.processType="MO";
            started=true;
        } else if (frame.openOfficeRadio.isSelected() && containsListedExtension(".odt, .ods, .odp")) {
            MetaCleanMain.processDialog.prepare("OpenDocument",MetaCleanMain.fileList,".odt, .ods, .odp");
            MetaCleanMain.processType="OO";
            started=true;
        } else if (frame.pdfRadio.isSelected() && containsListedExtension("pdf")) {
            MetaCleanMain.processDialog.prepare("PDF",MetaCleanMain.fileList,"pdf");
            MetaCleanMain.processType="PDF";
            started=true;
        }
        if (started) {
            // The dialog is shown and placed over this frame before FileListProcessor.process runs
            // on the whole list. This frame is then only hidden, not disposed.
            MetaCleanMain.processDialog.setVisible(true);
            MetaCleanMain.processDialog.setLocationRelativeTo(frame);
            FileListProcessor.process(MetaCleanMain.fileList);
            frame.setVisible(false);
            return;
        }
        // Reached only when the selected type matched no listed file. The "XXX" in the message is
        // replaced with the type name.
        if (frame.officeRadio.isSelected() || frame.openOfficeRadio.isSelected() || frame.pdfRadio.isSelected()) {
            String typeName="";
            if (frame.officeRadio.isSelected()) {
                typeName="Microsoft Office";
            } else if (frame.openOfficeRadio.isSelected()) {
                // The warning uses the name OpenOffice, while prepare above receives OpenDocument.
                typeName="OpenOffice";
            } else if (frame.pdfRadio.isSelected()) {
                typeName="PDF";
            }
            JOptionPane.showMessageDialog(frame,frame.bundle.getString("batchProcessTypeNoFiles").replace("XXX",typeName),frame.bundle.getString("msgFicherosSeleccionados"),JOptionPane.WARNING_MESSAGE);
        }
    }
    
    static void cancelButtonActionPerformed(BatchProcessFrame frame,ActionEvent evt) {
        // Cancel disposes the frame, just as closing it does under DISPOSE_ON_CLOSE.
        frame.dispose();
    }
}
