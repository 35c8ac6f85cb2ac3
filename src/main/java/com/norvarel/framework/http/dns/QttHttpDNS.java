/*
 * Resolves host names through HTTP DNS services when a stored or supplied configuration enables
 * them, for both a string-array Dns interface and OkHttp. getInstanceWithOptions builds the shared
 * resolvers and the single instance, and the constructor then runs loadConfig, which reads
 * preferences if no configuration is held and pushes an enabled one into each resolver. Both
 * lookup paths prefer AliHttpDNS while it reports available, then QiNiuDNS. The resolvers, the
 * enabled flag and the configuration are static, so all instances and both paths share them.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.selvirel.cache.util.JsonUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class QttHttpDNS implements Dns {

    private static QttHttpDNS instance = null;
    private static volatile QiNiuDNS qiNiuDns = null;
    private static volatile AliHttpDNS aliHttpDns = null;
    /**
     * Set only by loadConfig and enableHttpDns, and read by both lookup paths instead of config,
     * so a new config takes effect on lookups only after loadConfig has run.
     */
    private static boolean dnsEnabled = false;
    private static DNSConfigModel config;

    static boolean isDnsEnabled() {
        return dnsEnabled;
    }

    protected QttHttpDNS(Context context) {
        loadConfig(context);
    }

    public static QttHttpDNS getInstance(Context context) {
        return getInstanceWithOptions(context, false);
    }

    public static QttHttpDNS getInstanceWithOptions(Context context, boolean ali) {
        if (instance == null) {
            synchronized (QttHttpDNS.class) {
                // The resolvers are created before the instance so that the constructor's
                // loadConfig finds them non-null and applies the configuration to them; the ali
                // flag counts only on this first call, and later calls return the existing
                // instance unchanged.
                if (instance == null) {
                    qiNiuDns = new QiNiuDNS(context);
                    if (ali) {
                        aliHttpDns = new AliHttpDNS(context);
                    }
                    instance = new QttHttpDNS(context);
                }
            }
        }
        return instance;
    }

    public boolean isConfigEnabled() {
        return config == null ? false : config.enabled;
    }

    public void enableHttpDns(Context context) {
        if (config == null) {
            config = new DNSConfigModel(true, null, null);
        } else {
            config.enabled = true;
        }
        dnsEnabled = true;

        // Because config is now non-null and enabled, loadConfig skips the preference read and
        // goes straight to applying it to each resolver.
        loadConfig(context);
    }

    public void setConfig(Context context, DNSConfigModel dnsConfig) {
        this.config = dnsConfig;
        // Passing null makes loadConfig reload the configuration from preferences, or fall back to
        // a disabled one.
        loadConfig(context);
    }

    protected void loadConfig(Context context) {
        try {
            // Preferences are read only when nothing is held yet; an empty saved value, or a null
            // from fromJson, leaves a disabled default, so the code below can dereference config.
            if (config == null) {
                String savedConfig = (String) PreferenceUtil.getParam(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(savedConfig)) {
                    config = JsonUtil.fromJson(savedConfig, DNSConfigModel.class);
                }
                if (config == null) {
                    config = new DNSConfigModel(false, null, null);
                }
            }

            if (config.enabled) {
                dnsEnabled = true;
                if (qiNiuDns != null) {
                    qiNiuDns.applyConfig(context, config);
                }
                if (aliHttpDns != null) {
                    aliHttpDns.applyConfig(context, config);
                }
            } else {
                dnsEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] lookup(String hostname) {
        // Returns null for an empty host, when HTTP DNS is disabled, or when neither resolver
        // exists; this path has no system fallback, so callers must handle null.
        if (TextUtils.isEmpty(hostname)) {
            Logger.e("lookup failed: host is empty.");
        } else {
            if (dnsEnabled) {
                if (aliHttpDns != null && aliHttpDns.isAvailable()) {
                    return aliHttpDns.lookup(hostname);
                } else if (qiNiuDns != null) {
                    return qiNiuDns.lookup(hostname);
                }
            }
        }
        return null;
    }

    // Falls back to the system resolver when HTTP DNS is disabled, unavailable or fails.
    private okhttp3.Dns okHttpDnsAdapter = new okhttp3.Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> result = null;
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.e("lookup failed: host is empty.");
                    result = okhttp3.Dns.SYSTEM.lookup(hostname);
                } else {
                    if (!QttHttpDNS.isDnsEnabled()) {
                        result = okhttp3.Dns.SYSTEM.lookup(hostname);
                    } else if (aliHttpDns != null && aliHttpDns.isAvailable()) {
                        result = aliHttpDns.getOkHttpDns().lookup(hostname);
                    } else if (qiNiuDns != null) {
                        result = qiNiuDns.getOkHttpDns().lookup(hostname);
                    } else {
                        result = okhttp3.Dns.SYSTEM.lookup(hostname);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // This retry sits outside the try, so an UnknownHostException from the system
                // resolver here reaches OkHttp; when the failed call was already a system lookup,
                // it is simply repeated.
                result = okhttp3.Dns.SYSTEM.lookup(hostname);
            }
            return result;
        }
    };

    public okhttp3.Dns getOkHttpDns() {
        return okHttpDnsAdapter;
    }
}
