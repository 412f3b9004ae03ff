package app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Base class for an image load whose target object is held through a weak reference.
 *
 * @param <T> the type of the target object
 */
public abstract class Request<T> {
    public final Object token;

    public final int targetWidth;
    public final int targetHeight;

    public final ImageRequest target;

    public final ImageLoader dispatcher;

    /** Weak reference to the target object, registered with the loader's reference queue. */
    public final TargetRef targetRef;

    public final String tag;

    public final int rotation;

    public boolean loaded;

    /** True if the request is canceled, false otherwise. */
    public boolean canceled;

    public Request(ImageLoader dispatcher, Object target, ImageRequest imageTarget, String tag) {
        this.dispatcher = dispatcher;
        this.target = imageTarget;
        // Because the reference is registered with the loader's queue, it is enqueued after the
        // target is collected. Its request field then leads back here.
        this.targetRef = new TargetRef<>(this, target, dispatcher.referenceQueue);
        // This constructor always leaves width, height and rotation at 0.
        this.targetWidth = 0;
        this.targetHeight = 0;
        this.rotation = 0;

        this.tag = tag;
        // The token is the request itself, so no two requests share a token.
        this.token = this;
    }

    /**
     * Only sets the flag. Nothing in progress is interrupted here.
     */
    public void cancel() {
        canceled = true;
    }

    public abstract void onBitmapLoaded(Bitmap result, ImageLoader.Origin loadedFrom);

    public abstract void onError(Exception e);

    public final T getTarget() {
        // Returns null once the target has been garbage collected.
        return targetRef == null ? null : (T) targetRef.get();
    }

    /**
     * A {@link WeakReference} to the target that also keeps a link to its owning {@link Request}.
     */
    public static final class TargetRef<M> extends WeakReference<M> {
        /**
         * Lets a reference polled from the queue be mapped back to its request.
         */
        public final Request request;

        public TargetRef(final Request request, final M referent,
                                 final ReferenceQueue<? super M> refQueue) {
            super(referent, refQueue);

            this.request = request;
        }
    }
}
