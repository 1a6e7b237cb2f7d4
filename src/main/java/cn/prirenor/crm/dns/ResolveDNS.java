/*
 * Keeps one shared resolver that queries DNS records through a list of fixed UDP server addresses
 * followed by the device's default resolver. Callers get the instance from getInstance, call
 * initDnsManager once with a Context, then call setResolveDNS. That call looks up an optional
 * host, then every host in the fixed list, and returns the records kept for the optional host.
 */
package cn.prirenor.crm.dns;

import android.content.Context;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.dns.DnsUdpResolver;
import com.qiniu.android.dns.local.AndroidDnsServer;

import java.io.IOException;

public class ResolveDNS {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ResolveDNS resolveDNS = new ResolveDNS();

    /**
     * Replaced only when setResolveDNS gets a non-null host; otherwise the previous array, or
     * null, is returned.
     */
    private Record[] records;
    private boolean isResolveDNS = false;
    private DnsManager dnsManager;

    /**
     * queryHost looks up each entry in order, but its records are not stored.
     */
    private final String[] hostArrays = new String[]{
            //应用所需host
            "www.delivery-app.example",
            "www.grocery-app.example",
            "api.delivery-app.example",
            "im.delivery-app.example",
            "goods-image.qiniu.grocery-app.example",
            "pics.grocery-app.example",
            "www.qiniu.com",
            "api.qiniu.com",
            "upload.qiniu.com",
            "uc.qbox.me",
            "uplog.qbox.me",
            "api.mixpanel.com",
            //极光所需host
            "ali-stats.jpush.cn",
            "gd-stats.jpush.cn",
            "smartop-sdkapi.jiguang.cn",
            "user.jpush.cn",
            "config.jpush.cn",
            "tsis.jpush.cn",
            "report-stats.ad.jiguang.cn",
            //工具所需host
            "file.neixin.cn",
            "api.jisuapi.com",
            //高德地图所需host
            "mpsapi.amap.com",
            "dualstack-arestapi.amap.com",
            "dualstack-mpsapi.amap.com",
            "restsdk.amap.com",
            "a.amap.com",
            //百度
            "www.baidu.com",
            //科大讯飞
            "scs.openspeech.cn",
            "data.openspeech.cn",
            //美团
            "p0.meituan.net",
            "p1.meituan.net",
            //华为统计埋点
            "metrics1-drcn.dt.dbankcloud.cn"
    };

    public static ResolveDNS getInstance() {
        return resolveDNS;
    }

    /**
     * 自定义DNS解析器
     */
    public void initDnsManager(Context context) {

        // Builds the manager only once, so later calls keep the first resolvers and ignore the
        // Context they pass.
        if (dnsManager == null) {

            IResolver[] resolvers;
            // Both branches end with the device's own resolver, listed after the fixed server
            // addresses.
            if (DnsManager.needHttpDns()) {
                //国内公共DNS
                resolvers = new IResolver[]{
                        new DnsUdpResolver("180.76.76.76"),
                        new DnsUdpResolver("223.5.5.5"),
                        new DnsUdpResolver("119.29.29.29"),
                        new DnsUdpResolver("114.114.114.114"),
                        //默认调用方案
                        AndroidDnsServer.defaultResolver(context)
                };
            } else {
                //自定义本地DNS
                resolvers = new IResolver[]{
                        //谷歌
                        new DnsUdpResolver("8.8.8.8"),
                        new DnsUdpResolver("8.8.4.4"),
                        //默认调用方案
                        AndroidDnsServer.defaultResolver(context)
                };
            }
            //设置网络启用域名解析
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        }
    }

    /**
     * 解析DNS设置DNS ip池
     */
    public Record[] setResolveDNS(String hostPre) throws IOException {

        //防止多次执行DNS
        if (isResolveDNS) {
            return records;
        }

        // The flag is true only while a call is running, and the finally block clears it even when
        // a lookup throws, so a later call queries again.
        isResolveDNS = true;

        try {
            if (hostPre != null) {
                // initDnsManager must run first, because dnsManager starts as null.
                records = dnsManager.queryRecords(hostPre);
            }

            // An IOException from any host stops the loop and reaches the caller, so records is
            // not returned.
            queryHost();
        } finally {
            isResolveDNS = false;
        }

        return records;
    }

    private void queryHost() throws IOException {
        for (String s : hostArrays) {
            dnsManager.queryRecords(s);
        }
    }

}
