/*
 * A list fragment that browses directories and hands a chosen file path back to whoever opened it.
 * onCreate reads the result code and default file name from the arguments, and onCreateView wraps
 * the base list in a layout with a path header. onActivityCreated restores the last path from
 * preferences, starts the root terminal if needed, records the starting directory and starts the
 * first load. Listings load through LoadDirectoryTask, with at most one running at a time. Tapping
 * a directory loads it and tapping a file returns its path. The path goes to a target fragment
 * through a static Handler, or otherwise to the hosting FileBrowserActivity as an activity result.
 */
package tuba.tools.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tuba.tools.FileBrowserActivity;
import tuba.tools.core.DisplayUtils;
import tuba.tools.core.FileItem;
import tuba.tools.core.FileListAdapter;
import tuba.tools.hexfull.R;
import tuba.tools.prefs.SplashHelper;
import tuba.tools.shell.RootHelper;

public class FileChooserFragment extends ListFragment {
    public static final String TAG = FileChooserFragment.class.getSimpleName();
    /**
     * Taken from the "code" argument and passed to setResult when the result goes back to the
     * activity.
     */
    int resultCode;
    SplashHelper preferences;
    /**
     * Raw list; openParentDirectory treats its elements as FileItem and looks for the parent entry
     * among them.
     */
    ArrayList entries = null;
    String defaultFileName;
    String currentPath = "/";
    private PopupWindow popupWindow;
    TextWatcher textWatcher = new FilterTextWatcher(this);
    /**
     * Kept so a new load is not started while one is still running.
     */
    private LoadDirectoryTask loadTask;
    /**
     * Boundary for back navigation; openParentDirectory refuses to go above it.
     */
    private String initialPath;
    /**
     * Stored so the search action view can be collapsed on item click and on pause.
     */
    private Menu optionsMenu;
    TextView pathView;
    /**
     * Each message carries the target fragment in obj, the target request code in arg1 and the
     * path under "file_name".
     */
    private static final Handler resultHandler = new FileResultHandler();
    /**
     * For the file option only a path is built and returned, and nothing is created on disk: with
     * currentPath "/sdcard" and name "notes.txt" the result is "/sdcard/notes.txt". For the
     * directory option the directory is created through RootHelper and the listing is reloaded. An
     * empty name does nothing, and an IOException is shown as a toast.
     */
    final void createItem(View view, DialogInterface dialog, int which) {
		RadioGroup group = (RadioGroup) view.findViewById(R.id.create_group);
		try {
			RootHelper rootHelper = RootHelper.getInstance();

			switch (group.getCheckedRadioButtonId()) {
			case R.id.file_radio:
				String fileName = ((TextView) view.findViewById(R.id.file_name))
						.getText().toString();
				if (!TextUtils.isEmpty(fileName)) {
					returnResult(currentPath + "/" + fileName);
				}
				break;
			case R.id.dir_radio:
				String dirName = ((TextView) view.findViewById(R.id.file_name))
						.getText().toString();
				if (!TextUtils.isEmpty(dirName)) {
					rootHelper.createNewDirectory(getActivity(), currentPath
							+ "/" + dirName);
					loadDirectory(currentPath);
				}
				break;
			}
		} catch (IOException e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}
    private void loadDirectory(String dirPath) {
		// A request made while a load is running is dropped, not queued; a fresh task is built
		// each time because an AsyncTask executes only once.
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new LoadDirectoryTask(this);
			loadTask.execute(dirPath);
		}
	}
    /**
     * Any touch on the popup closes it and consumes the event.
     */
    final boolean onPopupTouch(View view, MotionEvent e) {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return true;

	}
    /**
     * Long-press handler. It closes any open popup first so at most one is shown, then displays
     * the item's info 16dp right of and 70dp above the row's bottom edge. Returning true consumes
     * the long click, so onListItemClick does not also fire.
     */
    final boolean showPopup(AdapterView parent, View view, int position,
			long id) {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup, null);

