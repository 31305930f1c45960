package properties

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** A property request: the property's name, its metadata in [params], its action in [extras]. */
data class PropertyParams(val propertyName: String, val params: Bundle, val extras: Bundle, val callback: IResponseCallback?)
