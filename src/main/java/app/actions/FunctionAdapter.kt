/*
 * Routes one-argument callbacks to many unrelated targets through a single function-reference
 * type. The caseId given at construction picks a branch in invoke. That branch casts the stored
 * receiver and the argument to the types it expects and calls into them. The branches cover
 * consent-UI actions (tab paging, opening links, a storage-information dialog, scrolling to a
 * named item, language changes, button handling), ad-load listeners, coroutine resumption and
 * ad-rendering steps. The receiver is fixed when the adapter is built, so only the argument
 * changes from call to call.
 */
package app.actions

import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import storage.StorageInformation
import app.storage.StorageInformationModel
import ui.banner.ButtonType
import app.ui.consent.FirstLayerViewModel
import secondlayer.LayerViewModel
import secondlayer.ParentViewModel
import app.ads.callbacks.ClickDispatcher as ViewClickListener
import app.ui.items.ClickTarget
import app.ui.list.PositionRunnable
import app.ui.recycler.ScrollHost
import app.ui.list.SectionAdapter
import dialogs.DialogHolder
import app.ui.storage.StorageInformationView
import app.utils.AppHelpers
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import android.content.Context
import android.content.res.Resources
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.draratix.android.sdk.placement.DraraTixLoadAdListener
import com.moloco.sdk.internal.publisher.C_2
import com.moloco.sdk.internal.publisher.J_2
import com.moloco.sdk.internal.publisher.K_2
import com.moloco.sdk.internal.publisher.N_2
import com.moloco.sdk.internal.publisher.Q_2
import com.moloco.sdk.internal.publisher.h0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.L_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader

/**
 * Bound one-argument function reference; [caseId] selects which target member is invoked.
 */
class FunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val caseId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Every branch casts receiver and p1 without checking, so an adapter whose caseId does not
     * match its receiver's or argument's type throws ClassCastException when invoked. Cases 11,
     * 12, 13, 14, 15 and 17 return what their target produces, and every other case returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> {
                val index = p1 as Int
                // A tab was picked: the second layer's pager shows its page.
                val layer = receiver as SecondLayerView
                layer.ucContentViewPager.setCurrentItem(index)
                Unit
            }
            1 -> {
                val url = p1 as String
                val context = receiver as Context
                // The bound receiver must be a Context here, and the clicked URL is handed to
                // AppHelpers with it.
                AppHelpers.openUrl(context, url)
                Unit
            }
            2 -> {
                val storageInformation = p1 as StorageInformation
                val parent = receiver as ParentViewModel
                val theme = parent.theme
                // The holder starts empty and gets the dialog only after show(), so the dismiss
                // action built next can point at it before the dialog exists.
                val dialogHolder = DialogHolder()
                val context = parent.context
                // An ActionDispatcher with id 25, bound to this holder and its dismissDialog
                // method, becomes the model's dismiss action.
                val dismissAction = ActionDispatcher(0, dialogHolder, DialogHolder::class.java, "dismissDialog", "dismissDialog()V", 0, 25)
                val model = StorageInformationModel(storageInformation, dismissAction)
                val wrapper = ContextThemeWrapper(context, 2132017442)
                val view = StorageInformationView(wrapper, theme, model)
                val builder = AlertDialog.Builder(context, 2132017450)
                // Cancelable, so the back key can close the dialog as well as the model's dismiss
                // action.
                builder.setCancelable(true)
                builder.setView(view)
                builder.create()
                val dialog = builder.create()
                dialog.show()
                val window = dialog.window
                if (window != null) {
                    window.setLayout(-1, -2)
                }
                dialogHolder.dialog = dialog
                Unit
            }
            3 -> {
                val title = p1 as String
                val scrollHost = receiver as ScrollHost
                val adapters = scrollHost.adapters
                // index keeps the result of the last adapter searched, so with no match it ends at
                // -1 while found stays null and nothing changes on screen. An empty map does the
                // same.
                var index = -1
                var found: Map.Entry<RecyclerView, SectionAdapter>? = null
                // first adapter that holds an item with the given name
                for (entry in adapters.entries) {
                    val adapter = entry.value
                    val items = adapter.items
                    // Only ClickTarget items are compared, and any other item counts as a miss.
                    // Example: items [header, A, B] with title "B" give index 2, and the search
                    // stops at that adapter.
                    index = items.indexOfFirst { (it as? ClickTarget)?.name == title }
                    if (index > -1) {
                        found = entry
                        break
                    }
                }
                if (found != null) {
                    val recyclerView = found.key
                    val adapter = found.value
                    // An adapter with no entry in adapterPositions is skipped even when the item
                    // was found in it.
                    val position = scrollHost.adapterPositions[adapter]
                    if (position != null) {
                        // The page selection and the change callback run before the adapter's
                        // selection is rewritten.
                        scrollHost.selectPage(position)
                        scrollHost.onSelectionChanged()
                        val selected = adapter.selectedPositions
                        selected.toIntArray()
                        // Clearing and then adding index leaves exactly one selected position, the
                        // found item, and notifyDataSetChanged redraws every row to show it.
                        selected.clear()
                        adapter.selectedPositions.add(index)
                        adapter.notifyDataSetChanged()
                        // The list first scrolls to its last item, then posts PositionRunnable
                        // with the found index and 0, so that step runs after the pending layout
                        // pass.
                        recyclerView.scrollToPosition(adapter.items.size - 1)
                        recyclerView.post(PositionRunnable(recyclerView, index, 0))
                    }
                }
                Unit
            }
            4 -> {
                val consent = p1 as PredefinedUIHtmlLinkType
                val viewModel = receiver as LayerViewModel
                // Link types are mapped by ordinal: 0 to ACCEPT_ALL, 1 to DENY_ALL and 2 to MORE.
                // Any other ordinal is ignored, so reordering the enum changes which button fires.
                when (consent.ordinal) {
                    0 -> viewModel.parentViewModel.onLinkClicked(ButtonType.ACCEPT_ALL)
                    1 -> viewModel.parentViewModel.onLinkClicked(ButtonType.DENY_ALL)
                    2 -> viewModel.parentViewModel.onLinkClicked(ButtonType.MORE)
                }
                Unit
            }
            5 -> {
                val languageCode = p1 as String
                val header = receiver as UCSecondLayerHeader
                val model = header.D
                val currentCode = model.headerSettings.getLanguage()
                // Nothing happens when no language is set or the chosen code equals the current
                // one, so picking the active language again starts no reload.
                if (currentCode != null) {
                    if (languageCode != currentCode.code.code) {
                        // Visibility 4 on i() and 0 on the ProgressBar held in v swap the element
                        // for the progress bar while the change is running.
                        header.i().setVisibility(4)
                        (header.v.value as ProgressBar).setVisibility(0)
                        val viewModel = header.D
                        // changeLanguage is cast to a three-argument function and called with the
                        // new code, a BoundAction with id 0 on the parent, and
                        // StaticCallbacks.languageChangeCallback.
                        val parent = viewModel.parentViewModel
                        (parent.callbacks.changeLanguage as (String, Any?, Any?) -> Any?)
                            .invoke(languageCode, BoundAction(parent, 0), StaticCallbacks.languageChangeCallback)
                    }
                }
                Unit
            }
            6 -> {
                val flag = p1 as Boolean
                val fragment = receiver as FirstLayerViewModel
                // The CCPA toggle's choice, kept for the OK and SAVE buttons.
                fragment.defaultConsent = flag
                Unit
            }
            7 -> {
                val de = p1 as Boolean
                // The flag is passed unchanged to onAdLoaded. Cases 8, 24 and 25 do exactly the
                // same.
                val ad = receiver as DraraTixLoadAdListener
                ad.onAdLoaded(de)
                Unit
            }
            8 -> {
                val de = p1 as Boolean
                val ad = receiver as DraraTixLoadAdListener
                ad.onAdLoaded(de)
                Unit
            }
            9 -> {
                val b = p1 as Boolean
                val cont = receiver as Continuation<Any?>
                // The waiting coroutine resumes with the flag as a successful result. Cases 10, 26
                // and 27 are identical.
                cont.resumeWith(Result.success(b))
                Unit
            }
            10 -> {
                val b = p1 as Boolean
                val cont = receiver as Continuation<Any?>
                cont.resumeWith(Result.success(b))
                Unit
            }
            // The Long goes to b on the receiver, and b's result is returned. Case 13 is
            // identical.
            11 -> (receiver as com.moloco.sdk.internal.publisher.a_2).b(p1 as Long)
            12 -> {
                val bid = p1 as com.moloco.sdk.internal.ortb.model.f
                val banner = receiver as Q_2
                banner.b(null)
                val m1 = banner.m
                val r = banner.r
                // banner.h is invoked with the bid and seven banner fields to build the ad view,
                // and that view is this case's return value.
                val adView = banner.h.invoke(
                    banner.b_3, banner.d, bid, banner.g, banner.i_3, banner.k, m1, r
                ) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.l_2
                val state = banner.q
                state.adView = adView
                // hasInfo is true only when bid.d.e.a exists. Its a and b fields become
                // infoPrimary and infoSecondary, and both are null otherwise.
                val d1 = bid.d
                state.bidInfo = d1.d
                val c2 = bid.c
                state.adData = if (c2 != null) C_2(c2) else null
                val e1 = d1.e
                state.infoSecondary = e1?.a?.b
                state.infoPrimary = e1?.a?.a
                state.hasInfo = (e1?.a) != null
                adView.d(banner.v)
                // Any earlier visibility collection is cancelled before the new job is stored, so
                // repeated loads keep one job in state.
                val job = state.visibilityJob as Job?
                job?.cancel(null)
                val current = state.adView as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.l_2?
                val visibility = if (!banner.f_3 && current != null) current.m() else banner.isViewShown()
                // Values pass J_2's filter, then K_2 handles each one with the banner and state.
                // launchIn on banner.p starts the collection and returns the job kept for the next
                // cancel.
                val filtered = visibility.filter(J_2(2, null) as suspend (Any?) -> Boolean)
                val tracked = filtered.onEach(K_2(banner, state, null) as suspend (Any?) -> Unit)
                val scope = banner.p
                state.visibilityJob = tracked.launchIn(scope)
                val size = banner.l
                // Sizes from l are multiplied by the system display density and truncated. For
                // example, width 320 at density 2.75 gives 880 pixels, and height 50 gives 137.5,
                // truncated to 137.
                val width = (size.a * Resources.getSystem().displayMetrics.density).toInt()
                val height = (size.b * Resources.getSystem().displayMetrics.density).toInt()
                val params = FrameLayout.LayoutParams(width, height)
                params.gravity = 17
                banner.addView(adView, params)
                val hasInfo = state.hasInfo
                val context = banner.b_3
                // When info is present, a transparent overlay is added above the ad. Its touches
                // are emitted into a shared flow that N_2, launched in the same scope, collects.
                if (hasInfo) {
                    val overlay = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.K_2(context)
                    overlay.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                    overlay.setBackgroundColor(0)
                    val touches = MutableSharedFlow<Any>()
                    scope.launch(block = N_2(touches, banner, null))
                    overlay.setOnTouchListener(com.moloco.sdk.internal.publisher.H_2(banner, overlay, touches))
                    banner.addView(overlay)
                }
                val linkHandler = banner.g
                // The controls view is built from the link handler and added in every case, with
                // 12 pixels of left and bottom padding. Its button d gets a ClickDispatcher with
                // id 14, and its e gets a BoundAction with id 24 on the banner.
                val controls = com.moloco.sdk.internal.publisher.nativead.ui.i(linkHandler, context)
                val controlParams = FrameLayout.LayoutParams(-2, -2)
                controlParams.gravity = 8388691
                controls.setPadding(12, 0, 0, 12)
                (controls.d as ImageButton).setOnClickListener(ViewClickListener(controls, 14))
                controls.e = BoundAction(banner, 24)
                controls.setLayoutParams(controlParams)
                banner.addView(controls)
                adView
            }
            13 -> (receiver as com.moloco.sdk.internal.publisher.a_2).b(p1 as Long)
            14 -> {
                val bid = p1 as com.moloco.sdk.internal.ortb.model.f
                val fullscreen = receiver as h0
                // noAdData gives both branches the same null fallback when bid.c is absent.
                val noAdData: C_2? = null
                fullscreen.b(null)
                val d1 = bid.d
                val c2 = d1.c
                val d2 = d1.d
                val holder = fullscreen.i_3
                val watermark = fullscreen.k
                val eventService = fullscreen.d
                val linkHandler = fullscreen.g
                val context = fullscreen.b_3
                val c3 = bid.c
                // Only an explicit true in bid.d.c.a takes the L_2 path, which is built from the
                // markup in bid.a and two service-locator lookups. A null c, a null a or false all
                // take the factory path.
                if (c2 != null && c2.a == true) {
                    val service = com.moloco.sdk.internal.services.A_2(linkHandler, eventService)
                    val adm = bid.a
                    val sharedLinkHandler = com.moloco.sdk.service_locator.j.a()
                    val transport = com.moloco.sdk.service_locator.k.b()
                    val ad = L_2(context, adm, service, watermark, sharedLinkHandler, transport)
                    holder.ad = ad
                    holder.bidInfo = d2
                    holder.adData = if (c3 != null) C_2(c3) else noAdData
                    ad
                } else {
                    val factory = fullscreen.h
                    val a1 = d1.a
                    // The factory path stores the factory's output for bid.d.a in q and that
                    // object's g in r, then builds H_2 from the whole bid.
                    fullscreen.q = factory.invoke(a1) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o_2
                    fullscreen.r = a1?.g
                    val ad = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.H_2(
                        context, eventService, null, bid, linkHandler, watermark
                    )
                    // Both paths fill the holder the same way, with the new ad, d2 and the wrapped
                    // c3, and both return the ad.
                    holder.ad = ad
                    holder.bidInfo = d2
                    holder.adData = if (c3 != null) C_2(c3) else noAdData
                    ad
                }
            }
            15 -> {
                val continuation = p1 as Continuation<Any?>
                // The continuation is handed to the loader's d, and its result is returned, which
                // for a suspend call can be the suspension marker instead of a value. Case 17 does
                // the same with the controller.
                val loader = receiver as k0_2
                (loader::d as (Continuation<Any?>) -> Any?).invoke(continuation)
            }
            16 -> {
                val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                // The event goes to the listener stored statically in StaticAdActivity.i and is
                // dropped when none is set.
                receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2
                val listener = StaticAdActivity.i
                listener?.a(event)
                Unit
            }
            17 -> {
                val continuation = p1 as Continuation<Any?>
                val controller = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y_2
                (controller::d as (Continuation<Any?>) -> Any?).invoke(continuation)
            }
            18 -> {
                val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                val renderer = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t0
                // k picks the listener, j when true and i when false. When the chosen one is null,
                // the error is dropped without trying the other.
                if (renderer.k) {
                    renderer.j?.a(error)
                } else {
                    renderer.i?.a(error)
                }
                Unit
            }
            19 -> {
                // The event is forwarded to a on the receiver. Cases 22 and 23 are identical.
                val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2).a(event)
                Unit
            }
            20 -> {
                val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l_2
                val linear = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h
                // The error is wrapped in c_2 before it reaches the linear renderer's c.
                linear.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.c_2(error))
                Unit
            }
            21 -> {
                val muted = p1 as Boolean
                val linear = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h
                // The mute state goes to j first. Then tracker list c fires on mute, or d on
                // unmute, with the current position z and identifier i_3, and the list is skipped
                // when it is null.
                linear.j.j(muted)
                val identifier = linear.i_3
                val w = linear.w
                if (muted) {
                    val position = linear.z
                    val trackers = w.c
                    if (trackers != null) {
                        w.k.a(trackers, null, position, identifier)
                    }
                } else {
                    val position = linear.z
                    val trackers = w.d
                    if (trackers != null) {
                        w.k.a(trackers, null, position, identifier)
                    }
                }
                Unit
            }
            22 -> {
                val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2).a(event)
                Unit
            }
            23 -> {
                val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2).a(event)
                Unit
            }
            24 -> {
                val de = p1 as Boolean
                val ad = receiver as DraraTixLoadAdListener
                ad.onAdLoaded(de)
                Unit
            }
            25 -> {
                val de = p1 as Boolean
                val ad = receiver as DraraTixLoadAdListener
                ad.onAdLoaded(de)
                Unit
            }
            26 -> {
                val b = p1 as Boolean
                val cont = receiver as Continuation<Any?>
                cont.resumeWith(Result.success(b))
                Unit
            }
            27 -> {
                val b = p1 as Boolean
                val cont = receiver as Continuation<Any?>
                cont.resumeWith(Result.success(b))
                Unit
            }
            28 -> {
                val provider = p1 as PredefinedUIHtmlLinkType
                val handler = receiver as FirstLayerViewModel
                // The link type is handed to handleButtonAction. The else branch does the same, so
                // any caseId outside 0 to 27 behaves like 28.
                handler.handleButtonAction(provider)
                Unit
            }
            else -> {
                val provider = p1 as PredefinedUIHtmlLinkType
                val handler = receiver as FirstLayerViewModel
                handler.handleButtonAction(provider)
                Unit
            }
        }
    }
}
