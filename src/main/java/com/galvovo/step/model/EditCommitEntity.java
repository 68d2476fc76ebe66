package com.galvovo.step.model;

/**
 * 个人信息提交: has no fields.
 */
public class EditCommitEntity {
}
