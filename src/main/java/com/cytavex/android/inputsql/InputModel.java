/*
 * Holds one language row: a numeric id, a locale code and an enabled flag kept as a string, each
 * read and written through its own getter and setter.
 */
package com.cytavex.android.inputsql;

/**
 * One row of the lang table; enabel is "1" or "0".
 */
public class InputModel {
	private int id;
	private String locale;
	private String enabel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getEnabel() {
		return enabel;
	}

	public void setEnabeled(String enabel) {
		this.enabel = enabel;
	}
}
