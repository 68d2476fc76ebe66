/*
 * Response model for the invite screen: BaseModel's code and message, plus the poster to share, as
 * a string.
 */
package com.galvovo.step.model;

/**
 * Invite: the poster image to share.
 */
public class UserInviteEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String poster;

        public String getPoster() {
            return poster;
        }
    }
}
