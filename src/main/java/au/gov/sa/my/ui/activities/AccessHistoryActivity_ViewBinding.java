/*
 * Binds AccessHistoryActivity's toolbar, tab layout and view pager fields to views found in the
 * given source, by default the window's decor view; a missing or wrong-typed view fails at binding
 * time.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class AccessHistoryActivity_ViewBinding implements Unbinder {
	private AccessHistoryActivity target;

	public AccessHistoryActivity_ViewBinding(AccessHistoryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AccessHistoryActivity_ViewBinding(AccessHistoryActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
	}

	/**
	 * May run only once: it clears the target first, so a second call throws
	 * IllegalStateException.
	 */
	@Override
	public void unbind() {
		AccessHistoryActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tabLayout = null;
		target.viewPager = null;
	}
}
