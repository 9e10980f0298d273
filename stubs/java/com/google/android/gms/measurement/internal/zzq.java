package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the app metadata parcel of Play services measurement (not served by any registry):
 * what the bundled client sends with each service call.
 */
public final class zzq {
    public final String a;
    public final String b;
    public final String c;
    public final long d;
    public final String e;
    public final long f;
    public final boolean g;

    public zzq(String packageName, String gmpAppId, String versionName, long versionCode, String installer,
            long clientVersion, boolean withCampaign) {
        this.a = packageName;
        this.b = gmpAppId;
        this.c = versionName;
        this.d = versionCode;
        this.e = installer;
        this.f = clientVersion;
        this.g = withCampaign;
    }
}
