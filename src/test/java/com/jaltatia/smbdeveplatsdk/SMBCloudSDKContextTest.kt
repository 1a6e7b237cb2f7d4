/*
 * Calls the cloud SDK's public requests through the shared SMBCloudSDKContext object and checks
 * the error codes and results they answer with. await waits for each callback on the main looper.
 * Tests build chains of calls: onWifi reports a connected Wi-Fi address for discovery and
 * onboarding, bind registers a camera by QR code before any per-device request, and later calls
 * read back what earlier calls set. Per-device calls pass the QR code, an empty string and channel
 * 1. A few checks call synchronous helpers, or suspend functions under runBlocking, instead.
 */
package com.jaltatia.smbdeveplatsdk

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.google.gson.JsonObject
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_DEVICE_EXISTED
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_DEVICE_NOT_FOUND
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_GENERAL
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_NET_ERROR
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_NOT_SUPPORTED
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.EC_OK
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceInProAppAndParam
import com.jaltatia.smbdeveplatsdk.bean.GetDeviceInProAppOrParam
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceID
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKFishEyeCapability
import com.jaltatia.smbdeveplatsdk.bean.TPWifiScanResult
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKCommonUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** The TP-Link SDK's public calls, answered by the native library's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SMBCloudSDKContextTest {
    /**
     * SMBCloudSDKContext is a Kotlin object, so this refers to its single instance rather than
     * creating one.
     */
    private val sdk = SMBCloudSDKContext
    /**
     * A single main-thread scope serves every request in the test class instance, and await drives
     * the main looper on which the answers arrive.
     */
    private val scope = sdk.getNewMainScope()

    /**
     * Returns only the bind's error code. pwd defaults to "pw"; the NVR test passes the password
     * it activated the NVR with.
     */
    private fun bind(qr: String, pwd: String = "pw") = await<Int> { sdk.reqBindDeviceByQrCode(scope, qr, "admin", pwd, it) }

    private fun onWifi(ip: String) {
        val app = RuntimeEnvironment.getApplication()
        // Sets a connected, active Wi-Fi network. Without an active network the discovery calls
        // answer EC_NET_ERROR, as discoveryWithoutANetworkFailsWithNetError shows.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName(ip))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    @Test
    fun discoveryAndOnboardingLeadToALoginWithTheQrCode() {
        onWifi("192.168.1.23")
        // Before any camera is onboarded, discovery answers EC_GENERAL.
        assertEquals(EC_GENERAL, await { c -> sdk.devReqDiscover(scope) { e, list -> c(e to list.size) } }.first)
        // Smart config with the QR code yields a camera on the current subnet that is not yet
        // activated, and the next discovery returns it as its only device.
        val cam = await { c -> sdk.reqSmartConfig(scope, QR, "shop", "wifi-pw", 60) { e, d -> c(e to d!!) } }
        assertEquals(EC_OK, cam.first)
        val (found, devices) = await { c -> sdk.devReqDiscover(scope) { e, list -> c(e to list) } }
        assertEquals(EC_OK, found)
        assertEquals(listOf(cam.second.ip), devices.map { it.ip })
        assertTrue(cam.second.ip.startsWith("192.168.1.") && !cam.second.activated)
        // login is a function, so the same IP login can be repeated with different passwords and
        // its code and QR compared each time.
        val login = { pwd: String -> await { c -> sdk.devReqAddDeviceByIP(scope, cam.second.ip, 80, "admin", pwd) { e, qr -> c(e to qr) } } }
        // Before activation, a login is classed as an unactivated device. After activation with
        // "secret", a wrong password is classed as invalid, and the right one answers EC_OK with
        // the camera's QR code.
        assertTrue(SMBCloudSDKCommonUtils.isDeviceUnactivited(login("secret").first))
        assertEquals(EC_OK, await { sdk.devReqActivateDeviceByIP(scope, cam.second.ip, 0, "admin", 80, "secret", it) })
        assertTrue(SMBCloudSDKCommonUtils.isPasswordInvalid(login("wrong").first))
        assertEquals(EC_OK to QR, login("secret"))

        // A second camera by soft AP: it sees the networks named so far and joins one.
        val ap = "192.168.0.1"
        // The soft-AP scan lists the network names used so far, which here is only the name given
        // to smart config.
        assertEquals(listOf("shop"), await { c -> sdk.getScannedWifiList(scope, ap, 80) { _, l -> c(l.map { it.ssid }) } })
        // Even with the Wi-Fi password "nope", sending the Wi-Fi info answers a device whose QR
        // code passes isTPQrCodeValid, and the connect-status query then answers EC_OK with -2.
        val sent = await { c -> sdk.onboardReqSendWifiInfo(scope, ap, 0, 80, TPWifiScanResult("shop", 1, "nope")) { _, d -> c(d) } }
        assertTrue(SMBCloudSDKCommonUtils.isTPQrCodeValid(sent.qrCode))
        assertEquals(EC_OK to -2, await { c -> sdk.onboardReqQueryConnectStatus(scope, ap, 80) { e, s -> c(e to s) } })
        // The output of the audio config generator is checked only for being non-empty.
        assertTrue(sdk.onboardAudioWifiConfigGenerator(1, "shop", "wifi-pw", QR, 0, false).isNotEmpty())
    }

    @Test
    fun anNvrFindsTheCamerasOnItsNetworkNotYetAdded() {
        onWifi("192.168.1.23")
        val nvr = await { c -> sdk.onboardReqSendWifiInfo(scope, "192.168.0.1", SMBCloudSDKConstants.DeviceType.TYPE_NVR, 80, TPWifiScanResult("shop", 1, "wifi-pw")) { _, d -> c(d) } }
        assertEquals(EC_OK, await { sdk.devReqActivateDeviceByIP(scope, "192.168.1.100", 1, "admin", 80, "secret", it) })
        assertEquals(EC_OK, bind(nvr.qrCode, "secret"))
        val cam = await { c -> sdk.reqSmartConfig(scope, QR, "shop", "wifi-pw", 60) { _, d -> c(d!!) } }
        // Discovery through the NVR returns the smart-configured camera, by IP, as its one result.
        val found = await { c -> sdk.reqDiscoverNotAddedIPCByNvr(scope, nvr.qrCode, "") { e, l -> c(e to l.map { it.ip }) } }
        assertEquals(EC_OK to listOf(cam.ip), found)
    }

    @Test
    fun versionsCompareByPartAndAnUnsetFishEyePixelIsZero() {
        // Version parts compare as numbers, so 1.10 is greater than 1.9 and 1.2.3 is less than
        // 1.2.10, although text comparison would order both the other way. compareToVersions gives
        // 0 for the list 1.0 and 0.9.9 against 1.0.0.
        assertEquals(1, SMBCloudSDKCommonUtils.compareToVersion("1.10", "1.9"))
        assertEquals(-1, SMBCloudSDKCommonUtils.compareToVersion("1.2.3", "1.2.10"))
        assertEquals(0, SMBCloudSDKCommonUtils.compareToVersions(arrayListOf("1.0", "0.9.9"), "1.0.0"))
        // A fish-eye capability built with only videoType set reports realInvalidPixel as 0f.
        assertEquals(0f, SMBCloudSDKFishEyeCapability(videoType = "circle").realInvalidPixel)
    }

    @Test
    fun discoveryWithoutANetworkFailsWithNetError() {
        // Passing null clears the active network, so discovery and smart config both answer
        // EC_NET_ERROR.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(EC_NET_ERROR, await { c -> sdk.devReqDiscover(scope) { e, _ -> c(e) } })
        assertEquals(EC_NET_ERROR, await { c -> sdk.reqSmartConfig(scope, QR, "shop", "pw", 60) { e, _ -> c(e) } })
    }

    @Test
    fun bindingAnswersOnceAndOnlyForAKnownNewDevice() {
        // A first bind of a known QR succeeds, a second bind of the same QR answers
        // EC_DEVICE_EXISTED, and a QR the SDK doesn't know answers EC_DEVICE_NOT_FOUND.
        assertEquals(EC_OK, bind(QR))
        assertEquals(EC_DEVICE_EXISTED, bind(QR))
        assertEquals(EC_DEVICE_NOT_FOUND, bind("QR-UNKNOWN"))
        // The MAC is taken from the device details. The bind-status check answers in request
        // order: true for that MAC and false for one that was never bound.
        val mac = await { c -> sdk.reqGetDeviceDetails(scope, QR, "", 1) { e, d -> c(e to d!!) } }.second.mac
        assertEquals(listOf(true, false), await { c -> sdk.reqGetDevicesBindStatus(scope, arrayListOf(mac, "00-00-00-00-00-01")) { _, l -> c(l.map { it.bound }) } })
    }

    @Test
    fun aSettingIsReadBackAndAnUnknownDeviceIsNotFound() {
        bind(QR)
        // The values set are read back unchanged: mute true, volume 30 and output LineOut.
        assertEquals(EC_OK, await { sdk.reqSetSpeakerConfig(scope, QR, "", 1, true, 30, "LineOut", it) })
        val config = await { c -> sdk.reqGetSpeakerConfig(scope, QR, "", 1) { e, s -> c(e to s) } }
        assertEquals(EC_OK, config.first)
        assertEquals(listOf(true, 30, "LineOut"), config.second.run { listOf(mute, volume, outputDeviceType) })
        // For an unbound device, both the callback's error and the config's own errorCode equal
        // EC_DEVICE_NOT_FOUND.
        val unknown = await { c -> sdk.reqGetSpeakerConfig(scope, QR2, "", 1) { e, s -> c(e to s.errorCode) } }
        assertEquals(EC_DEVICE_NOT_FOUND to EC_DEVICE_NOT_FOUND, unknown)
        assertEquals(EC_DEVICE_NOT_FOUND, await { sdk.reqSetMaskInfo(scope, QR2, "", 1, true, it) })
        assertEquals(EC_OK, await { sdk.reqFormatSdCard(scope, QR, "", 1, 1, it) })
        // After a format, the SD card list holds one card whose status is normal.
        assertEquals(listOf("normal"), await { c -> sdk.reqGetSdCardInfo(scope, QR, "", 1) { _, l -> c(l.map { it.status }) } })
    }

    @Test
    fun ptzStopsAtItsLimitAndAPresetReturnsThere() {
        bind(QR)
        // move returns the error code of one PTZ step in the given direction, always with the same
        // 180 argument.
        val move = { direction: Int -> await<Int> { sdk.reqPtzMotionCtrl(scope, QR, "", 1, direction, 180, it) } }
        assertEquals(EC_OK, move(1))
        // A second step in direction 1 hits the limit. Its code is kept so the last line can check
        // that running the preset brought the camera back to that same end position.
        val limit = move(1)
        assertEquals("云台已转到尽头", sdk.getErrorCodeMessage(limit))
        // Saving with an empty preset id and the name "door" creates preset "1", the only one
        // listed afterwards.
        assertEquals(EC_OK, await { sdk.reqOperatePreset(scope, QR, "", 1, "", false, "door", it) })
        assertEquals(listOf("1" to "door"), await { c -> sdk.reqGetAllPresets(scope, QR, "", 1) { _, l -> c(l.map { it.presetId to it.presetName }) } })
        // Steps in direction 15 and then 1 both succeed, so after this the camera is away from the
        // limit.
        assertEquals(EC_OK, move(15))
        assertEquals(EC_OK, move(1))
        assertEquals(EC_OK, await { sdk.reqExecutePreset(scope, QR, "", 1, "1", it) })
        assertEquals(limit, move(1))
    }

    @Test
    fun aRegionHoldsTheDevicesMovedIntoIt() {
        bind(QR)
        bind(QR2)
        // The callback answers the error, the region id, the level and the order. A root region
        // answers level 1 and order 1, and a region created under it answers level 2.
        val shop = await { c -> sdk.reqAddRegion(scope, "Shop", "", 1) { e, id, level, order -> c(listOf(e, id, level, order)) } }
        assertEquals(listOf(EC_OK, 1, 1), listOf(shop[0], shop[2], shop[3]))
        val till = await { c -> sdk.reqAddRegion(scope, "Till", shop[1] as String, 0) { _, id, level, _ -> c(id to level) } }
        assertEquals(2, till.second)
        val ids = arrayListOf(SMBCloudSDKDeviceID(QR, "", 1), SMBCloudSDKDeviceID("TP1NOTBOUND0000000000000", "", 1))
        // Only failures are listed: the bound camera moves into Till, the unbound QR comes back
        // with EC_DEVICE_NOT_FOUND, and the overall code is still EC_OK.
        val failed = await { c -> sdk.reqMoveDeviceListToRegion(scope, till.first, ids) { e, l -> c(e to l.map { it.errorCode }) } }
        assertEquals(EC_OK to listOf(EC_DEVICE_NOT_FOUND), failed)
        // One root region is counted. It reports hasChildren, and its device total of 1 includes
        // the camera that was moved into its child Till.
        val roots = await { c -> sdk.reqGetPagedRootRegions(scope, 0, 10, 1) { _, n, l -> c(n to l.single()) } }
        assertEquals(1, roots.first)
        assertTrue(roots.second.hasChildren)
        assertEquals(1, roots.second.totalDevNum)
        val children = await { c -> sdk.reqGetPagedRegionChildren(scope, shop[1] as String, 0, 10, 1) { _, _, l -> c(l.map { it.regionName to it.totalDevNum }) } }
        assertEquals(listOf("Till" to 1), children)
        // After Shop is deleted, the camera's regionId reads as an empty string.
        assertEquals(EC_OK, await { sdk.reqDeleteRegion(scope, shop[1] as String, it) })
        assertEquals("", await { c -> sdk.reqGetDeviceDetails(scope, QR, "", 1) { _, d -> c(d!!.regionId) } })
    }

    @Test
    fun deviceListsPageAndFilter() {
        listOf(QR, QR2, "TP1QRCODEOFTHESHOPCAM03").forEach { bind(it) }
        assertEquals(EC_OK, await { sdk.reqModifyDeviceName(scope, QR2, "", 1, "", "Back door", it) })
        // Pages hold two items: the first two cameras come from start 0, the third comes from
        // start 2, and the total stays 3 on both pages.
        val page = { start: Int -> await { c -> sdk.reqGetDeviceListInPublicApplication(scope, start, 2, 0, arrayListOf()) { _, n, l -> c(n to l.map { it.qrCode }) } } }
        assertEquals(3 to listOf(QR, QR2), page(0))
        assertEquals(3 to listOf("TP1QRCODEOFTHESHOPCAM03"), page(2))
        // The or-filter "door" matches only the camera renamed "Back door", so the search covers
        // device names.
        val found = await { c ->
            sdk.reqGetDeviceListInProjectApplication(scope, 0, 10, GetDeviceInProAppAndParam(), GetDeviceInProAppOrParam("door"), hashMapOf()) { _, n, l -> c(n to l.single().qrCode) }
        }
        assertEquals(1 to QR2, found)
    }

    @Test
    fun channelIpcsAreMergedUnderTheirNvrInChannelOrder() {
        val nvr = SMBCloudSDKDeviceBean("NVR", deviceType = "NETWORKVIDEORECORDER", mac = "M1")
        fun channel(id: Int, parentMac: String) = SMBCloudSDKDeviceBean("C$id", deviceType = "SURVEILLANCECAMERA", channelId = id, parentMac = parentMac)
        val ipc = SMBCloudSDKDeviceBean("IPC", deviceType = "SURVEILLANCECAMERA")
        // Channels link to an NVR through parentMac and carry a channelId; the channel pointing at
        // M9 has no NVR in the list.
        val list = arrayListOf(channel(3, "M1"), nvr, channel(1, "M1"), ipc, channel(2, "M9"))
        // The list is changed in place. The M1 channels move under the NVR, sorted by channelId,
        // leaving only the NVR and the standalone IPC at top level, and the M9 channel appears in
        // neither.
        sdk.devMergeChannelListToNVR(list)
        assertEquals(listOf("NVR", "IPC"), list.map { it.qrCode })
        assertEquals(listOf("C1", "C3"), nvr.channelDeviceList.map { it.qrCode })
    }

    @Test
    fun capabilitiesOfTheCamera() {
        bind(QR)
        val spec = await { c -> sdk.reqGetDeviceCapability(scope, QR, "", 1) { e, cap -> c(e to cap.moduleSpec) } }
        assertEquals(EC_OK, spec.first)
        assertEquals("2.0", spec.second.streamingSupportVersions[0])
        assertTrue(spec.second.isSupportCorridorMode && !spec.second.isSupportFishEye)
        runBlocking {
            // The suspend variants return a pair, with the error code in first and the capability
            // in second.
            assertEquals(listOf("HalfDuplex", "FullDuplex"), sdk.susReqGetTalkCapability(QR, "", 1).second.talkModes)
            assertTrue(sdk.susReqGetPtzCapability(QR, "", 1).second.isSupportPresetSupported)
            assertEquals(EC_NOT_SUPPORTED, sdk.susReqGetFishEyeCapability(QR, "", 1).first)
            assertEquals(EC_DEVICE_NOT_FOUND, sdk.susReqGetMotorCapability(QR2, "", 1).first)
        }
        assertEquals(EC_DEVICE_NOT_FOUND, await { c -> sdk.reqGetDeviceOsdCapability(scope, QR2, "", 1) { e, _ -> c(e) } })
    }

    @Test
    fun theCloudRequestAnswersWithTheParsedBodyOrTheTransportError() {
        // The map body is sent and the parsed result holds order 7. A body that isn't JSON answers
        // EC_GENERAL, and an empty URL answers EC_NET_ERROR, both as errorCode.code.
        val answer = runBlocking { sdk.susCloudReqSendRequest("https://cloud.example/api", mapOf("order" to 7)) }
        assertEquals(EC_OK, answer.errorCode.code)
        assertEquals(7, (answer.result as JsonObject)["order"].asInt)
        assertEquals(EC_GENERAL, runBlocking { sdk.susCloudReqSendRequest("https://cloud.example/api", "not json") }.errorCode.code)
        assertEquals(EC_NET_ERROR, runBlocking { sdk.susCloudReqSendRequest("", "{}") }.errorCode.code)
    }

    @Test
    fun errorMessagesComeFromTheTablesInOrder() {
        // EC_OK has an empty message, while raw codes and the named constants alike map to fixed
        // texts.
        assertEquals("", sdk.getErrorCodeMessage(EC_OK))
        assertEquals("用户重新登陆", sdk.getErrorCodeMessage(-20651))
        assertEquals("设备不存在", sdk.getErrorCodeMessage(EC_DEVICE_NOT_FOUND))
        assertEquals("设备用户名或密码错误", sdk.getErrorCodeMessage(-51281))
    }
}
