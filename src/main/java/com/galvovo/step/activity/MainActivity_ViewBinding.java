/*
 * Butter Knife binding for MainActivity: the constructor finds the required bottom RadioGroup in
 * source and stores it on the activity, and unbind nulls that field and then the target.
 */
package com.galvovo.step.activity;

import android.support.annotation.CallSuper;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galvovo.step.R;

/**
 * Butter Knife binding for MainActivity: injects radioGroup_bottom, and clears it on unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.radioGroup_bottom = finder.findRequiredViewAsType(source, R.id.radioGroup_bottom, "field 'radioGroup_bottom'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup_bottom = null;

    this.target = null;
  }
}
