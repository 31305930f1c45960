package app.utils

/** An enum class's serializer data: its constants, in declaration order. */
class AdvertisingInfo(val values: Array<out Enum<*>>)
