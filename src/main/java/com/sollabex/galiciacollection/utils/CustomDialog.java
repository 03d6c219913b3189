package com.sollabex.galiciacollection.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollabex.galiciacollection.R;

/**
 * The app's message dialog: a text and a button that closes it. Callers show it, then set the
 * text that it shows.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		findViewById(R.id.b_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setCustomText(String text) {
		((TextView) findViewById(R.id.tv_dialog_text)).setText(text);
	}
}
