/*
 * A class with no fields or methods, so its instances hold no state.
 */
package com.galvovo.step.model;

public class UserInfoModel {
}
