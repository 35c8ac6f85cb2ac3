package com.kuaishou.live.audience.api;

/**
 * Common parameters of the live API: language, versions, location, country, device brand and
 * model, app name, live id, device kind and client type.
 */
public interface a {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    String j();

    String k();

    String l();

    String m();

    String n();
}
