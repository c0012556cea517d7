package com.jaldara.gsfinstaller.util;

public class Paths {

    public final static String UPDATE = "http://api.example/index/g_update";
    public final static String INSTALL = "http://api.example/index/g_install";
    public final static String ANALYSIS = "http://api.example/index/g_statistics";
    public final static String HOSTS = "http://api.example/index/get_hosts";
    public final static String FANQIANGLUYOUQI = "http://downloads.example/app/fanqiangluyouqi.apk";

}
