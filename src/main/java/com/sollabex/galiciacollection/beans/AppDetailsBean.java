/*
 * Carries the details of one app as a serializable bean of six plain fields. Each field has a
 * getter and a setter that only read or assign it, so nothing is checked, copied or derived, and
 * every field is null until it is set.
 */
package com.sollabex.galiciacollection.beans;

import java.io.Serializable;

/**
 * The details of one app that the details screen loads: size, downloads, store url and
 * screenshots relative to urlServer.
 */
public class AppDetailsBean implements Serializable {

	String size;
	String downloads;
	String url;
	String urlServer;
	String[] screenshots;
	/**
	 * Set separately from screenshots, and nothing here keeps the two arrays the same length or in
	 * step.
	 */
	String[] full_url_screenshots;

	public AppDetailsBean() {
		super();
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getDownloads() {
		return downloads;
	}
	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrlServer() {
		return urlServer;
	}
	public void setUrlServer(String urlServer) {
		this.urlServer = urlServer;
	}
	public String[] getScreenshots() {
		return screenshots;
	}
	public void setScreenshots(String[] screenshots) {
		this.screenshots = screenshots;
	}
	public String[] getFull_url_screenshots() {
		return full_url_screenshots;
	}
	public void setFull_url_screenshots(String[] full_url_screenshots) {
		this.full_url_screenshots = full_url_screenshots;
	}
}
