package com.jaltatia.smbdeveplatsdk.util

import android.content.Context
import android.content.SharedPreferences
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext

/**
 * The SDK's own saved values, kept in the application's shared preferences, so they need init.
 */
object SMBCloudSDKStorageUtil {

    private val preferences: SharedPreferences
        get() = SMBCloudSDKContext.getContext().getSharedPreferences("smb_cloud_sdk", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
