/*
 * Browses folders through a chain of AlertDialogs, starting at the given folder. Its entries are
 * "..", unless the folder has no parent, then the sorted children: every folder, plus the files
 * whose lower-cased name ends with the set ending, or all files when no ending is set. Choosing a
 * folder changes current_path and opens a fresh dialog. Choosing a file hands it to every listener
 * in the order they were added.
 */
package com.prinerio.coderedigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// lists a folder's sub-folders and its files with the given ending; hands the chosen file on

public class FileDialog {

	public interface FileSelectedListener {
		void fileSelected(File file);
	}

	private static final String PARENT_DIR = "..";
	private Activity activity;
	private File current_path;
	private String file_ends_with = null;
	private List<FileSelectedListener> listeners = new ArrayList<FileSelectedListener>();

	public FileDialog(Activity activity, File path) {
		this.activity = activity;
		this.current_path = path;
	}

	/**
	 * Compared with the lower-cased file name, so ".jpg" matches "PHOTO.JPG" but ".JPG" matches
	 * nothing.
	 */
	public void setFileEndsWith(String ending) {
		file_ends_with = ending;
	}

	public void addFileListener(FileSelectedListener listener) {
		listeners.add(listener);
	}

	/**
	 * A folder (or "..") opens in a new dialog; a file goes to the listeners and the dialog closes.
	 */
	public void showDialog() {
		final String[] names = list_names();
		new AlertDialog.Builder(activity).setTitle(current_path.getPath())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resolved against current_path at click time. Each dialog is dismissed
						// before the next one opens, so the path always belongs to the dialog
						// clicked.
						File chosen = names[which].equals(PARENT_DIR) ? current_path.getParentFile()
								: new File(current_path, names[which]);
						dialog.dismiss();
						if (chosen.isDirectory()) {
							current_path = chosen;
							showDialog();
						} else {
							for (FileSelectedListener listener : listeners)
								listener.fileSelected(chosen);
						}
					}
				}).show();
	}

	private String[] list_names() {
		List<String> names = new ArrayList<String>();
		if (current_path.getParentFile() != null)
			names.add(PARENT_DIR);
		// Null for an unreadable folder, which then lists only "..".
		File[] files = current_path.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files)
				if (file.isDirectory() || file_ends_with == null
						|| file.getName().toLowerCase().endsWith(file_ends_with))
					names.add(file.getName());
		}
		return names.toArray(new String[names.size()]);
	}
}
