package app.coloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import androidx.appcompat.app.AlertController;

import java.util.Objects;

import app.fill.DiskBitmapLoader;
import app.fill.HistoryRecord;
import app.fill.ImageEditor;
import app.fill.ResetMaskAction;
import dialogs.AlertBuilder;
import files.ImageFiles;
import lambdas.Observer;
import lambdas.Predicates;
import log.Logger;
import review.AppPreferences;
import ross.coloring.R;
import ross.coloring.app.Analytics;
import ross.coloring.app.AnalyticsBase;
import ross.coloring.ui.MainActivity;
import util.PreferenceDelegate;

/**
 * action 0 navigates up, 1 undoes, 2 redoes and 3 clears. Every other value saves the mask if
 * needed and then reports a share.
 */
public final class MainActionListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
        case 0: {
            MainActivity activity = this.activity;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            Intent intent = t.g_2.a(activity);
            // A null parent intent throws before navigateUpTo, so the HOME analytics event is only
            // sent after navigation has started.
            if (intent == null) {
                throw new IllegalArgumentException("Activity MainActivity does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
            }
            else {
                activity.navigateUpTo(intent);
                Analytics.Companion.imageEnd(activity.getImage2(), activity.coloring.getUndoCount(), AnalyticsBase.ImageEnd.HOME);
                break;
            }
        }
        case 1: {
            MainActivity activity = this.activity;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                b1.p_2.u("coloring");
                throw null;
            }
            else {
                Logger.log(coloring.undoStack);
                // An empty undoStack changes nothing, but the undo count is still reported.
                if (!coloring.undoStack.isEmpty()) {
                    HistoryRecord undo = i6.f_2.H(coloring.undoStack);
                    androidx.databinding.f_2<HistoryRecord> undoStack = coloring.undoStack;
                    // The last entry is removed before filling.
                    undoStack.remove(undoStack.size() - 1);
                    Point point = undo.point;
                    Bitmap maskBuffer = coloring.getMaskBuffer();
                    b1.p_2.m(maskBuffer, "maskBuffer");
                    // Fills at the record's point, using the mask pixel there as the current color
                    // and oldColor as the target. The record then moves to redoStack, so redo can
                    // apply newColor at the same point.
                    coloring.fill(point, maskBuffer.getPixel(undo.point.x, undo.point.y), undo.oldColor);
                    coloring.redoStack.add(undo);
                }
                Analytics.Companion.undo(activity.coloring.getUndoCount());
                break;
            }
        }
        case 2: {
            MainActivity activity = this.activity;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                b1.p_2.u("coloring");
                throw null;
            }
            else {
                Logger.log(coloring.redoStack);
                if (!coloring.redoStack.isEmpty()) {
                    HistoryRecord redo = i6.f_2.H(coloring.redoStack);
                    androidx.databinding.f_2<HistoryRecord> redoStack = coloring.redoStack;
                    redoStack.remove(redoStack.size() - 1);
                    Point point = redo.point;
                    Bitmap maskBuffer = coloring.getMaskBuffer();
                    b1.p_2.m(maskBuffer, "maskBuffer");
                    coloring.fill(point, maskBuffer.getPixel(redo.point.x, redo.point.y), redo.newColor);
                    // The record returns to undoStack only after the fill, which keeps the two
                    // stacks mirrored.
                    coloring.undoStack.add(redo);
                }
                // Reports the redoStack size after the removal, not the undo count.
                Analytics.Companion.redo(activity.coloring.redoStack.size());
                break;
            }
        }
        case 3: {
            MainActivity activity = this.activity;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            AppPreferences preferences = AppPreferences.instance;
            Objects.requireNonNull(preferences);
            s6.b_2 showDialogOnClear = AppPreferences.showDialogOnClearDelegate;
            w6.g_2<Object> property = AppPreferences.properties[4];
            // This reads AppPreferences.properties[4] through showDialogOnClearDelegate. When it
            // is true, clearing waits for the dialog's Yes (ClearDialogConfirm). Otherwise the
            // mask is reset at once.
            if ((Boolean) ((PreferenceDelegate) showDialogOnClear).a(preferences, property)) {
                Analytics.Companion.clearStarted(activity.coloring.getUndoCount());
                ClearDialogBuilder dialogBuilder = new ClearDialogBuilder(activity);
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                AlertController.b_2 params = alertBuilder.builder.a;
                params.f = params.a.getText(R.string.clear_dialog_message);
                dialogBuilder.invoke(alertBuilder);
                alertBuilder.builder.a().show();
                break;
            }
            else {
                // This is the same reset that ClearDialogConfirm performs. Keep the two paths in
                // step.
                activity.coloring.bitmapProcessor.process(activity.coloring.getOriginalBitmap(), new ResetMaskAction(activity.coloring));
                Analytics.Companion.clearImage(activity.coloring.getUndoCount());
                break;
            }
        }
        default: {
            MainActivity activity = this.activity;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                b1.p_2.u("coloring");
                throw null;
            }
            else {
                DiskBitmapLoader fileManager = coloring.fileManager;
                ImagePreview image = coloring.image;
                fileManager.getClass();
                b1.p_2.n(image, "image");
                // When no mask file exists yet, the original bitmap is drawn into the mask buffer
                // and saved before the rest of this branch runs.
                if (!ImageFiles.maskFile(image, fileManager.context).exists()) {
                    new Canvas(coloring.getMaskBuffer()).drawBitmap(coloring.getOriginalBitmap(), 0.0f, 0.0f, null);
                    coloring.saveMask();
                }
                u7.f_2 history = coloring.history;
                k7.i_2 loading = coloring.fileManager.loading;
                Boolean initial = Boolean.FALSE;
                Predicates filter = Predicates.SAVE_FILTER;
                Objects.requireNonNull(loading);
                // loading is narrowed by Predicates.SAVE_FILTER. The chain is built from that,
                // n_2(1) and l_2 with Boolean.FALSE, and ends in Observer kind 13.
                k7.i_2 filtered = k7.i_2.j(new q7.e_2<>(loading, filter));
                q7.n_2 takeFirst = new q7.n_2<>(1);
                k7.i_2 firstState = k7.i_2.j(new q7.f_2<>(filtered.n, takeFirst));
                q7.l_2 defaultState = new q7.l_2<>(initial);
                k7.s disposable = k7.i_2.j(new q7.f_2<>(firstState.n, defaultState)).f(new Observer(coloring, 13));
                b1.p_2.m(disposable, "fileManager.isSaving.fir\u2026\n            })\n        }");
                b1.p_2.n(history, "<this>");
                // The disposable is handed to coloring.history rather than kept here.
                history.a(disposable);
                Analytics.Companion.share(activity.getImage2(), activity.coloring.getUndoCount());
                break;
            }
        }
        }
    }
}
