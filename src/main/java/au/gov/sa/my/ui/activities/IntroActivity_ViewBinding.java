/*
 * Connects IntroActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each view by id, stores it in the activity's field and sets debounced click listeners
 * that call showLogin, showSignup or showCheckin, keeping its own references to the three clicked
 * views. unbind reverses this by nulling the activity's fields and detaching the listeners, and it
 * may run only once.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ifttt.sparklemotion.SparkleViewPagerLayout;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity_ViewBinding implements Unbinder {
    private IntroActivity target;

    private View loginButtonView;

    private View signupButtonView;

    private View checkinButtonView;

    public IntroActivity_ViewBinding(IntroActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the content
        // view must be set first, as IntroActivity does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public IntroActivity_ViewBinding(final IntroActivity target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.intro_activity_root, "field 'rootView'", RelativeLayout.class);
        target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayout'", SparkleViewPagerLayout.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
        // The login and signup views serve as both a field and a click target, so one lookup feeds
        // both. The check-in button has no field and is kept only in checkinButtonView.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginButton' and method 'showLogin'");
        target.loginButton = Utils.castView(view, R.id.btn_login, "field 'loginButton'", Button.class);
        loginButtonView = view;
        // DebouncingOnClickListener ignores a click that follows closely after another, so a quick
        // double tap calls showLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_signup, "field 'signupButton' and method 'showSignup'");
        target.signupButton = Utils.castView(view, R.id.btn_signup, "field 'signupButton'", TextView.class);
        signupButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showSignup();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_checkin, "method 'showCheckin'");
        checkinButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showCheckin();
            }
        });
    }

    @Override
    public void unbind() {
        IntroActivity target = this.target;
        // target doubles as the bound marker: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.viewPagerLayout = null;
        target.circleIndicator = null;
        target.loginButton = null;
        target.signupButton = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        signupButtonView.setOnClickListener(null);
        signupButtonView = null;
        checkinButtonView.setOnClickListener(null);
        checkinButtonView = null;
    }
}
