/*
 * Serializable holder for an image id, two text values and a RolePdc string, each set and read
 * through plain accessors with no checks.
 */
package com.elrenia.eduproject.bean;

import java.io.Serializable;

public class RoleBean implements Serializable{

	/**
	 * The fixed serialVersionUID keeps serialized objects readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -7566197680525233354L;

	private int ImgId;
	
	private String RoleText;
	
	private String RoleText2;
	
	private String RolePdc;
	
	public int getImgId() {
		return ImgId;
	}

	public void setImgId(int imgId) {
		ImgId = imgId;
	}

	public String getRoleText() {
		return RoleText;
	}

	public void setRoleText(String roleText) {
		RoleText = roleText;
	}

	public String getRoleText2() {
		return RoleText2;
	}

	public void setRoleText2(String roleText2) {
		RoleText2 = roleText2;
	}


	public void setRolePdc(String rolePdc) {
		RolePdc = rolePdc;
	}


	public String getRolePdc() {
		return RolePdc;
	}
}
