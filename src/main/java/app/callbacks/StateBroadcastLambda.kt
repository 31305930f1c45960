/*
 * Applies a Boolean to AdsConfig entries in a ToggleRegistry, keyed by the source and channel
 * names taken from the two entries' keys.
 */
package app.callbacks

import app.toggles.ToggleRegistry
import kotlin.jvm.internal.Lambda

class StateBroadcastLambda(
    @JvmField val value: ToggleRegistry,
    @JvmField val _ad: MutableMap.MutableEntry<String, *>,
    @JvmField val mutableList: MutableMap.MutableEntry<String, *>,
    @JvmField val field: Int,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(newValue: Boolean) {
        when (field){
            0 -> {
                val src = this._ad.key as String; val ch = this.mutableList.key as String
                // Kind 0 sets the channel's config for every member listed under src in target.
                value.target[src]?.forEach { (value.extra[it]?.get(ch) as AdsConfig?)?.setState(newValue) }
            }
            else -> {
                val src = this._ad.key as String; val ch = this.mutableList.key as String
                (value.extra[src]?.get(ch) as AdsConfig?)?.setState(newValue)
                // Kind 1 then finds the first target group holding src and sets every delegate
                // config of that group to whether any member config is active.
                val shoot = value.target.entries.firstNotNullOfOrNull { if(src in it.value) it.key else null }
                val anyActive = shoot?.let{ value.target[it]?.any { s->value.extra[s]?.values?.any{b->(b as AdsConfig).getCurrentState()}==true}}
                shoot?.let{ value.delegate[it]?.values?.forEach{b->(b as AdsConfig).setState(anyActive==true)}}
            }
        }
    }
}
