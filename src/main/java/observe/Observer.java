/*
 * One Action1 whose behaviour is picked by kind, and each case casts target and the argument to
 * the types it needs. Kind 12 adds a change callback to the list and gives the emitter a
 * cancellation that unregisters it. Kind 13 ignores its argument and opens a share chooser for the
 * picture's save file. Every other kind treats target as an adapter and logs one pencil-shown
 * event per visible item.
 */
package observe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.databinding.ObservableList;

import java.io.File;
import java.util.List;

import app.coloring.ColorItem;
import app.coloring.VisibleRange;
import app.fill.ArgbColor;
import app.fill.ImageEditor;
import binding.ChangeCallback;
import binding.ListenerUnregistrar;
import common.DataBindingListAdapter;
import files.ImageFiles;
import ross.coloring.app.Analytics;
import rx.Emitter;
import rx.functions.Action1;

/**
 * kind 12 emits an ObservableList on every change until unsubscribed, kind 13 shares the saved
 * picture of an ImageEditor, kind 16 reports the pencils of a visible range as shown.
 */
public final class Observer implements Action1 {
    public final Object target;
    public final int kind;

    public Observer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        // A target or argument of the wrong type for the kind fails with ClassCastException.
        switch (this.kind) {
        case 12: {
            ObservableList list = (ObservableList) this.target;
            Emitter emitter = (Emitter) obj;
            ChangeCallback callback = new ChangeCallback(emitter, list);
            list.addOnListChangedCallback(callback);
            // Without this cancellation the callback, which holds the emitter, would stay on the
            // list after unsubscribe.
            emitter.setCancellation(new ListenerUnregistrar(list, callback, 0));
            break;
        }
        case 13: {
            ImageEditor coloring = (ImageEditor) this.target;
            Context context = coloring.context;
            File file = ImageFiles.fileFor(coloring.image, context);
            // The authority must match a FileProvider the app declares, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "ross.coloring.fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // the context is the application's, so the chooser needs a task of its own
            Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            break;
        }
        default: {
            DataBindingListAdapter adapter = (DataBindingListAdapter) this.target;
            VisibleRange range = (VisibleRange) obj;
            // A negative first means there is nothing to report. Both ends are inclusive, so first
            // 2 and last 4 log three pencils.
            if (range.first >= 0) {
                List items = adapter.getItems();
                for (int i = range.first; i <= range.last; i++) {
                    Analytics.Companion.pencilShown(new ArgbColor(((ColorItem) items.get(i)).color));
                }
            }
            break;
        }
        }
    }
}
