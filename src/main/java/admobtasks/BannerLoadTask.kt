package admobtasks

import ads.mediation2.ActivityHolder
import app.dispatch.TaskRunnable
import app.mediation.admob.AdmobBannerModel
import app.mediation2.AdDecisionMaker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads [banner] again for its ad unit: the unit's data is looked up in the decision maker and the
 * load (TaskRunnable 20) runs on the UI thread. A unit the decision maker does not know, or no
 * current activity, loads nothing. [continuation] is unused (the task is started fresh).
 */
fun BannerLoadTask(banner: AdmobBannerModel, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    val adUnit = AdDecisionMaker.getInstance().getAdUnitData(banner.adUnitName)
    if (adUnit != null) {
        ActivityHolder.getInstance().currentActivity?.runOnUiThread(TaskRunnable(20, banner, adUnit))
    }
}
