/*
 * Callback with one method that receives a single DaysEntity.DataBean.SignInListBean entry.
 */
package com.galvovo.step.inter;

import com.galvovo.step.model.DaysEntity;

public interface IDaysChecked {
    void daysChecked(DaysEntity.DataBean.SignInListBean signInListBean);
}
