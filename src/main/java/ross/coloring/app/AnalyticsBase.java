/*
 * Declares the analytics events the app reports: image start, display, end and sharing, clearing,
 * undo and redo depth, pencil colors, custom keys and render failures. Every event parameter
 * except those of customKey carries an @EventParam name.
 */
package ross.coloring.app;

import android.app.Application;

import analytics.EventParam;

import app.coloring.ImagePreview;
import app.fill.ArgbColor;

public interface AnalyticsBase {
    /**
     * How an image session ended, passed as the type of imageEnd.
     */
    enum ImageEnd {
        HOME, BACK
    }

    void init(Application application);

    void clearImage(@EventParam("historyDepth") int historyDepth);

    void clearStarted(@EventParam("historyDepth") int historyDepth);

    void customKey(String key, String value);

    /**
     * historyDepth is reported together with the image and the way the session ended.
     */
    void imageEnd(@EventParam("image") ImagePreview image, @EventParam("historyDepth") int historyDepth, @EventParam("type") ImageEnd type);

    void imageShown(@EventParam("image") ImagePreview image);

    void imageStart(@EventParam("image") ImagePreview image);

    void pencilSelected(@EventParam("color") ArgbColor color);

    void pencilShown(@EventParam("color") ArgbColor color);

    void redo(@EventParam("redoDepth") int redoDepth);

    void renderscriptFailed(@EventParam("manufacturer") String manufacturer, @EventParam("brand") String brand, @EventParam("model") String model);

    void share(@EventParam("image") ImagePreview image, @EventParam("historyDepth") int historyDepth);

    void undo(@EventParam("historyDepth") int historyDepth);
}
