/*
 * A read-only view of which platform type the device is and which GMS, FCM, HMS and support
 * libraries are present or usable.
 */
package device

interface DeviceInfo {
    val isGMSInstalledAndEnabled: Boolean
    val isAndroidDeviceType: Boolean
    val isFireOSDeviceType: Boolean
    val isHuaweiDeviceType: Boolean
    val deviceType: DeviceType
    val hasFCMLibrary: Boolean
    val hasAllHMSLibrariesForPushKit: Boolean
    val androidSupportLibraryStatus: SupportLibraryStatus

    /**
     * The values do not follow declaration order: Android is 1, Fire 2 and Huawei 13. Use value
     * rather than ordinal.
     */
    enum class DeviceType(val value: Int) {
        Fire(2),
        Android(1),
        Huawei(13),
    }

    enum class SupportLibraryStatus {
        MISSING,
        OUTDATED,
        OK
    }
}
