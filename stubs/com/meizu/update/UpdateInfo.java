// Stand-in for the maker's update SDK (com.meizu.update): the answer of an update check.
package com.meizu.update;

public class UpdateInfo {
    /** The server holds a newer versionCode than the installed app. */
    public boolean mExistsUpdate;
    public int mVersionCode;
    public String mVersionName;
    public String mVersionDesc;
    public String mUpdateUrl;
}
