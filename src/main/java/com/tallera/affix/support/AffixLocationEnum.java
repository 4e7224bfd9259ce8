/*
 * Maps each location type to one operater built when the enum loads, so all callers of a constant
 * share that instance and any rule or config set on it. DEFAULT holds null; ClASSPATH is spelled
 * as it stands.
 */
package com.tallera.affix.support;

import com.tallera.affix.resource.RoutingAffixOperater;
import com.tallera.affix.resource.classpath.ClassPathAffixOperater;
import com.tallera.affix.resource.filesystem.FileSystemAffixOperater;
import com.tallera.affix.resource.ftp.FtpAffixOperater;

public enum AffixLocationEnum {
	
	DEFAULT(null),
	
	ClASSPATH(new ClassPathAffixOperater()),
	
	FILESYSTEM(new FileSystemAffixOperater()),
	
	FTP(new FtpAffixOperater()),
	
	ROUTE(new RoutingAffixOperater());
	
	private AbstractAffixOperater instance;

	private AffixLocationEnum(AbstractAffixOperater instance) {
		this.instance = instance;
	}

	public AbstractAffixOperater getInstance() {
		return instance;
	}
	
	public static void main(String[] args) {
		String string = ClASSPATH.toString();
		System.out.println(string);
	}
	
	

}
