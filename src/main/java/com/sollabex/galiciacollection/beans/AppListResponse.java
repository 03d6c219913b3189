/*
 * Carries the decoded reply of the app detail request: Communication.getAppDetails maps a 200
 * response body onto it, and its results list holds AppDetailsBean entries.
 */
package com.sollabex.galiciacollection.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListResponse implements Serializable {
    
	boolean status;
    ArrayList<AppDetailsBean> results;
    String sms;
	
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	public AppListResponse(){
    	super();
    }
	/**
	 * Builds a reply directly in code; sms stays null here unless setSms is called afterwards.
	 */
	public AppListResponse(boolean status, ArrayList<AppDetailsBean> results) {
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
	public ArrayList<AppDetailsBean> getResults() {
		return results;
	}
	public void setResults(ArrayList<AppDetailsBean> results) {
		this.results = results;
	}

}
