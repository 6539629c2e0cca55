package unnamed

/**
 * The volume of the attached device that the main screen reports (UsbDeviceManager.getDeviceStatus).
 */
class DeviceVolume
