/*
 * Builds one of several objects from an AppModule when invoked as a zero-argument function, with
 * kind choosing the branch. Kind 0 assembles storage from two preference stores and an ordered
 * list of migration steps, then brings the stored data to version 8. Kinds 1, 2 and 4 take
 * loaders, parsers, caches and mappers from the module and wire them into ConsentDataService,
 * ApiRepository and ContentService. Kind 3 returns the core's root component, and any other kind
 * returns a ProviderService.
 */
package app.factory

import app.adbridge.MultiTypeAdapter
import content.ContentService
import contentapi.ContentApi
import dataapi.DataApi
import loader.RemoteLoader
import mapping.ErrorMapper
import consent.ConsentException
import migration.FinalMigration
import migration.InitialMigration
import migration.JsonDataMigration
import consent.MigrationStep
import migration.StorageKey
import consent.LegacyStorageMigration
import provider.ProviderService
import repository.ApiRepository
import service.ConsentDataService
import state.ConsentStateManager
import app.context.ConsentStorageManager
import app.context.KeyValueStorage
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 0 lets an instance be passed wherever a () -> Any? function is
 * expected.
 */
class ComponentProvider(
    val module: AppModule,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val m = module
        when (kind) {
            0 -> {
                val prefs1 = m.primaryStorage.value
                val prefs2 = m.secondaryStorage.value
                // Every migration step and the storage manager share this one adapter over both
                // preference stores.
                val handler = MultiTypeAdapter(prefs1, prefs2)
                val logger = m.logger()
                val jsonParser = m.jsonParser()
                val steps = arrayListOf<MigrationStep>()
                m.jsonParser()
                steps += InitialMigration(handler, 1)
                steps += LegacyStorageMigration(handler, 2, 0)
                val a = m.jsonParser()
                steps += JsonDataMigration(handler, a)
                steps += LegacyStorageMigration(handler, 4, 1)
                steps += LegacyStorageMigration(handler, 5, 2)
                val b = m.jsonParser()
                steps += LegacyStorageMigration(handler, b)
                steps += LegacyStorageMigration(handler, 7, 4)
                val c = m.jsonParser()
                val value2 = m.migrationHelper.value
                steps += FinalMigration(handler, c, value2)
                // The manager receives 8 as the current version together with the step list in the
                // order built above.
                val manager = ConsentStorageManager(handler, logger, 8, steps, jsonParser)
                val prefs = manager.bufferPrefs
                var legacy = false
                // A missing key reads as 0, which is the same value as a store that has never been
                // versioned.
                val stored = prefs.prefs.getInt("storage_version", 0)
                when {
                    // No version stored: migrate only if any known key is already present
                    stored == 0 -> {
                        // Any existing key counts as legacy data. If none is found, the install is
                        // treated as fresh, marked as version 8 and returned without migrating.
                        for (key in StorageKey.values()) {
                            val maybe = manager.keyValueStorage
                            val storeName = key.keyName
                            val storage = maybe as KeyValueStorage
                            if (storage.prefs.contains(storeName)) { legacy = true; break }
                        }
                        if (!legacy) {
                            prefs.putInt(8, "storage_version")
                            return manager
                        }
                    }

                    // A version at or above 8 is written back as 8 without migrating; for example,
                    // a stored 9 becomes 8.
                    stored >= 8 -> {
                        prefs.putInt(8, "storage_version")
                        return manager
                    }

                    else -> Unit
                }
                // Each step migrates one version. Stored 5 runs 5→6, 6→7 and 7→8, and legacy data
                // with stored 0 runs all eight steps from 0→1 to 7→8. Stored versions 1 to 7 fall
                // through to this loop.
                for (targetVersion in (stored + 1)..8) {
                    try {
                        manager.migrate(targetVersion - 1, targetVersion)
                    } catch (e: Throwable) {
                        // Any failure is rethrown with its from and to versions. This method
                        // writes the version only after the loop completes.
                        throw ConsentException("Cannot migrate stored data from ${targetVersion - 1} to $targetVersion", e)
                    }
                }
                prefs.putInt(8, "storage_version")
                return manager
            }

            1 -> {
                val eventStateManager = m.apiRepository.value
                val consentStateManager = ConsentStateManager(eventStateManager)
                val errorMapper = ErrorMapper()
                val logger = m.logger()
                val connectionType = m.connectionType()
                val deviceInfoManager = m.deviceInfoManager.value
                val applicationInfo = m.applicationInfo.value
                val deviceRecognizer = m.deviceRecognizer.value
                val headerManager = m.headerManager.value
                val dataMapper = m.dataMapper()
                val consentStatusMapper = m.consentStatusMapper.value
                return ConsentDataService(
                    logger, connectionType, deviceInfoManager, applicationInfo,
                    deviceRecognizer, headerManager, consentStateManager,
                    dataMapper, errorMapper, consentStatusMapper
                )
            }

            2 -> {
                val c = m.requestHandler()
                val value1 = m.endpointResolver.value
                // The two loaders share the request handler and endpoint resolver and differ only
                // in their last argument. The one built with 3 feeds DataApi, and the one built
                // with 2 feeds ContentApi.
                val b = RemoteLoader(c, value1, 2)
                val value = m.requestHandler()
                val value2 = m.endpointResolver.value
                val b1 = RemoteLoader(value, value2, 3)
                val a = m.jsonParser()
                val logger = m.logger()
                val value3 = m.responseCache.value
                val value4 = m.executor.value
                val instance = DataApi(b1, a, logger, value3, value4, 0.toByte())
                val b2 = m.jsonParser()
                val logger2 = m.logger()
                val value5 = m.responseCache.value
                val value6 = m.executor.value
                val instance2 = ContentApi(b, b2, logger2, value5, value6)
                return ApiRepository(instance, instance2)
            }

            3 -> return m.core.rootComponent
            4 -> {
                val c = m.requestHandler()
                val value = m.endpointResolver.value
                val b1 = RemoteLoader(c, value, 5)
                val a = m.jsonParser()
                val logger = m.logger()
                val value1 = m.responseCache.value
                val value2 = m.executor.value
                // This branch builds its own loader and ContentApi instead of reusing the objects
                // that kind 2 creates.
                val instance = ContentApi(b1, a, logger, value1, value2, '\u0000')
                return ContentService(instance)
            }

            else -> {
                // This branch handles every kind outside 0 to 4, including negative values.
                val value = m.sourceProvider.value
                val logger = m.logger()
                val factory = m.core.factory
                return ProviderService(value, logger, factory)
            }
        }
    }
}
