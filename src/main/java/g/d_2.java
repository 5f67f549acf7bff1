package g;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Holds title, subtitle and custom view in the ActionBarContextView, and forwards menu events to
 * callback.
 */
public class d_2 extends a_2 implements e_2.a_2 {

    public Context context;
    public ActionBarContextView contextView;
    public a_2.a_3 callback;
    public boolean finished;
    public e_2 menu;

    public WeakReference<View> customViewRef;

    public d_2(Context context, ActionBarContextView contextView, a_2.a_3 callback, boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        //重设默认标志位
        e_2 menu = new e_2(contextView.getContext());
        menu.l = 1;
        this.menu = menu;
        // This instance is stored in the menu's e field only after l is set.
        menu.e = this;
    }

    @Override
    public void b(e_2 menu) {
        // Refreshes through i first, then notifies the context view's presenter, which may be
        // null.
        i();
        androidx.appcompat.widget.a_2 presenter = contextView.q;
        if (presenter != null) {
            presenter.n();
        }
    }

    @Override
    public boolean a(e_2 menu, MenuItem menuItem) {
        return callback.d(this,menuItem);
    }

    @Override
    public boolean j() {
        return contextView.F;
    }

    @Override
    public void m(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void o(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void c() {
        // The finished flag ensures callback.c runs at most once. It is never reset here, so later
        // calls do nothing.
        if (!finished) {
            finished = true;
            callback.c(this);
        }
    }

    @Override
    public View d() {
        // The custom view is held weakly, so this returns null when none is set or it has been
        // collected.
        WeakReference<View> weakReference = customViewRef;
        return weakReference == null ? null : weakReference.get();
    }

    @Override
    public Menu e() {
        return menu;
    }

    @Override
    public MenuInflater f() {
        // Builds a new inflater on each call, using the context view's context rather than the
        // constructor's context.
        return new f_2(contextView.getContext());
    }

    @Override
    public CharSequence g() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence h() {
        return contextView.getTitle();
    }

    @Override
    public void i() {
        callback.a(this, menu);
    }

    @Override
    public void k(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void l(int res) {
        // Resolves the resource with the constructor's context.
        contextView.setSubtitle(context.getString(res));
    }

    @Override
    public void n(int res) {
        contextView.setTitle(context.getString(res));
    }

    @Override
    public void p(boolean titleOptional) {
        this.o = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }
}
