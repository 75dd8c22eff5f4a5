package view;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a batch run: its type and the number of listed files of that type, then each file's
 * result. Once the run has ended, a press closes it and gives the main window back.
 */
public final class ProcessDialog extends JDialog {
	private JLabel countLabel = new JLabel();
	DefaultListModel<String> results = new DefaultListModel<String>();
	private String extensions;
	boolean ended;

	ProcessDialog() {
		JList<String> resultList = new JList<String>(results);
		DialogMouseAdapter adapter = new DialogMouseAdapter(this);
		addMouseListener(adapter);
		resultList.addMouseListener(adapter);
		add(countLabel, BorderLayout.NORTH);
		add(new JScrollPane(resultList));
		setSize(500, 300);
	}

	void prepare(String typeName, JList list, String extensions) {
		this.extensions = extensions;
		ended = false;
		results.clear();
		int count = 0;
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (accepts(list.getModel().getElementAt(i).toString())) {
				count++;
			}
		}
		setTitle(MetaCleanMain.bundle.getString("procesoVentana").replace("XXX", typeName));
		countLabel.setText(MetaCleanMain.bundle.getString("procesoFicheros").replace("XXX", String.valueOf(count)));
	}

	/** Whether the path has one of the extensions the run was prepared for. */
	public boolean accepts(String path) {
		return BatchProcessFrame.hasListedExtension(extensions, path);
	}

	/** Lists a file with the text of its save status; called from the processing thread. */
	public void addResult(String path, String status) {
		String extension = StringUtils.substringAfterLast(path, ".").toLowerCase();
		String text = MetaCleanMain.bundle.containsKey(status) ? MetaCleanMain.bundle.getString(status).replace("XXX", extension).replace("YYY", extension + "x") : status;
		SwingUtilities.invokeLater(() -> results.addElement(path + ": " + text));
	}

	public void finish() {
		SwingUtilities.invokeLater(() -> {
			ended = true;
			countLabel.setText(countLabel.getText() + " " + MetaCleanMain.bundle.getString("procesoTerminado"));
		});
	}

	static void handleMousePressed(ProcessDialog dialog, MouseEvent evt) {
		if (dialog.ended) {
			dialog.setVisible(false);
			MetaCleanMain.instance.setEnabled(true);
			MetaCleanMain.instance.setVisible(true);
		}
	}
}
