/*
 * Supplies list rows for the enabled languages, read from the database once in the constructor.
 * Each row shows the language name with its first letter capitalised. The row for the stored input
 * language gets a highlight background. All rows use one text colour chosen from the current
 * keyboard style.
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

public class MyAdapter extends BaseAdapter {
	
	Context ctx;
	/**
	 * Snapshot of the enabled languages; later database changes are not seen until a new adapter
	 * is built.
	 */
	ArrayList <InputModel> inpm;
	LayoutInflater inflater;
	SqlSource ss;
	int textColor;
	
	public MyAdapter(Context context){
		if(ss == null){
			ss = new SqlSource(context);
		}
		ctx = context;
		// Opened only long enough to read the enabled rows.
		ss.open();
		inpm = ss.getEnabelLang();
		ss.close();
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int curStyle = Preferences.getCurrentStyle(ctx);

		// text colour for the current keyboard style
		switch (curStyle) {
		case 1: 
			textColor = Color.BLACK;
			break;
		case 2:
			textColor = Color.WHITE;
			break;
		case 3:
			textColor = Color.WHITE;
			break;
		case 4:
			textColor = Color.WHITE;
			break;
		case 5:
			textColor = Color.WHITE;
			break;
		case 6:
			textColor = Color.BLACK;
			break;
		case 7:
			textColor = Color.BLACK;
			break;
		case 8:
			textColor = Color.BLACK;
			break;
		case 9:
			textColor = Color.BLACK;
			break;
		case 10:
			textColor = Color.BLACK;
			break;
		default:
			textColor = Color.BLACK;
			break;
		}
		
	}
	

	@Override
	public int getCount() {
		return inpm.size();
	}

	@Override
	public Object getItem(int position) {
		return inpm.get(position);
	}

	/**
	 * Gives callers the locale code behind a list position, for example a clicked row.
	 */
	public String getLocale(int position) {
		return inpm.get(position).getLocale();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because rows carry no separate key.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		String locale = null;
		
		locale = inpm.get(position).getLocale();
		// A row layout is inflated without a parent for each call.
		view = inflater.inflate(R.layout.lang_list_item, null);
		TextView title = (TextView)view.findViewById(R.id.lang_list_text);

		// Compares this row's locale with the stored input language to mark the one in use.
		if(locale.equals(Preferences.getInputLang(ctx))){
			title.setBackgroundDrawable (ctx.getResources().getDrawable(R.drawable.lang_trans_back));
		}

		String lang = InputMethodUtils.takeLacale(locale);
		// Capitalised in the same way as the settings screen, so both screens show the same names.
		String name = String.valueOf(lang.toUpperCase().charAt(0))+lang.substring(1);
		if(locale.equals("sr_lat")){
			name += " (Latin)";
		}
		title.setText(name);
		title.setTextColor(textColor);
		
		return view;
	}
}
