package com.elrenia.eduproject.bean;

/**
 * A tag that can be chosen: its id and name, and whether it is chosen now.
 */
public class MyObject {

	private String id;

	private String name;

	public boolean isSelect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
