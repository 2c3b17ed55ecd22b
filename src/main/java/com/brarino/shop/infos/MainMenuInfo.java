/*
 * Plain holder for one main menu item: an int image value, a text and an int mid. All three are
 * set through setters and printed by toString.
 */
package com.brarino.shop.infos;

/**
 * 主体的Items项实体类
 *
 */
public class MainMenuInfo {
	private int menuImg;
	private String menuTxt;
	private int mid;

	public int getMenuImg() {
		return menuImg;
	}

	public void setMenuImg(int menuImg) {
		this.menuImg = menuImg;
	}

	public String getMenuTxt() {
		return menuTxt;
	}

	public void setMenuTxt(String menuTxt) {
		this.menuTxt = menuTxt;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	@Override
	public String toString() {
		return "MainMenuInfo [menuImg=" + menuImg + ", menuTxt=" + menuTxt + ", mid=" + mid + "]";
	}
	
	

}
