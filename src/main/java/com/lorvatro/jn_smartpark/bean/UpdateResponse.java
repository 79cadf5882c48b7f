/*
 * Version-check reply whose fields are public for direct access, with the newest version described
 * by the nested LastVersion.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 版本检查结果, code "88" 表示已是最新版本
 */
public class UpdateResponse {
    public String code;
    public String errMsg;
    public LastVersion result;

    /**
     * Every LastVersion field, including the version code and the necessity flag, is a string and
     * must be compared as text.
     */
    public static class LastVersion {
        private String versionCode;
        private String note;//更新说明
        private String url;//下载地址
        private String isNecessary;//"0" 非强制升级

        public String getVersionCode() {
            return versionCode;
        }

        public String getNote() {
            return note;
        }

        public String getUrl() {
            return url;
        }

        public String getIsNecessary() {
            return isNecessary;
        }
    }
}
