package com.cyvetec.comic.ui.view;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks, to override only the ones needed.
 */
public class MyAnimatorListener extends AnimatorListenerAdapter {
}
