/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its MVP BaseView, the marker interface that the app's view contracts extend (the app calls nothing on it).
 */
package com.borax.lib.activity;

public interface BaseView {
}
