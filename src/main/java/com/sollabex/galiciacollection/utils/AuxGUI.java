/*
 * Rewrites image URLs to ask for a different size by replacing everything after a size marker, for
 * one URL or element by element over an array.
 */
package com.sollabex.galiciacollection.utils;

public class AuxGUI {

	public String[] changeResolutionSnapshots(String url_base,String[] url, int size){
		String[] aux = new String[url.length];
		for (int i=0;i<url.length;i++)
		{
			aux[i] = changeResolutionSnapshot(url_base+url[i],size);
		}
		return aux;
	}

	public String[] changeResolutionFullURLSnapshots(String[] url, int size){
		String[] aux = new String[url.length];
		for (int i=0;i<url.length;i++)
		{
			aux[i] = changeResolutionSnapshot(url[i],size);
		}
		return aux;
	}

	
	private String changeResolutionSnapshot(String url, int size){
		// Everything from the first "=h" on is dropped, so ".../a=h300" with size 120 becomes
		// ".../a=h120". Without "=h", indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		String aux = url.substring(0,url.indexOf("=h"));
		return aux+"=h"+size;
	}
	
	public String changeResolutionIcon(String url, int size){
		String aux = url.substring(0,url.indexOf("=w"));
		return aux+"=w"+size;
	}

}
