/*
 * Holds SDK identity values; url is a function, so it is read on demand.
 */
package com.appsflyer.exception_manager

data class SdkData(val devKey:String, val url:()->String, val sdkVersion:String, val appsFlyerUID:String, val appPackageName:String, val availablePlatformExtension:String)
