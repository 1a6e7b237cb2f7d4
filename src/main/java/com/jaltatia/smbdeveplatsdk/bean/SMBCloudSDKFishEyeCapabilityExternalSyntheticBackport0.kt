/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.jaltatia.smbdeveplatsdk.bean

class SMBCloudSDKFishEyeCapabilityExternalSyntheticBackport0
