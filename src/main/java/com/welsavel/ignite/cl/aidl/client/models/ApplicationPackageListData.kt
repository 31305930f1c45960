/*
 * Wraps a list of InventoryPackageData entries in one field.
 */
package com.welsavel.ignite.cl.aidl.client.models

data class ApplicationPackageListData(
    val packages: List<InventoryPackageData>
)
