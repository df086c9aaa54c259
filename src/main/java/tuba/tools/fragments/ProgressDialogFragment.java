/*
 * A retained DialogFragment showing a ProgressDialog, either a horizontal bar from 0 to 100 or a
 * spinner, chosen by an argument. newInstance stores the title and mode in the arguments and
 * onCreateDialog builds the dialog from them. setProgress updates the bar while a dialog exists,
 * and dismissals are passed on to an optional listener.
 */
package tuba.tools.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import tuba.tools.hexfull.R;

public class ProgressDialogFragment extends DialogFragment {
	public static final String TAG = ProgressDialogFragment.class
			.getSimpleName();
	private boolean isProgress;
	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * Values go into the argument bundle so a recreated fragment can read them again in
	 * onCreateDialog.
	 */
	public static ProgressDialogFragment newInstance(String title,
			boolean isProgress) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putBoolean("is_progress", isProgress);
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Null before the dialog is created or after it is gone.
	 */
	public ProgressDialog getProgressDialog() {
		return (ProgressDialog) getDialog();
	}

	/**
	 * Ignored when no dialog exists; in bar mode the value is on the 0 to 100 scale set in
	 * onCreateDialog.
	 */
	public void setProgress(int progress) {
		if (getProgressDialog() != null)
			getProgressDialog().setProgress(progress);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		String title = getArguments().getString("title");
		// The field's current value, false at first, is the default when the key is absent.
		isProgress = getArguments().getBoolean("is_progress", isProgress);
		if (title != null) {
			dialog.setMessage(title);
		} else {
			dialog.setMessage(getString(R.string.processing));
		}
		if (isProgress) {
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(100);
		} else {
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		// Back cancels the dialog, but touching outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;

	}

	@Override
	public void onDestroyView() {
		// For a retained fragment, clearing the listener keeps the dismissal done during view
		// teardown from reaching onDismiss.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs after the base handling, with the same dialog.
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	public void setOnDismissListener(
			DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}


}
