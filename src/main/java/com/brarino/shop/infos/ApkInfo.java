/*
 * Serializable holder for an APK's version, description and path. It is filled through the
 * three-argument constructor or the setters.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String apkversion;
	private String description;
	private String apkpath;

	public ApkInfo() {
		super();
	}

	/**
	 * Stores the arguments as given, with no checks, so any of them may be null.
	 */
	public ApkInfo(String apkversion, String description, String apkpath) {
		super();
		this.apkversion = apkversion;
		this.description = description;
		this.apkpath = apkpath;
	}

	public String getApkversion() {
		return apkversion;
	}

	public void setApkversion(String apkversion) {
		this.apkversion = apkversion;
	}

	/**
	 * The description field is read and written through getApkdescription and setApkdescription,
	 * not getDescription.
	 */
	public String getApkdescription() {
		return description;
	}

	public void setApkdescription(String apkdescription) {
		this.description = apkdescription;
	}

	public String getApkpath() {
		return apkpath;
	}

	public void setApkpath(String apkpath) {
		this.apkpath = apkpath;
	}

	@Override
	public String toString() {
		// Prints all three fields, so null values appear as the text null.
		return "ApkInfo [apkversion=" + apkversion + ", description=" + description + ", apkpath=" + apkpath
				+ "]";
	}


}
