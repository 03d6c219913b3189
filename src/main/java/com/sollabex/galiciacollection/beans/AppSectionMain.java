package com.sollabex.galiciacollection.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of the main screen with its apps. idSection is the server section id.
 */
public class AppSectionMain implements Serializable {

	int idSection;
	String name;
	ArrayList<AppShortDetailsBean> apps;

	public AppSectionMain() {
		super();
	}
	public int getIdSection() {
		return idSection;
	}
	public void setIdSection(int idSection) {
		this.idSection = idSection;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<AppShortDetailsBean> getApps() {
		return apps;
	}
	public void setApps(ArrayList<AppShortDetailsBean> apps) {
		this.apps = apps;
	}
}
