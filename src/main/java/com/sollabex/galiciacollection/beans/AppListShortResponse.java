/*
 * Carries the decoded reply of getCatApps, getSecApps and getApps in Communication, whose JSON
 * results array becomes a list of AppShortDetailsBean entries.
 */
package com.sollabex.galiciacollection.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListShortResponse implements Serializable {
	boolean status;
    ArrayList<AppShortDetailsBean> results;
    String sms;
	
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	/**
	 * Jackson needs this no-argument constructor to create the object and then fill each field
	 * through its setter.
	 */
	public AppListShortResponse(){
    	super();
    }
	public AppListShortResponse(boolean status,
			ArrayList<AppShortDetailsBean> results) {
		super();
		this.status = status;
		this.results = results;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public ArrayList<AppShortDetailsBean> getResults() {
		return results;
	}
	public void setResults(ArrayList<AppShortDetailsBean> results) {
		this.results = results;
	}
}
