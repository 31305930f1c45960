/*
 * Lists the feature names a service's version answer can carry, and supplies one factory per
 * feature that wraps a version code in a TimedRecord subtype.
 */
package features

import records.AnimationRecord
import records.ColorRecord
import records.DelayRecord
import records.LayoutRecord
import records.ProgressRecord
import records.RetryRecord
import records.SizeRecord
import records.StyleRecord
import records.TimeRecord
import records.TimedRecord

/**
 * The features a service lists in its version answer, by the name it gives them. The order
 * matches the record factories below.
 */
enum class FeatureType {
    /**
     * Declaration order sets the ordinals, from GET_PROPERTY at 0 to INSTALL_BY_FILE at 9.
     * Inserting or moving a constant shifts every later ordinal.
     */
    GET_PROPERTY,
    LOGGER,
    GET_TASK_INFO,
    GET_INVENTORY,
    CANCEL_TASK,
    GET_APPLICATIONS,
    GET_APPLICATION_DETAILS,
    INSTALL,
    PERFORM_ACTION,
    INSTALL_BY_FILE
}

fun typeLongIdentity(versionCode: Int, description: String): TimedRecord = StyleRecord(versionCode)

fun stringIdentifier(versionCode: Int, description: String): TimedRecord = LayoutRecord(versionCode)

fun intCall(versionCode: Int, description: String): TimedRecord = AnimationRecord(versionCode)

fun typeBooleanCall(versionCode: Int, description: String): TimedRecord = ProgressRecord(versionCode)

fun typeStringCall(versionCode: Int, description: String): TimedRecord = TimeRecord(versionCode)

fun flagList(versionCode: Int, description: String): TimedRecord = DelayRecord(versionCode)

fun typeLongCall(versionCode: Int, description: String): TimedRecord = SizeRecord(versionCode)

fun typeBoolean(versionCode: Int, description: String): TimedRecord = RetryRecord(versionCode)

fun typeObject(versionCode: Int, description: String): TimedRecord = ColorRecord(versionCode)

/**
 * Builds a RetryRecord just as typeBoolean does, so the ten factories yield nine record types.
 */
fun objectCall(versionCode: Int, description: String): TimedRecord = RetryRecord(versionCode)
