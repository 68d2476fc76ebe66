package com.galvovo.step.model;

/**
 * Profile commit: has no fields.
 */
public class EditCommitEntity {
}
