package app.fill;

import rx.functions.Action0;

public final class ToolbarAction implements Action0 {
    public final int id;
    public final ImageEditor owner;

    // Forces the lazy fill algorithm or mask buffer to be created.
    @Override
    public final void call() {
        // Id 0 builds the fill algorithm; every other id builds the mask buffer.
        switch (this.id) {
        case 0:
            this.owner.getFillAlgorithm();
            break;
        default:
            this.owner.getMaskBuffer();
        }

    }

    public ToolbarAction(ImageEditor owner, int id) {

        this.id = id;
        this.owner = owner;
    }
}
