// Stand-in for the device registration library: keeps the device it is given.
package g.wrapper.common_business.device_register_global

object DeviceRegistry {
    interface Device

    var device: Device? = null
        private set

    fun setDevice(device: Device) {
        this.device = device
    }
}
