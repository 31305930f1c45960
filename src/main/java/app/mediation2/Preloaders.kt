package app.mediation2

import ads.mediation.BannerMediator
import ads.mediation.InterstitialFloorManager
import ads.mediation.MediationManager
import ads.mediation.PendingAdLoader

import kotlinx.coroutines.Job

/*
 * The multi-mediation preloaders under the names AudioPreloader uses: cachingSource is the
 * mediation source whose initial load is waiting (-1: none), cachingJob that load's job, and
 * cache(source) loads the units queued for a source once its SDK is ready.
 */

var BannerMediator.cachingSource: Int
    get() = initializingMediation
    set(value) { initializingMediation = value }
var BannerMediator.cachingJob: Job?
    get() = initJob
    set(value) { initJob = value }
suspend fun BannerMediator.cache(mediationSource: Int) = loadPendingForMediation(mediationSource)

var InterstitialFloorManager.cachingSource: Int
    get() = initializingMediationId
    set(value) { initializingMediationId = value }
var InterstitialFloorManager.cachingJob: Job?
    get() = initDeferred
    set(value) { initDeferred = value }
suspend fun InterstitialFloorManager.cache(mediationSource: Int) = loadPendingAdUnits(mediationSource)

var MediationManager.cachingSource: Int
    get() = initializingMediation
    set(value) { initializingMediation = value }
var MediationManager.cachingJob: Job?
    get() = initJob
    set(value) { initJob = value }
suspend fun MediationManager.cache(mediationSource: Int) = loadPendingAdUnits(mediationSource)

/** The audio preloaders (kind 0 AudioAdModel, other kinds AudioAdSkippableModel). */
var PendingAdLoader.cachingSource: Int
    get() = loadState
    set(value) { loadState = value }
var PendingAdLoader.cachingJob: Job?
    get() = scope
    set(value) { scope = value }
suspend fun PendingAdLoader.cache(mediationSource: Int) = checkAndLoadPendingAdUnits(mediationSource)
