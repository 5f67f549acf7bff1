/*
 * One click listener class drives the main screen's actions, chosen by the action int. 0 navigates
 * up, 1 undoes, 2 redoes, 3 clears the picture, and any other value saves the mask if needed,
 * waits on the saving stream and reports a share. Undo and redo move HistoryRecord entries between
 * the editor's undoStack and redoStack and repaint by filling from the record's point. Each branch
 * that completes reports its action to Analytics.
 */
package app.coloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import androidx.core.app.NavUtils;

import java.util.Objects;

import app.fill.DiskBitmapLoader;
import app.fill.HistoryRecord;
import app.fill.ImageEditor;
import app.fill.ResetMaskAction;
import dialogs.AlertBuilder;
import files.ImageFiles;
import observe.Observer;
import lambdas.Predicates;
import common.Logger;
import review.AppPreferences;
import ross.coloring.R;
import ross.coloring.app.Analytics;
import ross.coloring.app.AnalyticsBase;
import ross.coloring.ui.MainActivity;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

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
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // getParentActivityIntent reads the parent declared in the manifest. A null result
            // means none is declared, and it is treated as a setup error.
            Intent intent = NavUtils.getParentActivityIntent(activity);
            if (intent == null) {
                throw new IllegalArgumentException("Activity MainActivity does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
            }
            else {
                activity.navigateUpTo(intent);
                // Reports the end of the picture session with reason HOME and the editor's current
                // undo count.
                Analytics.Companion.imageEnd(activity.getImage(), activity.coloring.getUndoCount(), AnalyticsBase.ImageEnd.HOME);
                break;
            }
        }
        case 1: {
            MainActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                Intrinsics.throwUninitializedPropertyAccessException("coloring");
                throw null;
            }
            else {
                Logger.log(coloring.undoStack);
                // An empty undo stack changes nothing, but the undo is still reported below.
                if (!coloring.undoStack.isEmpty()) {
                    HistoryRecord undo = CollectionsKt.last(coloring.undoStack);
                    androidx.databinding.ObservableArrayList<HistoryRecord> undoStack = coloring.undoStack;
                    // The last record is read first and then removed by index, so the most recent
                    // edit is undone first.
                    undoStack.remove(undoStack.size() - 1);
                    Point point = undo.point;
                    Bitmap maskBuffer = coloring.getMaskBuffer();
                    Intrinsics.checkNotNullExpressionValue(maskBuffer, "maskBuffer");
                    // The pixel read from the mask at the record's point is the color to replace,
                    // and the fill puts oldColor back from that point. Example: a region filled
                    // from red to blue is stored with oldColor red, so undo finds blue there and
                    // fills red.
                    coloring.fill(point, maskBuffer.getPixel(undo.point.x, undo.point.y), undo.oldColor);
                    // The record moves to redoStack so that a later redo can apply it again.
                    coloring.redoStack.add(undo);
                }
                // Uses the undo count after the pop.
                Analytics.Companion.undo(activity.coloring.getUndoCount());
                break;
            }
        }
        case 2: {
            MainActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                Intrinsics.throwUninitializedPropertyAccessException("coloring");
                throw null;
            }
            else {
                Logger.log(coloring.redoStack);
                // An empty redo stack changes nothing, but the redo is still reported below.
                if (!coloring.redoStack.isEmpty()) {
                    HistoryRecord redo = CollectionsKt.last(coloring.redoStack);
                    androidx.databinding.ObservableArrayList<HistoryRecord> redoStack = coloring.redoStack;
                    redoStack.remove(redoStack.size() - 1);
                    Point point = redo.point;
                    Bitmap maskBuffer = coloring.getMaskBuffer();
                    Intrinsics.checkNotNullExpressionValue(maskBuffer, "maskBuffer");
                    // Mirror of undo: the color now at the point is replaced by newColor, and the
                    // record goes back onto undoStack.
                    coloring.fill(point, maskBuffer.getPixel(redo.point.x, redo.point.y), redo.newColor);
                    coloring.undoStack.add(redo);
                }
                // Redo reports the redo stack's size after the pop, not the undo count.
                Analytics.Companion.redo(activity.coloring.redoStack.size());
                break;
            }
        }
        case 3: {
            MainActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // AppPreferences.instance must be set before a clear. requireNonNull throws
            // NullPointerException if it is not.
            AppPreferences preferences = AppPreferences.instance;
            Objects.requireNonNull(preferences);
            // When showDialogOnClear is true, clearing waits for the dialog's Yes
            // (ClearDialogConfirm). Otherwise the mask is reset at once.
            if (preferences.getShowDialogOnClear()) {
                Analytics.Companion.clearStarted(activity.coloring.getUndoCount());
                ClearDialogBuilder dialogBuilder = new ClearDialogBuilder(activity);
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                // The message is set on the underlying builder first. ClearDialogBuilder then adds
                // the Yes and No buttons through the scope, and only after that is the dialog
                // created and shown.
                alertBuilder.builder.setMessage(R.string.clear_dialog_message);
                dialogBuilder.invoke(alertBuilder);
                alertBuilder.builder.create().show();
                break;
            }
            else {
                // This is the same maskAsync call that ClearDialogConfirm makes, so both paths
                // clear the same way.
                activity.coloring.imageView.maskAsync(activity.coloring.getOriginalBitmap(), new ResetMaskAction(activity.coloring));
                Analytics.Companion.clearImage(activity.coloring.getUndoCount());
                break;
            }
        }
        default: {
            MainActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            ImageEditor coloring = activity.coloring;
            if (coloring == null) {
                Intrinsics.throwUninitializedPropertyAccessException("coloring");
                throw null;
            }
            else {
                DiskBitmapLoader fileManager = coloring.fileManager;
                ImagePreview image = coloring.image;
                Intrinsics.checkNotNullParameter(image, "image");
                // If the picture has never been saved, the original bitmap is copied into the mask
                // buffer and saved. A save file then exists before the saving stream is awaited.
                if (!ImageFiles.fileFor(image, fileManager.context).exists()) {
                    // Drawing at (0,0) with a null paint copies the original's pixels over the
                    // mask buffer where the two overlap.
                    new Canvas(coloring.getMaskBuffer()).drawBitmap(coloring.getOriginalBitmap(), 0.0f, 0.0f, null);
                    coloring.saveMask();
                }
                // Adding to the editor's CompositeSubscription ties this wait to that composite:
                // unsubscribing it cancels the wait.
                CompositeSubscription subscriptions = coloring.subscriptions;
                Observable<Boolean> saving = coloring.fileManager.saving;
                Boolean initial = Boolean.FALSE;
                Predicates filter = Predicates.SAVE_FILTER;
                Objects.requireNonNull(saving);
                // The first saving value that passes Predicates.SAVE_FILTER (saving is over), or
                // Boolean.FALSE, goes to Observer kind 13.
                Subscription disposable = saving.firstOrDefault(initial, filter).subscribe(new Observer(coloring, 13));
                Intrinsics.checkNotNullExpressionValue(disposable, "fileManager.isSaving.fir\u2026\n            })\n        }");
                Intrinsics.checkNotNullParameter(subscriptions, "<this>");
                // The disposable is handed to coloring.subscriptions rather than kept here.
                subscriptions.add(disposable);
                // The share is reported as soon as the subscription is set up, without waiting for
                // saving to finish.
                Analytics.Companion.share(activity.getImage(), activity.coloring.getUndoCount());
                break;
            }
        }
        }
    }
}
