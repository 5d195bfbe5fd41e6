/*
 * Feeds a Gallery from an int array of drawable resource ids. The count is the array length, each
 * item is the id at its position, and each item's row id is the position itself.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter of the help instructions: one full-size, centred image per drawable id.
 */
public class InViewHelpInstructionsContentAdapter extends BaseAdapter {
	private Context m_Context;
	private int[] m_nDrawableIds;

	public InViewHelpInstructionsContentAdapter(Context p_Context, int[] p_nDrawableIds) {
		m_Context = p_Context;
		m_nDrawableIds = p_nDrawableIds;
	}

	@Override
	public int getCount() {
		// The array is kept as passed, not copied, so later edits to it change what the Gallery
		// shows.
		return m_nDrawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		return m_nDrawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; anything else is replaced, so
		// the cast cannot fail.
		ImageView imageView = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(m_Context);
		imageView.setImageResource(m_nDrawableIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
