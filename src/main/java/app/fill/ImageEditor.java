/*
 * Loads a coloring image's line art, a saved or blank mask buffer and a flood-fill algorithm
 * lazily, then applies fills and saves the result. Each bitmap and algorithm is built on first use
 * through a Kotlin Lazy, and the fill mode and fallback flag are read from AppPreferences once, in
 * the constructor. fill runs the chosen algorithm and spot-checks the start pixel. If the check
 * fails, it switches to a DequeFloodFiller fallback and persists that choice. It then hands the
 * result to FillView.fillAsync together with a callback that merges the result into the mask
 * buffer and calls saveMask, which writes a copy of the buffer on the io scheduler through
 * SaveMaskTask.
 */
package app.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import rx.Subscription;
import kotlin.jvm.internal.Intrinsics;
import errors.RenderScriptFailure;
import kotlin.jvm.functions.Function0;
import rx.subscriptions.CompositeSubscription;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import common.Logger;
import app.coloring.ImagePreview;
import observe.Observer;
import review.AppPreferences;
import review.ThrowableConsumer;
import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.Lazy;

import java.io.File;
import java.io.InputStream;

import ross.coloring.app.Analytics;
import ross.coloring.painter.NativeAlg;

public final class ImageEditor {
    public final Context context;
    /**
     * image.path names the line-art asset, its file name also picks the precomputed mask under
     * "masks/", and fileManager loads and saves the mask by this image.
     */
    public final ImagePreview image;
    public final DiskBitmapLoader fileManager;
    public final FillView imageView;
    /**
     * Line art decoded unscaled and mutable from assets; it is the base of the ORIGINAL and MASKED
     * algorithms and of the fallback, and it is drawn over every fill result.
     */
    public final Lazy originalBitmapLazy;
    /**
     * Read only by the native fill algorithm, that is, in modes other than ORIGINAL and MASKED.
     */
    public final Lazy precomputedMaskLazy;
    /**
     * The bitmap the user colors: the saved mask when fileManager returns one, otherwise an
     * all-white bitmap sized like the line art; fills are merged into it and saveMask writes it.
     */
    public final Lazy maskBufferLazy;
    public final MaskMode fillMode;
    public final Lazy fillAlgorithmLazy;
    /**
     * Starts from the stored preference and becomes true, here and in preferences, the first time
     * a primary fill leaves the start pixel without newColor.
     */
    public boolean useFallback;
    /**
     * DequeFloodFiller over the line art, built only when a fill first needs it.
     */
    public final Lazy fallbackAlgorithmLazy;
    /**
     * undoFlow and redoFlow emit from these observable lists, and getUndoCount reports the undo
     * size.
     */
    public final ObservableArrayList<HistoryRecord> undoStack;
    public final ObservableArrayList<HistoryRecord> redoStack;
    /**
     * Holds the pending mask save; saveMask clears it before adding a new one.
     */
    public CompositeSubscription subscriptions;
    /**
     * Uses BUFFER backpressure, so items the subscriber cannot take yet are queued rather than
     * dropped.
     */
    public final Observable<ObservableList<HistoryRecord>> undoFlow;
    public final Observable<ObservableList<HistoryRecord>> redoFlow;

