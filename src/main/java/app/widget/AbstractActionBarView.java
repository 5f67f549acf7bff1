/*
 * Base ViewGroup for an action bar strip. It keeps a content height taken from the ActionBar theme
 * style and fades itself in and out while tracking the visibility it is heading for. It swallows
 * touch and hover events and offers helpers that measure and place children in a row. animateTo
 * and AnimListener share the animation field and the listener's target visibility, and
 * setVisibility cancels any running fade first.
 */
package app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import ross.coloring.R;

public abstract class AbstractActionBarView extends ViewGroup {
    /**
     * Context for child views: wrapped with actionBarPopupTheme when the theme sets one, otherwise
     * the constructor's context.
     */
    public final Context context;
    public ViewPropertyAnimatorCompat animation;
    /**
     * One listener reused by every fade, so its target visibility and canceled flag belong to the
     * latest animateTo call.
     */
    public final AnimListener animListener = new AnimListener();
    public ActionMenuView menuView;
    public androidx.appcompat.view.menu.MenuPresenter menuPresenter;
    public int contentHeight;
    public boolean touchConsumed;
    public boolean hoverConsumed;

    public ViewPropertyAnimatorCompat animateTo(final int visibility, long duration) {
        if (animation != null) {
            // Cancelling marks the shared listener canceled, so the old fade's end callback does
            // not apply its visibility.
            animation.cancel();
        }
        if (visibility == View.VISIBLE) {
            if (getVisibility() != View.VISIBLE) {
                // A hidden bar fades in from transparent rather than from its last alpha.
                setAlpha(0f);
            }
            ViewPropertyAnimatorCompat a = ViewCompat.animate(this);
            a.alpha(1f);
            a.setDuration(duration);
            animation = a;
            animListener.visibility = visibility;
            a.setListener(animListener);
            return a;
        } else {
            ViewPropertyAnimatorCompat a = ViewCompat.animate(this);
            a.alpha(0f);
            a.setDuration(duration);
            animation = a;
            animListener.visibility = visibility;
            a.setListener(animListener);
            return a;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        // Re-reads the bar height, which theme resources may vary by configuration;
        // setContentHeight also requests layout.
        setContentHeight(a.getLayoutDimension(R.styleable.ActionBar_height, 0));
        a.recycle();
        androidx.appcompat.view.menu.MenuPresenter presenter = menuPresenter;
        if (presenter != null) {
            // The menu is laid out again for the new configuration. The number of action buttons
            // that fit (ActionBarPolicy.getMaxActionButtons()) is kept by appcompat's presenter,
            // whose limit only appcompat can set.
            presenter.updateMenuView(true);
        }
    }

    public AbstractActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) && outValue.resourceId != 0) {
            this.context = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            this.context = context;
        }
    }

    public int measureChild(View child, int availableWidth, int parentHeightMeasureSpec, int spacing) {
        child.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), parentHeightMeasureSpec);
        // Leftover width after this child and its spacing, floored at 0: 300 available, a 120-wide
        // child and spacing 8 leave 172, while a 300-wide child leaves 0.
        return Math.max(0, availableWidth - child.getMeasuredWidth() - spacing);
    }

    public int positionChild(View child, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centers the child in the content height: contentHeight 56 and child height 24 at y = 0
        // give a top of 16.
        int childTop = y + (contentHeight - childHeight) / 2;
        int width;
        if (reverse) {
            int left = x - childWidth;
            child.layout(left, childTop, x, childTop + childHeight);
            // Negative advance for right-to-left layout: with x = 200 and width 40 the child spans
            // 160..200 and -40 is returned, so adding the result to x moves on in either
            // direction.
            width = -childWidth;
        } else {
            int right = x + childWidth;
            child.layout(x, childTop, right, childTop + childHeight);
            width = childWidth;
        }
        return width;
    }

    public int getAnimatedVisibility() {
        // While a fade runs, this reports the visibility it is heading for, not the current one.
        return animation != null ? animListener.visibility : getVisibility();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            hoverConsumed = false;
        }
        if (!hoverConsumed) {
            boolean handled = super.onHoverEvent(ev);
            // When the view ignores the hover enter, the rest of the hover sequence skips super
            // until exit or cancel.
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                hoverConsumed = true;
            }
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            hoverConsumed = false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchConsumed = false;
        }
        if (!touchConsumed) {
            boolean handled = super.onTouchEvent(ev);
            // A DOWN the view does not handle makes the rest of the gesture bypass super until UP
            // or CANCEL, while the method still returns true so the gesture stays with the bar.
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                touchConsumed = true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchConsumed = false;
        }
        return true;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility()) {
            if (animation != null) {
                animation.cancel();
            }
            super.setVisibility(visibility);
        }
    }


    public class AnimListener implements ViewPropertyAnimatorListener {
        public int visibility;
        public boolean canceled = false;

        public AnimListener() {
        }

        @Override
        public void onAnimationStart(View view) {
            // Calls ViewGroup's setVisibility directly, because this class's override would cancel
            // the animation that is just starting; it makes the bar visible so a fade-out can be
            // seen.
            AbstractActionBarView.super.setVisibility(View.VISIBLE);
            // Clears a canceled flag left by an earlier, interrupted fade.
            canceled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (!canceled) {
                animation = null;
                AbstractActionBarView.super.setVisibility(visibility);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            canceled = true;
        }
    }
}
