/*
 * Holds the four values read from the release-list XML: the latest version text, the lowest
 * version still allowed, and the download address and file name of the latest package.
 * LK_AutoUpdaterUtils fills it and LK_NewVersionChecker reads it; a field whose element is missing
 * stays null.
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

/** 版本列表（ReleaseList xml）的内容，格式见 LK_AutoUpdaterUtils */
public class LK_AutoUpdaterDTO {
    /**
     * Required: http() rejects a list where this or AllowMinVersion is still null.
     */
    private String CurrentVersion;
    private String AllowMinVersion;
    private String CurrentVersionFileUrl;
    private String CurrentVersionFileName;

    public String getCurrentVersion() {
        return CurrentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        CurrentVersion = currentVersion;
    }

    public String getAllowMinVersion() {
        return AllowMinVersion;
    }

    public void setAllowMinVersion(String allowMinVersion) {
        AllowMinVersion = allowMinVersion;
    }

    public String getCurrentVersionFileUrl() {
        return CurrentVersionFileUrl;
    }

    public void setCurrentVersionFileUrl(String currentVersionFileUrl) {
        CurrentVersionFileUrl = currentVersionFileUrl;
    }

    public String getCurrentVersionFileName() {
        return CurrentVersionFileName;
    }

    public void setCurrentVersionFileName(String currentVersionFileName) {
        CurrentVersionFileName = currentVersionFileName;
    }
}
