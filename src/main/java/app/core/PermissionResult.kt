/*
 * Permission name plus grant flag, with value equality and hashing over both fields.
 */
package app.core

internal class PermissionResult(val granted: Boolean, val permission: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionResult) return false
        return permission == other.permission && granted == other.granted
    }

    /**
     * A granted result hashes exactly one above its denied twin.
     */
    override fun hashCode(): Int = permission.hashCode() * 31 + (if (granted) 1 else 0)

    override fun toString(): String = "PermissionResult(permission=$permission, granted=$granted)"
}
