/*
 * Configures one builder object, chosen by caseIndex, and always returns Unit. Each branch casts
 * the argument to its config type and sets three fields: a fixed constant, a value taken from the
 * first record of the matching record type in items, and the listener, which is always owner. The
 * same items list and owner are shared by all branches, so one instance serves exactly one builder
 * type.
 */
package app.connect

import app.config.AnimationConfig
import app.config.ColorConfig
import app.config.DelayConfig
import app.config.LayoutConfig
import app.config.ProgressConfig
import app.config.RetryConfig
import app.config.SizeConfig
import app.config.StyleConfig
import app.config.TimeConfig
import kotlin.jvm.internal.Lambda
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
 * Receiver blocks for the service's builders (property, logger, taskInfo, inventory, cancel,
 * getApplications, applicationDetails, install, performAction): each sets a fixed value, the value
 * of the first matching record in [items] (0 if there is none) and [owner].
 */
internal class ConfigureBlockLambda(
    private val items: ArrayList<TimedRecord>?,
    private val owner: IgniteServiceStub,
    private val caseIndex: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    /**
     * The cast on p1 throws ClassCastException when the argument is not the config type that
     * caseIndex selects, so each instance must only be handed to the builder it was made for.
     */
    override operator fun invoke(p1: Any?): Any {
        // Indices 0 to 7 map to fixed config types. Any other value, including negative ones,
        // falls through to the ColorConfig branch.
        when (caseIndex) {
            0 -> (p1 as StyleConfig).apply {
                textSize = 1
                // Only the first matching record counts, and a null or match-free list yields 0.
                // For example, items [LayoutRecord(5), StyleRecord(7), StyleRecord(9)] sets
                // lineHeight to 7, while a null items sets it to 0.
                lineHeight = items?.firstOrNull { it is StyleRecord }?.value ?: 0
                listener = owner
            }
            1 -> (p1 as LayoutConfig).apply {
                gravity = 1
                padding = items?.firstOrNull { it is LayoutRecord }?.value ?: 0
                listener = owner
            }
            2 -> (p1 as AnimationConfig).apply {
                durationMillis = 1
                easing = items?.firstOrNull { it is AnimationRecord }?.value ?: 0
                listener = owner
            }
            3 -> (p1 as ProgressConfig).apply {
                progress = 1
                max = items?.firstOrNull { it is ProgressRecord }?.value ?: 0
                listener = owner
            }
            4 -> (p1 as TimeConfig).apply {
                startMillis = 1
                endMillis = items?.firstOrNull { it is TimeRecord }?.value ?: 0
                listener = owner
            }
            5 -> (p1 as DelayConfig).apply {
                delayMillis = 1
                repeatCount = items?.firstOrNull { it is DelayRecord }?.value ?: 0
                listener = owner
            }
            6 -> (p1 as SizeConfig).apply {
                // The size and retry branches write the constant 2, while every other branch
                // writes 1.
                minValue = 2
                maxValue = items?.firstOrNull { it is SizeRecord }?.value ?: 0
                listener = owner
            }
            7 -> (p1 as RetryConfig).apply {
                retryCount = 2
                retryDelay = items?.firstOrNull { it is RetryRecord }?.value ?: 0
                listener = owner
            }
            else -> (p1 as ColorConfig).apply {
                primaryColor = 1
                secondaryColor = items?.firstOrNull { it is ColorRecord }?.value ?: 0
                listener = owner
            }
        }
        // The when is used only for its side effects on p1, so the configured object is not
        // returned.
        return Unit
    }
}
