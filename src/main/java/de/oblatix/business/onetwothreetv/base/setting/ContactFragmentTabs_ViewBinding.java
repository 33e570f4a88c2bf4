/*
 * Binds the pager field of ContactFragmentTabs to its view and clears it again on unbind. The
 * constructor fails if the view with that id is missing or is not a ViewPager. unbind may be
 * called only once; a second call throws IllegalStateException.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import res.ViewIds;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ContactFragmentTabs_ViewBinding implements Unbinder
{
	private ContactFragmentTabs target;

	public ContactFragmentTabs_ViewBinding(ContactFragmentTabs target, View source) {
		this.target = target;
		
		target.pager = Utils.findRequiredViewAsType(source, ViewIds.K7, "field 'pager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		
		ContactFragmentTabs target = this.target;
		
		if (target == null) 
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.target = null;
		
		target.pager = null;
	}
}
