package records

import app.config.AdConfigHolder
import app.connect.ConfigureBlockLambda

/**
 * One feature the connected service offers, with its version in [value]. Applied to the configs,
 * it sets the version of the endpoint that serves the feature.
 */
abstract class TimedRecord(val value: Int) {
    abstract fun applyTo(holder: AdConfigHolder)
}

/** The property endpoint. */
class StyleRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.styleConfig.listener, 0).invoke(holder.styleConfig)
    }
}

/** The logger. */
class LayoutRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.sizeConfig.listener, 1).invoke(holder.sizeConfig)
    }
}

/** The task-info endpoint. */
class AnimationRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.animationConfig.listener, 2).invoke(holder.animationConfig)
    }
}

/** The inventory endpoint. */
class ProgressRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.progressConfig.listener, 3).invoke(holder.progressConfig)
    }
}

/** The cancel endpoint. */
class TimeRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.timeConfig.listener, 4).invoke(holder.timeConfig)
    }
}

/** The applications endpoint. */
class DelayRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.delayConfig.listener, 5).invoke(holder.delayConfig)
    }
}

/** The application-details endpoint. */
class SizeRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.sizeAlt.listener, 6).invoke(holder.sizeAlt)
    }
}

/** The install endpoint. */
class RetryRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.retryConfig.listener, 7).invoke(holder.retryConfig)
    }
}

/** The performAction endpoint. */
class ColorRecord(value: Int) : TimedRecord(value) {
    override fun applyTo(holder: AdConfigHolder) {
        ConfigureBlockLambda(arrayListOf(this), holder.colorConfig.listener, 8).invoke(holder.colorConfig)
    }
}
