/*
 * A two-method listener; PermissionRequest calls both on a mixed result, onGranted first.
 */
package app.permission

/**
 * Result of a PermissionRequest: onGranted gets the granted permissions (all = every one asked for),
 * onDenied the denied ones (never = at least one was denied with "don't ask again").
 */
interface PermissionCallback {
    fun onGranted(permissions: List<String>, all: Boolean)

    fun onDenied(permissions: List<String>, never: Boolean)
}
