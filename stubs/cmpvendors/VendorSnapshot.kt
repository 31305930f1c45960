// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package cmpvendors

import cmptcf.TcfVendorEntry

/** The vendors a TC string is built for. */
class VendorSnapshot(val vendors: List<TcfVendorEntry>) {
    companion object {
        fun of(vendors: List<TcfVendorEntry>): VendorSnapshot = VendorSnapshot(vendors.toList())
    }
}
