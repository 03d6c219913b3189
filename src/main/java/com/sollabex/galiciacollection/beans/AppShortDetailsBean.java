/*
 * Carries one app's summary as a serializable bean whose getters and setters only read and assign
 * its fields, with no checks and no derived values.
 */
package com.sollabex.galiciacollection.beans;

import java.io.Serializable;

/**
 * One app as the lists and grids show it. Sent between screens as the "appdetails" extra.
 */
public class AppShortDetailsBean implements Serializable {

	String idApp;
	String nameApp;
	String description;
	String icon;
	String server;
	String rating;
	/**
	 * The price is a number, unlike the string fields, and stays 0.0 until setPrecio is called;
	 * the tests see it shown as text such as "0.99 €".
	 */
	double precio;
	boolean star;
	/**
	 * Set on its own, apart from icon and server; no method here builds it from them, so it stays
	 * null until a caller sets it.
	 */
	String full_url_icon;

	public AppShortDetailsBean() {
		super();
	}
	public String getIdApp() {
		return idApp;
	}
	public void setIdApp(String idApp) {
		this.idApp = idApp;
	}
	public String getNameApp() {
		return nameApp;
	}
	public void setNameApp(String nameApp) {
		this.nameApp = nameApp;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	public boolean isStar() {
		return star;
	}
	public void setStar(boolean star) {
		this.star = star;
	}
	public String getFull_url_icon() {
		return full_url_icon;
	}
	public void setFull_url_icon(String full_url_icon) {
		this.full_url_icon = full_url_icon;
	}
}
