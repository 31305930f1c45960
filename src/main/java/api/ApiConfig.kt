/*
 * Holds twelve untyped slots that serve two unrelated layouts, chosen by the constructor. The
 * four-argument constructor fills them with API client settings, defaults and lazy initializers.
 * The no-argument constructor fills them with Material shape corner treatments, corner sizes and
 * edges. snapshot() needs the shape layout, resolveUrl needs apiUrl to hold a String, and the Int
 * constructor leaves every slot null.
 */
package api

import api.client.ApiConfigInitializer
import api.client.ApiLogger
import api.client.DefaultInitializer
import api.security.EventTracker
import api.security.KeyUtilsFactory
import api.session.Session
import api.settings.ApiSettings
import com.google.android.material.shape.AbsoluteCornerSize as AbsoluteSize
import com.google.android.material.shape.CornerSize as CornerSizing
import com.google.android.material.shape.CornerTreatment as g_2
import com.google.android.material.shape.CutCornerTreatment as CutCorner
import com.google.android.material.shape.EdgeTreatment as EdgeShape
import com.google.android.material.shape.RoundedCornerTreatment as RoundCorner
import com.google.android.material.shape.ShapeAppearanceModel as ShapeModel
import kotlinx.coroutines.Dispatchers
import java.net.URI
import java.net.URL

class ApiConfig {
    @JvmField var apiUrl: Any? = null
    @JvmField var session: Any? = null
    @JvmField var applicationId: Any? = null
    @JvmField var storage: Any? = null
    @JvmField var eventTracker: Any? = null
    @JvmField var keyUtils: Any? = null
    @JvmField var config: Any? = null
    @JvmField var ioDispatcher: Any? = null
    @JvmField var logger: Any? = null
    @JvmField var requestQueue: Any? = null
    @JvmField var retryPolicy: Any? = null
    @JvmField var metrics: Any? = null

    constructor(apiUrl: String, session: Session, applicationId: String, settings: ApiSettings?) {
        val defaultStorage = Session.DEFAULT
        val defaultEventTracker = EventTracker.DEFAULT
        val defaultKeyUtils = KeyUtilsFactory.DEFAULT
        val defaultIoDispatcher = Dispatchers.IO
        val defaultLogger = ApiLogger.DEFAULT
        this.apiUrl = apiUrl
        this.session = session
        this.applicationId = applicationId
        storage = defaultStorage
        eventTracker = defaultEventTracker
        keyUtils = defaultKeyUtils
        config = settings
        ioDispatcher = defaultIoDispatcher
        logger = defaultLogger
        // requestQueue and retryPolicy hold Kotlin Lazy wrappers around initializers that receive
        // this instance, so their values are built on first access rather than here. metrics uses
        // a shared initializer.
        requestQueue = lazy(ApiConfigInitializer(this, 0))
        retryPolicy = lazy(ApiConfigInitializer(this, 1))
        metrics = lazy(DefaultInitializer.INSTANCE)
    }

    // Shape layout: four round corners, four zero-sized corners and four plain edges.
    constructor() {
        apiUrl = RoundCorner()
        session = RoundCorner()
        applicationId = RoundCorner()
        storage = RoundCorner()
        eventTracker = AbsoluteSize(0.0f)
        keyUtils = AbsoluteSize(0.0f)
        config = AbsoluteSize(0.0f)
        ioDispatcher = AbsoluteSize(0.0f)
        logger = EdgeShape()
        requestQueue = EdgeShape()
        retryPolicy = EdgeShape()
        metrics = EdgeShape()
    }

    constructor(kind: Int)

    companion object {
        @JvmStatic
        fun resolveUrl(j: ApiConfig, s: String): URL? =
            runCatching { URL(URI(j.apiUrl as String).resolve(s).toString()) }.getOrNull()

        @JvmStatic
        fun clearState(g_: g_2) {
            when (g_) {
                is RoundCorner -> return
                is CutCorner -> Unit
            }
        }
    }

    /**
     * The first four slots become the corners clockwise from top left, the next four their sizes
     * in the same order, and the last four the top, right, bottom and left edges. A slot holding
     * any other type makes its cast throw.
     */
    fun snapshot(): ShapeModel {
        val model = ShapeModel.builder()
        model.setTopLeftCorner(apiUrl as g_2)
        model.setTopRightCorner(session as g_2)
        model.setBottomRightCorner(applicationId as g_2)
        model.setBottomLeftCorner(storage as g_2)
        model.setTopLeftCornerSize(eventTracker as CornerSizing)
        model.setTopRightCornerSize(keyUtils as CornerSizing)
        model.setBottomRightCornerSize(config as CornerSizing)
        model.setBottomLeftCornerSize(ioDispatcher as CornerSizing)
        model.setTopEdge(logger as EdgeShape)
        model.setRightEdge(requestQueue as EdgeShape)
        model.setBottomEdge(retryPolicy as EdgeShape)
        model.setLeftEdge(metrics as EdgeShape)
        return model.build()
    }
}
