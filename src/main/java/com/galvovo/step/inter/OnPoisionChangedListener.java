/*
 * Single-method listener that is passed an int poision value when notified.
 */
package com.galvovo.step.inter;

public interface OnPoisionChangedListener {
    void OnPoisionChangedChanged(int poision);
}
