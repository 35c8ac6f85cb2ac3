package com.kuaishou.live.audience.a;

/**
 * The client app as the live SDK reports it: app name, device kind, live id, version, network
 * type, location, appId, client type and source type.
 */
public interface a {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    double g();

    double h();

    int i();

    int j();

    String k();

    String l();

    int m();
}
