/*
 * Holds the addresses of the update, install, statistics and hosts requests, and of one APK file
 * to download.
 */
package com.jaldara.gsfinstaller.util;

public class Paths {

    public final static String UPDATE = "https://api.example/index/g_update";
    public final static String INSTALL = "https://api.example/index/g_install";
    public final static String ANALYSIS = "https://api.example/index/g_statistics";
    public final static String HOSTS = "https://api.example/index/get_hosts";
    public final static String FANQIANGLUYOUQI = "https://downloads.example/app/fanqiangluyouqi.apk";

}
