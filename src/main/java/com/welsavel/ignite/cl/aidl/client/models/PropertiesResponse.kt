/*
 * Wraps one property's details and type as a response, passing the task id and partner metadata to
 * Response.
 */
package com.welsavel.ignite.cl.aidl.client.models

class PropertiesResponse(
    val propertyDetails: PropertyDetails,
    val type: PropertyType,
    taskId: String = "",
    partnerMetaData: String? = null
): Response(taskId = taskId, partnerMetaData = partnerMetaData) {
    /**
     * Flattens the nested details into the text, labeling expiration as an epoch refresh time.
     */
    override fun toString(): String {
        return "PropertiesResponse(" +
                "PropertyType = $type, " +
                "PropertyName = ${propertyDetails.propertyName}, " +
                "PropertyValue = ${propertyDetails.propertyValue}, " +
                "RefreshTIme in epoch time= ${propertyDetails.expiration})"
    }
}
