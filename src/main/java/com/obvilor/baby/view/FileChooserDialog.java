/*
 * Builds a file or directory chooser dialog: a vertical view shows the current path above a list
 * of the entries in that directory, starting at external storage. FileListView loads, filters and
 * sorts a directory into FileItem rows, puts a nameless row for the parent folder at the top and
 * feeds them to FileAdapter. After each navigation it tells its path listener, which rewrites the
 * path label. The mode passed to the constructor picks the title, whether an OK button is added,
 * and which entries the list keeps, while the view's selection listener records a chosen path in
 * selectedPath.
 */
package com.obvilor.baby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.images.ImageCache;
import app.images.Logger;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileChooserDialog {
	static final Logger logger = Logger.create(FileChooserDialog.class, false);

	private ImageCache instance = ImageCache.getInstance();

	Dialog dialog = null;
	FileChooserView chooserView = null;
	/**
	 * Callback pair for a finished choice; onFileSelected carries two strings, and
	 * SelectionRecorder keeps only the second.
	 */
	public static interface OnFileSelectedListener {
		public void onCancel();
		public void onFileSelected(String path, String directory);
	};
	OnFileSelectedListener listener = null;

	/**
	 * Builds the list view first, then the surrounding dialog; type picks the title, with the file
	 * title as the fallback for any other value. Only directory mode gets an OK button, every mode
	 * gets Cancel, and both button handlers receive this dialog.
	 */
	public FileChooserDialog(Context context, int type) {
		chooserView = new FileChooserView(context, type);
		logger.logInfo("param : "+ type);
		String title = context.getString(R.string.settings_import_select_file);
		DialogBaseView dialogView = new DialogBaseView(context);
		if (type == FileListView.MODE_SELECT_DIRECTORY) {
			title = context.getString(R.string.settings_import_select_directory);
			View.OnClickListener okListener = new OkClickListener(this);
			dialogView.setFirstButton(context.getString(R.string.ok), okListener);
		} else if (type == FileListView.MODE_SELECT_FILE_PICTURE) {
			title = context.getString(R.string.settings_import_select_picture);
		}

		View.OnClickListener cancelListener = new CancelClickListener(this);
		dialogView.setSecondButton(context.getString(R.string.cancel), cancelListener);
		dialogView.setHeaderAndContent(R.drawable.ic_file, title, chooserView);
		// The dialog is created once here, so show needs no further setup.
		dialog = DialogUtils.createDialog(context, dialogView);
	}

	public void show() {
		dialog.show();
	}

	public void setListener(OnFileSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Stacks the path label above the file list; selectedPath starts empty and changes through the
	 * selection listener.
	 */
	class FileChooserView extends LinearLayout {

		TextView pathText = null;
		private FileListView fileList = null;
		String selectedPath = "";
		/**
		 * Field initializers run after super returns but before the constructor body, so both
		 * listeners exist when init hands them to the list.
		 */
		private OnPathChangedListener pathListener = new PathTextUpdater(this);
		private OnFileSelectedListener selectionListener = new SelectionRecorder(this);

		public FileChooserView(Context context, int type) {
			super(context);
			init(context, type);
		}

		private void matchParent(View v) {
			v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}

		private void matchWidthWrapHeight(View view) {
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		}

		public String getSelectedPath() {
			return selectedPath;
		}

		/**
		 * Reads the label rather than the list, so it returns the start path or the path of the
		 * latest navigation reported through PathTextUpdater.
		 */
		public String getCurrentPath() {
			return pathText.getText().toString();
		}

		private void init(Context context, int type) {
			logger.logEmptyDebug();
			setOrientation(VERTICAL);
			matchParent(this);
			final int paddingSize = (int)getResources().getDimension(R.dimen.padding_medium);

			pathText = new TextView(context);
			pathText.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			matchWidthWrapHeight(pathText);
			fileList = new FileListView(context, type);
			matchParent(fileList);
			// The start path is written to the label by hand because navigateTo runs before
			// setPathListener, so this first navigation has no listener to reach.
			String startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			pathText.setText(startPath);
			fileList.navigateTo(startPath);
			fileList.setFocusable(true);
			fileList.setPathListener(pathListener);
			fileList.setSelectionListener(selectionListener);
			addView(pathText);
			addView(fileList);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
	}

	interface OnPathChangedListener {
		public void onPathChanged(String path);
	}

	/**
	 * Keeps the current directory in path, slash-terminated after navigateTo, and rebuilds items
	 * and the adapter on each navigation.
	 */
	class FileListView extends ListView {
		static public final int MODE_SELECT_DIRECTORY = 2;
		static public final int MODE_SELECT_FILE_PICTURE = 3;
		/**
		 * Overwritten by the constructor; values other than the two constants fall to the general
		 * filter in loadDirectory.
		 */
		int mode = 1;

		final FileChooserDialog chooser = FileChooserDialog.this;
		private Context context = null;
		private ArrayList<FileItem> items = new ArrayList<FileItem>();
		private ArrayAdapter<FileItem> adapter = null;
		String path = "";
		private OnPathChangedListener pathListener = null;
		private OnFileSelectedListener selectionListener = null;

		public FileListView(Context context, int mode) {
			super(context);
			this.mode = mode;
			init(context);
		}

		/**
		 * resolve a path locally or return the parent folder
		 * @param destination the destination path relative, null for parent folder
		 * @return the resolved absolute path
		 */
		final String resolvePath(String destination) {
			// Appending the name and a slash works because navigateTo keeps path slash-terminated:
			// path /sdcard/ with destination DCIM gives /sdcard/DCIM/.
			if (destination == null) {
				return getParentPathFromPath(path);
			}
			return path + destination + "/";
		}

		/**
		 * Clears items before listing, so a directory whose listFiles result is null leaves only
		 * the parent entry. It returns true in every case, so navigateTo always accepts the new
		 * path.
		 */
		private boolean loadDirectory(String openPath) {
			logger.logInfo("openPath : {} ", openPath);
			items.clear();
			File rootFiles = new File(openPath);
			File[] list = rootFiles.listFiles();
			if (list != null) {
				logger.logInfo("sub files count : "+list.length);
				for(int index = 0; index < list.length; index++) {
					String appName = list[index].getName();
					// Picture mode keeps names ending in jpg, jpeg, png, tif or tiff in any letter
					// case, with their directory flag, plus every directory.
					if (mode == MODE_SELECT_FILE_PICTURE) {
						if (appName.matches("(?i)(.*)\\.(jpg|jpeg|png|tif|tiff)")) {
			                items.add(new FileItem(appName, list[index].isDirectory()));
			            } else if (list[index].isDirectory()) {
							items.add(new FileItem(appName, true));
						}
					} else {
						// Other modes drop names starting with a dot and names ending in java,
						// jpg, png or mp4, whether file or directory.
						if (!appName.startsWith(".") && !appName.matches("(?i)(.*)\\.(java|jpg|png|mp4)")) {
							items.add(new FileItem(appName,list[index].isDirectory()));
						}
					}
				}
				// Sorting runs before the parent entry is inserted, so FileComparator never sees
				// its null name.
				Collections.sort(items, new FileComparator());
			}
			// the entry without a name leads back to the parent folder
			items.add(0, new FileItem(null, true));
			return true;
		}

		/**
		 * The adapter is created and attached on the first call only; later calls replace its
		 * contents with the current items.
		 */
		private void refreshAdapter() {
			if (adapter == null) {
				adapter = new FileAdapter(context);
				setAdapter(adapter);
			}
			adapter.clear();
			adapter.addAll(items);
			adapter.notifyDataSetChanged();
		}

		private void init(Context context) {
			this.context = context;
			setOnItemClickListener(itemClickListener);
		}

		public void navigateTo(String newPath) {

			// An empty path becomes the root; any other path gets a trailing slash if missing, so
			// /sdcard becomes /sdcard/, which resolvePath relies on.
			if (newPath.length() == 0) {
				newPath = "/";
			} else {
				final String lastLetter = newPath.substring(newPath.length() - 1, newPath.length());
				if (!lastLetter.matches("/")) {
					newPath = newPath + "/";
				}
			}
			// path, the adapter and the listener are updated only after the directory has been
			// loaded, so label and list stay in step.
			if (loadDirectory(newPath)) {
				path = newPath;
				refreshAdapter();
				if (pathListener != null) {
					pathListener.onPathChanged(newPath);
				}
			}
		}

		/**
		 * Drops the last segment by rejoining all but the last piece of a split on slash:
		 * /storage/emulated/0/ splits to empty, storage, emulated, 0 and yields
		 * /storage/emulated/. For / the split is empty and the result is the empty string, which
		 * navigateTo turns back into /.
		 */
		private String getParentPathFromPath(String s) {
			String resolvedPath = "";
			String[] folders = s.split("/");
			for (int i = 0; i < folders.length - 1; i++) {
				resolvedPath = resolvedPath + folders[i] + "/";
			}
			return resolvedPath;
		}

		/**
		 * Field initializers run after super returns but before init, so this listener is ready
		 * when init registers it.
		 */
		private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

		public String getPath() {
			return path;
		}

		/**
		 * A null name marks the parent-folder entry added by loadDirectory.
		 */
		public class FileItem {
			public String name;
			public boolean directory;

			public FileItem(String name, boolean directory) {
				this.name = name;
				this.directory = directory;
			}
		}

		/**
		 * Directories sort before files; within each group names use String.compareTo, which is
		 * case sensitive, so Zeta comes before alpha.
		 */
		public class FileComparator implements Comparator<FileItem> {
			@Override
			public int compare(FileItem lhs, FileItem rhs) {
				if (lhs.directory != rhs.directory) {
					return lhs.directory?-1:1;
				}
				return lhs.name.compareTo(rhs.name);
			}
		}

		/**
		 * Caches the two child views of a row so a recycled row skips findViewById.
		 */
		public class ViewHolder
		{
			public ImageView iconView;
			public TextView nameView;
		}

		public class FileAdapter extends ArrayAdapter<FileItem> {
			private final Context context;

			public FileAdapter(Context context) {
				super(context, R.layout.activity_main);
				this.context = context;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder viewHolder;

				//Checking for null to see whether view is being recycled
				if(convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.iconView = (ImageView) convertView.findViewById(R.id.file_image);
					viewHolder.nameView = (TextView) convertView.findViewById(R.id.file_name);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// The item is read through the list view, which is backed by this adapter.
				final FileItem currentFile = (FileItem)getItemAtPosition(position);
				if (currentFile.directory) {
					viewHolder.iconView.setImageResource(R.drawable.ic_folder);
				} else {
					viewHolder.iconView.setImageResource(R.drawable.ic_file);
					// Picture names get a thumbnail request to the image cache with the full path
					// built from the current directory; other files keep the plain file icon.
					if (currentFile.name.matches("(?i)(.*)\\.(jpg|jpeg|png|tif|tiff)")) {
						instance.showImage(getPath() + currentFile.name, viewHolder.iconView, 8);
					}

				}
				viewHolder.nameView.setText(currentFile.name);

				// The parent entry is flagged as a directory, so it first gets the folder icon and
				// skips the name regex, then its icon is replaced with the back arrow.
				if(currentFile.name == null){
					viewHolder.iconView.setImageResource(R.drawable.ic_back);
				} else {
					viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_black_87_focus_white));
				}

				return convertView;
			}
		}

		public void setPathListener(OnPathChangedListener listener) {
			this.pathListener = listener;
		}

		public void setSelectionListener(OnFileSelectedListener listener) {
			this.selectionListener = listener;
		}
	}

}
