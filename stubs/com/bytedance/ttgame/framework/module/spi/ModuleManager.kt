// Stand-in for the game SDK's module registry (the host program that loads this module): the host
// registers each service under its interface, and the modules get them from here.
package com.bytedance.ttgame.framework.module.spi

object ModuleManager {
    private val services = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    /** Registers [service] under [clazz]; null takes the registration away. */
    fun <T : Any> registerService(clazz: Class<T>, service: T?) {
        if (service == null) services.remove(clazz) else services[clazz] = service
    }

    fun <T : Any> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
