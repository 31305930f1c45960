package listeners

import ads.RewardInvocationHandler
import java.lang.reflect.Proxy
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Attaches a reward-video listener to a Mintegral handler by reflection: the handler's
 * setRewardVideoListener gets a proxy of its listener type whose calls RewardInvocationHandler
 * (kind 0) maps onto [adListener] and [rewardListener].
 */
object RewardListeners {
    @JvmStatic
    fun attach(handler: Any, adListener: CrackleAdListener, rewardListener: CrackleUserRewardListener) {
        val setter = handler.javaClass.methods.first { it.name == "setRewardVideoListener" && it.parameterTypes.size == 1 }
        val type = setter.parameterTypes[0]
        val proxy = Proxy.newProxyInstance(type.classLoader, arrayOf(type), RewardInvocationHandler(0, adListener, rewardListener))
        setter.invoke(handler, proxy)
    }
}
