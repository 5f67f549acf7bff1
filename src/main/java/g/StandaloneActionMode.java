/*
 * An ActionMode that keeps no UI state of its own: title, subtitle and title-optional live in the
 * ActionBarContextView and are read back from it. The MenuBuilder made in the constructor sends
 * item selections and mode changes back here, and they go on to callback. invalidate asks callback
 * to prepare the menu, and finish asks it once to destroy the mode.
 */
package g;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Holds title, subtitle and custom view in the ActionBarContextView, and forwards menu events to
 * callback.
 */
public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {

    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    /**
     * Set by the first finish, which keeps onDestroyActionMode from running twice.
     */
    public boolean finished;
    public MenuBuilder menu;

    /**
     * Null until setCustomView gets a non-null view, and null again after it gets null.
     */
    public WeakReference<View> customViewRef;

    public StandaloneActionMode(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        //重设默认标志位
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        // Items added to this menu default to the bar when there is room.
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;
        // This instance becomes the menu's callback only after the default show-as-action is set.
        menu.setCallback(this);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Refreshes through invalidate first, then shows the context view's overflow menu (a no-op
        // while it has no presenter).
        invalidate();
        contextView.showOverflowMenu();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The callback's return value goes back to MenuBuilder as whether the click was handled.
        return callback.onActionItemClicked(this,menuItem);
    }

    @Override
    public boolean isTitleOptional() {
        // Reads the view's state, not the hint stored in ActionMode.
        return contextView.isTitleOptional();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void finish() {
        // The finished flag ensures onDestroyActionMode runs at most once. It is never reset here, so later
        // calls do nothing.
        if (!finished) {
            finished = true;
            callback.onDestroyActionMode(this);
        }
    }

    @Override
    public View getCustomView() {
        // The custom view is held weakly, so this returns null when none is set or it has been
        // collected.
        WeakReference<View> weakReference = customViewRef;
        return weakReference == null ? null : weakReference.get();
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Builds a new inflater on each call, using the context view's context rather than the
        // constructor's context.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Passes the same menu every time, so the callback edits the items already shown.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void setCustomView(View view) {
        // The view goes to the context view first; the weak reference only mirrors it for
        // getCustomView.
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int res) {
        // Resolves the resource with the constructor's context.
        contextView.setSubtitle(context.getString(res));
    }

    @Override
    public void setTitle(int res) {
        // Resolved with the constructor's context, which may differ from the context view's
        // context used for the menu.
        contextView.setTitle(context.getString(res));
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The super call keeps ActionMode's own hint in step with the view.
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }
}
