/*
 * Carries the decoded reply of the main listing request: Communication.getMain passes a 200
 * response body through JSONMapper, whose Jackson ObjectMapper fills status, results and sms from
 * the matching JSON keys.
 */
package com.sollabex.galiciacollection.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListMainResponse implements Serializable {
    
	boolean status;
    ArrayList<AppSectionMain> results;
    String sms;
	
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	/**
	 * Jackson needs this no-argument constructor to create the object before it calls the setters.
	 */
	public AppListMainResponse(){
    	super();
    }
    public AppListMainResponse(boolean status, ArrayList<AppSectionMain> results) {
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
	public ArrayList<AppSectionMain> getResults() {
		return results;
	}
	public void setResults(ArrayList<AppSectionMain> results) {
		this.results = results;
	}
	  

}
