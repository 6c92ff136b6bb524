/*
 * EditText that reports it is not a text editor, so the soft keyboard is not raised for it while
 * it still holds text.
 */
package com.tortetor.keypad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextNoKeyBoardV1 extends EditText {

	public EditTextNoKeyBoardV1(Context context, AttributeSet attrs,
			int defStyleAttr) {

		super(context, attrs, defStyleAttr);
	}

	public EditTextNoKeyBoardV1(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}
}
