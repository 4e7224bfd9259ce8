/*
 * Plugs into AbstractAffixOperater's template, which checks the path and resource before calling
 * these two hooks.
 */
package com.tallera.affix.resource;

import com.tallera.affix.KanqResource;
import com.tallera.affix.support.AbstractAffixOperater;

public class MixedAffixOperater extends AbstractAffixOperater{

	@Override
	protected KanqResource doDwonload(String path) {
		return null;
	}

	@Override
	protected void doUpload(KanqResource resource, String path) {
		
	}
	
	

}
