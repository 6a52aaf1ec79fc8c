/*
 * Keyboard view whose listener must also start voice input, and whose three-argument constructor
 * paints the background of a numbered style.
 */
package com.cytavex.android.prestigiokeys;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class MKeyboardView extends KeyboardView {

	public interface OnKeyboardActionListener extends KeyboardView.OnKeyboardActionListener {
		void startVoiceinput();
	}

	// Background of styles 1 to 10, in the order of the style names.
	static final int[] STYLE_COLORS = {R.color.greyLight, R.color.rubi_red, R.color.trans_black,
			R.color.greyDark, R.color.trans_grey_dark, R.color.blue, R.color.orange, R.color.violet,
			R.color.green, R.color.red};

	public MKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MKeyboardView(Context context, AttributeSet attrs, int style) {
		super(context, attrs);
		// style counts from 1 and must lie in 1 to 10; e.g. style 2 reads index 1, rubi_red, while
		// 0 or 11 falls outside the array and throws.
		setBackgroundColor(context.getResources().getColor(STYLE_COLORS[style - 1]));
	}

	@Override
	protected OnKeyboardActionListener getOnKeyboardActionListener() {
		// The cast needs the listener to implement the narrower interface, as CytavexKeyboard
		// does.
		return (OnKeyboardActionListener) super.getOnKeyboardActionListener();
	}
}
