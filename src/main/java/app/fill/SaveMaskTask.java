package app.fill;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import action.Action;
import broadcast.LocalBroadcastManager;
import checks.Intrinsics;
import files.Exceptions;
import logging.Logger;
import app.coloring.ImagePreview;
import state.StateFlowImpl;
import text.StringBuilders;
import util.CharUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Writes the bitmap as PNG to the image's mask file, then notifies local receivers of the change
 * action with the image as an extra.
 */
public final class SaveMaskTask implements Action {
    public final DiskBitmapLoader fileManager;
    public final ImagePreview image;
    public final Bitmap bitmap;

    @Override
    public final void call() {
        try {
            DiskBitmapLoader fManager = this.fileManager;
            ImagePreview image = this.image;
            Bitmap bitmap = this.bitmap;
            Intrinsics.checkNotNullParameter(fManager, "this$0");
            Intrinsics.checkNotNullParameter(image, "$image");
            Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
            long startTime = System.currentTimeMillis();
            ((StateFlowImpl) fManager.loading).setValue(true);
            File originalFile = Exceptions.fileFor(image, fManager.context);
            // The temp file sits beside the target, so renameTo stays within one directory and
            // readers never see a partly written mask.
            File file = File.createTempFile(image.nameWithoutExtension(), null, originalFile.getParentFile());
            OutputStream out;
            // Set before rethrowing so closeFinally receives the original error.
            Throwable failure = null;
            out = (OutputStream) (new FileOutputStream(file));

            try {
                long endTime = System.currentTimeMillis();
                Logger.debug("Opened " + (endTime - startTime));
                // PNG is lossless; the quality value does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CharUtils.closeFinally(out, failure);
            }

            file.renameTo(originalFile);
            ((StateFlowImpl) fManager.loading).setValue(false);

            // Deliver the change notification to the matching local receivers.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(fManager.context);
            Intent intent = new Intent("example.coloring.painter.ACTION_CHANGED").putExtra("image", image);
            // Same steps as LocalBroadcastManager.sendBroadcast, done under its receiver lock.
            synchronized (manager.mReceivers) {
                String action = intent.getAction();
                String type = intent.resolveTypeIfNeeded(manager.mAppContext.getContentResolver());
                Uri data = intent.getData();
                String scheme = intent.getScheme();
                Set<String> categories = intent.getCategories();
                boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
                if (debug) {
                    Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
                }
                ArrayList entries = manager.mActions.get(intent.getAction());
                if (entries != null) {
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Action list: " + entries);
                    }
                    ArrayList<LocalBroadcastManager.ReceiverRecord> receivers = null;
                    for (int i = 0; i < entries.size(); i++) {
                        LocalBroadcastManager.ReceiverRecord receiver = (LocalBroadcastManager.ReceiverRecord) entries.get(i);
                        if (debug) {
                            Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter);
                        }
                        // Marks receivers already taken in this pass so none is queued twice; the
                        // flags are reset before queueing.
                        if (receiver.broadcasting) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter's target already added");
                            }
                        } else {
                            int match = receiver.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                            // A non-negative result is a match; negative values are the NO_MATCH_
                            // codes.
                            if (match >= 0) {
                                if (debug) {
                                    Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                                }
                                if (receivers == null) {
                                    receivers = new ArrayList<>();
                                }
                                receivers.add(receiver);
                                receiver.broadcasting = true;
                            } else if (debug) {
                                String reason;
                                switch (match) {
                                    case IntentFilter.NO_MATCH_CATEGORY:
                                        reason = "category";
                                        break;
                                    case IntentFilter.NO_MATCH_ACTION:
                                        reason = "action";
                                        break;
                                    case IntentFilter.NO_MATCH_DATA:
                                        reason = "data";
                                        break;
                                    case IntentFilter.NO_MATCH_TYPE:
                                        reason = "type";
                                        break;
                                    default:
                                        reason = "unknown reason";
                                }
                                Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                            }
                        }
                    }
                    if (receivers != null) {
                        for (int i = 0; i < receivers.size(); i++) {
                            receivers.get(i).broadcasting = false;
                        }
                        manager.mPendingBroadcasts.add(new LocalBroadcastManager.BroadcastRecord(intent, receivers));
                        // One pending handler message drains all queued broadcasts, so it is
                        // posted only when none is waiting.
                        if (!manager.mHandler.hasMessages(1)) {
                            manager.mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }

            long endTime = System.currentTimeMillis();
            // The "Encoded" time spans the whole call, covering the write, the rename and the
            // broadcast.
            Logger.debug(StringBuilders.newStringBuilder("Encoded ").append(endTime - startTime).append(' ').append(Thread.currentThread().getName()).toString());
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public SaveMaskTask(DiskBitmapLoader fileManager, ImagePreview image, Bitmap bitmap) {
        super();

        this.fileManager = fileManager;
        this.image = image;
        this.bitmap = bitmap;
    }

    /**
     * Rethrows checked exceptions unchanged through call(), which cannot declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