    public ImageEditor(Context context, ImagePreview image, DiskBitmapLoader fileManager, FillView imageView) {
        super();

        // Only image is null-checked here; context, fileManager and imageView are first
        // dereferenced when a lazy value or a fill needs them.
        Intrinsics.checkNotNullParameter(image, "image");


        this.context = context;
        this.image = image;
        this.fileManager = fileManager;
        this.imageView = imageView;

        final class OriginalBitmapInit extends Lambda implements Function0 {
            OriginalBitmapInit() {
                super(0);
            }

            @Override
            public final Bitmap invoke() {
                try {
                    String logMessage = new StringBuilder("init bitmap ").append(Thread.currentThread().getName()).toString();
                    ImageEditor editor = ImageEditor.this;
                    long startTime = System.currentTimeMillis();
                    InputStream inputStream = editor.context.getAssets().open(editor.image.path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inScaled false keeps density scaling from changing the pixel size, and
                    // inMutable true makes the decoded bitmap drawable into.
                    options.inScaled = false;
                    options.inMutable = true;
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    // decodeStream returns null for data it cannot decode, which checkNotNull
                    // turns into a NullPointerException.
                    Intrinsics.checkNotNull(bitmap);
                    Logger.debug(new StringBuilder().append(logMessage).append(' ').append(System.currentTimeMillis() - startTime).toString());
                    return bitmap;
                } catch (Throwable error) {
                    // rethrow passes the original exception out unwrapped, checked IOException
                    // included, although invoke declares no checked exceptions.
                    throw rethrow(error);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // Default lazy mode locks, so the first getOriginalBitmap call on any thread decodes while
        // other threads wait for that result.
        originalBitmapLazy = LazyKt.lazy(new OriginalBitmapInit());

        final class MaskInit extends Lambda implements Function0 {
            MaskInit() {
                super(0);
            }

            @Override
            public final Bitmap invoke() {
                try {
                    String logMessage = new StringBuilder("Init precomputed ").append(Thread.currentThread().getName()).toString();
                    ImageEditor editor = ImageEditor.this;
                    long startTime = System.currentTimeMillis();
                    // The mask asset shares the line art's file name; for example, a path
                    // "pages/cat.png" reads "masks/cat.png".
                    InputStream inputStream = editor.context.getAssets().open("masks/" + (new File(editor.image.path)).getName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    options.inMutable = true;
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    Intrinsics.checkNotNull(bitmap);
                    Logger.debug(new StringBuilder().append(logMessage).append(' ').append(System.currentTimeMillis() - startTime).toString());
                    return bitmap;
                } catch (Throwable error) {
                    throw rethrow(error);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // NONE mode does no locking, so two threads that reach it first at the same time could
        // both decode.
        precomputedMaskLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new MaskInit());

        final class MaskBufferInit extends Lambda implements Function0 {
            MaskBufferInit() {
                super(0);
            }

            @Override
            public final Bitmap invoke() {
                String logMessage = new StringBuilder("Init maskBuffer ").append(Thread.currentThread().getName()).toString();
                ImageEditor editor = ImageEditor.this;
                long startTime = System.currentTimeMillis();
                Bitmap bitmap = editor.fileManager.loadBitmap(editor.image);
                // A null from fileManager means there is no saved mask; the white replacement
                // copies the line art's width, height and config, which forces the original bitmap
                // to load.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(editor.getOriginalBitmap().getWidth(), editor.getOriginalBitmap().getHeight(), editor.getOriginalBitmap().getConfig());
                    bitmap.eraseColor(Color.WHITE);
                }

                Logger.debug(new StringBuilder().append(logMessage).append(' ').append(System.currentTimeMillis() - startTime).toString());
                return bitmap;
            }
        }
        maskBufferLazy = LazyKt.lazy(new MaskBufferInit());

        AppPreferences preferences = AppPreferences.instance;
        // Read once here, so later changes to the preference do not affect this editor.
        this.fillMode = preferences.getFloodFillAlg();

        final class FillAlgInit extends Lambda implements Function0 {
            FillAlgInit() {
                super(0);
            }

            @Override
            public final FloodFiller invoke() {
                String logMessage = new StringBuilder("Init floodFill alg ").append(ImageEditor.this.fillMode).append(' ')
                        .append(Thread.currentThread().getName()).toString();
                ImageEditor editor = ImageEditor.this;
                long startTime = System.currentTimeMillis();
                FloodFiller algorithm;
                // Any mode other than ORIGINAL and MASKED uses the native one.
                switch (editor.fillMode) {
                    case ORIGINAL:
                        // ORIGINAL fills a copy of the line art, so the line art itself stays blank for clear.
                        algorithm = new ListFloodFiller(originalBitmapOf(editor).copy(Bitmap.Config.ARGB_8888, true));
                        break;
                    case MASKED:
                        // MASKED fills against the line art bitmap itself, the same construction
                        // the fallback uses.
                        algorithm = new DequeFloodFiller(originalBitmapOf(editor));
                        break;
                    default:
                        // Native mode works on the precomputed mask asset instead of the line art.
                        algorithm = new NativeAlg((Bitmap) editor.precomputedMaskLazy.getValue());
                }

                Logger.debug(new StringBuilder().append(logMessage).append(' ').append(System.currentTimeMillis() - startTime).toString());
                return algorithm;
            }
        }
        fillAlgorithmLazy = LazyKt.lazy(new FillAlgInit());

        // Read once here.
        useFallback = preferences.getUseFallback();

        final class FallbackAlgInit extends Lambda implements Function0 {
            FallbackAlgInit() {
                super(0);
            }

            @Override
            public final DequeFloodFiller invoke() {
                ImageEditor editor = ImageEditor.this;
                long startTime = System.currentTimeMillis();
                DequeFloodFiller fallback = new DequeFloodFiller(editor.getOriginalBitmap());
                Logger.debug(new StringBuilder().append("Init fallback algorithm").append(' ').append(System.currentTimeMillis() - startTime).toString());
                return fallback;
            }
        }
        fallbackAlgorithmLazy = LazyKt.lazy(new FallbackAlgInit());
        this.undoStack = new ObservableArrayList<>();
        this.redoStack = new ObservableArrayList<>();
        this.subscriptions = new CompositeSubscription();
        this.undoFlow = Observable.create(new Observer(undoStack, 12), Emitter.BackpressureMode.BUFFER);
        this.redoFlow = Observable.create(new Observer(redoStack, 12), Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Replaces originColor with newColor from start, trusting the primary algorithm unless it
     * fails a spot check, then animates the result and merges it into the mask buffer.
     */
    public final void fill(Point start, int originColor, int newColor) {
        long startTime = System.currentTimeMillis();
        // ObjectRef lets the local MaskFinalizer read the result chosen below, which the fallback
        // path reassigns.
        final ObjectRef result = new ObjectRef();
        Bitmap bitmap;
        // MASKED always takes this branch, since its algorithm is already a DequeFloodFiller over
        // the line art; for example, ORIGINAL mode with useFallback true goes straight to the else
        // branch.
        if (fillMode == MaskMode.MASKED || !useFallback) {
            bitmap = this.getFillAlgorithm().fill(start, originColor, newColor);
            result.element = bitmap;
            // A working fill leaves newColor at the start pixel. Any other value counts as a
            // failure: it is logged and reported with the device maker, brand and model, and the
            // fill is redone with the fallback.
            if (((Bitmap) result.element).getPixel(start.x, start.y) != newColor) {
                Logger.error(new RenderScriptFailure(1));
                Analytics.Companion.renderscriptFailed(Build.MANUFACTURER, Build.BRAND, Build.MODEL);
                AppPreferences preferences = AppPreferences.instance;
                // Persisted so that editors built later start with useFallback true; the field is
                // set too, so later non-MASKED fills here skip the primary algorithm.
                preferences.setUseFallback(true);
                useFallback = true;
                result.element = ((FloodFiller) fallbackAlgorithmLazy.getValue()).fill(start, originColor, newColor);
            }
        } else {
            result.element = ((FloodFiller) fallbackAlgorithmLazy.getValue()).fill(start, originColor, newColor);
        }

        // Paints the fill result onto the mask buffer, draws the line art over it, shows the
        // buffer and saves it, once FillView invokes it.
        final class MaskFinalizer extends Lambda implements Function0 {
            MaskFinalizer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Canvas canvas = new Canvas(maskBufferOf(ImageEditor.this));
                // Result first and line art second, so the outlines stay on top of the new color.
                canvas.drawBitmap((Bitmap) result.element, 0.0F, 0.0F, null);
                canvas.drawBitmap(originalBitmapOf(ImageEditor.this), 0.0F, 0.0F, null);
                Logger.debug("Finalizing maskBuffer");
                ImageEditor editor = ImageEditor.this;
                editor.imageView.setImageBitmap(maskBufferOf(editor));
                ImageEditor.this.saveMask();
                return Unit.INSTANCE;
            }
        }
        // The color passed is the mask buffer's pixel at start, read here before MaskFinalizer
        // draws into the buffer, rather than originColor.
        this.imageView.fillAsync((Bitmap) result.element, start, this.getMaskBuffer().getPixel(start.x, start.y), newColor, new MaskFinalizer());
        Logger.info(String.valueOf(System.currentTimeMillis() - startTime));
    }

    public final void saveMask() {
        // clear unsubscribes and removes any earlier save still held, so the composite keeps only
        // this one.
        this.subscriptions.clear();
        CompositeSubscription subscriptions = this.subscriptions;
        DiskBitmapLoader fileManager = this.fileManager;
        ImagePreview image = this.image;
        Bitmap maskBuffer = this.getMaskBuffer();
        Intrinsics.checkNotNullExpressionValue(maskBuffer, "maskBuffer");
        // Encodes a copy of the mask buffer on the io scheduler, so a later fill never draws into
        // the bitmap being written.
        SaveMaskTask task = new SaveMaskTask(fileManager, image, maskBuffer.copy(maskBuffer.getConfig(), false));
        // Saving counts from here, so a share that waits for it never reads the state before the task runs.
        fileManager.saving.onNext(true);
        // fromAction runs the task when subscribed, and subscribeOn moves that work to the io
        // scheduler.
        Completable observable = Completable.fromAction(task).subscribeOn(Schedulers.io());
        NoOpAction onComplete = NoOpAction.INSTANCE;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "<this>");
        SaveErrorLogger errorLogger = SaveErrorLogger.INSTANCE;
        ThrowableConsumer onError = new ThrowableConsumer(errorLogger);
        // Completion does nothing; an error goes to a ThrowableConsumer built around
        // SaveErrorLogger.INSTANCE.
        Subscription callback = observable.subscribe(onComplete, onError);

        Intrinsics.checkNotNullParameter(subscriptions, "<this>");
        subscriptions.add(callback);
    }

    public final Bitmap getOriginalBitmap() {
        return (Bitmap) this.originalBitmapLazy.getValue();
    }

    public final FloodFiller getFillAlgorithm() {
        return (FloodFiller) this.fillAlgorithmLazy.getValue();
    }

    public final Bitmap getMaskBuffer() {
        return (Bitmap) this.maskBufferLazy.getValue();
    }

    /**
     * True once the fill algorithm and the mask buffer are built.
     */
    public final boolean getLoaded() {
        return this.fillAlgorithmLazy.isInitialized() && this.maskBufferLazy.isInitialized();
    }

    public final int getUndoCount() {
        return this.undoStack.size();
    }

    /**
     * Static accessors the local lambda classes use to reach the lazy bitmaps.
     */
    public static final Bitmap originalBitmapOf(ImageEditor editor) {
        return editor.getOriginalBitmap();
    }

    public static final Bitmap maskBufferOf(ImageEditor editor) {
        return editor.getMaskBuffer();
    }
}
