/*
 * A list adapter showing the enabled input languages read from SqlSource. The list is read once,
 * in the constructor. Each row shows a capitalised language name, uses a text colour chosen from
 * the stored style, and gets a highlight background when its locale matches the stored input
 * language.
 */
package com.cytavex.android.prestigiokeys;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavex.android.inputcommon.InputMethodUtils;
import com.cytavex.android.inputsql.InputModel;
import com.cytavex.android.inputsql.SqlSource;

import java.util.ArrayList;
import java.util.Locale;

public class MAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int textColor;
	Context ctx;
	ArrayList<InputModel> inputModels;
	SqlSource sqlSource;
	/**
	 * Opens the database, reads the enabled languages and closes it again; the list is a snapshot,
	 * so changes to the database are not seen until a new adapter is built.
	 */
	public MAdapter(Context context) {
		if ( sqlSource == null)
			sqlSource = new SqlSource(context);
		this.ctx = context;
		sqlSource.open();
		inputModels = sqlSource.getEnabelLang();
		sqlSource.close();
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int currentStyle = Preferences.getCurrentStyle(context);
		// Styles 2 to 5 get white text; every other value, including unknown ones, gets black.
		switch(currentStyle){
		case 0:textColor = Color.BLACK;break;
		case 1:textColor = Color.BLACK;break;
		case 2:textColor = Color.WHITE;break;
		case 3:textColor = Color.WHITE;break;
		case 4:textColor = Color.WHITE;break;
		case 5:textColor = Color.WHITE;break;
		case 6:textColor = Color.BLACK;break;
		case 7:textColor = Color.BLACK;break;
		case 8:textColor = Color.BLACK;break;
		case 9:textColor = Color.BLACK;break;
		case 10:textColor = Color.BLACK;break;
		default:textColor = Color.BLACK;break;
		}
	}

	@Override
	public int getCount() {
		return inputModels.size();
	}

	@Override
	public Object getItem(int position) {
		return inputModels.get(position);
	}
	/**
	 * Raw locale code for the row, such as "nl_BE", as opposed to the display text built in
	 * getView.
	 */
	public String getLocale(int position){
		return inputModels.get(position).getLocale();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String locale = inputModels.get(position).getLocale();
		View v = inflater.inflate(R.layout.lang_list_item, null); 
		TextView textView = (TextView)v.findViewById(R.id.lang_list_text);
		// Only the row matching the stored input language gets the highlight background.
		if (locale.equals(Preferences.getInputLang(ctx))){
			textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.lang_trans_back));
		}
		String lang = InputMethodUtils.takeLacale(locale);
		// Upper-cases just the first character of the name takeLacale returns, so a name such as
		// "français" becomes "Français".
		lang = String.valueOf(lang.toUpperCase().charAt(0))+lang.substring(1);
		// These two codes get a suffix so they can be told apart in the list; nl_BE shows the
		// display country of Locale("be","BE") in the device's default language.
		if (locale.equals("sr_lat"))
			lang += " (Latin)";
		else if (locale.equals("nl_BE"))
			lang += " ("+new Locale("be", "BE").getDisplayCountry()+")";
		
		textView.setText(lang);
		textView.setTextColor(textColor);
		return v;
	}

}
