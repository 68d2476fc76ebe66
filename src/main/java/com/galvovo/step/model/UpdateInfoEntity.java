/*
 * Response model for the update check: BaseModel's code and message, plus one data block with the
 * update flags, the update text, the version name and the download address, all kept as strings.
 */
package com.galvovo.step.model;

/**
 * Update check: status "1" means a newer version; forceUpdateFlg "1" forces it.
 */
public class UpdateInfoEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String updateContent;
        private String versionName;
        /**
         * A string flag, so compare it with "1" rather than parsing it.
         */
        private String forceUpdateFlg;
        private String updateAddress;

        public String getStatus() {
            return status;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getForceUpdateFlg() {
            return forceUpdateFlg;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }
    }
}