		FileItem item = (FileItem) (getListAdapter()).getItem(position);
		((TextView) popupView.findViewById(R.id.popupText)).setText(item
				.getInfo());

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(this::onPopupTouch);
		popupWindow.showAsDropDown(view, (int) DisplayUtils
				.dpToPx(16.0F, getActivity()), (int) DisplayUtils
				.dpToPx(-70.0F, getActivity()));
		return true;
	}
    /**
     * The name field starts with the default file name from the arguments; OK passes the inflated
     * view to createItem so it can read the radio choice and name.
     */
    private void showCreateDialog() {
		View itemView = LayoutInflater.from(getActivity()).inflate(
				R.layout.create_new_file, null);
		((EditText) itemView.findViewById(R.id.file_name)).setText(defaultFileName);
		new AlertDialog.Builder(getActivity()).setView(itemView)
				.setTitle(R.string.create)
				.setPositiveButton(android.R.string.ok,
						(dialog, which) -> createItem(itemView, dialog, which))
				.setNegativeButton(android.R.string.cancel,
						FileChooserFragment::dismissDialog)
				.create().show();
	}
    static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
    /**
     * A target fragment that implements OnFileSelectedListener gets the path via the handler and
     * this fragment is popped off the back stack. Otherwise setResult is called only when the
     * activity was started with extras, and the host must be a FileBrowserActivity because of the
     * cast.
     */
    private void returnResult(String file_name) {
		Fragment targetFragment = getTargetFragment();
		if (targetFragment != null
				&& targetFragment instanceof OnFileSelectedListener) {
			Message message = resultHandler.obtainMessage();
			message.obj = targetFragment;
			message.arg1 = getTargetRequestCode();

			Bundle data = new Bundle();
			data.putString("file_name", file_name);
			message.setData(data);

			resultHandler.sendMessage(message);
			getFragmentManager().popBackStack();
		} else {
			Intent intent = new Intent();
			intent.putExtra("file_name", file_name);
			if (getActivity().getIntent().getExtras() != null) {
				getActivity().setResult(resultCode, intent);
			}
			((FileBrowserActivity) getActivity()).setReady();
			getActivity().finish();
		}
	}
    // Goes to the parent entry unless the listing is still at the starting directory.
    public boolean openParentDirectory() {
		FileListAdapter adapter = (FileListAdapter) getListAdapter();
		// Returning false lets the caller handle back itself when nothing is loaded or the listing
		// is at the starting directory.
		if (adapter == null || currentPath.equals(initialPath)) {
			return false;
		}
		for (FileItem item : (ArrayList<FileItem>) entries) {
			if (item.isParent()) {
				loadDirectory(item.getFile().getAbsolutePath());
				break;
			}
		}
		// Reports back as handled even when no parent entry was found in the list.
		return true;
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		currentPath = preferences.lastPath().get();
		// An empty stored path falls back to the filesystem root.
		if(TextUtils.isEmpty(currentPath)) {
			currentPath = "/";
		}

		try {
			// The terminal is started only once, with root use taken from the preference; a
			// failure is only logged.
			if (!RootHelper.getInstance().isHasTerminal()) {
				RootHelper.getInstance().startTerminal(getActivity(),
						preferences.rootAccess().get());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		getListView().setOnItemLongClickListener(this::showPopup);

		setEmptyText(getString(R.string.no_data));
		pathView.setText(" > " + currentPath);
		// Back navigation stops at the first directory shown; a retained instance keeps it.
		if (initialPath == null) {
			initialPath = currentPath;
		}

		// A retained instance that already has an adapter keeps its listing instead of reloading.
		if (getListAdapter() == null) {
			loadDirectory(currentPath);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments; a missing "code" reads as 0.
		resultCode = getArguments().getInt("code");
		defaultFileName = getArguments().getString("fileName");
		preferences = new SplashHelper(getActivity());
		setHasOptionsMenu(true);
		// Retention keeps currentPath, initialPath, entries and the running task across
		// configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.selectfilemenu, menu);
		MenuItem searchItem = menu
				.findItem(R.id.search_file_item);
		MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
		optionsMenu = menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		ViewGroup result = (ViewGroup) inflater.inflate(
				R.layout.file_choiser, viewGroup, false);
		View base = super.onCreateView(inflater, viewGroup, savedInstanceState);

		// The base ListFragment view is nested inside the custom layout so the list and empty
		// views it provides still work.
		if (result != null) {
			((ViewGroup) result.findViewById(R.id.container)).addView(base);
			pathView = (TextView) result.findViewById(R.id.path_view);
		}

		return result;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		File file = ((FileItem) (getListAdapter()).getItem(position))
				.getFile();
		// The search field is closed before navigating so it does not stay open over the new
		// listing.
		if (optionsMenu != null) {
			MenuItemCompat.collapseActionView(optionsMenu
					.findItem(R.id.search_file_item));
		}
		if (file.isDirectory()) {
			loadDirectory(file.getAbsolutePath());
		} else {
			returnResult(file.getAbsolutePath());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.add_item) {
			// The create dialog is only offered once a listing exists, but the menu event is
			// consumed either way.
			if (getListAdapter() != null) {
				showCreateDialog();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		if (optionsMenu != null) {
			MenuItemCompat.collapseActionView(optionsMenu
					.findItem(R.id.search_file_item));
		}
		super.onPause();
	}
}
