/*
 * Binds AddLicenceDetailActivity's toolbar and field recycler view to views found in the given
 * source, by default the window's decor view; a missing or wrong-typed view fails at binding time.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddLicenceDetailActivity_ViewBinding implements Unbinder {
	private AddLicenceDetailActivity target;

	public AddLicenceDetailActivity_ViewBinding(AddLicenceDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AddLicenceDetailActivity_ViewBinding(AddLicenceDetailActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.fieldRecyclerView = Utils.findRequiredViewAsType(source, R.id.field_recycler_view, "field 'fieldRecyclerView'", RecyclerView.class);
	}

	/**
	 * Nulls both fields and may run only once; a second call throws IllegalStateException.
	 */
	@Override
	public void unbind() {
		AddLicenceDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.fieldRecyclerView = null;
	}
}
