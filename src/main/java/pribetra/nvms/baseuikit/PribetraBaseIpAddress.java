/*
 * Builds a compound view for typing an IP address: a layout is inflated, its four octet edit
 * fields are looked up and kept in fields, and the inflated root is added as a child of this
 * layout.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import pribetra.nvms.system.R;

public class PribetraBaseIpAddress extends PribetraBaseLinearLayout {
	private PribetraBaseEditText edtIPA;
	private PribetraBaseEditText edtIPB;
	private PribetraBaseEditText edtIPC;
	private PribetraBaseEditText edtIPD;
	final int point = R.drawable.chose_on;

	public PribetraBaseIpAddress(Context context) {
		this (context, null);
	}

	public PribetraBaseIpAddress(Context context, AttributeSet atts) {
		super (context, atts);

		// Both constructors inflate the layout and find the four octet fields.
		LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent leaves the root without layout params from a parent, so
		// addView below attaches it with default params.
		View rootView = localLayoutInflater.inflate(R.layout.listviewitemlayout, null);

		// Each lookup expects the layout to hold this ID as the custom edit-text type; a missing
		// ID gives null, a different type throws ClassCastException.
		edtIPA = (PribetraBaseEditText)rootView.findViewById(R.id.ipedtext_editText_IPA);
		edtIPB = (PribetraBaseEditText)rootView.findViewById(R.id.ipedtext_editText_IPB);
		edtIPC = (PribetraBaseEditText)rootView.findViewById(R.id.ipedtext_editText_IPC);
		edtIPD = (PribetraBaseEditText)rootView.findViewById(R.id.ipedtext_editText_IPD);

		addView(rootView);
	}
}
