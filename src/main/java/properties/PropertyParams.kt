package properties

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** A property request: the property's name, its metadata and its action. */
data class PropertyParams(val propertyName: String, val metadata: Bundle, val action: Bundle, val callback: IResponseCallback?)
