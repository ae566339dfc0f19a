/*
 * Callbacks from the label step: back, skip, and a label toggle that the implementer can refuse by
 * returning false.
 */
package com.cyvetec.user.label;

public interface LabelSelectAction {

    void onBack();

    void onSkip(boolean isFull);

    boolean onLabelSelected(boolean selected, Label label);

}
