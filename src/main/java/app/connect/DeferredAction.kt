/*
 * Packs four unrelated deferred operations behind one NoArgFunction, chosen by variant: an int
 * store forwarded to the stub's delegate, an array of serial descriptors named after enum
 * elements, a database query wrapper, and a store that goes back through the stub's connection
 * check. Each constructor fixes the payload type that its variant later casts to. A variant paired
 * with a payload of another type fails with ClassCastException only when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.connect

import androidx.sqlite.db.SupportSQLiteDatabase
import app.cash.sqldelight.driver.android.AndroidSqliteDriver as DatabaseHolder
import app.cash.sqldelight.driver.android.AndroidQuery as DatabaseSession
import app.functions.NoArgFunction
import app.holder.ReferenceHolder
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor

internal class DeferredAction : NoArgFunction {
    private val count: Int
    private val name: String?
    private val payload: Any
    private val variant: Int

    constructor(count: Int, name: String?, variant: Int, payload: Any) {
        this.count = count
        this.name = name
        this.payload = payload
        this.variant = variant
    }

    /**
     * The enum descriptor becomes the payload, and count sets how many of its element names are
     * read.
     */
    constructor(count: Int, name: String?, enumDescriptor: EnumDescriptor) {
        this.count = count
        this.name = name
        this.payload = enumDescriptor
        this.variant = 1
    }

    /**
     * The listener argument is kept in count and later passed as the third DatabaseSession
     * argument.
     */
    constructor(name: String?, db: DatabaseHolder, listener: Int) {
        this.count = listener
        this.name = name
        this.payload = db
        this.variant = 2
    }

    override fun invoke(): Any? {
        return when (variant) {
            0 -> (payload as IgniteServiceStub).delegate.storeInt(name, count)
            1 -> {
                val enumDescriptor = payload as EnumDescriptor
                // Builds count OBJECT descriptors, each named name.element, from element indexes 0
                // to count-1; for name "Color", count 2 and elements RED and GREEN, the names are
                // Color.RED and Color.GREEN.
                Array(count) {
                    buildSerialDescriptor("$name.${enumDescriptor.getElementName(it)}", StructureKind.OBJECT)
                }
            }
            2 -> {
                val holder = payload as DatabaseHolder
                DatabaseSession(name, holder.database.value as SupportSQLiteDatabase, count, holder.windowSizeBytes)
            }
            else -> {
                // The held reference may be null, in which case nothing runs and invoke returns
                // null instead of Unit.
                val service = (payload as ReferenceHolder).reference as IgniteServiceStub?
                var result: Unit? = null
                if (service != null) {
                    // The stored count is one above the value passed on; 0 is rejected.
                    var index = count
                    if (index == 0) {
                        throw NullPointerException()
                    }
                    index--
                    service.callService(null, DeferredAction(index, name, 0, service))
                    result = Unit
                }
                result
            }
        }
    }
}
