/*
 * Holds the string constants that the installer's classes share: storage paths, the package names
 * checked for installed services, the keys read from and written to check and install JSON,
 * hosts-file markers and posted field names. The two path fields are built once, when the class is
 * first loaded, from the storage locations at that moment. The other values are fixed literals, so
 * renaming one changes the JSON keys and step types that other classes match against.
 */
package com.jaldara.gsfinstaller.util;

import android.os.Environment;

import com.jaldara.libs.core.store.impl.DirectoryManagerV1Impl;

public class Constant {

    /**
     * Built once during class initialization from DirectoryManagerV1Impl's download directory, so
     * it needs that singleton ready when Constant is first touched, and it never follows a later
     * change of directory.
     */
    public final static String zipsavepath = DirectoryManagerV1Impl.getInstance().getPublicDirectory("download").getAbsolutePath() + "/update.zip";
    /**
     * DMWrapper's constructor passes this to the download manager as its database path, so the
     * download records live on external storage under the app's data folder.
     */
    public static final String dbsavepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.jaldara.gsfinstaller/db/mzw_local.db";

    /**
     * InstallCheck.check counts the service part as present only when both this package and
     * PACKAGENAME_LOGIN are installed; PACKAGENAME_PLAY alone decides the Play part.
     */
    public static final String PACKAGENAME_GSF = "com.google.android.gsf";
    public static final String PACKAGENAME_PLAY = "com.android.vending";
    public static final String PACKAGENAME_GMS = "com.google.android.gms";
    public static final String PACKAGENAME_LOGIN = "com.google.android.gsf.login";

    public static final String DELETE = "delete";
    public static final String COPY = "copy";
    public static final String RESULT = "result";
    public static final String CHMOD_HOSTS = "chmod 777 /etc/hosts";
    /**
     * InstallRestore reads this key from each entry of the install JSON's data array to choose
     * which event class to build.
     */
    public static final String TYPE = "type";
    public static final String HOSTS_PATH = "/etc/hosts";
    public static final String HOSTS_END = "#MZW_HOSTS_END";
    /**
     * These two marker lines, with HOSTS_END, delimit a block in the file at HOSTS_PATH.
     */
    public static final String HOSTS_START = "#MZW_HOSTS_START";

    public static final String HOLDER_SDCARD = "$sdcard";
    public static final String HOLDER_NULL = "$nulls";
    public static final String LIST = "list";
    public final static String PACKAGENAME = "packagename";
    public static final String SYSTEM_APP = "/system/app";
    public static final String DATA_APP = "/data/app";

    public final static String POST_KEY_KEY = "g_post_install";
    public final static String POST_KEY_PARAMS = "params";
    public final static String POST_KEY_BODY = "body";
    public final static String POST_PARAM_TIMESTAMP = "timestamp";
    public final static String POST_PARAM_PHONEMODEL = "phonemodel";
    public final static String POST_PARAM_SYSVERSION = "sysversion";
    public final static String POST_PARAM_VERSION_NAME = "versionname";
    public final static String POST_PARAM_VERSION_CODE = "versioncode";
    public final static String POST_PARAM_ROMVERSION = "romversion";
    public final static String POST_PARAM_MANUFACTURER = "manufacturer";
    public final static String POST_PARAM_MSG = "msg";
    public final static String POST_PARAM_INSTALLGSF = "installgsf";
    public final static String POST_PARAM_INSTALLPLAY = "installplay";
    public final static String POST_PARAM_MODE = "mode";
    public final static String POST_PARAM_MD5 = "md5";
    public final static String POST_PARAM_SIZE = "size";
    public final static String POST_PARAM_NAME = "name";
    public final static String ERROR = "error";
    /**
     * The step type InstallRestore matches for install entries; the other step types are written
     * as literals there.
     */
    public final static String INSTALL = "install";
    /**
     * The four KEY_ values are the check JSON keys that InstallCheck.check writes and
     * convertCheckJson2Boolean reads, so both sides must keep the same spelling.
     */
    public final static String KEY_GSERVICE = "key_gservice";
    public final static String KEY_GACCOUNT = "key_gaccount";
    public final static String KEY_GCONNECT = "key_gconnect";
    public final static String KEY_GPLAY = "key_gplay";
    public final static String COPY_FROM = "copy_from";
    public final static String COPY_TO = "copy_to";
    public final static String ROM_COLOROS = "coloros";
    public final static String ROM_FLYME = "flyme";
    public final static String ROM_MIUI = "miui";
}
