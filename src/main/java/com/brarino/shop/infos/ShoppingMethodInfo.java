/*
 * Plain mutable record describing one delivery mode: its id, name, description, display order,
 * courier name and abbreviation, and pricing split into a base price with a starting weight and an
 * added price with an added weight. Every field is read and written only through its own getter
 * and setter, with no validation, so negative or zero values are stored as given. Implementing
 * Serializable lets instances go through standard Java object serialization, and since every field
 * is a primitive or a String the whole object is written.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

public class ShoppingMethodInfo implements Serializable {

	/**
	 * Fixed stream version; changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 12345678L;

	/**
	 * 添加金额
	 */
	private double AddPrice;

	/**
	 * 增加重量
	 */
	private int AddWeight;

	/**
	 * 配送方式介绍
	 */
	private String Description;

	/**
	 * 显示次序
	 */
	private int DisplaySequence;

	/**
	 * 缩写
	 */
	private String ExpressCompanyAbb;

	/**
	 * 快递公司名称
	 */
	private String ExpressCompanyName;

	/**
	 * 配送方式ID
	 */
	private int ModeId;

	/**
	 * 配送方式名称
	 */
	private String Name;

	/**
	 * 价格
	 */
	private double Price;

	/**
	 * 起始重量
	 */
	private int Weight;

	public ShoppingMethodInfo() {
		super();
	}

	/**
	 * Arguments map to fields strictly by position, and neighbours share types (addPrice and price
	 * are doubles, four ints, three Strings), so swapped arguments still compile and silently land
	 * in the wrong field.
	 */
	public ShoppingMethodInfo(double addPrice, int addWeight,
			String description, int displaySequence, String expressCompanyAbb,
			String expressCompanyName, int modeId, String name, double price,
			int weight) {
		super();
		AddPrice = addPrice;
		AddWeight = addWeight;
		Description = description;
		DisplaySequence = displaySequence;
		ExpressCompanyAbb = expressCompanyAbb;
		ExpressCompanyName = expressCompanyName;
		ModeId = modeId;
		Name = name;
		Price = price;
		Weight = weight;
	}

	public double getAddPrice() {
		return AddPrice;
	}

	public void setAddPrice(double addPrice) {
		AddPrice = addPrice;
	}

	public int getAddWeight() {
		return AddWeight;
	}

	public void setAddWeight(int addWeight) {
		AddWeight = addWeight;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getDisplaySequence() {
		return DisplaySequence;
	}

	public void setDisplaySequence(int displaySequence) {
		DisplaySequence = displaySequence;
	}

	public String getExpressCompanyAbb() {
		return ExpressCompanyAbb;
	}

	public void setExpressCompanyAbb(String expressCompanyAbb) {
		ExpressCompanyAbb = expressCompanyAbb;
	}

	public String getExpressCompanyName() {
		return ExpressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		ExpressCompanyName = expressCompanyName;
	}

	public int getModeId() {
		return ModeId;
	}

	public void setModeId(int modeId) {
		ModeId = modeId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	@Override
	public String toString() {
		// Prints every field by name, which suits logging; a null String field appears as the text
		// null.
		return "ShoppingMethodInfo [AddPrice=" + AddPrice + ", AddWeight="
				+ AddWeight + ", Description=" + Description
				+ ", DisplaySequence=" + DisplaySequence
				+ ", ExpressCompanyAbb=" + ExpressCompanyAbb
				+ ", ExpressCompanyName=" + ExpressCompanyName + ", ModeId="
				+ ModeId + ", Name=" + Name + ", Price=" + Price + ", Weight="
				+ Weight + "]";
	}

}
