/*
 * Callbacks reached through CytavexKeyboard.getSl(); change() runs when language settings close.
 */
package com.cytavex.android.inputcommon;

import android.content.Context;

public interface SoftListener {
	void change();
	void recStart();
    void initKeyboard(final Context ctx);
    void saveCurrentLang(String str, Context ctx);
}
