package com.qiniu.android.dns.dns;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in for happy-dns's later com.qiniu.android.dns.dns.DnsUdpResolver: asks a DNS server over
 * UDP through happy-dns 0.2.16's local.Resolver. When the system property dns.udp.server is set,
 * every instance asks that address (e.g. 127.0.0.1) instead of the server it was given, so runs
 * and tests never reach the public DNS servers the app names.
 */
public class DnsUdpResolver implements IResolver {
    public static final String SERVER_PROPERTY = "dns.udp.server";

    private final String server;

    public DnsUdpResolver(String server) {
        this.server = server;
    }

    @Override
    public Record[] resolve(Domain domain, NetworkInfo info) throws IOException {
        String address = System.getProperty(SERVER_PROPERTY, server);
        return new Resolver(InetAddress.getByName(address)).resolve(domain, info);
    }
}
