package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * On/off switch of the setting rows. A ToggleButton, so it shows its state without art of its
 * own.
 */
public class PribetraBaseSwitchButton extends ToggleButton {

	public PribetraBaseSwitchButton(Context context) {
		super(context);
	}

	public PribetraBaseSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
