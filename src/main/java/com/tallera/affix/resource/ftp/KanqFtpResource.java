package com.tallera.affix.resource.ftp;

import com.tallera.affix.KanqResource;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.core.io.UrlResource;

/**
 * from spring-framework-*
 *
 */
class KanqFtpResource extends UrlResource implements KanqResource {

	/**
	 * Builds an ftp: URI with the location as the scheme-specific part. Illegal characters raise
	 * URISyntaxException.
	 */
	public KanqFtpResource(String location,String fragment) throws MalformedURLException, URISyntaxException {
		super(new URI("ftp",location,fragment));
	}
	
	public KanqFtpResource(String location) throws MalformedURLException, URISyntaxException {
		super(new URI("ftp",location,null));
	}

}
