/*
 * Plain data holder with four text values and one int image value, read and written only through
 * matching getters and setters. It has no logic or validation, and unset fields keep Java's
 * defaults of null and zero.
 */
package com.elrenia.eduproject.bean;

public class Bean {

	private String Grd_Text;
	
	private String Grd_Text2;
	
	private String Grd_Text3;
	
	private String Grd_Text4;
	
	private int Grd_imge;

	public String getGrd_Text() {
		return Grd_Text;
	}

	public void setGrd_Text(String grd_Text) {
		Grd_Text = grd_Text;
	}

	public String getGrd_Text2() {
		return Grd_Text2;
	}

	public void setGrd_Text2(String grd_Text2) {
		Grd_Text2 = grd_Text2;
	}

	public String getGrd_Text3() {
		return Grd_Text3;
	}

	public void setGrd_Text3(String grd_Text3) {
		Grd_Text3 = grd_Text3;
	}

	public String getGrd_Text4() {
		return Grd_Text4;
	}

	public void setGrd_Text4(String grd_Text4) {
		Grd_Text4 = grd_Text4;
	}

	public int getGrd_imge() {
		return Grd_imge;
	}

	public void setGrd_imge(int grd_imge) {
		Grd_imge = grd_imge;
	}
}
