/**
 * Stand-in for Guava's ListenableFuture (the artifact com.google.guava:listenablefuture, served on Maven Central, is not
 * declared by the build): the one interface that the CameraX stand-in (androidx.camera) and ZXingLite's scan screen
 * name. Declaring the served artifact in pom.xml makes this file unneeded.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    /** Runs the listener on the executor once the future is done (at once when it already is). */
    void addListener(Runnable listener, Executor executor);
}
