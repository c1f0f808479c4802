/**
 * Stand-in for Skeleton's SkeletonScreen (Skeleton 1.1 is not served on Maven Central): a
 * placeholder that can be shown in place of a view and hidden again.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
