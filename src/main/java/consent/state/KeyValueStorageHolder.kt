/*
 * Holds a single KeyValueStorage so it can be passed as one object.
 */
package consent.state

import app.context.KeyValueStorage

class KeyValueStorageHolder(val keyValueStorage: KeyValueStorage)
